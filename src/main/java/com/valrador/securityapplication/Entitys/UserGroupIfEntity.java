package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userGroupIf (data: the IM group id, "" when none). */
public class UserGroupIfEntity {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
