/*
 * Holds the content of a referenced message as a content type tag and one simple body. The getters
 * and toString return the fields unless AndroidInstantRuntime.support accepts their key, in which
 * case ipc$dispatch answers for this object.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMMsgReferenceContent implements Serializable
{
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 5046269183712934744L;
    // 被引用消息的内容类型
    public AIMMsgContentType contentType = AIMMsgContentType.CONTENT_TYPE_UNKNOW;
    // 被引用消息的消息内容
    public AIMMsgSimpleContent content;

    public AIMMsgContentType getContentType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247110")) return (AIMMsgContentType) change.ipc$dispatch("247110", new Object[]{this});
        return contentType;
    }

    public AIMMsgSimpleContent getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247094")) return (AIMMsgSimpleContent) change.ipc$dispatch("247094", new Object[]{this});
        return content;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "247121")) return (String) change.ipc$dispatch("247121", new Object[]{this});
        // Null fields appear as the text null, and the body is printed through its own toString.
        return "AIMMsgReferenceContent{contentType=" + contentType + ",content=" + content + "}";
    }

    public AIMMsgReferenceContent() {
        super();
    }

    /**
     * A null contentType is ignored, so the field keeps CONTENT_TYPE_UNKNOW. The content is stored
     * as given, null included.
     */
    public AIMMsgReferenceContent(final AIMMsgContentType contentType, final AIMMsgSimpleContent content) {
        super();
        if (contentType != null) {
            this.contentType = contentType;
        }
        this.content = content;
    }
}
