/*
 * Serializable value object describing a change to a group's announcement: who made it, which
 * group, and the new text. The constructor fills the public fields. Each getter and toString first
 * asks AndroidInstantRuntime whether the static $ipChange hook supports its string key. If so, the
 * call goes to the hook with this as the only argument; otherwise the field value is returned.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 群公告变化信息
 */
public final class AIMGroupUpdateAnnouncement implements Serializable {
    /**
     * A fixed version number means the stream ID does not depend on the default UID computed from
     * the class shape.
     */
    private static final long serialVersionUID = 471560146695283205L;

    public String operatorNick; // 操作人昵称
    public String cid; // 群ID
    public String announcement; // 群公告内容

    /**
     * Stores the three values as given, with no null checks.
     */
    public AIMGroupUpdateAnnouncement(String operatorNick, String cid, String announcement) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.announcement = announcement;
    }

    public AIMGroupUpdateAnnouncement() {
    }

    public String getOperatorNick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247534")) {
            // The dispatched result is cast to String, so the hook must return a String or null.
            return (String)ipChange.ipc$dispatch("247534", new Object[]{this});
        }
        return operatorNick;
    }
    public String getCid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247522")) {
            return (String)ipChange.ipc$dispatch("247522", new Object[]{this});
        }
        return cid;
    }
    public String getAnnouncement() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247513")) {
            return (String)ipChange.ipc$dispatch("247513", new Object[]{this});
        }
        return announcement;
    }
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247539")) {
            return (String)ipChange.ipc$dispatch("247539", new Object[]{this});
        }
        // Null fields print as "null" through string concatenation, and the announcement text is
        // included in full.
        return "AIMGroupUpdateAnnouncement{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                ",announcement=" + announcement+
                "}";
    }

    /**
     * Being static and transient, it is shared by all instances and left out of the serialized
     * form.
     */
    private static transient IpChange $ipChange;
}
