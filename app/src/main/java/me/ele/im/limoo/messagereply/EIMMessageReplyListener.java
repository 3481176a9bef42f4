/*
 * Callback pair: one derives a MessageReplyStatus from a raw, untyped extra map, and the other
 * acts on a message given a Context.
 */
package me.ele.im.limoo.messagereply;

import android.content.Context;

import java.util.Map;

import me.ele.im.base.message.EIMMessage;

public interface EIMMessageReplyListener {

    MessageReplyStatus onReplyStatus(Map extra);

    void onFixReply(Context context, EIMMessage message);
}
