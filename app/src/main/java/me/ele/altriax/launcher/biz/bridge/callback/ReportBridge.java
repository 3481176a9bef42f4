/*
 * Declares a single void onReport hook; report contents are not passed through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ReportBridge {

    /**
     * 上报
     */
    void onReport();
}
