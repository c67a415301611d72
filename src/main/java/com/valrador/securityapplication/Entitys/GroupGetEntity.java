/*
 * Lists group members, each with an im_id, username and avatar, all strings; an empty JSON array
 * yields an empty list, while a missing data key leaves getData null.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of rongyun/groupGet. */
public class GroupGetEntity extends BaseEntity<List<GroupGetEntity.DataBean>> {
    public static class DataBean {
        private String im_id;
        private String username;
        private String avatar;

        public String getIm_id() {
            return im_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
