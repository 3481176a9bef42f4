package com.taobao.android.weex_framework;

import android.content.Context;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the context of an
 * instance, holding the UI context that its views and modules use.
 */
public class MUSContext {
    private Context uiContext;

    public MUSContext(Context uiContext) {
        this.uiContext = uiContext;
    }

    public Context getUIContext() {
        return uiContext;
    }

    void setUIContext(Context uiContext) {
        this.uiContext = uiContext;
    }
}
