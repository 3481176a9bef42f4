/*
 * Describes a group member's role as an enum value plus an integer custom role in a serializable
 * object. The getters and toString are routed through the $ipChange hook in the same way as the
 * other classes here.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMGroupMemberRole implements Serializable {
    // Hot-patch hook; when set, calls are dispatched to the installed patch
    private static transient IpChange $ipChange;
    // 群成员角色
    public AIMGroupMemberRoleType  role = AIMGroupMemberRoleType.GROUP_MEMBER_ROLE_TYPE_UNKNOW;
    // 自定义成员角色
    public int  customRole = 0;

    public AIMGroupMemberRole() {
    }
    public AIMGroupMemberRole(AIMGroupMemberRoleType role, int customRole) {
        // A null role argument leaves the unknown default in place, so role can only become null
        // if the public field is overwritten directly.
        if(role!=null){this.role=role;}
        this.customRole=customRole;
    }

    public AIMGroupMemberRoleType getRole() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247348")) {
            return (AIMGroupMemberRoleType) change.ipc$dispatch("247348", new Object[]{this});
        }
        return role;
    }

    public int getCustomRole() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247334")) {
            // The hook result is cast to Integer and unboxed, so a null result would throw
            // NullPointerException.
            return (Integer) change.ipc$dispatch("247334", new Object[]{this});
        }
        return customRole;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247379")) {
            return (String) change.ipc$dispatch("247379", new Object[]{this});
        }
        return "AIMGroupMemberRole{role=" + this.role + ",customRole=" + this.customRole + "}";
    }

    private static final long serialVersionUID  = 983239057964057643L;
}
