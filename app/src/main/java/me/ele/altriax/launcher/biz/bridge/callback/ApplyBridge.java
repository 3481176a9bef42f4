/*
 * Declares a single apply method; it returns nothing, so any outcome stays inside implementors.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ApplyBridge {

    /**
     * 应用
     */
    void apply();
}
