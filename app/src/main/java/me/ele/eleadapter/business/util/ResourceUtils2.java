/*
 * Static shortcuts to the application's Resources, taken from AdapterManager's Application; colors
 * and drawables go through ResourcesCompat so an optional theme works across API levels. The
 * context and Resources are captured once in the static initializer, so the first use of this
 * class must come after AdapterManager.init. If it comes earlier, getApplication returns null, the
 * initializer throws, and later uses of the class fail with NoClassDefFoundError.
 */
package me.ele.eleadapter.business.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.AdapterManager;

public class ResourceUtils2 {
    private static transient IpChange $ipChange;
    /**
     * Application context, so keeping it in a static field does not hold on to an activity.
     */
    private static final Context appContext;
    private static final Resources resources;

    private ResourceUtils2() {
    }

    static {
        appContext = AdapterManager.getInstance().getApplication().getApplicationContext();
        resources = appContext.getResources();
    }

    public static Resources getResources() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233114")) {
            return (Resources) change.ipc$dispatch("233114", new Object[0]);
        }
        return resources;
    }

    /**
     * Returns a color associated with a particular resource ID.
     *
     * @param id color resource ID
     */
    @ColorInt
    public static int getColor(@ColorRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233052")) {
            return (Integer) change.ipc$dispatch("233052", new Object[]{id});
        }
        // Passes a null theme, so no theme is applied when resolving the color.
        return getColor(id, null);
    }

    /**
     * Returns a color associated with a particular resource ID
     *
     * @param id color resource ID
     */
    @ColorInt
    public static int getColor(@ColorRes int id, @Nullable Resources.Theme customTheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233065")) {
            return (Integer) change.ipc$dispatch("233065", new Object[]{id, customTheme});
        }
        // ResourcesCompat uses the theme-aware getColor on API 23 and later and the theme-less
        // call below that, where customTheme is ignored.
        return ResourcesCompat.getColor(resources, id, customTheme);
    }

    public static String getString(@StringRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233123")) {
            return (String) change.ipc$dispatch("233123", new Object[]{id});
        }
        return resources.getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233135")) {
            return (String) change.ipc$dispatch("233135", new Object[]{id, formatArgs});
        }
        // formatArgs are substituted into the string resource as with String.format; an unknown id
        // throws Resources.NotFoundException.
        return resources.getString(id, formatArgs);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233084")) {
            return (Drawable) change.ipc$dispatch("233084", new Object[]{id});
        }
        return getDrawable(id, null);
    }

    public static Drawable getDrawable(@DrawableRes int id, @Nullable Resources.Theme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233103")) {
            return (Drawable) change.ipc$dispatch("233103", new Object[]{id, theme});
        }
        // With a null theme, theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * 从区分尺寸大小的资源中，获取相应维度值返回，如/values/dims.xml 等
     */
    public static int getDimension(@DimenRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233074")) {
            return (Integer) change.ipc$dispatch("233074", new Object[]{id});
        }
        // getDimension returns pixels as a float, already scaled by density, and the cast drops
        // the fraction: 10dp at density 2.75 gives 27.5, returned as 27.
        return (int) resources.getDimension(id);
    }


}
