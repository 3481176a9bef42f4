package com.taobao.avplayer.common;

/**
 * Told whether leaving a topic worked.
 */
public interface IDWUnsubscribeMSGListener {

    void onSuccess();

    void onError(String errorMsg);
}
