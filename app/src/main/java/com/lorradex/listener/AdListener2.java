package com.lorradex.listener;

import java.util.function.Function;

/**
 * The listener Function that came with a bridge ad call (entry 1 of the value set), kept for the
 * handler's onCall.
 */
public class AdListener2 {
    public final Function callback;

    public AdListener2(Function callback) {
        this.callback = callback;
    }
}
