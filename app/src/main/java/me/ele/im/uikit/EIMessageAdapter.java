package me.ele.im.uikit;

import android.os.Bundle;

import me.ele.im.uikit.message.handler.UnreplyMessageInfo;

/**
 * 提供聊天页面里的提示文案：默认提示、对方未回复的提示、自己未发送的提示。
 */
public interface EIMessageAdapter {

    CharSequence defaultNotice(Bundle extras);

    CharSequence noReplyNotice(Bundle extras, UnreplyMessageInfo messageInfo);

    CharSequence noSendNotice(Bundle extras);
}
