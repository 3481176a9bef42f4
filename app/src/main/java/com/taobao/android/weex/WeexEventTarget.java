package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): where a
 * dispatched event goes.
 */
public enum WeexEventTarget {
    INSTANCE, DOCUMENT, WINDOW
}
