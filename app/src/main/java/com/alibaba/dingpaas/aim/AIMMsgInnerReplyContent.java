/*
 * Carries the body of a reply as a content type tag and one simple body. Its getters can be routed
 * through ipc$dispatch when AndroidInstantRuntime.support accepts their key.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMMsgInnerReplyContent implements Serializable
{
    private static transient IpChange $ipChange;
    /**
     * This is the same value as in AIMMsgReferenceContent, but the class name still keeps the two
     * serialized forms apart.
     */
    private static final long serialVersionUID = 5046269183712934744L;
    // 回复消息的内容类型
    public AIMMsgContentType contentType = AIMMsgContentType.CONTENT_TYPE_UNKNOW;
    // 回复消息的消息内容
    public AIMMsgSimpleContent content;

    public AIMMsgContentType getContentType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247164")) return (AIMMsgContentType) change.ipc$dispatch("247164", new Object[]{this});
        return contentType;
    }

    public AIMMsgSimpleContent getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247153")) return (AIMMsgSimpleContent) change.ipc$dispatch("247153", new Object[]{this});
        return content;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247196")) return (String) change.ipc$dispatch("247196", new Object[]{this});
        // Nested content is printed through its own toString, and a null body shows as the text
        // null.
        return "AIMMsgInnerReplyContent{contentType=" + contentType + ",content=" + content + "}";
    }

    public AIMMsgInnerReplyContent() {
        super();
    }

    /**
     * Passing null for contentType keeps the CONTENT_TYPE_UNKNOW default rather than storing null.
     * The content is kept as given.
     */
    public AIMMsgInnerReplyContent(final AIMMsgContentType contentType, final AIMMsgSimpleContent content) {
        super();
        if (contentType != null) {
            this.contentType = contentType;
        }
        this.content = content;
    }
}
