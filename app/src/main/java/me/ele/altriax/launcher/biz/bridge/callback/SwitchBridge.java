/*
 * Declares a single void onSwitch hook; the switch state is neither passed nor returned.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SwitchBridge {

    /**
     * 启停开关
     */
    void onSwitch();
}
