package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/uploadImgs. */
public class UploadImgsEntity {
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
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }
    }
}
