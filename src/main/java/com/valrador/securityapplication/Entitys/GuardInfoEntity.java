package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardInfo. */
public class GuardInfoEntity {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int groupId;
        private List<GuardListBean> guardList;

        public int getGroupId() { return groupId; }
        public List<GuardListBean> getGuardList() { return guardList; }

        public static class GuardListBean {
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
