/*
 * Holds one detail record as a flat object: avatar, username, an int gender code, id_code and
 * info, then start and end day, start and end time, duration and price, all read back unchanged.
 */
package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/mySpecGuardDetail. */
public class MySpecGuardDetailEntity extends BaseEntity<MySpecGuardDetailEntity.DataBean> {
    public static class DataBean {
        private String avatar;
        private String username;
        private int gender;
        /**
         * Snake case here, while MySpecGuardEntity spells its field idCode; each key must match
         * its own reply.
         */
        private String id_code;
        private String info;
        private String startDay;
        private String endDay;
        private String startTime;
        private String endTime;
        /**
         * Duration and price arrive as strings and are not converted, so any arithmetic needs
         * parsing first.
         */
        private String duration;
        private String price;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getGender() {
            return gender;
        }

        public String getId_code() {
            return id_code;
        }

        public String getInfo() {
            return info;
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

        public String getPrice() {
            return price;
        }
    }
}
