/*
 * Describes one guard group and its members: GroupBean holds the group's id, brand and images, and
 * guardList holds GuardListBean entries; the data object must contain both keys for both getters
 * to be non-null.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardInfoDetail. */
public class GuardInfoDetailEntity extends BaseEntity<GuardInfoDetailEntity.DataBean> {
    public static class DataBean {
        private GroupBean group;
        private List<GuardListBean> guardList;

        public GroupBean getGroup() {
            return group;
        }

        public List<GuardListBean> getGuardList() {
            return guardList;
        }

        public static class GroupBean {
            private int id;
            private String brand;
            /**
             * A JSON array of strings here, whereas GuardListEntity reads its imgs as one String;
             * Gson rejects a reply whose imgs shape does not match the declared type.
             */
            private List<String> imgs;

            public int getId() {
                return id;
            }

            public String getBrand() {
                return brand;
            }

            public List<String> getImgs() {
                return imgs;
            }
        }

        /** One guard; GuardInfoEntity, GuardListEntity and OrderDetailEntity use it too. */
        public static class GuardListBean {
            private String avatar;
            private String username;
            /**
             * Gender is an int code, not text; a missing key reads as 0.
             */
            private int gender;
            private String idCode;
            private String im_id;
            private String info;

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

            public String getIm_id() {
                return im_id;
            }

            public String getInfo() {
                return info;
            }
        }
    }
}
