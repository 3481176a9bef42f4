/*
 * Declares a single void onInitConfig callback; no configuration object is passed in or out.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ConfigInitBridge {
    void onInitConfig();
}
