/*
 * Declares one void onRecord hook; no record contents cross the interface.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface RecordBridge {

    /**
     * 记录
     */
    void onRecord();
}
