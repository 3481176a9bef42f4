/*
 * Adapts an AIMMsgStructContent, a list of typed elements, to the text content interface used for
 * messages that mention users. getStructElements keeps only the mention elements and copies each
 * into an EIMMsgStructElement. getContent returns the text of the first text element it finds. A
 * null payload yields type UNDEF, an empty list and an empty string; otherwise the type is AT.
 * Each method first checks the static $ipChange hook for a registered replacement.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgStructContent;
import com.alibaba.dingpaas.aim.AIMMsgStructElement;
import com.alibaba.dingpaas.aim.AIMMsgStructElementType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;

public class EIMStructAtContentImpl implements EIMMessageContent.EIMTextContent {
    private static transient IpChange $ipChange;
    private AIMMsgStructContent aimMsgStructContent;

    public EIMStructAtContentImpl(AIMMsgStructContent aimMsgStructContent) {
        this.aimMsgStructContent = aimMsgStructContent;
    }

    @Override
    public List<EIMMsgStructElement> getStructElements() {
        AIMMsgStructContent aimMsgStructContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22156")) {
            return (List) ipChange.ipc$dispatch("22156", new Object[]{this});
        }
        // A new list is built on every call, so callers may modify it without affecting the
        // payload.
        ArrayList<EIMMsgStructElement> list = new ArrayList<>();
        if ((aimMsgStructContent = this.aimMsgStructContent) != null) {
            for (AIMMsgStructElement element : aimMsgStructContent.elements) {
                // Skips null entries, non-mention elements and mention elements without atElement;
                // for example, [text, at(uid 7), null] gives one entry for uid 7.
                if (!(element == null || element.elementType != AIMMsgStructElementType.ELEMENT_TYPE_AT || element.atElement == null)) {
                    list.add(new EIMMsgStructElement(new EIMUserId(element.atElement.uid.uid), element.atElement.defaultNick, element.atElement.isAtAll));
                }
            }
        }
        return list;
    }

    @Override
    public EIMMessage.ContentType getType() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22159") ? (this.aimMsgStructContent == null ? EIMMessage.ContentType.UNDEF : EIMMessage.ContentType.AT) : (EIMMessage.ContentType) ipChange.ipc$dispatch("22159", new Object[]{this});
    }

    @Override
    public String getContent() {
        AIMMsgStructContent aimMsgStructContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22152")) {
            return (String) ipChange.ipc$dispatch("22152", new Object[]{this});
        } else if ((aimMsgStructContent = this.aimMsgStructContent) == null) {
            return "";
        } else {
            if (CollectionUtils.isEmpty(aimMsgStructContent.elements)) {
                return "";
            }
            // the first text element carries the message text
            for (AIMMsgStructElement element : this.aimMsgStructContent.elements) {
                if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT && element.textContent != null) {
                    return element.textContent.text;
                }
            }
            // Reached when no element is a text element with textContent, for example a payload
            // that holds only mentions.
            return "";
        }
    }
}
