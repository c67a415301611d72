package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userRegister. */
public class UserRegisterEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
