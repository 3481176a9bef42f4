/*
 * Declares two no-argument void callbacks, one for starting and one for stopping.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface StartStopListener {

    void onStart();

    void onStop();
}
