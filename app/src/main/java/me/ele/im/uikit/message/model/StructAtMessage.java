/*
 * Text message, type 10, that keeps the structured elements of an EIMTextContent alongside its
 * display text. The three-argument constructor lets a caller replace the text while still copying
 * the elements. The two-argument form takes the text from the message itself. getContent never
 * returns null.
 */
package me.ele.im.uikit.message.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMMsgStructElement;
import me.ele.im.uikit.MemberInfo;

public class StructAtMessage extends TextMessage {
    private static transient IpChange $ipChange;

    private List<EIMMsgStructElement> msgStructElements = new ArrayList<>();

    public StructAtMessage(MemberInfo from, EIMMessage message, String contentOverrided) {
        super(from, message, 10);
        this.content = contentOverrided;
        if (message != null) {
            // Elements are copied into this instance's own list. The cast assumes text content and
            // throws ClassCastException for any other kind.
            msgStructElements.clear();
            msgStructElements.addAll(((EIMMessageContent.EIMTextContent) message.getContent()).getStructElements());
        }
    }

    public StructAtMessage(MemberInfo from, EIMMessage message) {
        // A null message gives empty text and leaves the element list empty.
        this(from, message, message == null ? "" : ((EIMMessageContent.EIMTextContent) message.getContent()).getContent());
    }

    public List<EIMMsgStructElement> getMsgStructElements() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18405")) {
            return (List) change.ipc$dispatch("18405", new Object[]{this});
        }
        // The null check is a fallback; the field is initialised to an empty list and is never
        // reassigned here.
        return msgStructElements == null ? Collections.<EIMMsgStructElement>emptyList() : msgStructElements;
    }

    @Override
    public String getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18401")) {
            return (String) change.ipc$dispatch("18401", new Object[]{this});
        }
        if (this.content == null) {
            return "";
        }
        return content;
    }
}
