package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/systemList. */
public class SystemListEntity {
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
        private String desc;
        private String content;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
