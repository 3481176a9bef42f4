package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the render types of an instance.
 */
public enum WeexRenderType {
    NONE, UIKIT, UNICORN;
}
