/*
 * Scales the app's display density for an elder mode, and offers helpers that resize text, line
 * counts and margins only while that mode is on. Callers register a View, Activity or Dialog
 * through an attach method. The first registration of a target overwrites the density,
 * scaledDensity and densityDpi of the given context's DisplayMetrics with a scale that is computed
 * from the application's metrics and cached per multiplier. A matching detach removes the target
 * from the weakly held list and writes the default scale back. Both steps, and every resize
 * helper, do nothing unless isElderMode returns true.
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

import me.ele.base.BaseApplication;
import me.ele.base.LogHelper;
import me.ele.service.address.AddressStatus;

/**
 * 使用 {@link #attach(Object, Context)} 与 {@link #detach(Object, Context)} 成对注册与取消缩放
 */
public class ElderScreenUtils {
    private static final String TAG = "ElderUtils";

    /**
     * Built at class load from the application's metrics with a multiplier of 1, so it holds the
     * density as it was at that moment; unregisterView writes it back.
     */
    private static final DensityScale DEFAULT_SCALE = new DensityScale(1.0f);
    /**
     * Maps a multiplier to its computed scale so each distinct value is built once; keys are boxed
     * floats, so only exactly equal multipliers share an entry.
     */
    private static final Map<Float, DensityScale> scaleCache = new HashMap<>(); // 缓存已生成的尺寸
    /**
     * Registered targets are held weakly and compared by identity, so a registration does not keep
     * a View, Activity or Dialog alive.
     */
    private static final List<WeakReference<Object>> scaledViews = new ArrayList<>();

    /**
     * Divides by the context's current density, so after a scale is applied the same px gives
     * fewer dp: 1080 px at density 3.375 gives 320 dp.
     */
    public static float px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    /**
     * The cast truncates, so 10 dp at density 3.375 gives 33.75, returned as 33.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Uses scaledDensity, which applyScale also replaces.
     */
    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 是否开启随心座模式（开关开启并且后台开启）
     */
    public static boolean isElderMode() {
        // When the local switch is off, this returns false without consulting AddressStatus.
        if (isScaleDisabled()) {
            return false;
        }

        // A missing AddressStatus counts as off.
        AddressStatus status = BaseApplication.getInstance(AddressStatus.class);
        return status != null && status.isEnabled();
    }

    public static boolean isScaleDisabled() {
        return !AddressSwitcher.getInstance().isEnableElder();
    }

    /**
     * 开启随心座模式后，设置 View Margin Start（dp）
     *
     * @param view   {@link ViewGroup.MarginLayoutParams#getMarginStart()}
     * @param marginStart view.setMarginStart
     */
    public static void setViewMarginStart(Context context, View view,  int marginStart) {
        // The dp value is converted with the context's current, possibly scaled, density; layout
        // params that are null or not MarginLayoutParams throw, the exception is swallowed and the
        // view stays unchanged.
        if (!isElderMode()) return;
        try {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(ElderScreenUtils.dp2px(context, marginStart));
            view.setLayoutParams(lp);
        } catch (Exception ignored) {
        }
    }

    /**
     * 开启随心座模式后，控制 TextView 显示最多 maxLines 行
     */
    public static void limitTextLines(TextView tv, int maxLines) {
        if (!isElderMode()) {
            return;
        }
        if (tv == null) return;
        // Must come before setMaxLines, since turning single line off resets the maximum line
        // count.
        tv.setSingleLine(false);
        tv.setMaxLines(maxLines);
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 开启随心座模式后，字号设置为 textSize sp
     */
    public static void setTextSizeSp(TextView tv, int textSize) {
        if (!isElderMode()) {
            return;
        }
        if (tv == null) return;
        // Sp units go through scaledDensity, so in elder mode this size also grows with the
        // applied scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * see {@link #attachWithScale(Object, Context, float)}
     */
    public static void attach(Object target, Context context) {
        // A multiplier of 1.125 enlarges content by one eighth, so a 360 dp wide screen then lays
        // out as 320 dp.
        attachWithScale(target, context, 1.125f);
    }

    /**
     * 注册 target 并放大 context 的显示密度，是否放大由{@link #isElderMode}决定
     *
     * @param target     View
     * @param context    Activity Base Context
     * @param baseDensity 密度放大倍数
     */
    public static void attachWithScale(Object target, Context context, float baseDensity) {
        registerView(target, context, baseDensity);
    }

    /**
     * see {@link #attachDialogWithScale(Object, Context, float)}
     */
    public static void attachActivity(Object target, Context context) {
        // Every attach variant ends in registerView, so the variants behave the same for the same
        // multiplier.
        attachDialogWithScale(target, context, 1.125f);
    }

    /**
     * 注册 Activity 并放大 context 的显示密度，是否放大由{@link #isElderMode}决定
     *
     * @param target     Activity
     * @param context    Activity Base Context
     * @param baseDensity 密度放大倍数
     */
    public static void attachActivityWithScale(Object target, Context context, float baseDensity) {
        registerView(target, context, baseDensity);
    }

    /**
     * see {@link #attachDialogWithScale(Object, Context, float)}
     */
    public static void attachDialog(Object target, Context context) {
        attachDialogWithScale(target, context, 1.125f);
    }

    /**
     * 注册 Dialog 并放大 context 的显示密度，是否放大由{@link #isElderMode}决定
     *
     * @param target     Dialog
     * @param context    Activity Base Context
     * @param baseDensity 密度放大倍数
     */
    public static void attachDialogWithScale(Object target, Context context, float baseDensity) {
        registerView(target, context, baseDensity);
    }

    /**
     * 取消 View 的注册并恢复默认显示密度
     *
     * @param target   View
     * @param context  Activity Base Context
     */
    public static void detach(Object target, Context context) {
        unregisterView(target, context);
    }

    /**
     * 取消 Activity 的注册并恢复默认显示密度
     *
     * @param target  Activity
     * @param context Activity Base Context
     */
    public static void detachActivity(Object target, Context context) {
        unregisterView(target, context);
    }

    /**
     * 取消 Dialog 的注册并恢复默认显示密度
     *
     * @param target  Dialog
     * @param context Activity Base Context
     */
    public static void detachDialog(Object target, Context context) {
        unregisterView(target, context);
    }

    private static void registerView(Object target, Context context, float baseDensity) {
        if (context == null) {
            return;
        }

        if (!isElderMode()) return;

        // The identity check keeps a second attach of the same target from adding a duplicate
        // entry, and the scale is then not reapplied.
        if (!scaledViews.isEmpty()) {
            for (WeakReference<Object> e : scaledViews) {
                if (e != null && e.get() == target) {
                    return;
                }
            }
        }
        scaledViews.add(new WeakReference<>(target));
        // The context's metrics are overwritten in place, so views inflated from it afterwards use
        // the enlarged density.
        applyScale(context, getScale(baseDensity));
    }

    private static void unregisterView(Object target, Context context) {
        if (context == null) {
            return;
        }

        // Detach acts only while elder mode is on, and only for a target found in the list.
        if (!isElderMode()) return;

        if (!scaledViews.isEmpty()) {
            Iterator<WeakReference<Object>> iterator = scaledViews.iterator();
            while (iterator.hasNext()) {
                WeakReference<Object> next = iterator.next();
                if (next != null && next.get() == target) {
                    iterator.remove();

                    // Writes the default to this context even if other targets remain in the list,
                    // and stops at the first match.
                    applyScale(context, DEFAULT_SCALE);
                    return;
                }
            }
        }
    }

    /**
     * The DisplayMetrics object is mutated in place; a failure is printed, and any fields set
     * before the failure keep their new values.
     */
    private static void applyScale(Context context, DensityScale scale) {
        DisplayMetrics dm = null;
        try {
            dm = context.getResources().getDisplayMetrics();
            dm.density = scale.density;
            dm.scaledDensity = scale.scaledDensity;
            dm.densityDpi = scale.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取缓存的DensityScale，以baseDensity为key
    private static DensityScale getScale(float baseDensity) {
        // Created lazily on the first request for a multiplier and reused afterwards.
        DensityScale scale = scaleCache.get(baseDensity);
        if (null == scale) {
            scale = new DensityScale(baseDensity);
            scaleCache.put(baseDensity, scale);
        }
        return scale;
    }

    // density-- px 单位与 dp 单位的比例, 160dpi的手机上，1dp=1px，所以 density = dpi/160dp
    // scaledDensity -- px 单位与 sp 单位的比例
    // densityDpi -- density 的 dpi 表示，160dpi 的手机上，densityDpi = 160
    // 固定scaledDensity与density的倍数关系
    private static class DensityScale {
        private final float density;
        private final float scaledDensity;
        private final int densityDpi;

        private DensityScale(float baseDensity) {
            // Reads the application's metrics rather than the caller's context, so every cached
            // scale derives from application-level values at the time of its first request.
            DisplayMetrics metrics = BaseApplication.get().getResources().getDisplayMetrics();

            float appDensity = (float) metrics.density;
            float appScaleDensity = (float) metrics.scaledDensity;
            // 获取屏幕宽度(dp)
            float realWidth = ((float) metrics.widthPixels) / appDensity;
            LogHelper.logInfo("Address", TAG, "realWidth：" + realWidth);
            // Example: a screen 1080 px wide at density 3.0 is 360 dp; with multiplier 1.125 it
            // becomes 320 dp, and the density below becomes 1080 / 320 = 3.375, which is the app
            // density times the multiplier.
            float scaleWidth = realWidth / baseDensity;
            LogHelper.logInfo("Address", TAG, "scaleWidth：" + scaleWidth);
            // 计算出新的density
            this.density = metrics.widthPixels / scaleWidth;
            // 根据 density的倍数计算出新的scaledDensity，固定了scaledDensity和density的比例
            this.scaledDensity = (appScaleDensity / appDensity) * this.density;
            // Truncated to an int, so 3.375 gives 540; for scaledDensity, an app scaledDensity of
            // 3.3 against density 3.0 keeps the ratio 1.1, giving 3.7125.
            this.densityDpi = (int) (this.density * 160);
            LogHelper.logInfo("Address", TAG,
                    "appDensity: %s, appScaleDensity: %s, density: %s, scaledDensity: %s",
                    appDensity, appScaleDensity, this.density, this.scaledDensity);

        }
    }
}
