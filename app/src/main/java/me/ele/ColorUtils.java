package me.ele;

/** Colour parsing under the name some views use; see {@link me.ele.base.utils.ColorUtils}. */
public class ColorUtils extends me.ele.base.utils.ColorUtils {

    protected ColorUtils() {
    }
}
