/*
 * Declares one no-argument void callback that implementers supply for configuration changes.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ConfigListener {

    void onConfigChange();

}
