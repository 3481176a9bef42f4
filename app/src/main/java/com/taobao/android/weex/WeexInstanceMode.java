package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the modes of an instance.
 */
public enum WeexInstanceMode {
    MUS, DOM, SCRIPT, XR;
}
