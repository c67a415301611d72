package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/uploadImgs. */
public class UploadImgsEntity extends BaseEntity<UploadImgsEntity.DataBean> {
    public static class DataBean {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }
    }
}
