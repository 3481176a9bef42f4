/*
 * Declares five void hooks. initProcessInfo takes a non-null HashMap from String keys to Object
 * values; the other four take no arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface NotificationBridge {
    void initProcessInfo(@NonNull HashMap<String, Object> info);
    void clearProcessInfo();
    void releaseProcess();
    void onTrimMemory();
    void onBackground();
}
