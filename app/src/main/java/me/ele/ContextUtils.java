package me.ele;

/** The activity behind a view or context under the name some views use; see {@link me.ele.base.utils.ContextUtils}. */
public class ContextUtils extends me.ele.base.utils.ContextUtils {

    protected ContextUtils() {
    }
}
