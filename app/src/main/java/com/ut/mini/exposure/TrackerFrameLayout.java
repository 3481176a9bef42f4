package com.ut.mini.exposure;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A frame layout that logs the exposure of the tagged views inside it; the work is
 * AutoExpoFrameLayout's.
 */
public class TrackerFrameLayout extends AutoExpoFrameLayout {

    public TrackerFrameLayout(Context context) {
        super(context);
    }

    public TrackerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
