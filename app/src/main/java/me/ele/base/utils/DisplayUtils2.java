package me.ele.base.utils;

/** Sizes and screen metrics under the names some views use; see {@link DensityUtils}. */
public class DisplayUtils2 extends DisplayUtils {

    protected DisplayUtils2() {
    }

    /** dp to whole pixels. */
    public static int dip(float dp) {
        return dp2px(dp);
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getWindowWidth(android.content.Context context) {
        return getScreenWidth(context);
    }
}
