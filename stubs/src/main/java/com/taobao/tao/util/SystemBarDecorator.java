// Stand-in for the maker's uikit SystemBarDecorator: only the members that the program calls.
package com.taobao.tao.util;

import android.content.Context;

public class SystemBarDecorator {

    /** Height of the system status bar in pixels, read from the framework's dimension, or 0. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
