package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWPowerMessageObj;

/**
 * Told of each pushed message of the type it was registered for.
 */
public interface IDWMessageListener {

    void onMSGReceived(String topic, DWPowerMessageObj message);
}
