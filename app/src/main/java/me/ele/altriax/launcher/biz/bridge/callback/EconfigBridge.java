/*
 * Declares a single void onConfig hook; configuration values are not passed through it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EconfigBridge {

    void onConfig();
}
