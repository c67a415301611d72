package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/orderList. */
public class OrderListEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
