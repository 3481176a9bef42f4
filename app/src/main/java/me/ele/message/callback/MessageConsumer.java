/*
 * Declares a single-method callback interface that accepts an IMMessage.
 */
package me.ele.message.callback;

import me.ele.message.adapter.IMMessage;

/**
 * 消息处理
 */
public interface MessageConsumer {

    /**
     * Each call hands the implementation one IMMessage.
     */
    void onMessage(IMMessage imMessage);
}
