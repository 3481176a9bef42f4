package com.dingtalk.gaea.android.bridge;

/** What the native side asks the platform about the system it runs on. */
public interface SystemInfo {

    /** The API level of the running device. */
    int getAndroidSdkInt();
}
