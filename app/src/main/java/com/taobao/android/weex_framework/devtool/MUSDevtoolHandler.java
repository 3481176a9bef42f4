package com.taobao.android.weex_framework.devtool;

/**
 * The devtool side of the render engine: takes debug messages while a devtool is connected and
 * tells whether the debug hint is shown.
 */
public interface MUSDevtoolHandler {

    /** Sends a debug message; jsonPayload is the text of a JSON object. */
    void handleDebugMessage(String method, String jsonPayload);

    boolean isConnected();

    boolean isShowDebugHint();
}
