/*
 * Declares only onSetting, an argument-free void hook for implementing classes.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AppSettingBridge {

    void onSetting();

}
