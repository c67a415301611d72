package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/orderList. */
public class OrderListEntity extends BaseEntity<List<OrderListEntity.DataBean>> {
    public static class DataBean {
    }
}
