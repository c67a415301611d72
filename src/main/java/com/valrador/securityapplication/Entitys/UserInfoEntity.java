package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userInfo. */
public class UserInfoEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
