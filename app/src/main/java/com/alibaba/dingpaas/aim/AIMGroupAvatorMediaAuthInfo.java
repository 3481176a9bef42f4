/*
 * Wraps a single group avatar cid in a serializable object. Its getter and toString each defer to
 * the $ipChange hook when the hook supports their key, and otherwise read the field.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMGroupAvatorMediaAuthInfo implements Serializable {
    // Hot-patch hook; when set, calls are dispatched to the installed patch
    private static transient IpChange $ipChange;
     // 群头像cid
    public String  cid;

    /**
     * Stores the cid as given, null included.
     */
    public AIMGroupAvatorMediaAuthInfo(String cid){
        this.cid=cid;
    }
    public AIMGroupAvatorMediaAuthInfo() {
    }

    public String getCid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247326")) {
            return (String) change.ipc$dispatch("247326", new Object[]{this});
        }
        return cid;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247338")) {
            return (String) change.ipc$dispatch("247338", new Object[]{this});
        }
        // Reads cid directly, so a null cid prints as "null".
        return "AIMGroupAvatorMediaAuthInfo{cid=" + this.cid + "}";
    }

    private static final long serialVersionUID  = -2779302182967531694L;

}
