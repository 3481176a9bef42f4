package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Sets the status bar's text and icons dark (on a light bar) or light. */
public class StatusBarUtils {

    public static void changeStyle(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
