/*
 * Wraps an EIM message as a text message model of type 8, taking its content from the message's
 * custom content.
 */
package me.ele.im.uikit.message.model;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MessageUtils;

public class AutoReplyMessage extends TextMessage {

    public AutoReplyMessage(MemberInfo memberInfo, EIMMessage message) {
        super(memberInfo, message, 8);
        // Runs after super, so this replaces any content the superclass constructor set.
        this.content = MessageUtils.getCustomContent(message);
    }
}
