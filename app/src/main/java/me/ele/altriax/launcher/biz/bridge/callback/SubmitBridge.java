/*
 * Declares one void onSubmit callback; no task object is passed to it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SubmitBridge {

    /**
     * @Desc: 提交任务
     */
    void onSubmit();
}
