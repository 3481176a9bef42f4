// Stand-in for the interactive layer's pass-through frame under its alilive package name
// (com.taobao.alilive.interactive.view.DWPenetrateFrameLayout): the same frame as
// com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout, which does the work.
package com.taobao.alilive.interactive.view;

import android.content.Context;

public class DWPenetrateFrameLayout extends com.taobao.taolive.room.ui.interact.view.DWPenetrateFrameLayout {

    public DWPenetrateFrameLayout(Context context) {
        super(context);
    }
}
