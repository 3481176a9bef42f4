/*
 * Provides dp/sp conversions and "elder mode" helpers that enlarge UI by rewriting the density
 * fields of a Context's DisplayMetrics. Each enable call registers a target object in a
 * weak-reference list and applies a density scaled from the application's metrics. The matching
 * disable call removes that target and writes the unscaled density back. Scaled values are
 * computed once per scale factor and cached. Every change is gated by isElderModeEnabled, which
 * requires both the remote config switch and the SettingsController elder-home state. Enable and
 * disable must be called in pairs on the same target and context.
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
import me.ele.service.address.SettingsController;

public class ElderDensityUtils {
    private static final String TAG = "ElderUtils";
    /**
     * Built with scale 1 when the class loads, so it holds the application's density as it was at
     * that moment. Disabling restores these values.
     */
    private static final ScaleParams DEFAULT_SCALE = new ScaleParams(1);
    /**
     * Keyed by the scale factor. The first request for a factor fixes its values, computed from
     * the application metrics at that time.
     */
    private static final Map<Float, ScaleParams> scaleCache = new HashMap<>();
    /**
     * Targets currently in elder mode, compared by identity. Weak references keep dialogs or
     * popups from being retained by this static list.
     */
    private static final List<WeakReference<Object>> holders = new ArrayList<>();

    private static class ScaleParams {
        private final float density;
        private final float scaledDensity;
        private final int densityDpi;

        /**
         * Chooses a density that makes the screen narrower in dp by the factor scale. For example,
         * with widthPixels 1080 and density 3, realWidth is 360 dp. Scale 9/8 gives scaleWidth 320
         * dp and density 1080/320 = 3.375. With a font scale of 1, scaledDensity is also 3.375.
         */
        private ScaleParams(float scale) {
            DisplayMetrics metrics = BaseApplication.get()
                    .getResources()
                    .getDisplayMetrics();
            float appDensity = metrics.density;
            float appScaleDensity = metrics.scaledDensity;

            float realWidth = metrics.widthPixels / appDensity;
            AppLogger.logInfo("Address", TAG, "realWidth：" + realWidth);
            float scaleWidth = realWidth / scale;
            AppLogger.logInfo("Address", TAG, "scaleWidth：" + scaleWidth);
            density = metrics.widthPixels / scaleWidth;
            // Keeps the user's font scale by preserving the original scaledDensity/density ratio.
            scaledDensity = density * (appScaleDensity / appDensity);
            // 160 is the dpi at density 1, so density 3.375 gives 540.
            densityDpi = (int) (160 * density);
            AppLogger.logInfoFormat("Address", TAG, "appDensity: %s, appScaleDensity: %s, density: %s, " +
                    "scaledDensity: %s", appDensity, appScaleDensity, density, scaledDensity);
        }
    }

    /**
     * px值转换成dp值
     */
    public static float pxToDp(Context context, int pxValue) {
        // Uses the context's current metrics, so the result reflects any elder-mode density
        // applied to that context.
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp值转换成px值
     */
    public static int dpToPx(Context context, float dpValue) {
        // The int cast truncates toward zero. For example, 1.5 dp at density 3 is 4.5 px and
        // becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp值转换成px值
     */
    public static int spToPx(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Config takes precedence. A missing SettingsController also means disabled.
     */
    public static boolean isElderModeEnabled() {
        if (isDisabledByConfig()) {
            return false;
        }
        SettingsController controller = BaseApplication.getInstance(SettingsController.class);
        return controller != null && controller.isElderHome();
    }

    /*
    配置中关闭长辈模式时返回true
     */
    public static boolean isDisabledByConfig() {
        return !AddressConfig.getInstance().isElderEnabled();
    }

    /*
    长辈模式下按dp设置View的起始Margin
     */
    public static void applyStartMargin(Context context, View view, int margin) {
        if (!isElderModeEnabled()) {
            return;
        }
        // A view without MarginLayoutParams, or a null view, throws here and is silently left
        // unchanged.
        try {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            layoutParams.setMarginStart(ElderDensityUtils.dpToPx(context,
                    margin));
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * 长辈模式下设置最大行数，超出部分在末尾省略
     *
     * @param textView 目标TextView
     * @param maxLine  最大行数
     */
    public static void setEllipsizeLines(TextView textView, int maxLine) {
        if (!isElderModeEnabled()) {
            return;
        }

        if (textView == null) {
            return;
        }

        // Multi-line mode is turned on first, so the max-lines and end-ellipsize settings can take
        // effect on a view that was single-line.
        textView.setSingleLine(false);
        textView.setMaxLines(maxLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }


    /**
     * 长辈模式下以sp为单位设置字体大小
     */
    public static void setTextSizeSp(TextView textView, int size) {
        if (!isElderModeEnabled()) {
            return;
        }

        if (textView == null) {
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderMode还原）
     *
     * <p>改变Context的displayMetrics中的density、scaledDensity与densityDpi,如果之前不同的地方设置了不同的值，会被覆盖
     *
     * @param target  弹窗，Dialog，Popup等
     * @param context 宿主
     */
    public static void enableElderMode(Object target, Context context) {
        // The default factor 9/8 shrinks the dp width by 1/1.125, making dp-sized content about
        // 12.5% larger.
        enableElderModeScaled(target, context, 9f / 8f);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderMode还原）
     *
     * <p>改变Context的displayMetrics中的density、scaledDensity与densityDpi,如果之前不同的地方设置了不同的值，会被覆盖
     *
     * @param target      弹窗，Dialog，Popup等
     * @param context     宿主
     * @param anchorWidth 缩放倍数，用于计算目标density
     */
    public static void enableElderModeScaled(Object target, Context context, float anchorWidth) {
        registerElderTarget(target, context, anchorWidth);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderModeForPage还原）
     *
     * @param target  弹窗，Dialog，Popup等
     * @param context 宿主
     */
    public static void enableElderModeForPage(Object target, Context context) {
        // This goes through the list variant. Every enable variant ends in registerElderTarget, so
        // they differ only in the factor passed.
        enableElderModeForListScaled(target, context, 9f / 8f);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderModeForPage还原）
     *
     * @param target      弹窗，Dialog，Popup等
     * @param context     宿主
     * @param anchorWidth 缩放倍数，用于计算目标density
     */
    public static void enableElderModeForPageScaled(Object target, Context context, float anchorWidth) {
        registerElderTarget(target, context, anchorWidth);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderModeForList还原）
     * <p>改变Context的displayMetrics中的density、scaledDensity与densityDpi
     *
     * @param target  弹窗，Dialog，Popup等
     * @param context 宿主
     */
    public static void enableElderModeForList(Object target, Context context) {
        enableElderModeForListScaled(target, context, 9f / 8f);
    }

    /**
     * 开启长辈模式适配（关闭后需要调用disableElderModeForList还原）
     * <p>改变Context的displayMetrics中的density、scaledDensity与densityDpi
     *
     * @param target      弹窗，Dialog，Popup等
     * @param context     宿主
     * @param anchorWidth 缩放倍数，用于计算目标density
     */
    public static void enableElderModeForListScaled(Object target, Context context, float anchorWidth) {
        registerElderTarget(target, context, anchorWidth);
    }

    /**
     * 关闭长辈模式适配，还原默认density
     */
    public static void disableElderMode(Object target, Context context) {
        unregisterElderTarget(target, context);
    }

    /**
     * 关闭长辈模式适配，还原默认density
     */
    public static void disableElderModeForPage(Object target, Context context) {
        unregisterElderTarget(target, context);
    }

    /**
     * 关闭长辈模式适配，还原默认density
     */
    public static void disableElderModeForList(Object target, Context context) {
        unregisterElderTarget(target, context);
    }

    private static void registerElderTarget(Object target, Context context, float anchorWidth) {
        if (context == null) {
            return;
        }

        if (!isElderModeEnabled()) {
            return;
        }

        // A target that is already registered leaves the metrics untouched, so repeated enable
        // calls do not reapply or stack the scale.
        if (!holders.isEmpty()) {
            for (WeakReference<Object> ref : holders) {
                if (ref != null && ref.get() == target) {
                    return;
                }
            }
        }
        holders.add(new WeakReference<>(target));
        // Scaling is always derived from the application metrics rather than the context's current
        // values, so applying it twice gives the same result.
        Object obj = getScaleParams(anchorWidth);
        applyScaleParams(context, (ScaleParams) obj);
    }

    private static void unregisterElderTarget(Object target, Context context) {
        if (context == null) {
            return;
        }

        if (!isElderModeEnabled()) {
            return;
        }

        // Only a target found in the list causes a restore. Like registration, nothing happens
        // unless elder mode is currently enabled.
        if (!holders.isEmpty()) {
            Iterator<WeakReference<Object>> iterator = holders.iterator();
            while (iterator.hasNext()) {
                WeakReference<Object> ref = iterator.next();
                if (ref != null && ref.get() == target) {
                    iterator.remove();
                    // Writes the defaults to this context even if other targets are still
                    // registered.
                    applyScaleParams(context, DEFAULT_SCALE);
                    return;
                }
            }
        }
    }

    private static void applyScaleParams(Context context, ScaleParams params) {
        try {
            // getDisplayMetrics returns the Resources' live object, so these writes affect every
            // later dimension lookup through the same Resources.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            displayMetrics.density = params.density;
            displayMetrics.scaledDensity = params.scaledDensity;
            displayMetrics.densityDpi = params.densityDpi;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A miss computes and stores the values. Lookups rely on Float equality of the factor, so
     * 9f/8f always hits the same entry.
     */
    private static ScaleParams getScaleParams(float anchorWidth) {
        ScaleParams scaleParams = scaleCache.get(anchorWidth);
        if (scaleParams == null) {
            scaleParams = new ScaleParams(anchorWidth);
            scaleCache.put(anchorWidth, scaleParams);
        }
        return scaleParams;
    }
}
