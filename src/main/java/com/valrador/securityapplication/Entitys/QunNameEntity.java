package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/getGroupName. */
public class QunNameEntity extends BaseEntity<QunNameEntity.DataBean> {
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
