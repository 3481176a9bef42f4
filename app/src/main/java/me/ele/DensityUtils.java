package me.ele;

/** Dimension conversions under the name some views use; see {@link me.ele.base.utils.DensityUtils}. */
public class DensityUtils extends me.ele.base.utils.DensityUtils {

    protected DensityUtils() {
    }
}
