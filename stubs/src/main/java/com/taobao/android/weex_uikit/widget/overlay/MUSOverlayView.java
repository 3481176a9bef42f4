// Stand-in for the weex native-view overlay container (com.taobao.android.weex_uikit.widget.overlay.MUSOverlayView).
package com.taobao.android.weex_uikit.widget.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/** The view that an overlay node's content is mounted in. */
public class MUSOverlayView extends FrameLayout {

    public MUSOverlayView(Context context) {
        super(context);
    }

    /** Puts this view's position on screen in {@code loc} and its visible part, in screen terms, in {@code rect}. */
    public void getDisplayLoc(int[] loc, Rect rect) {
        getLocationOnScreen(loc);
        if (!getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
    }
}
