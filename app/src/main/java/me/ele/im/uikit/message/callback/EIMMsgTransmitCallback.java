package me.ele.im.uikit.message.callback;

import me.ele.im.uikit.message.model.Message;

/**
 * 长按菜单里选择转发消息时的回调。
 */
public interface EIMMsgTransmitCallback {

    void onTransmit(Message message);
}
