/*
 * Static helpers for UI code: converting dp to pixels, parsing color strings with or without a
 * leading "#", testing collections for null or empty, and reading the system status bar height.
 * Each method first checks $ipChange and, when support is reported for its id, returns the
 * dispatch result instead of running its body.
 */
package me.ele.design;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;

public final class DesignUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-465399192);
    }

    public static int dpToPx(Context context, int dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103267")) {
            return (Integer) change.ipc$dispatch("103267", new Object[]{context, dp});
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 10 dp at density 2.625 gives 26.25, so 26 px.
        return (int) (dp * scale);
    }

    /**
     * 兼容不带#前缀的字符串
     */
    @ColorInt
    public static int parseColor(String colorStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103282")) {
            return (Integer) change.ipc$dispatch("103282", new Object[]{colorStr});
        }
        // Prefixes "#" so "FF0000" becomes "#FF0000"; a null colorStr throws a
        // NullPointerException here.
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        try {
            return Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            // Any string Color.parseColor rejects, such as "#GG0000", falls back to opaque black
            // instead of throwing.
            return Color.BLACK;
        }
    }

    public static boolean isEmpty(Collection collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103278")) {
            return (Boolean) change.ipc$dispatch("103278", new Object[]{collection});
        }
        return collection == null || collection.isEmpty();
    }

    /**
     * get statusBar height
     *
     * @return statusBar height(px)
     */
    public static int getStatusBarHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "103273")) {
            return (Integer) change.ipc$dispatch("103273", new Object[]{context});
        }
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, so the result then
        // stays 0.
        int statusBarHeightResId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            result = resources.getDimensionPixelSize(statusBarHeightResId);
        }
        return result;
    }

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private DesignUtils() {

    }
}
