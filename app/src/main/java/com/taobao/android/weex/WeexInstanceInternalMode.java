package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the internal modes of an instance.
 */
public enum WeexInstanceInternalMode {
    MUS, DOM, SCRIPT, XR, CANAL_MAIN, CANAL_SUB, CARD, CARD_GROUP_TPL, CARD_GROUP_TPL_RENDER, A2UI;
}
