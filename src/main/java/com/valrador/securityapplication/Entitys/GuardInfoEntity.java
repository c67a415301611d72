package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardInfo. */
public class GuardInfoEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int groupId;
        private List<GuardInfoDetailEntity.DataBean.GuardListBean> guardList;

        public int getGroupId() {
            return groupId;
        }

        public List<GuardInfoDetailEntity.DataBean.GuardListBean> getGuardList() {
            return guardList;
        }
    }
}
