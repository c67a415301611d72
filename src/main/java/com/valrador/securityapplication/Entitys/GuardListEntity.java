/*
 * Lists groups, each with an id, brand, an imgs string and the group's guards in the shared
 * GuardListBean shape; the list keeps the order the reply sends.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardList. */
public class GuardListEntity extends BaseEntity<List<GuardListEntity.DataBean>> {
    public static class DataBean {
        private int id;
        private String brand;
        /**
         * A single string, not a list, unlike GroupBean.imgs.
         */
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
