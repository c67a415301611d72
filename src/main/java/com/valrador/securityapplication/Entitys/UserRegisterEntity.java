package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userRegister. */
public class UserRegisterEntity extends BaseEntity<UserRegisterEntity.DataBean> {
    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
