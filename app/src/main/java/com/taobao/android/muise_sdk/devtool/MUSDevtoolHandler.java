package com.taobao.android.muise_sdk.devtool;

/**
 * Receives devtool messages from the engine: MUSDevtoolAgent sends through it, MuisePlugin
 * implements it while a debugger is connected.
 */
public interface MUSDevtoolHandler {

    void handleDebugMessage(String method, String message);

    boolean isConnected();
}
