package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the states of an
 * instance.
 */
public enum WeexInstanceStatus {
    CREATED, INVALID, DESTROYED
}
