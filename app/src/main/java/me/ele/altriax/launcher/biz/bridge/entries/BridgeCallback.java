package me.ele.altriax.launcher.biz.bridge.entries;

/**
 * The callback a page loader keeps from bindBridge and runs when the launch bridge is paused.
 */
public interface BridgeCallback {
    void invoke();
}
