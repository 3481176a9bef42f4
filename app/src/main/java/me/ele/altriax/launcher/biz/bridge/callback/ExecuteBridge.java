/*
 * Declares a single execute method, void and argument-free, run by whatever implements it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ExecuteBridge {

    /**
     * 执行
     */
    void execute();
}
