/*
 * Looks up strings, colors, drawables and dimensions by resource id through the application
 * context from BaseApplication.get(), so callers need no Context of their own. Each method first
 * offers its call to the static $ipChange hook under its own key and returns the dispatched result
 * when AndroidInstantRuntime.support accepts it, otherwise it does the local lookup.
 */
package me.ele.newretail.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;

public final class ResourceUtil {
    /**
     * Shared by every method here; each passes it with a different key to
     * AndroidInstantRuntime.support before running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1690357245);
    }

    public static String getString4(@StringRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17038")) {
            return (String) change.ipc$dispatch("17038", new Object[]{resId});
        }
        return BaseApplication.get().getResources().getString(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17051")) {
            return (String) change.ipc$dispatch("17051", new Object[]{resId, formatArgs});
        }
        // The args fill the resource's format string, e.g. a resource "%d items" with args {3}
        // yields "3 items".
        return BaseApplication.get().getResources().getString(resId, formatArgs);
    }

    public static int getColor3(@ColorRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16994")) {
            return ((Integer) change.ipc$dispatch("16994", new Object[]{resId})).intValue();
        } else if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(BaseApplication.get(), resId);
        } else {
            return BaseApplication.get().getResources().getColor(resId);
        }
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17017")) {
            return (Drawable) change.ipc$dispatch("17017", new Object[]{resId});
        } else if (Build.VERSION.SDK_INT >= 22) {
            return ContextCompat.getDrawable(BaseApplication.get(), resId);
        } else {
            return BaseApplication.get().getResources().getDrawable(resId);
        }
    }

    public static int getDimenPixelSize(@DimenRes int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17008")) {
            return ((Integer) change.ipc$dispatch("17008", new Object[]{resId})).intValue();
        }
        // getDimension gives the scaled value as a float, which Math.round takes to the nearest
        // pixel, e.g. 10.5 -> 11, 10.4 -> 10.
        float size = BaseApplication.get().getResources().getDimension(resId);
        return Math.round(size);
    }
}
