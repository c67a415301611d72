package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of plain replies (code, msg; data.orderId after an order). */
public class GetphoneCodeEntity extends BaseEntity<GetphoneCodeEntity.DataBean> {
    public static class DataBean {
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
