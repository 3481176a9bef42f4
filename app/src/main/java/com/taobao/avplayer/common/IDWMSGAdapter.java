package com.taobao.avplayer.common;

/**
 * Subscribes the video instance to the message topics it is pushed on.
 */
public interface IDWMSGAdapter {

    void subscribe(String topic, IDWSubscribeMSGListener listener);

    void unsubscribe(String topic, IDWUnsubscribeMSGListener listener);
}
