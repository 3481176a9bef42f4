/*
 * Works out the screen area left for content, in dp, and the symmetric margins that center a box
 * of a given aspect ratio inside that area. getAvailableSize reads the screen size in one of two
 * ways, chosen by a flag from AppContext2: real display pixels divided by density, or ViewUtils2
 * conversions. It then orders the two sides by orientation and may subtract the top height.
 * getMargins calls getAvailableSize and derives left, top, right and bottom margins from the
 * result. Each method first hands the call to a patch handler if one supports its id.
 */
package com.lorradex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.DeviceInfo2;

@VersionInfo(value = {0, 1, 1725, 57})
public final class ScreenUtils {
    private static transient IpChange $ipChange;

    // Falls back to 1 when the metrics are missing or the density is not positive, so the
    // divisions in getAvailableSize never divide by zero.
    private static float getDensity() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191598")) {
            return  (float) ipChange.ipc$dispatch("191598", new Object[]{});
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return null != dm && dm.density > 0 ? dm.density : 1;

    }

    // Returns {width, height} in pixels from the default display's real metrics, read through the
    // application context when there is one.
    private static int[] getScreenSize(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191609")) {
            return  (int[]) ipChange.ipc$dispatch("191609", new Object[]{ctx});
        }
        int[] re = new int[2];
        try {
            Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                if (null != display) {
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getRealMetrics(dm);

                    re[0] = dm.widthPixels;
                    re[1] = dm.heightPixels;
                }
            }
        } catch (Throwable e) {
            // Any failure is swallowed here, and the fallback below covers it.
            e.getMessage();
        }

        // When either side is still zero or negative, the system resource metrics are used
        // instead; if those are null too, {0, 0} is returned.
        if (re[0] <= 0 || re[1] <= 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            if (dm != null) {
                re[0] = dm.widthPixels;
                re[1] = dm.heightPixels;
            }
        }

        return re;
    }

    // Returns {width, height} in dp. For example, 1080x2340 px at density 2.75 in portrait gives
    // width 392.7 and height 850.9; a top height of 88 px becomes (int)(32 + 0.5) = 32, so height
    // becomes 818.9 when it is subtracted.
    public static float[] getAvailableSize(Context ctx, float ratio, int orientation) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191631")) {
            return  (float[]) ipChange.ipc$dispatch("191631", new Object[]{ctx, ratio, orientation});
        }
        float[] re = new float[2];
        float height;
        float width;
        float density = 1;
        boolean isRealMetricsSupported = AppContext2.getInstance().isRealMetricsEnabled();
        float min;
        float max;
        if (isRealMetricsSupported) {
            density = getDensity();
            int[] ss = getScreenSize(ctx);
            max = ss[1]/density;
            min = ss[0]/density;

        } else {
            max = ViewUtils2.px2dp(ctx, ViewUtils2.getScreenHeight(ctx));
            min = ViewUtils2.px2dp(ctx, ViewUtils2.getScreenWidth(ctx));
        }

        // Landscape always puts the longer side in width, whatever order the source reports the
        // sides in, and portrait does the reverse.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = Math.max(max, min);
            height = Math.min(max, min);
        } else {
            width = Math.min(max, min);
            height = Math.max(max, min);
        }

        int topHeight;
        if (isRealMetricsSupported) {
            // Adding 0.5 before the int cast rounds to the nearest dp instead of truncating.
            topHeight = (int)(ViewUtils2.getTopHeight(ctx)/density + 0.5F);
        } else {
            topHeight = ViewUtils2.px2dp(ctx, ViewUtils2.getTopHeight(ctx));
        }

        // The top height is subtracted only in full-screen mode or when ratio is not 100: from the
        // height in portrait and from the width in landscape.
        if (ViewUtils2.isFullScreenMode() ||  ratio != 100) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // 竖屏测量的上边距
                height -= topHeight;
            } else {
                // 横屏测量的上边距，SM-A207F 需减去两倍
                int value = topHeight;
                DeviceInfo2 deviceInfo = (DeviceInfo2) ConfigHub.get("device_info_new");
                if ("SM-A207F".equals(deviceInfo.getModel())) {
                    value += topHeight;
                }

                width -= value;
            }
        }
        re[0] = width;
        re[1] = height;

        return re;

    }

    // 依次为左、上、右、下边距
    public static int[] getMargins(Context ctx, float ratio, float percent, int orientation) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191643")) {
            return  (int[]) ipChange.ipc$dispatch("191643", new Object[]{ctx, ratio, percent, orientation});
        }
        // The margin on the short axis is the shorter side times percent; the margin on the other
        // axis centers a box whose width is ratio times its height. For example, in portrait with
        // 400x800, percent 0.05 and ratio 0.5: the fixed margin is 20, and the vertical margin is
        // (800 - 360 / 0.5) / 2 = 40, giving {20, 40, 20, 40}.
        float[] size = getAvailableSize(ctx, ratio, orientation);
        float height = size[1];
        float width = size[0];
        int[] re = new int[4];
        int marginHorizontal;
        int marginVertical;
        int fixedHeight = (int) (Math.min(height, width) * percent);
        int fixedWidth = (int) (Math.min(height, width) * percent);
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            marginHorizontal = fixedWidth;
            // The value is clamped at 0 when the box would be taller than the available height.
            marginVertical = (int) Math.max((height - (width - marginHorizontal * 2) / ratio) / 2, 0);
        } else {
            marginVertical = fixedHeight;
            // Landscape mirrors portrait: the box width is (height minus both vertical margins)
            // times ratio, and any space left over is split between left and right.
            marginHorizontal = (int) Math.max((width - (height - marginVertical * 2) * ratio) / 2, 0);
        }

        re[0] = marginHorizontal;
        re[1] = marginVertical;
        re[2] = marginHorizontal;
        re[3] = marginVertical;
        return re;

    }

}
