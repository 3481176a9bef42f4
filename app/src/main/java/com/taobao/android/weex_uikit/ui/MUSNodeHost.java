package com.taobao.android.weex_uikit.ui;

import android.content.Context;
import android.widget.FrameLayout;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the view that
 * hosts a node's content, a plain ViewGroup.
 */
public class MUSNodeHost extends FrameLayout {
    public MUSNodeHost(Context context) {
        super(context);
    }
}
