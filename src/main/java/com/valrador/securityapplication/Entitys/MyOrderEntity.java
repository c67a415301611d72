package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/myOrder. */
public class MyOrderEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int groupId;
        private String content;

        public int getId() {
            return id;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getContent() {
            return content;
        }
    }
}
