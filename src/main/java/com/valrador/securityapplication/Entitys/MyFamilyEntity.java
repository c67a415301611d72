package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/myFamily. */
public class MyFamilyEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String familyCode;

        public String getFamilyCode() {
            return familyCode;
        }
    }
}
