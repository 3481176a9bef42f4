/*
 * Declares one void onEnter hook with no parameters and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EnterBridge {

    /**
     * 进入
     */
    void onEnter();
}
