package me.ele.base.utils;

/** Dimension conversions under the name some shop and search views use; see {@link DensityUtils}. */
public class DpUtils extends DensityUtils {

    protected DpUtils() {
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2px(dp);
    }

    public static int dpToPxSpacing(float dp) {
        return dp2px(dp);
    }
}
