package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of common/about. */
public class AboutEntity extends BaseEntity<AboutEntity.DataBean> {
    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
