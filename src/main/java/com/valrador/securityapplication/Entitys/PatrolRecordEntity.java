/*
 * Lists patrol entries, each with an int id and username, idcode, content and createTime strings;
 * the spelling idcode here differs from idCode in PatrolDetailEntity, so each key matches only its
 * own reply.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/patrolRecord. */
public class PatrolRecordEntity extends BaseEntity<List<PatrolRecordEntity.DataBean>> {
    public static class DataBean {
        private int id;
        private String username;
        private String idcode;
        private String content;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
