/*
 * Utility methods for the home module: they classify the active network connection, convert dp to
 * pixels, read and cache the screen size, reject repeated clicks, parse colors and read or write
 * fields by reflection. Network classification flows from getNetworkType through the NetworkInfo
 * overload to the subtype overload, which asks TelephonyManager first and falls back to its own
 * subtype table. Density and screen size are kept in static fields that are filled on first use
 * and then reused. Most methods catch their own failures and return a default value instead of
 * throwing.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2okb.adapter.HomeImplAdapter;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.util.LoggerFactory;

public class CommonUtils {

    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_4G = 4;

    public static final String BIZ_CODE = "LORREZO";//业务域标识码
    public static final String UC_KB = "UC-KB";

    private static final String LOG_TAG = "NetworkUtils";

    static public Context getApplicationContext() {
        return HomeImplAdapter.getApplicationContext();
    }

    /**
     * Returns one of the NETWORK_TYPE_* codes, never an Android constant. A missing service, a
     * null active network, any exception while querying, a network that is not connected or
     * connecting, and any type other than 0 or 1 all give NETWORK_TYPE_INVALID.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            networkInfo = null;
        }
        if (networkInfo != null) {
            if (!networkInfo.isConnectedOrConnecting()) {
                return NETWORK_TYPE_INVALID;
            } else {
                int iType = networkInfo.getType();
                // Type 1 is reported as Wi-Fi, and type 0 is treated as mobile and refined by its
                // subtype.
                if (iType == 1) {
                    return NETWORK_TYPE_WIFI;
                } else if (iType == 0) {
                    return getMobileNetworkClass(networkInfo);
                } else {
                    return NETWORK_TYPE_INVALID;
                }
            }
        }
        return NETWORK_TYPE_INVALID;
    }

    public static int getMobileNetworkClass(NetworkInfo networkInfo) {
        return networkInfo == null ? NETWORK_TYPE_INVALID : getMobileNetworkClass(networkInfo.getSubtype());
    }

    /**
     * These are the values TelephonyManager's getNetworkClass is expected to return. They differ
     * from the NETWORK_TYPE_* codes returned by this class: Android class 3 becomes
     * NETWORK_TYPE_4G (4), while 3 here means Wi-Fi.
     */
    public static final int ANDROID_NETWORK_CLASS_2_G = 1;
    public static final int ANDROID_NETWORK_CLASS_3_G = 2;
    public static final int ANDROID_NETWORK_CLASS_4_G = 3;

    /**
     * Maps a TelephonyManager subtype to NETWORK_TYPE_2G, 3G, 4G or INVALID. It first calls
     * getNetworkClass through reflection, passing the class as the receiver because the method is
     * static. Any Throwable, including a missing method or a null result that fails unboxing,
     * switches to the local subtype table below.
     */
    public static int getMobileNetworkClass(int subtype) {
        int networkClass;
        try {
            Method tmMethod = TelephonyManager.class.getMethod("getNetworkClass", int.class);
            Integer result = (Integer) tmMethod.invoke(TelephonyManager.class, subtype);
            if (result == ANDROID_NETWORK_CLASS_2_G) {
                networkClass = NETWORK_TYPE_2G;
            } else if (result == ANDROID_NETWORK_CLASS_3_G) {
                networkClass = NETWORK_TYPE_3G;
            } else if (result == ANDROID_NETWORK_CLASS_4_G) {
                networkClass = NETWORK_TYPE_4G;
            } else {
                networkClass = NETWORK_TYPE_INVALID;
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "getMobileNetworkClass,networkClass return= " + result);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(LOG_TAG, "TelephonyManager#getNetworkClass exception: " + e.toString());
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkClass = NETWORK_TYPE_2G;
                    break;

                // Every subtype listed from here, including the raw numbers 14 and 15, maps to 3G.
                // Subtypes not listed here fall to INVALID.
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    //此处使用数字，兼容低版本
                case 14:
                case 15:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkClass = NETWORK_TYPE_3G;
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    //4g
                    networkClass = NETWORK_TYPE_4G;
                    break;

                default:
                    networkClass = NETWORK_TYPE_INVALID;
            }
        }

        return networkClass;
    }

    public static final boolean isDebug = HomeImplAdapter.isDebug();

    private static int screenWidth = -1;
    private static int screenHeight = -1;

    private static float density = -1.0F;
    private static int unusedCache = -1;

    public CommonUtils() {
    }

    /**
     * Caches the display density on the first call, or after any call that saw a non-positive
     * value, and substitutes 1.5 if the system reports 0. Adding 0.5 before the cast rounds to the
     * nearest pixel for positive input: at density 2.75, 10dp gives 27.5 + 0.5 = 28.
     */
    public static int dp2Px(float dpValue) {
        if (0f >= density) {
            density = BaseApplication.get().getResources().getDisplayMetrics().density;
            if (density == 0f) {
                density = 1.5f;
            }
        }
        return (int) (density * dpValue + 0.5F);
    }

    /**
     * The first positive width is cached and returned on later calls without reading the display
     * again. If the WindowManager is null, -1 is returned, and the next call tries again.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();

            WindowManager wm = (WindowManager) BaseApplication.get()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
            }
        }
        return screenWidth;
    }

    /**
     * Same caching as getScreenWidth but for heightPixels; -1 means the height could not be read
     * yet.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();

            WindowManager wm = (WindowManager) BaseApplication.get()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }


    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    /**
     * 是否快速点击（间隔小于0.5s），快速点击不允许响应
     *
     * @return 是否快速点击
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        // Only an accepted click moves the reference time. With an accepted click at 0 ms, a click
        // at 300 ms is rejected and a click at 600 ms is accepted, because it is measured from 0
        // and not from 300. The first call is always accepted because lastClickTime starts at 0.
        lastClickTime = time;
        return false;
    }

    /**
     * Returns defaultValue for null or empty input and for any string Color.parseColor rejects,
     * after logging the exception.
     */
    public static int parseColor(String color, int defaultValue) {
        if (TextUtils.isEmpty(color)) {
            return defaultValue;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            O2OLog.getInstance().error("StackTrace", e);
        }
        return defaultValue;
    }

    /**
     * Returns null when the lookup or read fails, including a null obj, after logging a warning.
     */
    public static Object getDeclaredValue(Object obj, String fieldName) {
        Object value = null;
        try {
            // For a Class argument the field is read as static through getField, which finds
            // public fields only, including inherited ones.
            if (obj instanceof Class) {
                Field field = ((Class) obj).getField(fieldName);
                field.setAccessible(true);
                value = field.get(null);
            } else {
                // For an instance, only fields declared directly on its runtime class are
                // searched, not fields of superclasses.
                Field field = obj.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                value = field.get(obj);
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn("ReflectUtils", "getDeclaredValue() reflect fail: " + e.getMessage());
        }
        return value;
    }


    /**
     * Looks the field up on targetClz rather than on obj's class, so a field declared in a
     * superclass can be set; pass null as obj for a static field. Returns true on success and
     * false on the three caught exceptions; other exceptions, such as a null obj for an instance
     * field, propagate to the caller.
     */
    public static boolean fieldSet(Class<?> targetClz, Object obj, String field, Object value) {

        try {
            Field declaredField = targetClz.getDeclaredField(field);
            declaredField.setAccessible(true);
            declaredField.set(obj, value);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;

    }


}
