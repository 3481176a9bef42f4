/*
 * Forwards devtool debug messages and connection checks to the handler in the shared static
 * LISTENER slot; while it is null, messages are dropped and the plugin reports disconnected.
 */
package com.taobao.android.muise_sdk.devtool;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable {
    public static volatile MUSDevtoolHandler LISTENER = null;
    @Override
    public void handleDebugMessage(String method, String message) {
        // One read of the volatile field keeps the null check and the call on the same handler if
        // another thread swaps LISTENER between them.
        MUSDevtoolHandler listener = LISTENER;
        if(listener != null) {
            listener.handleDebugMessage(method,message);
        }
    }

    @Override
    public boolean isConnected() {
        MUSDevtoolHandler listener = LISTENER;
        if(listener != null) {
            return listener.isConnected();
        }
        return false;
    }
}
