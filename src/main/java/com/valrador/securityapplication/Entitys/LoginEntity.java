/*
 * Holds the login result: int id and phone_id, the im_id string, int status and type codes, and a
 * status_msg string; ints read as 0 when a key is absent, strings as null.
 */
package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/login. */
public class LoginEntity extends BaseEntity<LoginEntity.DataBean> {
    public static class DataBean {
        private int id;
        private String im_id;
        private int phone_id;
        private int status;
        private int type;
        private String status_msg;

        public int getId() {
            return id;
        }

        public String getIm_id() {
            return im_id;
        }

        public int getPhone_id() {
            return phone_id;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getStatus_msg() {
            return status_msg;
        }
    }
}
