package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardList. */
public class GuardListEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String brand;
        private String imgs;
        private List<GuardBean> guard;

        public int getId() { return id; }
        public String getBrand() { return brand; }
        public String getImgs() { return imgs; }
        public List<GuardBean> getGuard() { return guard; }

        public static class GuardBean {
            private String avatar;
            private String username;
            private int gender;
            private String idCode;
            private String im_id;

            public String getAvatar() { return avatar; }
            public String getUsername() { return username; }
            public int getGender() { return gender; }
            public String getIdCode() { return idCode; }
            public String getIm_id() { return im_id; }
        }
    }
}
