package com.taobao.android.weex_framework;

import android.view.View;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): told when an
 * instance's root view is created.
 */
public interface IMUSOnCreateViewListener {
    void onCreateView(View rootView);
}
