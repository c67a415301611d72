package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/myFamily. */
public class MyFamilyEntity extends BaseEntity<MyFamilyEntity.DataBean> {
    public static class DataBean {
        private String familyCode;

        public String getFamilyCode() {
            return familyCode;
        }
    }
}
