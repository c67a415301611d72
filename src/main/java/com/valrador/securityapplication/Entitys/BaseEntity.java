package com.valrador.securityapplication.Entitys;

/** Gson bean for what every reply holds: code, msg and data, whose type each reply's bean gives. */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
