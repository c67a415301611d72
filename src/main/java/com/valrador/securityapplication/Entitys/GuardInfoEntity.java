/*
 * Returns a group id with that group's guards, reusing the guard shape from GuardInfoDetailEntity
 * so guards parse the same way in both replies.
 */
package com.valrador.securityapplication.Entitys;

import java.util.List;

/** Gson bean for the reply of user/guardInfo. */
public class GuardInfoEntity extends BaseEntity<GuardInfoEntity.DataBean> {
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
