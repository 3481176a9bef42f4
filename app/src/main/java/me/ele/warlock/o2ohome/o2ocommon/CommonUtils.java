/*
 * Static helpers for the home module. They classify the active network into the codes 0, 1, 2, 3
 * or 4, convert dp to pixels, and report screen size. They also throttle repeated clicks, parse
 * colour strings with a fallback, and read or write fields by reflection. Density, screen width,
 * screen height and the last click time are kept in static fields that are filled lazily on first
 * use and shared by every caller. No method here throws for a failed lookup or parse: each one
 * logs the problem or swallows it, then returns a default.
 */
package me.ele.warlock.o2ohome.o2ocommon;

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
import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2ohome.util.LoggerFactory;

public class CommonUtils {
    /**
     * Codes returned by getNetworkType: WIFI is 3 and 4G is 4, so 3 stands for Wi-Fi, not 4G. The
     * methods below return these as numeric literals, so they must be kept in step with these
     * values.
     */
    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 1 << 1;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_4G = 4;
    /**
     * Class values as reported by TelephonyManager.getNetworkClass; class 3 is translated to
     * NETWORK_TYPE_4G (4), not returned as-is.
     */
    public static final int ANDROID_NETWORK_CLASS_2_G = 1;
    public static final int ANDROID_NETWORK_CLASS_3_G = 1 << 1;
    public static final int ANDROID_NETWORK_CLASS_4_G = 3;
    private static final String TAG = "NetworkUtils";
    /**
     * Time of the last click that isFastClick accepted, not of the last click seen.
     */
    private static long lastClickTime;//上一次点击时间
    /**
     * Sentinels of -1 mean "not measured yet"; the getters below measure once and keep the first
     * positive result.
     */
    private static int SCREEN_WIDTH = -1;//屏幕宽
    private static int SCREEN_HEIGHT = -1;//屏幕高
    private static float SCREEN_DENSITY = -1f;
    private static int NAVIGATION_BAR_HEIGHT = -1;
    public static final boolean isDebug = HomeImplAdapter.isDebug();
    public static final String BIZ_CODE = "LORREZO";
    public static final String UC_KB = "UC-KB";

    public static Context getApplicationContext() {
        return HomeImplAdapter.getApplicationContext();
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = null;
        NetworkInfo info = null;

        try {
            // The service is looked up by its string name; any failure, including a security
            // exception, is treated as "no active network".
            connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if(connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            } else {
                info = null;
            }
        } catch (Throwable e) {
            info = null;
        }

        if(info != null) {
            // A network that is present but neither connected nor connecting counts as invalid
            // (0).
            if(!info.isConnectedOrConnecting()) {
                return 0;
            }

            int type = info.getType();
            if(type == ConnectivityManager.TYPE_WIFI) {
                return 3;
            }

            // Type 0 is ConnectivityManager.TYPE_MOBILE; any other type, such as ethernet or
            // bluetooth, falls through to 0.
            if(type == 0) {
                return getMobileNetworkClass(info);
            }
        }

        return 0;
    }

    public static int getMobileNetworkClass(NetworkInfo info) {
        return info == null?0:getMobileNetworkClass(info.getSubtype());
    }

    public static int getMobileNetworkClass(int subtype) {
        try {
            // Calls the static TelephonyManager.getNetworkClass by reflection; the receiver passed
            // to invoke is ignored for a static method.
            Method method = TelephonyManager.class.getMethod("getNetworkClass", new Class[]{Integer.TYPE});
            Integer networkClass = (Integer)method.invoke(TelephonyManager.class, new Object[]{Integer.valueOf(subtype)});
            // Unboxing a null result throws here, and the catch below then uses the fallback
            // table.
            if(networkClass == 1) {
                return 1;
            }

            if(networkClass == 2) {
                return 2;
            }

            if(networkClass == 3) {
                return 4;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "getMobileNetworkClass,networkClass return= " + networkClass);
            return 0;
        } catch (Throwable e) {
            // Fallback grouping of raw mobile subtypes into 2G (1), 3G (2) and 4G (4), the same
            // codes as the reflective path; unknown subtypes give 0.
            LoggerFactory.getTraceLogger().warn(TAG,
                "TelephonyManager#getNetworkClass exception: " + e.toString());
            // Fallback: map the raw network subtype to a class directly
            switch (subtype) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 1;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 18:
                    return 2;
                case 13:
                    return 4;
                default:
                    return 0;
            }
        }
    }

    /**
     * dp值转化为px
     */
    public static int dp2Px(float dp) {
        // Density is read once and cached; a reported density of 0 is replaced by 1.5 so later
        // results are never all zero.
        if (0f >= SCREEN_DENSITY) {
            final float density = BaseApplication.get().getResources().getDisplayMetrics().density;
            SCREEN_DENSITY = density == 0f ? 1.5f : density;
        }
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5 px and 10 dp gives 15.5, truncated to 15 px.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    /**
     * 返回屏幕宽
     */
    public static int getScreenWidth() {
        // Measured only while no positive width is cached; later calls return the first measured
        // value without re-measuring. If the window manager is missing, the result stays -1.
        if (SCREEN_WIDTH <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) BaseApplication.get().getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
                SCREEN_WIDTH = dm.widthPixels;
            }
        }
        return SCREEN_WIDTH;
    }

    /**
     * 返回屏幕高
     */
    public static int getScreenHeight() {
        // Same caching as getScreenWidth: height is measured once, and -1 is returned if it cannot
        // be measured.
        if (SCREEN_HEIGHT <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) BaseApplication.get().getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
                SCREEN_HEIGHT = dm.heightPixels;
            }
        }
        return SCREEN_HEIGHT;
    }

    /**
     * 判断是不是快速点击,设置一个500(0.5s)毫秒的间隔
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The interval is measured from the last accepted click. Clicks at 1000, 1300 and 1600 ms
        // give false, true, false, because the rejected click at 1300 does not move the reference.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int parseColor(String color, int defaultValue) {
        int ret = defaultValue;

        // Null or empty input returns the default without attempting a parse.
        if (!TextUtils.isEmpty(color)) {
            try {
                // Unrecognised formats make Color.parseColor throw; the exception is logged and
                // the default is kept.
                ret = Color.parseColor(color);
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }

        return ret;
    }

    /**
     * 通过反射读取特定名字的属性值
     *
     * @param obj  Class（读取静态public属性）或实例对象（读取声明的属性）
     * @param name 属性名称。
     */
    public static Object getDeclaredValue(Object obj, String name) {
        Object value = null;
        try {
            Field field;
            // A Class argument reads a public static field, which may be inherited, via getField.
            // Any other object reads a field declared on its own runtime class, not on a
            // superclass, via getDeclaredField.
            if (obj instanceof Class) {
                field = (((Class) obj).getField(name));
                field.setAccessible(true);
                value = field.get(null);
            } else {
                field = (obj.getClass().getDeclaredField(name));
                field.setAccessible(true);
                value = field.get(obj);
            }
        } catch (Exception e) {
            O2OLog.getInstance().warn("ReflectUtils", "getDeclaredValue() reflect fail: " + e.getMessage());
        }
        return value;
    }

    public static boolean fieldSet(Class<?> clazz, Object obj, String fieldName, Object value) {
        try {
            // Only fields declared directly on clazz are found. Pass null as obj for a static
            // field.
            Field icsField = clazz.getDeclaredField(fieldName);
            icsField.setAccessible(true);
            icsField.set(obj, value);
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
