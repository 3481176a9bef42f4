package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Implementers must supply all four callbacks. None of them has a default body.
 */
public interface ABTestDataChannelBridge {
    void onEvent();
    void onStart();
    void onStop();
    void onPause();
}
