package me.ele.base.utils;

/** View helpers under the name some shop views use; see {@link ViewUtils}. */
public class UiUtils extends ViewUtils {

    protected UiUtils() {
    }
}
