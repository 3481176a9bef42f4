package me.ele.im.uikit;

import android.content.Context;
import android.os.Bundle;

import me.ele.im.uikit.message.model.Message;

/**
 * 点击消息发送者头像时的回调。
 */
public interface EIMAvatarCallback {

    void onClick(Context context, Message message, Bundle customData);
}
