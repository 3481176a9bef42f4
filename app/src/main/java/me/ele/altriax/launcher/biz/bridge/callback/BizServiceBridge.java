/*
 * Declares four void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BizServiceBridge {
    void initOkProviderAsync();
    void registerHawk();
    void warmUpPreferences();
    void onMLaunchEndAsync();
}
