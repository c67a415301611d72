/*
 * Holds one patrol entry: username, idCode, the content text and a list of image strings; an empty
 * imgs array yields an empty list, a missing one null.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/patrolDetail. */
public class PatrolDetailEntity extends BaseEntity<PatrolDetailEntity.DataBean> {
    public static class DataBean {
        private String username;
        private String idCode;
        private String content;
        private List<String> imgs;

        public String getUsername() {
            return username;
        }

        public String getIdCode() {
            return idCode;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
