/*
 * Converts sizes between dp, sp and pixels and reports the screen width, reading display metrics
 * from one application context kept in a static field. Each public method first asks the patch
 * runtime whether a replacement is registered under its id, and if so returns that replacement's
 * result instead of computing its own.
 */
package me.ele.design;

import android.content.Context;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

public class DensityUtils {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * This is taken once, when the class loads, but the display metrics are re-read from it on
     * every call.
     */
    private static final Context appContext = BaseApplication.get();

    /**
     * This is added before the int cast so that positive results round to nearest. For example, 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28 rather than 27.
     */
    private static final float ROUND_OFFSET = 0.5f;

    private DensityUtils() {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82819")) {
            return ((Integer) ipChange.ipc$dispatch("82819", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + ROUND_OFFSET);
    }

    /**
     * 将dp值转为px值，与 dp2px 相同
     */
    public static int dp2pxCompat(float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82828")) {
            return ((Integer) ipChange.ipc$dispatch("82828", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        return dp2px(dpValue);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(float spValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82843")) {
            return ((Integer) ipChange.ipc$dispatch("82843", new Object[]{Float.valueOf(spValue)})).intValue();
        }
        // Unit code 2 is TypedValue.COMPLEX_UNIT_SP, so font scaling applies. Unlike dp2px, the
        // cast truncates without an offset, so 10.9 px becomes 10.
        return (int) TypedValue.applyDimension(2, spValue, appContext.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82837")) {
            return ((Integer) ipChange.ipc$dispatch("82837", new Object[]{Float.valueOf(pxValue)})).intValue();
        }
        float scale = appContext.getResources().getDisplayMetrics().density;
        // For example, 28 px at density 2.75 is about 10.18, plus 0.5 gives 10.68, which is cast
        // to 10.
        return (int) ((pxValue / scale) + ROUND_OFFSET);
    }

    public static int getScreenWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82834")) {
            return ((Integer) ipChange.ipc$dispatch("82834", new Object[0])).intValue();
        }
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
