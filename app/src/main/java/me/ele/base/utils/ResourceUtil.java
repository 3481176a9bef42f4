package me.ele.base.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import me.ele.foundation.Application;

/**
 * The context and Resources are captured once, when the class is first loaded. The application
 * context must therefore exist before any member is touched, and every later call reuses that same
 * Resources object.
 */
public class ResourceUtil {

    private static final Context context = Application.getApplicationContext();
    private static final Resources resources = context.getResources();

    protected ResourceUtil() {
    }

    public static Resources getResources() {
        return resources;
    }

    /**
     * Return a color integer associated with a particular resource ID.
     */
    @ColorInt
    @SuppressWarnings("deprecation")
    public static int getColor(@ColorRes int id) {
        // With a null theme, values that refer to theme attributes cannot be resolved.
        return ResourceUtil.getColor(id, null);
    }

    /**
     * Return a color integer associated with a particular resource ID.
     */
    @ColorInt
    public static int getColor(@ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, id, theme);
    }

    /**
     * Return the string value associated with a particular resource ID.
     */
    public static String getString(@StringRes int id) {
        return resources.getString(id);
    }

    /**
     * Return the string value associated with a particular resource ID,
     * substituting the format arguments as defined in {@link java.util.Formatter}
     * and {@link String#format}. 
     */
    public static String getString(@StringRes int id, Object... formatArgs) {
        // Formatting follows String.format rules with the locale of the current configuration.
        return resources.getString(id, formatArgs);
    }

    /**
     * Return a drawable object associated with a particular resource ID.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(@DrawableRes int id) {
        return getDrawable(id, null);
    }

    public static Drawable getDrawable(@DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * Return the int array associated with a particular resource ID.
     */
    public static int[] getIntArray(@ArrayRes int id) {
        return resources.getIntArray(id);
    }

    /**
     * Return a color state list associated with a particular resource ID.
     */
    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(@ColorRes int id) {
        return getColorStateList(id, null);
    }

    public static ColorStateList getColorStateList(@ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(resources, id, theme);
    }

    /**
     * Retrieve a dimension for a particular resource ID, truncated to an int.
     */
    public static int getDimension(@DimenRes int id) {
        // The float is truncated toward zero, not rounded, so 10.7px becomes 10. The value is
        // already in pixels for the current density.
        return (int) ResourceUtil.getResources().getDimension(id);
    }

}
