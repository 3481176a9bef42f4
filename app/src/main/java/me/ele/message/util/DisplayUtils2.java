/*
 * Converts dp to pixels and reads the screen size from the default display's real metrics, which
 * include areas such as system bars. The size getters swap width and height by display rotation,
 * so they report the size in the display's unrotated orientation. All display reads go through
 * getDefaultDisplay2.
 */
package me.ele.message.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DisplayUtils2 {
    private static transient IpChange $ipChange;

    public static int dpToPx(float dp, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40178")) {
            return ((Integer) ipChange.ipc$dispatch("40178", new Object[]{Float.valueOf(dp), context})).intValue();
        }
        Display display = getDefaultDisplay2(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        // Rounds up, so a fraction of a pixel becomes a whole one: 10 dp at density 2.75 is 27.5
        // and returns 28.
        return (int) Math.ceil(dp * displayMetrics.density);
    }

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40221")) {
            return ((Integer) ipChange.ipc$dispatch("40221", new Object[]{context})).intValue();
        }
        Display display = getDefaultDisplay2(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int rotation = display.getRotation();
        // Rotation 0 or 2 is upright or upside down, so the width is used as is. Rotation 1 or 3
        // is sideways, so the height is used. A 1080 by 2400 screen turned sideways reports 2400
        // by 1080, and this returns 1080.
        return (rotation == 0 || rotation == 2) ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40212")) {
            return ((Integer) ipChange.ipc$dispatch("40212", new Object[]{context})).intValue();
        }
        Display display = getDefaultDisplay2(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int rotation = display.getRotation();
        return (rotation == 0 || rotation == 2) ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time. "window" is the name of
     * the window manager system service.
     */
    public static synchronized Display getDefaultDisplay2(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40208")) {
            return (Display) ipChange.ipc$dispatch("40208", new Object[]{context});
        }
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    public static Configuration getConfiguration2(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40201")) {
            return (Configuration) ipChange.ipc$dispatch("40201", new Object[]{context});
        }
        // Returns the configuration of the context's current resources.
        return context.getResources().getConfiguration();
    }
}
