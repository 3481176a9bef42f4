/*
 * Declares two void callbacks, onSave and onLoad, neither of which carries data.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface HawkBridge {
    void onSave();

    void onLoad();

}
