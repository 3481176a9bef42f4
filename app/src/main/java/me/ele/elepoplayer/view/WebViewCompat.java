package me.ele.elepoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Readies a pop's web view layer: it is an overlay, so the page under it shows through. */
public class WebViewCompat {

    public static void initialize(Context context, View popView) {
        if (popView != null) {
            popView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
