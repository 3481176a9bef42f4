/*
 * Declares one no-argument void callback that implementers supply for switching.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SwitchListener {

    void onSwitch();

}
