/*
 * Static shortcuts for reading colors, strings, drawables, integer arrays, color state lists and
 * dimensions from the application's Resources, without the caller holding a Context.
 */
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

public class ResourceHelper {

    /**
     * Both fields are set once when the class is first loaded, so
     * Application.getApplicationContext() must already return a usable context at that point; an
     * exception there fails class initialisation and every later call.
     */
    private static final Context appContext = Application.getApplicationContext();

    private static final Resources resources = appContext.getResources();

    private ResourceHelper() {

    }

    public static Resources getResources() {
        return resources;
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        // The themeless overloads pass a null theme through to ResourcesCompat.
        return getColor(id, null);
    }

    @ColorInt
    public static int getColor(@ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, id, theme);
    }

    public static String getString(@StringRes int id) {
        return resources.getString(id);
    }

    public static String getFormattedString(@StringRes int id, Object... formatArgs) {
        return resources.getString(id, formatArgs);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return getDrawable(id, null);
    }

    public static Drawable getDrawable(@DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    public static int[] getIntArray(@ArrayRes int id) {
        return resources.getIntArray(id);
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        return getColorStateList(id, null);
    }

    public static ColorStateList getColorStateList(@ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(resources, id, theme);
    }

    public static int getDimension(@DimenRes int id) {
        // getDimension returns a float in pixels and the cast truncates toward zero, so 12.75
        // becomes 12, unlike getDimensionPixelSize which rounds.
        return (int) resources.getDimension(id);
    }
}
