/*
 * Pairs a reply with the message it answers: referenceMsg describes the quoted message, and
 * replyContent holds the reply's own typed body. Its getters and toString return the fields
 * directly unless AndroidInstantRuntime.support accepts their key, in which case ipc$dispatch
 * answers instead.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMMsgReplyContent implements Serializable
{
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 3052653664656328714L;
    // 回复所引用的消息
    public AIMMsgReference referenceMsg;
    // 回复的消息内容
    public AIMMsgInnerReplyContent replyContent;

    public AIMMsgReference getReferenceMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247019")) return (AIMMsgReference) change.ipc$dispatch("247019", new Object[]{this});
        return referenceMsg;
    }

    public AIMMsgInnerReplyContent getReplyContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247041")) return (AIMMsgInnerReplyContent) change.ipc$dispatch("247041", new Object[]{this});
        return replyContent;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247069")) return (String) change.ipc$dispatch("247069", new Object[]{this});
        // The text nests the full strings of both parts, so it includes the quoted message's ids
        // and extension map.
        return "AIMMsgReplyContent{referenceMsg=" + referenceMsg + ",replyContent=" + replyContent + "}";
    }

    public AIMMsgReplyContent() {
        super();
    }

    /**
     * Both arguments are stored as passed, so either may be null and no default is filled in.
     */
    public AIMMsgReplyContent(final AIMMsgReference referenceMsg, final AIMMsgInnerReplyContent replyContent) {
        super();
        this.referenceMsg = referenceMsg;
        this.replyContent = replyContent;
    }
}
