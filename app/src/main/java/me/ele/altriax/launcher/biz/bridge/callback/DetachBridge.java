/*
 * Declares one argument-free void onDetach callback, with no state and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DetachBridge {


    /**
     * 已分离
     */
    void onDetach();
}
