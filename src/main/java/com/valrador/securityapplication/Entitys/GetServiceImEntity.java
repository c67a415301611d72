package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/getServiceIm. */
public class GetServiceImEntity extends BaseEntity<GetServiceImEntity.DataBean> {
    public static class DataBean {
        private String im_id;

        public String getIm_id() {
            return im_id;
        }
    }
}
