/*
 * Declares a single query method, isEnabled, returning a boolean; implementors decide where the
 * flag comes from.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface FeatureSwitchBridge {

    boolean isEnabled();
}
