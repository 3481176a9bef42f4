/*
 * Declares a single dispatch method with no event argument; implementors choose what gets
 * dispatched.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DispatchBridge {

    /**
     * 分发事件
     */
    void dispatch();
}
