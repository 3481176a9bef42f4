/*
 * Converts a length from a 750-pixel-wide design into device pixels, scaling by screen width. On
 * screens wider than 480 dp, the reference width is capped at 375 dp.
 */
package me.ele.tabcontainer.voice;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScreenScaleUtils {
    private static final float BREAKPOINT_WIDTH_DP = 480.0f;
    private static final float CAPPED_WIDTH_DP = 375.0f;
    private static final int DESIGN_WIDTH = 750;
    private static transient IpChange $ipChange;

    public static int scaleToScreen(Context context, float pxIn750Design) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60725")) {
            return ((Integer) ipChange.ipc$dispatch("60725", new Object[]{context, Float.valueOf(pxIn750Design)})).intValue();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float referenceWidth = (float) dm.widthPixels;
        float density = dm.density;
        // Example: a 1080-pixel screen at density 3 is 360 dp, so 100 design pixels become
        // round(100 × 1080 / 750) = 144. A 1200-pixel screen at density 2 is 600 dp, so the
        // reference width drops to 750 pixels and the result is 100.
        if (referenceWidth / density > BREAKPOINT_WIDTH_DP) {
            referenceWidth = CAPPED_WIDTH_DP * density;
        }
        return Math.round((pxIn750Design * referenceWidth) / 750.0f);
    }

    @Deprecated
    public static void initScreenScale(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60718")) {
            ipChange.ipc$dispatch("60718", new Object[]{context});
        }
    }
}
