/*
 * Declares two void hooks with no arguments, for an implementing class.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CrashReportTaskBridge {
    void onPostInit();
    void attachUserNick();
}
