/*
 * Keeps a device UUID. Native methods read, initialize and store it, constants name a preferences
 * file and key, and the static cachedUuid can hold the value in memory.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * 设备唯一标识管理
 */
public class DeviceUuid {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    /**
     * 获取设备 UUID
     */
    public static native String a();
    /**
     * 初始化 UUID
     */
    public static native void a(Context context);

    public static final String PREFS_NAME = "uuid_prefs";
    public static final String KEY_DEVICE_UUID = "device_uuid";
    /**
     * volatile, so a value written by one thread is seen by others; it starts as null.
     */
    public static volatile String cachedUuid = null;

    public static native String c(Context context);
    public static native void a(Context context, String uuid);
    public static native SharedPreferences b(Context context);
    public static native String d(Context context);
}
