/*
 * Declares one void onCover callback that takes no arguments and returns no value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface CodeCoverBridge {

    void onCover();

}
