/*
 * Each item pairs an int id with longitude and latitude kept as strings, which callers must parse;
 * an absent id reads as 0.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/familyPosition. */
public class FamilyPositionEnity extends BaseEntity<List<FamilyPositionEnity.DataBean>> {
    public static class DataBean {
        private int id;
        private String lng;
        private String lat;

        public int getId() {
            return id;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }
}
