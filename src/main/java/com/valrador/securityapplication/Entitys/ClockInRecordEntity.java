/*
 * Maps the clock-in reply as a list of entries, each a create_time string with its own list of
 * InfoBean records; nothing is parsed or converted, and with no setters the objects are only
 * filled by Gson and then read.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/clockInRecord. */
public class ClockInRecordEntity extends BaseEntity<List<ClockInRecordEntity.DataBean>> {
    public static class DataBean {
        private String create_time;
        private List<InfoBean> info;

        public String getCreate_time() {
            return create_time;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * One person's record; all six times stay raw strings, and a key missing from the reply
         * leaves its field null.
         */
        public static class InfoBean {
            private String username;
            private String idcode;
            private String shouldStartTime;
            private String shouldEndTime;
            private String startTime;
            private String endTime;

            public String getUsername() {
                return username;
            }

            public String getIdcode() {
                return idcode;
            }

            public String getShouldStartTime() {
                return shouldStartTime;
            }

            public String getShouldEndTime() {
                return shouldEndTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
