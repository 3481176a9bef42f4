/*
 * Static shortcuts for reading colors, strings, drawables and dimensions from the application's
 * Resources. The Resources object is taken once, during class initialization, from the application
 * held by AdapterManager, so AdapterManager must already hold its application before any method
 * here is first used. The overloads without a theme pass a null theme to the themed ones. Each
 * method first offers the call to the static $ipChange hook.
 */
package me.ele.eleadapter.business.b;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.eleadapter.AdapterManager;

public class ResourceUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(140269860);
    }

    /**
     * This runs during class initialization; if getApplication() returns null at that point,
     * initialization fails and every later use of the class throws.
     */
    private static final Context appContext = AdapterManager.getInstance().getApplication().getApplicationContext();
    /**
     * Every method below reads from this one shared Resources instance.
     */
    private static final Resources resources = appContext.getResources();

    private ResourceUtils2() {
    }

    public static Resources getResources() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155310")) {
            return (Resources) change.ipc$dispatch("155310", new Object[0]);
        }
        return resources;
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155246")) {
            return (Integer) change.ipc$dispatch("155246", new Object[]{id});
        }
        return getColor(id, null);
    }

    @ColorInt
    public static int getColor(@ColorRes int id, @Nullable Resources.Theme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155267")) {
            return (Integer) change.ipc$dispatch("155267", new Object[]{id, theme});
        }
        // ResourcesCompat.getColor applies the theme where the platform supports themed colors;
        // with a null theme the color is read without one.
        return ResourcesCompat.getColor(resources, id, theme);
    }

    public static String getString(@StringRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155319")) {
            return (String) change.ipc$dispatch("155319", new Object[]{id});
        }
        return resources.getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155330")) {
            return (String) change.ipc$dispatch("155330", new Object[]{id, formatArgs});
        }
        // formatArgs fill the resource's format string as String.format would, so a resource "%1$d
        // items" with 3 gives "3 items".
        return resources.getString(id, formatArgs);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155296")) {
            return (Drawable) change.ipc$dispatch("155296", new Object[]{id});
        }
        return getDrawable(id, null);
    }

    public static Drawable getDrawable(@DrawableRes int id, @Nullable Resources.Theme theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155304")) {
            return (Drawable) change.ipc$dispatch("155304", new Object[]{id, theme});
        }
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    public static int getDimension(@DimenRes int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155287")) {
            return (Integer) change.ipc$dispatch("155287", new Object[]{id});
        }
        // getDimension returns pixels as a float, and the cast truncates toward zero, so 10.7
        // becomes 10, unlike getDimensionPixelSize, which rounds.
        return (int) resources.getDimension(id);
    }
}
