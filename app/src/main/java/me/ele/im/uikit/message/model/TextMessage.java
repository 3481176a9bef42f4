/*
 * Wraps a text chat message for display. The text comes either from the raw message's text content
 * or from the caller, and createViewHolder picks a left or right text view holder by message
 * direction.
 */
package me.ele.im.uikit.message.model;

import android.view.ViewGroup;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.message.BaseMessageViewHolder;
import me.ele.im.uikit.message.LeftTextMessageViewHolder;
import me.ele.im.uikit.message.RightTextMessageViewHolder;

public class TextMessage extends Message implements MessageViewHolder {
    protected String content;

    public TextMessage(MemberInfo memberInfo, EIMMessage message) {
        // Casts the raw content to text content with no check, so a non-text message throws
        // ClassCastException straight to the caller.
        this(memberInfo, message, ((EIMMessageContent.EIMTextContent) message.getContent()).getContent());
    }

    public TextMessage(MemberInfo memberInfo, EIMMessage message, String content) {
        super(memberInfo, message, 0);
        this.content = content;
    }

    /**
     * Leaves content null, so getContent returns null unless a subclass sets it.
     */
    public TextMessage(MemberInfo memberInfo, EIMMessage message, int type) {
        super(memberInfo, message, type);
    }

    public String getContent() {
        return content;
    }

    @Override
    public BaseMessageViewHolder createViewHolder(ViewGroup parent) {
        if (isDirectionSend()) {
            return LeftTextMessageViewHolder.create(parent);
        }
        return RightTextMessageViewHolder.create(parent);
    }
}
