/*
 * Holds a request to give the listed group members one role within a conversation id, as three
 * public fields with getters and a toString. Each getter and toString first asks
 * AndroidInstantRuntime whether the static $ipChange handler supports its string key; if so, the
 * handler's result is returned in place of the field.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

final public class AIMGroupMemberUpdateRole implements Serializable {

    /**
     * Stores the given list reference itself, so later changes to that list show through getUids.
     */
    public AIMGroupMemberUpdateRole(String cid, AIMGroupMemberRole role, ArrayList<DPSUserId> uids)
    {
        this.cid = cid;
        this.role = role;
        this.uids = uids;
    }

    /**
     * Leaves every field null until set directly, since the fields are public.
     */
    public AIMGroupMemberUpdateRole() {
    }


    public String getCid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247151")) {
            Object[] objArr = {this};
            return (String) ipChange.ipc$dispatch("247151", objArr);
        }
        return cid;
    }

    public AIMGroupMemberRole getRole() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247174")) {
            Object[] objArr = {this};
            return (AIMGroupMemberRole) ipChange.ipc$dispatch("247174", objArr);
        }
        return role;
    }

    /**
     * Returns the stored list itself, so callers can change this object's contents through it.
     */
    public ArrayList<DPSUserId> getUids() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247190")) {
            Object[] objArr = {this};
            return (ArrayList) ipChange.ipc$dispatch("247190", objArr);
        }
        return uids;
    }


    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247207")) {
            Object[] objArr = {this};
            return (String) ipChange.ipc$dispatch("247207", objArr);
        }
        // Null fields print as "null": cid "c1", role null, empty uids gives
        // AIMGroupMemberUpdateRole{cid=c1,role=null,uids=[]}.
        StringBuilder sb = new StringBuilder();
        sb.append("AIMGroupMemberUpdateRole{cid=");
        sb.append(this.cid);
        sb.append(",role=");
        sb.append(this.role);
        sb.append(",uids=");
        sb.append(this.uids);
        sb.append("}");
        return sb.toString();
    }

    public String cid;
    public AIMGroupMemberRole role;
    public ArrayList<DPSUserId> uids;
    /**
     * Being static, this handler is shared by all instances and not written when the object is
     * serialized.
     */
    private static transient IpChange $ipChange;
    /**
     * A fixed value keeps earlier serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 404277950303381139L;
}
