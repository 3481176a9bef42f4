/*
 * Describes the message a reply points at: who sent it, the conversation and message ids, its send
 * time, its referenced content and a free-form string map. All six fields are public, and the
 * getters return them directly. When AndroidInstantRuntime.support accepts the change object and a
 * getter's key, the value comes from ipc$dispatch instead. The class is Serializable, so every
 * non-null nested sender, content and map value must also be serializable for a write to succeed.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public final class AIMMsgReference implements Serializable
{
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 3785406125884320994L;
    // 消息的发送者ID
    public DPSUserId sender;
    // 消息所在的会话ID
    public String cid;
    // 消息ID
    public String mid;
    // 消息发送时间戳
    public long createdAt = 0;
    // 被引用消息的内容
    public AIMMsgReferenceContent referenceContent;
    // 扩展信息
    public java.util.HashMap<String, String> extension;

    public DPSUserId getSender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247212")) return (DPSUserId) change.ipc$dispatch("247212", new Object[]{this});
        return sender;
    }

    public String getCid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247118")) return (String) change.ipc$dispatch("247118", new Object[]{this});
        return cid;
    }

    public String getMid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247184")) return (String) change.ipc$dispatch("247184", new Object[]{this});
        return mid;
    }

    public long getCreatedAt() {
        IpChange change = $ipChange;
        // The dispatched result is cast to Long and then unboxed to the primitive long return
        // type.
        if (AndroidInstantRuntime.support(change, "247141")) return (Long) change.ipc$dispatch("247141", new Object[]{this});
        return createdAt;
    }

    public AIMMsgReferenceContent getReferenceContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247197")) return (AIMMsgReferenceContent) change.ipc$dispatch("247197", new Object[]{this});
        return referenceContent;
    }

    public java.util.HashMap<String, String> getExtension() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247175")) return (java.util.HashMap<String, String>) change.ipc$dispatch("247175", new Object[]{this});
        return extension;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247225")) return (String) change.ipc$dispatch("247225", new Object[]{this});
        // The extension map prints in HashMap's own {key=value} form, and its entry order is not
        // fixed.
        return "AIMMsgReference{sender=" + sender + ",cid=" + cid + ",mid=" + mid + ",createdAt=" + createdAt + ",referenceContent=" + referenceContent + ",extension=" + extension + "}";
    }

    public AIMMsgReference() {
        super();
    }

    /**
     * Fields are stored as passed, with no null checks or defaults. The extension map is kept by
     * reference, so later changes the caller makes to it show through this object.
     */
    public AIMMsgReference(final DPSUserId sender, final String cid, final String mid, final long createdAt, final AIMMsgReferenceContent referenceContent, final java.util.HashMap<String, String> extension) {
        super();
        this.sender = sender;
        this.cid = cid;
        this.mid = mid;
        this.createdAt = createdAt;
        this.referenceContent = referenceContent;
        this.extension = extension;
    }
}
