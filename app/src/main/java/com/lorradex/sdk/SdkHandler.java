package com.lorradex.sdk;

import android.content.Context;

/**
 * Starts, stops and reports the SDK service, and sets up the device info.
 */
public interface SdkHandler {
    void startService();

    void initDevice(Context context);

    void stopService();

    int getStatus();
}
