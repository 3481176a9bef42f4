package com.taobao.android.weex_uikit.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the view that
 * hosts a node's content, a plain ViewGroup.
 */
public class MUSNodeHost extends FrameLayout {
    public MUSNodeHost(Context context) {
        super(context);
    }

    /** Redraws the host for a child whose content changed. */
    public void invalidateChild(View child) {
        invalidate();
    }
}
