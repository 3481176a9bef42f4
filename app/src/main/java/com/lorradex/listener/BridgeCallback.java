package com.lorradex.listener;

import java.util.function.Function;

/**
 * The callback Function that came with a bridge call (entry 1 of the value set), kept for the
 * handler's onCall.
 */
public class BridgeCallback {
    public final Function callback;

    public BridgeCallback(Function callback) {
        this.callback = callback;
    }
}
