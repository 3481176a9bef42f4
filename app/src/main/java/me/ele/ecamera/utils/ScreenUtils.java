/*
 * Reads screen measurements in pixels: display width and height, dp-to-pixel conversion, and
 * status bar height. Each method first asks AndroidInstantRuntime whether the $ipChange hook
 * handles its string key. If it does, the method returns the dispatched result instead of running
 * its own body.
 */
package me.ele.ecamera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScreenUtils {
private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Added before the int cast so that positive products round to the nearest pixel instead of
     * truncating.
     */
    private static final float ROUNDING_OFFSET = 0.5f;

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134195")) {
            return ((Integer)ipChange.ipc$dispatch("134195", new Object[]{context})).intValue();
        }

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134185")) {
            return ((Integer)ipChange.ipc$dispatch("134185", new Object[]{context})).intValue();
        }

        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134176")) {
            return ((Integer)ipChange.ipc$dispatch("134176", new Object[]{context, Float.valueOf(dp)})).intValue();
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28. The cast
        // still truncates toward zero, so negative results are not rounded the same way.
        return (int)(dp * scale + ROUNDING_OFFSET);
    }

    public static int getStatusBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134206")) {
            return ((Integer)ipChange.ipc$dispatch("134206", new Object[]{activity})).intValue();
        }

        int result = 0;
        // getIdentifier returns 0 when no such platform dimen exists, which routes control to the
        // window-frame fallback.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top edge of the window's visible display frame is taken as the height of the
            // area above it.
            result = rect.top;
        }
        return result;

    }
}
