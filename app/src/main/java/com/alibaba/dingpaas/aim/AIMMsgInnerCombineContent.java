/*
 * Holds one message body for a combined message as a content type tag plus two body slots, a
 * simple body and a reply body, which callers read through the getters or the public fields.
 * Nothing here ties contentType to which slot is filled, so both, one or neither may be set. Each
 * getter and toString first asks AndroidInstantRuntime.support about the change object and its own
 * key. When support agrees, the method returns whatever ipc$dispatch gives for this object instead
 * of the field.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMMsgInnerCombineContent implements Serializable
{
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 4855856104119663899L;
    // 内部封装的消息内容类型
    public AIMMsgContentType contentType = AIMMsgContentType.CONTENT_TYPE_UNKNOW;
    // 内部封装的消息内容
    public AIMMsgSimpleContent simpleContent;
    // 内部封装的回复消息内容
    public AIMMsgReplyContent replyContent;

    public AIMMsgContentType getContentType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247113")) return (AIMMsgContentType) change.ipc$dispatch("247113", new Object[]{this});
        return contentType;
    }

    public AIMMsgSimpleContent getSimpleContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247134")) return (AIMMsgSimpleContent) change.ipc$dispatch("247134", new Object[]{this});
        return simpleContent;
    }

    public AIMMsgReplyContent getReplyContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247128")) return (AIMMsgReplyContent) change.ipc$dispatch("247128", new Object[]{this});
        return replyContent;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247147")) return (String) change.ipc$dispatch("247147", new Object[]{this});
        return "AIMMsgInnerCombineContent{contentType=" + contentType + ",simpleContent=" + simpleContent + ",replyContent=" + replyContent + "}";
    }

    public AIMMsgInnerCombineContent() {
        super();
    }

    /**
     * A null contentType leaves the CONTENT_TYPE_UNKNOW default in place. Both bodies are stored
     * as passed, null included.
     */
    public AIMMsgInnerCombineContent(final AIMMsgContentType contentType, final AIMMsgSimpleContent simpleContent, final AIMMsgReplyContent replyContent) {
        super();
        if (contentType != null) {
            this.contentType = contentType;
        }
        this.simpleContent = simpleContent;
        this.replyContent = replyContent;
    }
}
