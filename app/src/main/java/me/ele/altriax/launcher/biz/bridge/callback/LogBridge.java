/*
 * Declares a single void onLog hook; no log message is passed through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LogBridge {

    /**
     * 日志
     */
    void onLog();
}
