package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardList. */
public class GuardListEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String brand;
        private String imgs;
        private List<GuardInfoDetailEntity.DataBean.GuardListBean> guard;

        public int getId() {
            return id;
        }

        public String getBrand() {
            return brand;
        }

        public String getImgs() {
            return imgs;
        }

        public List<GuardInfoDetailEntity.DataBean.GuardListBean> getGuard() {
            return guard;
        }
    }
}
