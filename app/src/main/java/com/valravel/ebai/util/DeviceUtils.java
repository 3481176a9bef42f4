/*
 * Static helpers read device and app state (display density, status bar height, build and OS
 * strings, GPS, external storage, power saving, installed packages, screen state), act on the soft
 * keyboard and can send a Back key press. Several go through AppUtils.getApplicationContext, so
 * that must return a live context before they are called. isScreenOn and the Activity and View
 * overloads of hideInputMethod use the object passed in instead. Each method, including the Back
 * key thread's run, first offers the call to $ipChange through AndroidInstantRuntime and runs its
 * own body only when that is not supported. Many failure paths are caught and mapped to false, 0
 * or an empty string.
 */
package com.valravel.ebai.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * Read at the start of every method; when AndroidInstantRuntime.support accepts it for the
     * method's key, the forwarded result replaces the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = DeviceUtils.class.getName();
    private static String deviceId = null;

    static {
        ReportUtil.addClassCallTime(377575129);
    }

    public static boolean isSmallScreen() {
        IpChange change = $ipChange;
        // True when display density is below 2.0, e.g. 1.5 gives true, while 2.0 or 3.0 give
        // false.
        return AndroidInstantRuntime.support(change, "867967503") ? ((Boolean) change.ipc$dispatch("867967503", new Object[0])).booleanValue() : AppUtils.getApplicationContext().getResources().getDisplayMetrics().density < 2.0f;
    }

    public static int getStatusBarHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1628970103")) {
            return ((Integer) change.ipc$dispatch("1628970103", new Object[0])).intValue();
        }
        // Looks up the framework's status bar height dimension by name; getIdentifier returns 0
        // when it is absent, so 0 is reported instead of throwing.
        int identifier = AppUtils.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier <= 0) {
            return 0;
        }
        return AppUtils.getApplicationContext().getResources().getDimensionPixelSize(identifier);
    }

    public static void hideInputMethod(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1015074435")) {
            change.ipc$dispatch("-1015074435", new Object[]{activity});
        } else if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void hideInputMethod(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1016125817")) {
            change.ipc$dispatch("-1016125817", new Object[]{view});
        } else {
            // view must be non-null; the manager comes from the view's own context and hides the
            // keyboard from the window the view is attached to.
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideInputMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-377705365")) {
            change.ipc$dispatch("-377705365", new Object[0]);
        } else {
            // toggleSoftInput(1, 2) flips the current state rather than forcing it hidden (1 is
            // SHOW_IMPLICIT, 2 is HIDE_NOT_ALWAYS), so calling it while the keyboard is hidden may
            // show it; any exception, including a missing service, is printed and ignored.
            try {
                ((InputMethodManager) AppUtils.getApplicationContext().getSystemService("input_method")).toggleSoftInput(1, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isGPSEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1127428103")) {
            return ((Boolean) change.ipc$dispatch("-1127428103", new Object[0])).booleanValue();
        }
        // A missing location service means GPS is reported off; otherwise only the gps provider is
        // checked.
        LocationManager locationManager = (LocationManager) AppUtils.getApplicationContext().getSystemService("location");
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled("gps");
    }

    public static boolean isJihe() {
        IpChange change = $ipChange;
        // Exact, case-sensitive comparison of Build.BRAND with a single brand string.
        return AndroidInstantRuntime.support(change, "1511344084") ? ((Boolean) change.ipc$dispatch("1511344084", new Object[0])).booleanValue() : "SUNMI".equals(Build.BRAND);
    }

    public static String getAndroidId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1169606398")) {
            return (String) change.ipc$dispatch("1169606398", new Object[0]);
        }
        // A null or empty ANDROID_ID becomes an empty string, so callers never receive null.
        String string = Settings.Secure.getString(AppUtils.getApplicationContext().getContentResolver(), "android_id");
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        return string;
    }

    public static String getSysVersion() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1472921197") ? (String) change.ipc$dispatch("1472921197", new Object[0]) : Build.VERSION.RELEASE;
    }

    public static int getSysVersionCode() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "-1810803111") ? ((Integer) change.ipc$dispatch("-1810803111", new Object[0])).intValue() : Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1200082119") ? (String) change.ipc$dispatch("1200082119", new Object[0]) : Build.MODEL;
    }

    public static String getOsVersion() {
        IpChange change = $ipChange;
        // SDK level and release joined by a comma, e.g. "29,10"; getSysFullVersion prefixes the
        // model the same way, giving "model,29,10".
        return AndroidInstantRuntime.support(change, "1327369320") ? (String) change.ipc$dispatch("1327369320", new Object[0]) : Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getSysFullVersion() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "898084190") ? (String) change.ipc$dispatch("898084190", new Object[0]) : Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static boolean existSDCard() {
        IpChange change = $ipChange;
        // Only the exact "mounted" state counts, so a read-only mount ("mounted_ro") reports
        // false.
        return AndroidInstantRuntime.support(change, "-227059328") ? ((Boolean) change.ipc$dispatch("-227059328", new Object[0])).booleanValue() : Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean isPowerSaveMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-840478211")) {
            return ((Boolean) change.ipc$dispatch("-840478211", new Object[0])).booleanValue();
        }
        // isIgnoringBatteryOptimizations exists only from API 23, so earlier levels report false
        // without trying.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            PowerManager powerManager = (PowerManager) AppUtils.getApplicationContext().getSystemService("power");
            Class<?> powerManagerClass = powerManager.getClass();
            // Both methods are called reflectively on the real PowerManager; any failed lookup or
            // invocation, or a null service, lands in the catch and yields false.
            Method powerSaveMethod = powerManagerClass.getMethod("isPowerSaveMode", new Class[0]);
            Method ignoringOptimizationsMethod = powerManagerClass.getMethod("isIgnoringBatteryOptimizations", new Class[]{String.class});
            boolean powerSave = ((Boolean) powerSaveMethod.invoke(powerManager, new Object[0])).booleanValue();
            boolean ignoringOptimizations = ((Boolean) ignoringOptimizationsMethod.invoke(powerManager, new Object[]{AppUtils.getApplicationContext().getPackageName()})).booleanValue();
            // Power saving counts only when it is on and the app is not exempt: on and exempt
            // gives false, on and not exempt gives true.
            if (!powerSave || ignoringOptimizations) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-140966766")) {
            return ((Boolean) change.ipc$dispatch("-140966766", new Object[]{packageName})).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the catch turns that into false, so true means the package was found.
                if (AppUtils.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0) != null) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static void imitateSystemBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1528799653")) {
            change.ipc$dispatch("-1528799653", new Object[0]);
        } else {
            // Uses a new thread because Instrumentation's synchronous key injection may not run on
            // the main thread; this method returns before the key is sent.
            new Thread() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    // The thread body repeats the $ipChange guard, passing the thread itself as
                    // the argument.
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "722422044")) {
                        change.ipc$dispatch("722422044", new Object[]{this});
                        return;
                    }
                    try {
                        // Key code 4 is KEYCODE_BACK; a down and an up event are sent, each
                        // waiting for delivery, and any exception is printed before the thread
                        // ends.
                        new Instrumentation().sendKeyDownUpSync(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public static boolean isScreenOn(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1015000555")) {
            return ((Boolean) change.ipc$dispatch("1015000555", new Object[]{context})).booleanValue();
        }
        // A null context or a missing power service is reported as screen off.
        if (context == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            return false;
        }
        return powerManager.isScreenOn();
    }

    public static boolean isOppoRSeries() {
        IpChange change = $ipChange;
        // Without a supported IpChange this returns true on every device, and no device property
        // is inspected.
        return AndroidInstantRuntime.support(change, "-1324917543") ? ((Boolean) change.ipc$dispatch("-1324917543", new Object[0])).booleanValue() : true;
    }
}
