/*
 * Lists items, each with an int id plus desc, content and createTime strings, matching
 * SystemDetailEntity's fields; list order is whatever order the reply sends.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of common/systemList. */
public class SystemListEntity extends BaseEntity<List<SystemListEntity.DataBean>> {
    public static class DataBean {
        private int id;
        private String desc;
        private String content;
        private String createTime;

        public int getId() {
            return id;
        }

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
