package com.taobao.avplayer.common;

import com.taobao.avplayer.DWContext;

/**
 * Measures what the device and network allow, so the player can pick a fitting video.
 */
public interface IDWVideoMeasureAdapter {

    /**
     * The current network speed.
     */
    int getNetSpeedValue();

    boolean isLowPerformance(DWContext dwContext);
}
