package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of plain replies (code, msg; data.orderId after an order). */
public class GetphoneCodeEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
