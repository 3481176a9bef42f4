package com.taobao.update.dialog;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Measures for the dialog's widgets.
 */
public class Utils {

    /** dp in pixels, rounded to the nearest whole pixel. */
    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
