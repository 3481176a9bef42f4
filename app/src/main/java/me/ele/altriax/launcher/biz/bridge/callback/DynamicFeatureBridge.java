/*
 * Declares a single void onFeature callback; no feature identifier is passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DynamicFeatureBridge {

    void onFeature();
}
