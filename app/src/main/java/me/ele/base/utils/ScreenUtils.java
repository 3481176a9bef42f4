package me.ele.base.utils;

/** Dimension conversions under the name some views use; see {@link DensityUtils}. */
public class ScreenUtils extends DensityUtils {

    protected ScreenUtils() {
    }
}
