/*
 * Keeps one process-wide record of display sizes: window metrics from the app's resources,
 * full-screen metrics from the default display, the system navigation and status bar heights in
 * pixels, and a notch height that callers set. instance() builds the holder lazily under mLock and
 * runs init again if either metrics object is still missing. A holder whose first measurement
 * stopped early is therefore retried on the next call. init fills the fields in order and stops
 * early when the WindowManager or the default display is missing.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DisplayMetricsHolder {
    private static transient IpChange $ipChange;
    /**
     * Guards creation and re-measurement in instance(); the other methods read and write fields
     * without taking it.
     */
    private static final Object mLock = new Object();
    @Nullable
    private DisplayMetrics dmWindow;
    @Nullable
    private DisplayMetrics dmScreen;
    /**
     * init never sets this; it stays 0 until setNotchHeight is called.
     */
    private int notchHeight;
    private static DisplayMetricsHolder instance;

    /**
     * 导航栏高度
     */
    public int navigationBarHeight = 0;
    /**
     * 状态栏高度
     */
    public int statusBarHeight = 0;

    static {
        ReportUtil.addClassCallTime(754642630);
    }

    public static DisplayMetricsHolder instance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41861")) {
            return (DisplayMetricsHolder) ipChange.ipc$dispatch("41861", new Object[]{context});
        } else {
            synchronized (mLock) {
                if (instance == null) {
                    instance = new DisplayMetricsHolder(context.getApplicationContext());
                }
                // The constructor already ran init once; this covers the case where that run ended
                // before both metrics were set.
                if (!instance.available()) {
                    instance.ensure(context.getApplicationContext());
                }
                return instance;
            }
        }
    }

    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41827")) {
            return ((Boolean) ipChange.ipc$dispatch("41827", new Object[]{this})).booleanValue();
        }
        // True only once init has reached setScreenDisplayMetrics; window metrics alone are not
        // enough.
        return dmWindow != null && dmScreen != null;
    }

    public boolean ensure(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41833")) {
            return ((Boolean) ipChange.ipc$dispatch("41833", new Object[]{this, context})).booleanValue();
        }
        // Measures again in every case, overwriting earlier values, then reports whether both
        // metrics are now present.
        init(context);
        return available();
    }

    @Deprecated
    public DisplayMetrics getWindowDisplayMetrics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41856")) {
            return (DisplayMetrics) ipChange.ipc$dispatch("41856", new Object[]{this});
        }
        return dmWindow;
    }

    @Deprecated
    public void setWindowDisplayMetrics(@NonNull DisplayMetrics dmWindow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41879")) {
            ipChange.ipc$dispatch("41879", new Object[]{this, dmWindow});
            return;
        }
        this.dmWindow = dmWindow;
    }

    public void setScreenDisplayMetrics(@NonNull DisplayMetrics dmScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41872")) {
            ipChange.ipc$dispatch("41872", new Object[]{this, dmScreen});
            return;
        }
        this.dmScreen = dmScreen;
    }

    public void setNotchHeight(int notchHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41866")) {
            ipChange.ipc$dispatch("41866", new Object[]{this, Integer.valueOf(notchHeight)});
            return;
        }
        this.notchHeight = notchHeight;
    }

    public int getNotchHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41846")) {
            return ((Integer) ipChange.ipc$dispatch("41846", new Object[]{this})).intValue();
        }
        return notchHeight;
    }

    public DisplayMetrics getScreenDisplayMetrics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41850")) {
            return (DisplayMetrics) ipChange.ipc$dispatch("41850", new Object[]{this});
        }
        return dmScreen;
    }

    private DisplayMetricsHolder(@NonNull Context context) {
        init(context);
    }

    private void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41858")) {
            ipChange.ipc$dispatch("41858", new Object[]{this, context});
            return;
        }
        // Window metrics are stored before the display checks, so they are set even when init
        // returns early.
        DisplayMetrics dmWindow = context.getResources().getDisplayMetrics();
        setWindowDisplayMetrics(dmWindow);
        // The screen copy starts with the window values, then getRealMetrics overwrites it with
        // the display's real size, with no space taken off for system decorations.
        DisplayMetrics dmScreen = new DisplayMetrics();
        dmScreen.setTo(dmWindow);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returning here leaves dmScreen and both bar heights as they were, so after a first run
        // available() stays false and instance() tries again.
        if (wm == null) return;
        Display display = wm.getDefaultDisplay();
        if (display == null) return;
        display.getRealMetrics(dmScreen);
        setScreenDisplayMetrics(dmScreen);
        // The bar heights come last, so they are refreshed only when the display query succeeded.
        navigationBarHeight = getNavigationBarHeight(context);
        statusBarHeight = getStatusBarHeight(context);
    }

    private static int getNavigationBarHeight(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41840")) {
            return ((Integer) ipChange.ipc$dispatch("41840", new Object[]{context})).intValue();
        }
        int navigationBarHeight = 0;
        try {
            // A device reporting a permanent menu key gets 0, as does one whose framework has no
            // navigation_bar_height dimension.
            boolean hasHome = ViewConfiguration.get(context).hasPermanentMenuKey();
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0 && !hasHome) {
                // getDimensionPixelSize turns the dimension into whole pixels for the context's
                // density.
                navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable th) {
        }
        // Any exception during the lookup also leaves 0.
        return navigationBarHeight;
    }

    private static int getStatusBarHeight(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41853")) {
            return ((Integer) ipChange.ipc$dispatch("41853", new Object[]{context})).intValue();
        }
        int statusBarHeight = 0;
        try {
            // Reads the framework dimension status_bar_height; if it is missing or the lookup
            // throws, the height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable th) {
        }
        return statusBarHeight;
    }
}
