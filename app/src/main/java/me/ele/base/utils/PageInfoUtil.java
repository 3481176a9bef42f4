package me.ele.base.utils;

import android.app.Activity;
import android.view.View;

/** The activity of a view or context under the name some views use; see {@link ActivityUtils2}. */
public class PageInfoUtil extends ActivityUtils2 {

    protected PageInfoUtil() {
    }

    /** The activity that shows the view. */
    public static Activity of(View view) {
        return getActivity(view);
    }
}
