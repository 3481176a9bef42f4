package com.taobao.android.jarviswe.config;

/** Whether the engine may start on this device and with the current configuration. */
public interface IInitChecker {
    boolean isDeviceSupport();

    boolean isConfigEnable();

    boolean isInBlackList();

    boolean isInitJarvis();

    boolean isDebug();
}
