/*
 * Declares one argument-free void onAttach hook; the interface carries no state.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AttachBridge {


    /**
     * 已附加
     */
    void onAttach();
}
