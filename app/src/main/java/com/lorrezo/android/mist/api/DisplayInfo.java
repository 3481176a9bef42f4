/*
 * Collects screen size, system bar heights, density and font scale for Mist rendering, filled in
 * one pass by fillContext from the Context's DisplayMetrics and optional overrides in an extras
 * map. Bar heights given in extras take the place of WindowUtil measurements. A scale_input entry
 * sets autoScale, which every AutoScaled getter divides by. Getters return zero-initialized values
 * until fillContext has run, and isReady reports whether it has; setters change single fields
 * afterwards without recomputing the values derived from them.
 */
package com.lorrezo.android.mist.api;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.android.mist.util.WindowUtil;

import java.util.Map;

/**
 * Mist 渲染使用的屏幕与显示参数
 */
public class DisplayInfo {
    private float density;
    private int displayWidth;
    private int screenWidth;
    private int displayHeight;
    private int screenHeight;
    private int statusBarHeight;
    private int navigationBarHeight;
    private boolean hasNavigationBar;
    private int actionBarHeight;
    private DisplayMetrics displayMetrics;
    private boolean useSpFontSize;
    private float fontScale;
    /**
     * Created once and handed to WindowUtil on every fillContext call; getRealWidth and
     * getRealHeight read its pixel sizes.
     */
    private DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    private boolean ready = false;
    /**
     * Divisor for the AutoScaled getters; stays 1 unless scale_input is supplied.
     */
    private float autoScale = 1f; 
    
    public void fillContext(Context context) {
        fillContext(context, null);
    }

    /**
     * Returns the map value only if it is an instance of the default's runtime class, so with an
     * Integer default of -1 a Long or Double value is ignored and the default comes back; a null
     * map, missing key or null value also yield the default.
     */
    private <T> T readMapValue(Map<String, Object> map, String key, T defValue) {
        if(map == null) {
            return defValue;
        }

        if(map.containsKey(key)) {
            Object val = map.get(key);
            Class<?> cls = defValue.getClass();
            return val != null && cls.isInstance(val) ? (T) val : defValue;
        }
        return defValue;
    }

    public void fillContext(Context context, Map<String, Object> extras) {
        if(extras != null && extras.containsKey("scale_input")) {
            // Stores the reciprocal, so scale_input 1.25 gives autoScale 0.8, and a 1080 px width
            // then reads as 1350 from getDisplayWidthAutoScaled.
            autoScale = 1f / ValueUtils.parseFloat(String.valueOf(extras.get("scale_input")), 1f); 
        } else {
            autoScale = 1f;
        }

        DisplayMetrics metrics = WindowUtil.getDisplayMetricsSynchronized(context, realDisplayMetrics);
        this.displayMetrics = metrics;
        this.density = displayMetrics.density;
        // Ratio of scaled to plain density, for example 3.3 / 3.0 gives 1.1 when the system font
        // size is enlarged.
        this.fontScale = displayMetrics.scaledDensity / this.density;
        
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // -1 marks the value as absent, so an explicit -1 in extras also falls back to measuring.
        statusBarHeight = readMapValue(extras, "statusBarHeight", -1);
        if(statusBarHeight == -1) {
            statusBarHeight = WindowUtil.getStatusBarHeight(context, displayMetrics);
        }
        
        actionBarHeight = readMapValue(extras, "actionBarHeight", -1);
        if(actionBarHeight == -1) {
            actionBarHeight = WindowUtil.getActionBarHeight(context, displayMetrics);
        } 

        // A supplied height decides hasNavigationBar on its own, with 0 meaning no bar; otherwise
        // the bar is measured and its presence is judged from screen height, status bar and bar
        // height, which is why the status bar is resolved first.
        int connectorHeight = readMapValue(extras, "navigationBarHeight", -1);
        if(connectorHeight == -1) {
            navigationBarHeight = WindowUtil.getNavigationBarHeight(context, screenWidth, screenHeight);
            hasNavigationBar = WindowUtil.hasNavigationBar(context, screenHeight, statusBarHeight, navigationBarHeight);
        } else {
            navigationBarHeight = connectorHeight;
            hasNavigationBar = connectorHeight > 0;
        }

        displayWidth = displayMetrics.widthPixels;
        // Derived from the screen height and the status bar height resolved above, so it follows
        // any statusBarHeight override.
        displayHeight = WindowUtil.getDisplayHeight(screenHeight, statusBarHeight);

        if(extras != null && !extras.isEmpty()) {
            // Rewritten only when extras has entries, so with null or empty extras the flag keeps
            // its value from an earlier call; only a Boolean true enables it, not the string
            // "true".
            useSpFontSize = Boolean.TRUE.equals(extras.get("_use_sp_font_"));
        }

        // Set last, after every field has been assigned.
        ready = true;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Changes only density; fontScale and displayMetrics keep the values computed in fillContext.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    /**
     * Like the other AutoScaled getters, divides by autoScale, so it equals the raw value when no
     * scale_input was given.
     */
    public float getDisplayWidthAutoScaled() {
        return displayWidth / autoScale;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public float getDisplayHeightAutoScaled() {
        return displayHeight / autoScale;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public float getScreenWidthAutoScaled() {
        return screenWidth / autoScale;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getScreenHeightAutoScaled() {
        return screenHeight / autoScale;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public float getStatusBarHeightAutoScaled() {
        return statusBarHeight / autoScale;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public float getNavigationBarHeightAutoScaled() {
        return navigationBarHeight / autoScale;
    }

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public boolean isHasNavigationBar() {
        return hasNavigationBar;
    }

    public void setHasNavigationBar(boolean hasNavigationBar) {
        this.hasNavigationBar = hasNavigationBar;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public float getActionBarHeightAutoScaled() {
        return actionBarHeight / autoScale;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public boolean isUseSpFontSize() {
        return useSpFontSize;
    }

    public float getFontScale() {
        return fontScale;
    }

    public boolean isReady() {
        return ready;
    }

    public int getRealWidth() {
        return realDisplayMetrics.widthPixels;
    }
    
    public int getRealHeight() {
        return realDisplayMetrics.heightPixels;
    }

    public float getAutoScale() {
        return autoScale;
    }
    
    /**
     * Constant 1.25, independent of any instance; autoScale itself is set only from scale_input in
     * fillContext.
     */
    public static float getDefaultAutoScale() {
        return 1.25f;
    }
}
