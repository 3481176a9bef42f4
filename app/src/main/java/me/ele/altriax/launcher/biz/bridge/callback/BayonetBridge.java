/*
 * Declares one void onBayonet callback that takes no input and returns nothing.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface BayonetBridge {

    void onBayonet();

}
