/*
 * Declares three argument-free void callbacks for startup, begin and end.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface StartupBridge {

    /**
     * 启动中
     */
    void onStartup();

    /**
     * 开始
     */
    void onBegin();

    /**
     * 结束
     */
    void onEnd();
}
