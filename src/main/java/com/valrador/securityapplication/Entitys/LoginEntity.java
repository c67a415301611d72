package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/login. */
public class LoginEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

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
