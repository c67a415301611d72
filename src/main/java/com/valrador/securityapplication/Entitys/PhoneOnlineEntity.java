package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of common/phoneOnline. */
public class PhoneOnlineEntity extends BaseEntity<PhoneOnlineEntity.DataBean> {
    public static class DataBean {
        private int online;

        public int getOnline() {
            return online;
        }
    }
}
