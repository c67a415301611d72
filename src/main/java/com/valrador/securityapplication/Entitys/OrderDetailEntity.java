/*
 * Splits an order's detail into InfoBean, the order's own fields, and a guard list in the shared
 * GuardListBean shape; the two are read independently, so either may be null if its key is
 * missing.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/orderDetail. */
public class OrderDetailEntity extends BaseEntity<OrderDetailEntity.DataBean> {
    public static class DataBean {
        private InfoBean info;
        private List<GuardInfoDetailEntity.DataBean.GuardListBean> guard;

        public InfoBean getInfo() {
            return info;
        }

        public List<GuardInfoDetailEntity.DataBean.GuardListBean> getGuard() {
            return guard;
        }

        /**
         * orderNo is a string while groupId, level and status are int codes left uninterpreted;
         * startTime stays a raw string.
         */
        public static class InfoBean {
            private String orderNo;
            private int groupId;
            private String username;
            /**
             * A string, so leading zeros or a plus sign survive.
             */
            private String tel;
            private String content;
            private int level;
            private int status;
            private String startTime;

            public String getOrderNo() {
                return orderNo;
            }

            public int getGroupId() {
                return groupId;
            }

            public String getUsername() {
                return username;
            }

            public String getTel() {
                return tel;
            }

            public String getContent() {
                return content;
            }

            public int getLevel() {
                return level;
            }

            public int getStatus() {
                return status;
            }

            public String getStartTime() {
                return startTime;
            }
        }
    }
}
