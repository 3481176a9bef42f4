/*
 * Declares a single void run method, shaped like Runnable's but as a separate type.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface RunBridge {

    /**
     * 运行
     */
    void run();
}
