/*
 * Declares two void callbacks, onStart and onApmStage; the interface enforces no call order
 * between them.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ApmStage {
    void onStart();

    void onApmStage();

}
