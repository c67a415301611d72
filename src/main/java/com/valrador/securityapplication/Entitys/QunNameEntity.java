package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/getGroupName. */
public class QunNameEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
