/*
 * Bundles the parameters for forwarding messages (source cid, a list of mids, target cid,
 * receivers, an extension map, a callback-context map and a groupShare flag) into a serializable
 * value object that does no sending itself. Callers fill it through the public fields or the
 * all-arguments constructor and read it back through the getters. Every getter and toString first
 * asks AndroidInstantRuntime.support whether the shared static $ipChange handles that method's
 * string id; if so the result comes from change.ipc$dispatch, otherwise from the field.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class AIMMsgSendForwardMessage implements Serializable{
    /**
     * Static, so the getters of every instance consult this one value; static fields are never
     * part of the serialized form.
     */
    private static transient IpChange $ipChange;

    /**
     * Fixed stream version id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2671971680299664648L;
    /**
     * cid
     */
    public String cid;
    /**
     * 要转发的消息mid列表
     */
    public ArrayList<String> mids;
    /**
     * 目标cid
     */
    public String toCid;
    /**
     * 接收者列表
     */
    public ArrayList<DPSUserId> receivers;
    /**
     * 消息的扩展字段
     */
    public HashMap<String,String> extension;
    /**
     * 用户上下文信息
     */
    public HashMap<String,String> callbackCtx;
    /**
     * 组合消息是否按组合展示
     */
    public boolean groupShare = false;

    /**
     * Leaves every reference field null and groupShare false until the caller assigns the public
     * fields.
     */
    public AIMMsgSendForwardMessage() {}

    /**
     * @param cid cid
     * @param mids 要转发的消息mid列表
     * @param toCid 目标cid
     * @param receivers 接收者列表
     * @param extension 消息的扩展字段
     * @param callbackCtx 用户上下文信息
     * @param groupShare 组合消息是否按组合展示
     */
    public AIMMsgSendForwardMessage(String cid, ArrayList<String> mids, String toCid, ArrayList<DPSUserId> receivers, HashMap<String, String> extension, HashMap<String, String> callbackCtx, boolean groupShare) {
        // The caller's lists and maps are stored as given, without copying, so later changes the
        // caller makes to them show through the getters and toString.
        this.cid = cid;
        this.mids = mids;
        this.toCid = toCid;
        this.receivers = receivers;
        this.extension = extension;
        this.callbackCtx = callbackCtx;
        this.groupShare = groupShare;
    }

    /**
     * Same pattern in every getter below: when support accepts the id, ipc$dispatch is called with
     * this as its only argument and its Object result is cast to the return type in place of the
     * field.
     */
    public String getCid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247246")) {
            return (String) change.ipc$dispatch("247246", new Object[]{this});
        } else {
            return cid;
        }
    }

    public ArrayList<String> getMids() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247275")) {
            return (ArrayList) change.ipc$dispatch("247275", new Object[]{this});
        } else {
            return mids;
        }
    }

    public String getToCid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247296")) {
            return (String) change.ipc$dispatch("247296", new Object[]{this});
        } else {
            return toCid;
        }
    }

    public ArrayList<DPSUserId> getReceivers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247289")) {
            return (ArrayList) change.ipc$dispatch("247289", new Object[]{this});
        } else {
            return receivers;
        }
    }

    public HashMap<String, String> getExtension() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247260")) {
            return (HashMap) change.ipc$dispatch("247260", new Object[]{this});
        } else {
            return extension;
        }
    }

    public HashMap<String, String> getCallbackCtx() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247238")) {
            return (HashMap) change.ipc$dispatch("247238", new Object[]{this});
        } else {
            return callbackCtx;
        }
    }

    public boolean getGroupShare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247266")) {
            // The dispatched value comes back as an Object, so it is cast to Boolean and unboxed
            // to the primitive return type.
            return ((Boolean) change.ipc$dispatch("247266", new Object[]{this})).booleanValue();
        } else {
            return groupShare;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"247323")) {
            return (String) change.ipc$dispatch("247323", new Object[]{this});
        } else {
            // Fields are written in declaration order, comma-separated; null fields print as null
            // and lists use their own format, so cid c1, mids [a, b] and nothing else set gives
            // AIMMsgSendForwardMessage{cid=c1,mids=[a,
            // b],toCid=null,receivers=null,extension=null,callbackCtx=null,groupShare=false}.
            StringBuilder sb = new StringBuilder().append("AIMMsgSendForwardMessage{").append("cid=").append(this.cid).append(",");
            sb.append("mids=").append(this.mids).append(",");
            sb.append("toCid=").append(this.toCid).append(",");
            sb.append("receivers=").append(this.receivers).append(",");
            sb.append("extension=").append(this.extension).append(",");
            sb.append("callbackCtx=").append(this.callbackCtx).append(",");
            sb.append("groupShare=").append(this.groupShare);
            return sb.append("}").toString();
        }
    }
}
