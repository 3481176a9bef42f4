package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** The activity of a view or context, and view helpers, under the names the shop views use; see {@link ViewHelper}. */
public class ActivityUtils2 extends ViewHelper {

    protected ActivityUtils2() {
    }

    public static Activity a(View view) {
        return getActivity(view);
    }

    public static Activity a(Context context) {
        return getActivity(context);
    }

    public static Activity fromView(View view) {
        return getActivity(view);
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    public static Activity fromContext(Context context) {
        return getActivity(context);
    }

    public static void measure(View view, int measuredWidth, int measuredHeight) {
        setMeasuredDimensionCompat(view, measuredWidth, measuredHeight);
    }
}
