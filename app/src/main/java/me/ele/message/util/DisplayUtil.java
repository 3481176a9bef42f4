/*
 * Screen measurement helpers that look up the default display through the window service and read
 * its real metrics, which count the full display area. The width and height methods swap the
 * metric fields by rotation, so they report sizes for the display's natural orientation.
 */
package me.ele.message.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DisplayUtil {
    private static transient IpChange $ipChange;

    public static int dpToPx(float dp, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32404")) {
            return (Integer) change.ipc$dispatch("32404", new Object[]{dp, context});
        }
        Display display = getDefaultDisplay(context);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // Rounds up rather than truncating. For example, 10.5dp at density 2.75 gives 28.875,
        // which becomes 29px, so any positive dp gives at least 1px.
        return (int) Math.ceil(dp * dm.density);
    }

    public static int getScreenWidth(Context mContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32437")) {
            return (Integer) change.ipc$dispatch("32437", new Object[]{mContext});
        }
        Display display = getDefaultDisplay(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        int rotation = display.getRotation();
        // Rotations 0 and 2 are the natural and upside-down orientations. In 1 and 3 the real
        // metrics arrive swapped, so a 1080x2340 screen turned sideways reports 2340x1080 and this
        // returns heightPixels, 1080.
        if (rotation == 0 || rotation == 2) {
            return dm.widthPixels;
        }
        return dm.heightPixels;
    }

    public static int getScreenHeight(Context mContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32431")) {
            return (Integer) change.ipc$dispatch("32431", new Object[]{mContext});
        }
        Display display = getDefaultDisplay(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        int rotation = display.getRotation();
        // Mirrors getScreenWidth: in a sideways rotation, widthPixels holds the natural height.
        if (rotation == 0 || rotation == 2) {
            return dm.heightPixels;
        }
        return dm.widthPixels;
    }

    public static synchronized Display getDefaultDisplay(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32428")) {
            return (Display) change.ipc$dispatch("32428", new Object[]{context});
        }
        // "window" is the value of Context.WINDOW_SERVICE. Each call fetches the display again
        // without caching it.
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    public static Configuration getConfiguration(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32419")) {
            return (Configuration) change.ipc$dispatch("32419", new Object[]{context});
        }
        // Returns the configuration held by the context's resources, so it follows whatever the
        // context has applied.
        return context.getResources().getConfiguration();
    }
}
