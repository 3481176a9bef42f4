/*
 * Declares only onDnt, a void callback with no arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface DntBridge {

    void onDnt();

}
