/*
 * Static helpers set a view's background and an activity's status bar color, choosing the
 * framework call by the device API level; the private constructor keeps the class from being
 * instantiated.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * View 样式工具类
 */
public final class ViewStyleUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1703835128);
    }

    private ViewStyleUtils() {
    }

    /**
     * 设置 View 背景（兼容低版本）
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        IpChange change = $ipChange;
        // If the runtime reports support for this key, the arguments go to the dispatcher and the
        // method returns without running the version check below.
        if (AndroidInstantRuntime.support(change, "100544")) {
            change.ipc$dispatch("100544", new Object[]{view, drawable});
            return;
        }
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 目标 Activity
     * @param color    状态栏颜色
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100562")) {
            change.ipc$dispatch("100562", new Object[]{activity, color});
            return;
        }
        // Below API 21 the method does nothing and raises no error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
