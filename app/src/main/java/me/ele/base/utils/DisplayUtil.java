package me.ele.base.utils;

/** Dimension conversions and the screen's width under the name some views use; see {@link DensityUtils}. */
public class DisplayUtil extends DensityUtils {

    protected DisplayUtil() {
    }

    public static int getScreenWidth() {
        return getWidth();
    }

    public static int convert(float dp) {
        return dp2px(dp);
    }

    public static int toPixel(float dp) {
        return dp2px(dp);
    }
}
