/*
 * Declares one void onResume callback with no arguments and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ResumeBridge {

    /**
     * 已恢复
     */
    void onResume();
}
