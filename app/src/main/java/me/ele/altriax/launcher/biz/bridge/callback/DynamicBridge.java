/*
 * Declares two void methods, execute and cancel; what cancelling means belongs entirely to
 * implementors.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DynamicBridge {
    void execute();

    void cancel();
}
