/*
 * Supplies the SystemInfo bridge with the running device's Android API level, read from the
 * platform.
 */
package com.dingtalk.gaea.android.bridgeimpl;

import android.os.Build;

import com.dingtalk.gaea.android.bridge.SystemInfo;

public class SystemInfoImpl implements SystemInfo {

    public SystemInfoImpl() {
    }

    @Override
    public int getAndroidSdkInt() {
        // Read fresh on each call; nothing is cached.
        return Build.VERSION.SDK_INT;
    }
}
