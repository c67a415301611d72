/*
 * Lists entries shaped like MySpecGuardDetailEntity's data minus info and price but plus an int
 * id; days, times and duration stay strings.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/mySpecGuard. */
public class MySpecGuardEntity extends BaseEntity<List<MySpecGuardEntity.DataBean>> {
    public static class DataBean {
        /**
         * An int, so a missing key reads as 0, indistinguishable from a real id of 0.
         */
        private int id;
        private String avatar;
        private String username;
        private int gender;
        /**
         * Camel case idCode, unlike id_code in the detail bean; each field must match its reply's
         * key spelling.
         */
        private String idCode;
        private String startDay;
        private String endDay;
        private String startTime;
        private String endTime;
        private String duration;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getGender() {
            return gender;
        }

        public String getIdCode() {
            return idCode;
        }

        public String getStartDay() {
            return startDay;
        }

        public String getEndDay() {
            return endDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDuration() {
            return duration;
        }
    }
}
