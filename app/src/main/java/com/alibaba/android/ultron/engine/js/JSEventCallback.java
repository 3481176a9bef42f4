package com.alibaba.android.ultron.engine.js;

/**
 * Receives an event that the js side raises under a key.
 */
public interface JSEventCallback {

    void onJSEvent(String msg);
}
