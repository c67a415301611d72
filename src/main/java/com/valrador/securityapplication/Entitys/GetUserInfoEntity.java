/*
 * Gives the username, an avatar string and an int type; the type code is not interpreted here, and
 * an absent key reads as 0.
 */
package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/getUserInfo. */
public class GetUserInfoEntity extends BaseEntity<GetUserInfoEntity.DataBean> {
    public static class DataBean {
        private String username;
        private String avatar;
        private int type;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }
    }
}
