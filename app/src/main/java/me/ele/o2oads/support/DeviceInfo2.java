/*
 * Gives ad code device facts read through the application context: real screen height, Android ID,
 * IMEI and a device ID. The screen height is measured once and cached, with -1 meaning not yet
 * measured. The Android ID is fetched again on each call until a non-empty value is stored. The
 * IMEI is read fresh on every call.
 */
package me.ele.o2oads.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyDevice;

public class DeviceInfo2 {
    private static String deviceId = "";
    private static String androidId;
    private static int screenHeight = -1;

    public static int getScreenHeight() {
        if (screenHeight == -1) {
            WindowManager windowManager = (WindowManager) BaseApplication.get().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getRealSize includes the system bars, and the height from the first call's
            // orientation stays cached after the screen rotates.
            display.getRealSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return deviceId;
    }

    /** The device's IMEI where the system still gives it (before Android 10), else "". */
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) BaseApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : PrivacyDevice.getImei(manager);
            return imei == null ? "" : imei;
        } catch (Throwable throwable) {
            // Catching Throwable, which covers a missing permission, means callers always get a
            // non-null string.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = PrivacyDevice.getSecureString(BaseApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable throwable) {
                // On failure androidId keeps its old null or empty value, which is returned, and
                // the next call tries again.
                throwable.printStackTrace();
            }
        }
        return androidId;
    }
}
