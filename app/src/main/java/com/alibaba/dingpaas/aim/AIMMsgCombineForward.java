/*
 * Serializable record of one message inside a combine-forward bundle: sender, conversation id,
 * message id, creation time, nested combined content and a string extension map. It carries data
 * only. The all-arguments constructor stores each argument as given, and the getters return those
 * same references. Callers therefore share the map and nested objects with this record rather than
 * getting copies.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

/** 合并转发消息内容 */
public final class AIMMsgCombineForward implements Serializable {
    /**
     * Static redirect hook checked by each getter and by toString; as a static field it is not
     * part of the serialized form.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8287429830716310790L;

    /** 消息发送者 */
    public DPSUserId sender;

    /** 消息所属会话id */
    public String cid;

    /** 消息id */
    public String mid;

    /** 消息创建时间 */
    public long createdAt = 0;

    /** 合并转发消息内容 */
    public AIMMsgInnerCombineContent combineContent;

    /** 扩展字段 */
    public HashMap<String, String> extension;

    public AIMMsgCombineForward() {
    }

    public AIMMsgCombineForward(
            DPSUserId sender,
            String cid,
            String mid,
            long createdAt,
            AIMMsgInnerCombineContent combineContent,
            HashMap<String, String> extension) {
        this.sender = sender;
        this.cid = cid;
        this.mid = mid;
        this.createdAt = createdAt;
        this.combineContent = combineContent;
        this.extension = extension;
    }

    public DPSUserId getSender() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "247655") ? (DPSUserId)change.ipc$dispatch("247655", new Object[]{this}) : this.sender;
    }

    public String getCid() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "247580") ? (String)change.ipc$dispatch("247580", new Object[]{this}) : this.cid;
    }

    public String getMid() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "247634") ? (String)change.ipc$dispatch("247634", new Object[]{this}) : this.mid;
    }

    public long getCreatedAt() {
        IpChange change = $ipChange;
        // The redirected result comes back as an Object and is unboxed through Long, so any
        // non-Long result throws ClassCastException.
        return AndroidInstantRuntime.support(change, "247613") ? ((Long)change.ipc$dispatch("247613", new Object[]{this})).longValue() : this.createdAt;
    }

    public AIMMsgInnerCombineContent getCombineContent() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "247603") ? (AIMMsgInnerCombineContent)change.ipc$dispatch("247603", new Object[]{this}) : this.combineContent;
    }

    public HashMap<String, String> getExtension() {
        IpChange change = $ipChange;
        // Cast to the raw HashMap type, so the String key and value types are unchecked on the
        // redirected path.
        return AndroidInstantRuntime.support(change, "247623") ? (HashMap)change.ipc$dispatch("247623", new Object[]{this}) : this.extension;
    }

    public String toString() {
        IpChange change = $ipChange;
        // String concatenation prints null for unset fields and otherwise uses the toString of
        // sender, combineContent and the extension map.
        return AndroidInstantRuntime.support(change, "247666") ? (String)change.ipc$dispatch("247666", new Object[]{this}) : "AIMMsgCombineForward{sender=" + this.sender + ",cid=" + this.cid + ",mid=" + this.mid + ",createdAt=" + this.createdAt + ",combineContent=" + this.combineContent + ",extension=" + this.extension + "}";
    }
}
