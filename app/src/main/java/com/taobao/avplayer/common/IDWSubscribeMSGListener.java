package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWPowerMessageObj;

/**
 * Told whether subscribing to a topic worked, and of every message pushed on it.
 */
public interface IDWSubscribeMSGListener {

    void onSuccess();

    void onMSGReceived(String topic, DWPowerMessageObj message);

    void onError(String errorMsg);
}
