/*
 * Declares one void onRegister callback with no arguments and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface RegisterBridge {

    /**
     * 注册
     */
    void onRegister();
}
