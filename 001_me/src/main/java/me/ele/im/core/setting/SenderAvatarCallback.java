/*
 * Opens a chat session with the message's sender when the sender id starts with "3".
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;

import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.util.MistCardUtils;

public class SenderAvatarCallback implements EIMAvatarCallback {

    @Override
    public void onClick(Context context, Message message, Bundle bundle) {
        if (message == null) return;
        try {
            String senderId = message.getRawMessage().getSenderId();
            if (!senderId.startsWith("3")) {
                return;
            }
            // Drops the first two characters, so "3x123" gives cid "123". A null id or one that is
            // too short throws, and the catch below swallows it.
            String cid = senderId.substring(2);
            MistCardUtils.openImSessionByCid(context, cid);
        } catch (Exception e) {
        }
    }
}
