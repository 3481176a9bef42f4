/*
 * Declares crash and report hooks plus synchronous and asynchronous setup, all argument-free void
 * methods.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CrashReportBridge {

    void onCrash();

    void onReport();

    void initCrashReport();

    void initCrashReportAsync();
}
