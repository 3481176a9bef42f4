package me.ele.base.utils;

import android.content.Context;
import android.view.View;

/**
 * The activity behind a view or context (see {@link ContextUtils}), and the soft keyboard's
 * show and hide (see {@link SoftInputHelper}).
 */
public class ActivityUtils extends ContextUtils {

    protected ActivityUtils() {
    }

    public static void hideSoftInput(Context context) {
        SoftInputHelper.hideSoftInput(context);
    }

    public static void hideKeyboard(Context context) {
        SoftInputHelper.hideSoftInput(context);
    }

    public static void showSoftInput(Context context, View view) {
        SoftInputHelper.showKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        SoftInputHelper.showKeyboard(context, view);
    }
}
