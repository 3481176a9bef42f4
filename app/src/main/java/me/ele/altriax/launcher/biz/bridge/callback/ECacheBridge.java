/*
 * Declares one void onCache callback; this is a distinct type from CacheBridge despite the same
 * method name.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ECacheBridge {

    void onCache();

}
