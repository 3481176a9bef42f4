package me.ele.base.utils;

import android.view.View;

/** Widens a view's touch area under the name some views use; see {@link ViewUtils#expandTouchArea}. */
public class TouchAreaUtil extends ViewUtils {

    protected TouchAreaUtil() {
    }

    public static void expand(View view, int extra) {
        expandTouchArea(view, extra);
    }
}
