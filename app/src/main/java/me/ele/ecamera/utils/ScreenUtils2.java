/*
 * Static helpers that read display metrics from a Context's resources to give the screen size in
 * pixels, convert dp to pixels, and find an Activity's status bar height.
 */
package me.ele.ecamera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScreenUtils2 {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final float ROUNDING_OFFSET = 0.5f;

    static {
        ReportUtil.addClassCallTime(2111911866);
    }

    public static int getScreenWidth(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "119493")) {
            return ((Integer) $ipChange.ipc$dispatch("119493", new Object[]{context})).intValue();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "119487")) {
            return ((Integer) $ipChange.ipc$dispatch("119487", new Object[]{context})).intValue();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        if (AndroidInstantRuntime.support($ipChange, "119482")) {
            return ((Integer) $ipChange.ipc$dispatch("119482", new Object[]{context, Float.valueOf(dp)})).intValue();
        }
        // Adds ROUNDING_OFFSET before the int cast so non-negative results round to the nearest
        // pixel instead of truncating. Density 1.5 and dp 3 give 4.5 + 0.5 = 5.0, so 5. Density
        // 2.0 and dp 1.2 give 2.4 + 0.5 = 2.9, so 2.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + ROUNDING_OFFSET);
    }

    public static int getStatusBarHeight(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "119499")) {
            return ((Integer) $ipChange.ipc$dispatch("119499", new Object[]{activity})).intValue();
        }
        int statusHeight;
        // getIdentifier returns 0 when the framework dimen is not found, which sends control to
        // the fallback below.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            // As a fallback, the top edge of the decor view's visible display frame is taken as
            // the height.
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusHeight = frame.top;
        }
        return statusHeight;
    }
}
