/*
 * Stateless static helpers that convert dp and sp values to pixels using the context's display
 * metrics, and read the screen size and the system status bar height from the context's resources.
 */
package com.taobao.android.miniimage.ui;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/** 
* 描述：Px单位与dp、sp等单位之间的转换
*/ 
public class PreviewUtils {
    private static transient IpChange $ipChange;

    /**
     * dp转成px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(Context ctx, float dpValue) {
        IpChange ipChange = $ipChange;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28, while negative results
        // truncate toward zero instead.
        return AndroidInstantRuntime.support(ipChange, "253572") ? ((Integer) ipChange.ipc$dispatch("253572", new Object[]{ctx, new Float(dpValue)})).intValue() : (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getSystemStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253578")) {
            return ((Integer) ipChange.ipc$dispatch("253578", new Object[]{context})).intValue();
        }
        // Stays 0 when the context is null, when the platform has no status_bar_height dimension
        // (getIdentifier returns 0), or when the lookup throws.
        int result = 0;
        if (context != null) {
            try {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                Log.e("SupportDisplayCutout", "getSystemStatusBarHeight exception:", e);
            }
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "253576") ? ((Integer) ipChange.ipc$dispatch("253576", new Object[]{context})).intValue() : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "253574") ? ((Integer) ipChange.ipc$dispatch("253574", new Object[]{context})).intValue() : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int sp2px(Context context, float spValue) {
        IpChange ipChange = $ipChange;
        // Uses scaledDensity, which includes the user's font scale, with the same
        // add-half-and-truncate rounding as dpToPx; for example, 14sp at 3.3 gives 46.2 + 0.5 =
        // 46.7, so 46.
        return AndroidInstantRuntime.support(ipChange, "253580") ? ((Integer) ipChange.ipc$dispatch("253580", new Object[]{context, new Float(spValue)})).intValue() : (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
