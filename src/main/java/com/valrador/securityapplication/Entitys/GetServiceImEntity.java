package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/getServiceIm. */
public class GetServiceImEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String im_id;

        public String getIm_id() {
            return im_id;
        }
    }
}
