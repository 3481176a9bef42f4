package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the kinds of
 * error an instance reports, each with its code. ENGINE_MISSING is what every init, render and
 * execute reports here.
 */
public enum WeexErrorType {
    UNKNOWN(0), MTOP_ERROR(1), ENGINE_MISSING(2);

    public final int errCode;

    WeexErrorType(int errCode) {
        this.errCode = errCode;
    }
}
