/*
 * Declares six argument-free void lifecycle callbacks, from start through pause, resume and reset
 * to finish; the interface itself enforces no transitions between them.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ControlBridge {

    /**
     * 开始
     */
    void onStart();

    /**
     * 停止
     */
    void onStop();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 重置
     */
    void onReset();

    /**
     * 结束
     */
    void onFinish();
}
