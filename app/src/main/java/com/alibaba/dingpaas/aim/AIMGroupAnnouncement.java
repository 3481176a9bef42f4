/*
 * Holds a group announcement's text, the user who last edited it and its modification time as a
 * serializable value object. Each getter and toString first asks AndroidInstantRuntime whether the
 * static $ipChange hook supports that method's key; if so it returns the hook's dispatched result,
 * otherwise the field. The fields are public, so callers can also read or write them directly
 * without going through the hook.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMGroupAnnouncement implements Serializable {
    // Hot-patch hook; when set, calls are dispatched to the installed patch
    private static transient IpChange $ipChange;
     // 群公告内容
    public String  announcement;
    // 公告最近编辑者
    public DPSUserId  operatorUid;
    // 公告最近修改信息（uinx时间戳）
    public long  modifyTime = 0L;

    public AIMGroupAnnouncement() {
    }
    /**
     * Stores the arguments as given, so a null text or user id is kept as null.
     */
    public AIMGroupAnnouncement(String announcement, DPSUserId uid, long modifyTime) {
        this.announcement=announcement;
        this.operatorUid=uid;
        this.modifyTime=modifyTime;
    }

    public String getAnnouncement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247251")) {
            return (String) change.ipc$dispatch("247251", new Object[]{this});
        }
        return announcement;
    }

    public DPSUserId getOperatorUid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247274")) {
            return (DPSUserId) change.ipc$dispatch("247274", new Object[]{this});
        }
        return operatorUid;
    }

    public long getModifyTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247264")) {
            // The dispatch returns an Object that is cast to Long and unboxed, so a null result
            // would throw NullPointerException.
            return (Long) change.ipc$dispatch("247264", new Object[]{this});
        }
        return modifyTime;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247300")) {
            return (String) change.ipc$dispatch("247300", new Object[]{this});
        }
        // Reads the fields directly rather than through the getters, so a patched getter does not
        // change this text.
        return "AIMGroupAnnouncement{announcement=" + this.announcement + ",operatorUid=" + this.operatorUid + ",modifyTime=" + this.modifyTime + "}";
    }

    /**
     * A fixed value keeps serialized forms readable while the field layout stays the same.
     */
    private static final long serialVersionUID  = 1291001752736089315L;

}
