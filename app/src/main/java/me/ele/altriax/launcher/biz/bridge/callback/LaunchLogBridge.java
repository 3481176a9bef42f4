/*
 * Declares a single void logLaunch method; no message or level is passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface LaunchLogBridge {

    void logLaunch();

}
