/*
 * Implements the message adapter's three notice hooks, and each one returns null whatever it is
 * given, so this provider supplies no default, no-reply or not-sent notice text.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.message.handler.UnreplyMessageInfo;

public class MessageNoticeProvider implements EIMessageAdapter {
    @Override
    public CharSequence defaultNotice(Bundle extras) {
        return null;
    }

    @Override
    public CharSequence noReplyNotice(Bundle extras, UnreplyMessageInfo messageInfo) {
        return null;
    }

    @Override
    public CharSequence noSendNotice(Bundle extras) {
        return null;
    }
}
