package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/register. */
public class RegisterEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
