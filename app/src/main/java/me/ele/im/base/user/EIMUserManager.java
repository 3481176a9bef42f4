/*
 * Singleton holding the current user's role and id. It falls back to the ELEME role when no role
 * has been set.
 */
package me.ele.im.base.user;

import me.ele.im.base.EIMRoleModel;

public class EIMUserManager {
    private EIMRoleModel.EIMRoleType roleType;

    private EIMUserId eimUserId;

    public String getCurRoleCode() {
        // With no role set, reports the ELEME role's code as text.
        if (roleType == null) {
            return EIMRoleModel.EIMRoleType.ELEME.type + "";
        }
        return roleType.type + "";
    }

    public EIMRoleModel.EIMRoleType getCurrentRoleType(){
        return roleType == null ? EIMRoleModel.EIMRoleType.ELEME : roleType;
    }

    public void setRoleType(EIMRoleModel.EIMRoleType roleType) {
        this.roleType = roleType;
    }

    public EIMUserId getCurrentEIMUserId() {
        return eimUserId;
    }

    public void setCurrentEimUserId(EIMUserId eimUserId) {
        this.eimUserId = eimUserId;
    }

    /**
     * Returns an empty string, not null, when no user is set.
     */
    public String getCurrentUserId() {
        return eimUserId == null ? "" : eimUserId.getUid();
    }

    public static class Holder {
        private static final EIMUserManager INSTANCE = new EIMUserManager();
    }

    /**
     * Returns the single instance, created lazily through the nested holder.
     */
    public static EIMUserManager INT() {
        return Holder.INSTANCE;
    }
}
