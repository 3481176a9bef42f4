/*
 * Declares a single void onConnect callback; no connection details are passed.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ImBridge {

    void onConnect();
}
