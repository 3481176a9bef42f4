package com.taobao.update.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the dialog's own widgets: it keeps the background colour to go back to and whether the
 * last touch is still going on.
 */
public class CustomView extends RelativeLayout {

    /** The background colour the widget shows while enabled. */
    int beforeBackground;

    /** True from a touch going down until it ends or leaves the widget. */
    public boolean isLastTouch = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
