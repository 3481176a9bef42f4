package me.ele;

import android.content.Context;

/**
 * Dimension conversions under the names some order and checkout views use; the work is done by
 * {@link me.ele.pay.ui.util.DimenUtils} and {@link me.ele.base.utils.DimenUtils}.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** dp to whole pixels with the context's display metrics, rounded half up. */
    public static int dp2px(Context context, float dp) {
        return me.ele.pay.ui.util.DimenUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return me.ele.pay.ui.util.DimenUtils.getScreenWidth(context);
    }

    /** dp to pixels with the application's display metrics. */
    public static int toPx(float dp) {
        return me.ele.base.utils.DimenUtils.toPixelSize(dp);
    }
}
