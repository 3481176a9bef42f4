/*
 * Adapts an AIMMsgTextContent to the text content interface. The type is TEXT for a present
 * payload and UNDEF for null, getContent returns the payload's text, and plain text carries no
 * mention elements. Each method first checks the shared $ipChange hook for a registered
 * replacement.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgTextContent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMTextContentImpl implements EIMMessageContent.EIMTextContent {
    private static transient IpChange $ipChange;
    private AIMMsgTextContent aimMsgTextContent;

    public EIMTextContentImpl(AIMMsgTextContent aimMsgTextContent) {
        this.aimMsgTextContent = aimMsgTextContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22157") ? (this.aimMsgTextContent == null ? EIMMessage.ContentType.UNDEF : EIMMessage.ContentType.TEXT) : (EIMMessage.ContentType) ipChange.ipc$dispatch("22157", new Object[]{this});
    }

    @Override
    public String getContent() {
        AIMMsgTextContent aimMsgTextContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22153")) {
            return (String) ipChange.ipc$dispatch("22153", new Object[]{this});
        }
        if ((aimMsgTextContent = this.aimMsgTextContent) == null) {
            return "";
        }
        // A payload with null text returns null, whereas a null payload returns "".
        return aimMsgTextContent.text;
    }

    @Override
    public List<EIMMsgStructElement> getStructElements() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22154")) {
            return (List) ipChange.ipc$dispatch("22154", new Object[]{this});
        }
        // Returns a new empty list on each call, the same shape EIMStructAtContentImpl returns, so
        // callers can iterate without a null check.
        return new ArrayList<>();
    }
}
