/*
 * Lists orders, each an id, the id of its group and a content string; an empty reply list gives an
 * empty List, not null.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/myOrder. */
public class MyOrderEntity extends BaseEntity<List<MyOrderEntity.DataBean>> {
    public static class DataBean {
        private int id;
        private int groupId;
        private String content;

        public int getId() {
            return id;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getContent() {
            return content;
        }
    }
}
