package me.ele;

import me.ele.base.utils.DensityUtils;

/** The display conversions under the name most of the program's views use. */
public class DisplayUtils extends DensityUtils {

    protected DisplayUtils() {
    }
}
