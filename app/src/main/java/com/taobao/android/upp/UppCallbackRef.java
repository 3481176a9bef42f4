/*
 * Keeps a strong reference to a Callback2 and returns it from get, so the callback stays
 * reachable.
 */
package com.taobao.android.upp;

public class UppCallbackRef implements IUppCallbackRef {

    private final UppProtocol.Callback2 callback;

    UppCallbackRef(UppProtocol.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public UppProtocol.Callback2 get() {
        return callback;
    }

}
