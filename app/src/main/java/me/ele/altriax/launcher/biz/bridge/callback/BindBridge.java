/*
 * Declares one void onBind callback with no parameters and no return value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BindBridge {

    /**
     * 已绑定
     */
    void onBind();
}
