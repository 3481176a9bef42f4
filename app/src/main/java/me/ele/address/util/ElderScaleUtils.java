/*
 * Enlarges the app's UI for elder mode by overwriting the density fields of the application's
 * DisplayMetrics in place, so later dp and sp conversions and layout inflation come out larger.
 * The enable methods route to registerAndApplyScale, which records the caller's holder in a weak
 * list and applies a cached DensityConfig for the requested width scale. The disable methods route
 * to unregisterAndRestoreScale, which removes the holder and writes back DEFAULT_CONFIG. Both
 * paths, and the margin, line and text-size helpers, first check isElderModeEnabled.
 */
package me.ele.address.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.service.address.AddressFlags;

/**
 * 适老化工具
 */
public class ElderScaleUtils {

    private static final String TAG = "ElderUtils";
    /**
     * Scale 1.0 gives a density equal to the app density read when this class loads, which is the
     * value written back on restore.
     */
    private static final DensityConfig DEFAULT_CONFIG = new DensityConfig(1.0f);
    /**
     * Keyed by width scale, so each distinct scale computes its DensityConfig only once.
     */
    private static final Map<Float, DensityConfig> configCache = new HashMap<>();
    /**
     * Holders compared by identity; weak references do not keep a holder alive, and entries leave
     * only through unregisterAndRestoreScale.
     */
    private static final List<WeakReference<Object>> adaptedViews = new ArrayList<>();

    /**
     * 像素转dp
     */
    public static float pxToDp(Context context, int pxValue) {
        // Divides by the current density, which may already be scaled; for example, 90 px at
        // density 3.0 gives 30 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, float dpValue) {
        // The cast truncates: 10 dp at density 2.75 is 27.5 px, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    public static boolean isElderModeEnabled() {
        if (isScaleDisabled()) {
            return false;
        }

        // A missing AddressFlags instance counts as off, so both the config switch and an active
        // flag are required.
        AddressFlags xFlags = BaseApplication.getInstance(AddressFlags.class);
        return xFlags != null && xFlags.isActive();
    }

    /**
     * 适老化功能是否关闭
     */
    public static boolean isScaleDisabled() {
        return !AddressConfig.getInstance().isElderEnabled();
    }

    /**
     * 设置view的StartMargin
     */
    public static void setViewMarginStart(Context context, View view, int margin) {
        if (!isElderModeEnabled()) {
            return;
        }
        try {
            // The margin is in dp; absent or non-margin layout params throw here and leave the
            // view unchanged.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginParams.setMarginStart(dpToPx(context, margin));
            view.setLayoutParams(marginParams);
        } catch (Exception ignored) {
        }
    }

    public static void limitMaxLines(TextView view, int maxLines) {
        if (!isElderModeEnabled()) {
            return;
        }

        if (view == null) {
            return;
        }

        view.setSingleLine(false);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static void setTextSizeSp(TextView view, int textSize) {
        if (!isElderModeEnabled()) {
            return;
        }

        if (view == null) {
            return;
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public static void enableElderMode(Object viewHolder, Context context) {
        // With 9/8, a screen 360 dp wide is laid out as if it were 320 dp wide.
        enableElderModeWithScale(viewHolder, context, 9.0f / 8);
    }

    public static void enableElderModeWithScale(Object viewHolder, Context context, float widthScale) {
        registerAndApplyScale(viewHolder, context, widthScale);
    }

    public static void enableElderModeAlt(Object viewHolder, Context context) {
        enableElderModeCompatWithScale(viewHolder, context, 9.0f / 8);
    }

    public static void enableElderModeAltWithScale(Object viewHolder, Context context, float widthScale) {
        registerAndApplyScale(viewHolder, context, widthScale);
    }

    public static void enableElderModeCompat(Object viewHolder, Context context) {
        enableElderModeCompatWithScale(viewHolder, context, 9.0f / 8);
    }

    public static void enableElderModeCompatWithScale(Object viewHolder, Context context, float widthScale) {
        registerAndApplyScale(viewHolder, context, widthScale);
    }

    public static void disableElderMode(Object viewHolder, Context context) {
        unregisterAndRestoreScale(viewHolder, context);
    }

    public static void disableElderModeAlt(Object viewHolder, Context context) {
        unregisterAndRestoreScale(viewHolder, context);
    }

    public static void disableElderModeCompat(Object viewHolder, Context context) {
        unregisterAndRestoreScale(viewHolder, context);
    }

    private static void registerAndApplyScale(Object viewHolder, Context context, float scale) {
        if (context == null) {
            return;
        }

        if (!isElderModeEnabled()) {
            return;
        }

        // A holder that is already registered returns early, so a second call neither reapplies
        // the scale nor adds a duplicate entry.
        if (!adaptedViews.isEmpty()) {
            for (WeakReference<Object> weak : adaptedViews) {
                if (weak != null && weak.get() == viewHolder) {
                    return;
                }
            }
        }
        adaptedViews.add(new WeakReference<>(viewHolder));
        applyDensityConfig(context, getDensityConfig(scale));
    }

    private static void unregisterAndRestoreScale(Object viewHolder, Context context) {
        if (context == null) {
            return;
        }

        if (!isElderModeEnabled()) {
            return;
        }

        if (!adaptedViews.isEmpty()) {
            for (final Iterator<WeakReference<Object>> it = adaptedViews.iterator(); it.hasNext(); ) {
                WeakReference<Object> weak = it.next();
                if (weak != null && weak.get() == viewHolder) {
                    it.remove();
                    // Restores the default only if this holder was registered, even when other
                    // holders remain in the list.
                    applyDensityConfig(context, DEFAULT_CONFIG);
                    return;
                }
            }
        }
    }

    private static void applyDensityConfig(Context context, DensityConfig config) {
        try {
            // The metrics object is changed in place, so everything sharing these Resources sees
            // the new values.
            DisplayMetrics metricsOnLaunch = context.getResources().getDisplayMetrics();
            metricsOnLaunch.density = config.density;
            metricsOnLaunch.scaledDensity = config.scaledDensity;
            metricsOnLaunch.densityDpi = config.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static DensityConfig getDensityConfig(float widthScale) {
        DensityConfig config = configCache.get(widthScale);
        if (config == null) {
            config = new DensityConfig(widthScale);
            configCache.put(widthScale, config);
        }
        return config;
    }

    private static class DensityConfig {

        private final float density;

        private final float scaledDensity;

        private final int densityDpi;

        /**
         * Reads the application's metrics at construction; density works out to appDensity times
         * widthScale, which keeps the pixel width and shrinks the dp width.
         */
        private DensityConfig(float widthScale) {
            DisplayMetrics metricsOnLaunch = BaseApplication.get().getResources().getDisplayMetrics();

            final float appDensity = metricsOnLaunch.density;
            final float appScaleDensity = metricsOnLaunch.scaledDensity;


            float realWidth = metricsOnLaunch.widthPixels / appDensity;
            AppLogger.logInfo("Address", TAG, "realWidth：" + realWidth);
            // For example, 1080 px at density 3.0 is 360 dp; dividing by 1.125 gives 320 dp, so
            // density becomes 1080 / 320 = 3.375.
            float scaleWidth = realWidth / widthScale;
            AppLogger.logInfo("Address", TAG, "scaleWidth：" + scaleWidth);
            density = metricsOnLaunch.widthPixels / scaleWidth;

            // Keeps the user's font ratio: 3.3 / 3.0 = 1.1, times 3.375 gives 3.7125.
            scaledDensity = appScaleDensity / appDensity * density;

            // 160 dpi corresponds to density 1.0, so a density of 3.375 gives 540.
            densityDpi = (int) (160 * density);

            AppLogger.logInfo("Address", TAG, "appDensity: %s, appScaleDensity: %s, density: %s, scaledDensity: %s", appDensity, appScaleDensity, density, scaledDensity);
        }
    }
}
