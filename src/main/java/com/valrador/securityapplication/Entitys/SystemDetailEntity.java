/*
 * Holds one item's desc, content and createTime as strings; SystemListEntity items carry the same
 * fields plus an int id.
 */
package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of common/systemDetail. */
public class SystemDetailEntity extends BaseEntity<SystemDetailEntity.DataBean> {
    public static class DataBean {
        private String desc;
        private String content;
        private String createTime;

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
