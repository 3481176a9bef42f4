/*
 * Creates a Message from a sender and an EIMMessage, always passing -1 as the third argument.
 */
package me.ele.im.uikit.message.model;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.uikit.MemberInfo;

public class SortedMessage extends Message {

    public SortedMessage(MemberInfo sender, EIMMessage message) {
        super(sender, message, -1);
    }

}
