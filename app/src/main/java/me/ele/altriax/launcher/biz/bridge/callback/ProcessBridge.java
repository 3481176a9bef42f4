/*
 * Declares a single void onProcess hook; nothing that is being processed is passed in.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ProcessBridge {

    /**
     * 加工
     */
    void onProcess();
}
