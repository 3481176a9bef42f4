package me.ele;

/** The activity behind a view or context under the name some views use; see {@link me.ele.base.utils.ActivityUtils}. */
public class ActivityUtils extends me.ele.base.utils.ActivityUtils {

    protected ActivityUtils() {
    }
}
