package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): tells whether the
 * JS engine of a mode has been loaded. No JS engine is present, so no mode is ever done.
 */
public class WeexLoader {
    public static boolean isInitDone(WeexInstanceMode mode) {
        return false;
    }
}
