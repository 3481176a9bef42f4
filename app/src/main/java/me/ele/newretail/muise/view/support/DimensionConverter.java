/*
 * Converts lengths between px, dp and rpx, where rpx splits the screen width into 750 units. It
 * also parses size strings by their suffix. pxToDp and dpToPx use the density of the given
 * context. rpxToPx always uses the screen width of MUSEnvironment.sApp, and parseSize and toIntPx
 * route through these helpers.
 */
package me.ele.newretail.muise.view.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.util.MUSViewUtil;

public class DimensionConverter {
    private static transient IpChange $ipChange;

    public static float pxToDp(final Context context, int px) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5344")) {
            return (Float) ipChange.ipc$dispatch("5344", new Object[]{context, px});
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 300 px at density 3 gives 100 dp.
        return px / scale;
    }

    public static float dpToRpx(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5326")) {
            return (Float) ipChange.ipc$dispatch("5326", new Object[]{context, dp});
        }
        float screenWidth = MUSViewUtil.getScreenWidth(context);
        // Example: 10 dp at density 3 on a 1080-pixel-wide screen gives 10 * 750 * 3 / 1080 ≈ 20.8
        // rpx.
        return dp * 750.0f * MUSViewUtil.getScreenDensity(context) / screenWidth;
    }

    public static float dpToPx(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5319")) {
            return (Float) ipChange.ipc$dispatch("5319", new Object[]{context, dp});
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest value when callers truncate to int. For example, 10
        // dp at density 2.75 gives 28.0.
        return dp * scale + 0.5f;
    }

    public static int toIntPx(Context context, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5350")) {
            return (Integer) ipChange.ipc$dispatch("5350", new Object[]{context, object});
        }
        // Numbers are read as rpx, truncated by intValue first and then rounded up. For example,
        // 12 rpx on a 1080-wide screen gives 17.28, returned as 18. Other objects go through their
        // string form, and the float result is truncated.
        if (object instanceof Number) {
            return (int) Math.ceil(rpxToPx(((Number) object).intValue()));
        }
        return (int) parseSize(context, String.valueOf(object));
    }

    public static float parseSize(Context context, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5317")) {
            return (Float) ipChange.ipc$dispatch("5317", new Object[]{context, value});
        } else if (!TextUtils.isEmpty(value)) {
            if (value.length() > 2) {
                char unit = value.charAt(value.length() - 1);
                char type = value.charAt(value.length() - 2);
                if (unit != 'x' || type != 'p') {
                    if (unit != 'm' || type != 'e' || value.length() <= 3) {
                        return parseDp(context, value);
                    }
                    return rpxToPx(parseRem(value));
                } else if (value.length() <= 3 || value.charAt(value.length() - 3) != 'r') {
                    return Float.parseFloat(value.substring(0, value.length() - 2)) * MUSViewUtil.getScreenDensity(MUSEnvironment.sApp);
                } else {
                    return parseRpx(value.substring(0, value.length() - 3));
                }
            } else {
                return parseDp(context, value);
            }
        } else {
            // Null or empty input fails here instead of reaching Float.parseFloat.
            throw new IllegalArgumentException("value is empty or null");
        }
    }

    private static float parseDp(Context context, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5335")) {
            return (Float) ipChange.ipc$dispatch("5335", new Object[]{context, value});
        }
        return dpToPx(context, Float.parseFloat(value));
    }

    private static float parseRem(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5330")) {
            return (Float) ipChange.ipc$dispatch("5330", new Object[]{value});
        }
        // Drops three trailing characters, so "2rem" yields 2.
        return Float.parseFloat(value.substring(0, value.length() - 3));
    }

    private static float parseRpx(@NonNull String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5339")) {
            return (Float) ipChange.ipc$dispatch("5339", new Object[]{value});
        }
        return rpxToPx(Float.parseFloat(value));
    }

    public static float rpxToPx(float rpx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5314")) {
            return (Float) ipChange.ipc$dispatch("5314", new Object[]{rpx});
        }
        // Example: 100 rpx on a 1080-pixel-wide screen gives 144 px.
        return rpx * MUSViewUtil.getScreenWidth(MUSEnvironment.sApp) / 750.0f;
    }
}
