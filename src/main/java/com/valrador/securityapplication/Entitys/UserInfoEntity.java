package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userInfo. */
public class UserInfoEntity extends BaseEntity<UserInfoEntity.DataBean> {
    public static class DataBean {
    }
}
