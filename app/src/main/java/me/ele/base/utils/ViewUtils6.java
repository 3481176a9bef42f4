/*
 * Applies a view background or a status bar color using the call each Android API level supports.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ViewUtils6 {
    private static transient IpChange $ipChange;

    private ViewUtils6() {
    }

    public static void setViewBackground(View view, Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142709")) {
            change.ipc$dispatch("142709", new Object[]{view, drawable});
            return;
        }
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setStatusBarColor3(Activity activity, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142726")) {
            change.ipc$dispatch("142726", new Object[]{activity, color});
            return;
        }
        // Window.setStatusBarColor exists only from API 21; below that the color is ignored
        // without error.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
