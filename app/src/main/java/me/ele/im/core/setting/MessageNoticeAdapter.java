/*
 * Implements the IM kit's notice hooks by returning null for every one (default, no-reply and
 * no-send notices alike), whatever bundle or unreplied info is passed.
 */
package me.ele.im.core.setting;

import android.os.Bundle;

import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.message.handler.UnreplyMessageInfo;

public class MessageNoticeAdapter implements EIMessageAdapter {

    @Override
    public CharSequence defaultNotice(Bundle bundle) {
        return null;
    }

    @Override
    public CharSequence noReplyNotice(Bundle bundle, UnreplyMessageInfo info) {
        return null;
    }

    @Override
    public CharSequence noSendNotice(Bundle bundle) {
        return null;
    }
}
