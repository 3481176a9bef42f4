package me.ele;

import androidx.annotation.StringRes;

/** The application's resources under the name the shop and checkout views use; see {@link me.ele.base.utils.ResourceUtils}. */
public class ResUtils extends me.ele.base.utils.ResourceUtils {

    protected ResUtils() {
    }

    public static String a(@StringRes int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }
}
