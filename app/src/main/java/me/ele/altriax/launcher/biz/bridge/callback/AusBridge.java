/*
 * Declares a single argument-free void callback, onAus, with no default behavior here.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface AusBridge {

    void onAus();

}
