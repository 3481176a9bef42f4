package me.ele.base.utils;

/** Sizes and screen metrics under the names some views use; see {@link DensityUtils}. */
public class DimenUtils extends DisplayUtils {

    protected DimenUtils() {
    }

    /** dp to a pixel size of at least one pixel for a positive dp. */
    public static int toPixelSize(float dp) {
        return dpToPixelSize(dp);
    }
}
