/*
 * Gathers device and app facts into one JSON description, and offers small string and lookup
 * helpers for the live-room media platform. getAppInfo drives the others. It reads the density
 * once and divides the pixel sizes from getScreenWidth and getScreenHeight by it. Both of those
 * sizes depend on getScreenOrientation to pick the long or short side. buildUTParams and
 * appendUTParams build and extend a comma-separated key=value string, and shouldOpenOnce reads the
 * container list held by the TBLiveContainerManager singleton. Each method first returns
 * ipChange.ipc$dispatch's result when AndroidInstantRuntime reports its key as supported.
 */
package com.taobao.taolive.room.mediaplatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * getApiVersion and getAppInfo use the literals "6.0" and "1" rather than these fields, so
     * changing a field alone changes neither output.
     */
    public static final String API_VERSION = "6.0";
    public static final String SDK_VERSION = "1";

    static {
        ReportUtil.addClassCallTime(-982572410);
    }

    /**
     * If a put throws JSONException, the keys added before the failure are still returned.
     * Example: a 1080x1920 portrait screen at density 3.0 gives scale 3.0, screenWidth 360.0 and
     * screenHeight 640.0.
     */
    public static String getAppInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92708")) {
            return (String) ipChange.ipc$dispatch("92708", new Object[]{context});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            float density = getDensity(context);
            jSONObject.put("apiVersion", getApiVersion());
            jSONObject.put("appVersion", getAppVersion(context));
            jSONObject.put("sdkVersion", "1");
            jSONObject.put("platform", getPlatform(context));
            jSONObject.put("scale", density);
            jSONObject.put("screenWidth", getScreenWidth(context) / density);
            jSONObject.put("screenHeight", getScreenHeight(context) / density);
            jSONObject.put("screenOrientation", getScreenOrientation(context));
            jSONObject.put("appKey", getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Returns "1.0" both for a null context and when the package manager cannot find this app's
     * own package name. Otherwise it returns the versionName of the package info fetched with
     * flags 0.
     */
    public static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92720")) {
            return (String) ipChange.ipc$dispatch("92720", new Object[]{context});
        } else if (context == null) {
            return "1.0";
        } else {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "1.0";
            }
        }
    }

    /**
     * Delegates to the application adapter registered with TLiveAdapter. With no adapter the key
     * is an empty string, which getAppInfo writes as is.
     */
    public static String getAppKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92714")) {
            return (String) ipChange.ipc$dispatch("92714", new Object[0]);
        } else if (TLiveAdapter.getInstance().getApplicationAdapter() != null) {
            return TLiveAdapter.getInstance().getApplicationAdapter().getAppKey();
        } else {
            return "";
        }
    }

    /**
     * Uses the adapter's app name as the platform label, and the literal "unknow" when no adapter
     * is registered.
     */
    public static String getPlatform(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92754")) {
            return (String) ipChange.ipc$dispatch("92754", new Object[]{context});
        } else if (TLiveAdapter.getInstance().getApplicationAdapter() != null) {
            return TLiveAdapter.getInstance().getApplicationAdapter().getAppName(context);
        } else {
            return "unknow";
        }
    }

    /**
     * Gives "landscape" only for an Activity whose requested orientation is 0, Android's
     * SCREEN_ORIENTATION_LANDSCAPE. Null or non-Activity contexts and every other requested value,
     * including unspecified or sensor, give "portrait". It reads the requested orientation, not
     * the device's current rotation.
     */
    public static String getScreenOrientation(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92775") ? (String) ipChange.ipc$dispatch("92775", new Object[]{context}) : (context == null || !(context instanceof Activity) || ((Activity) context).getRequestedOrientation() != 0) ? "portrait" : "landscape";
    }

    /**
     * Returns DisplayMetrics.density, for example 3.0 on a 480 dpi screen. A null context gives
     * 1.0, so dividing by it leaves pixel values unchanged.
     */
    public static float getDensity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92748")) {
            return ((Float) ipChange.ipc$dispatch("92748", new Object[]{context})).floatValue();
        } else if (context != null) {
            return context.getResources().getDisplayMetrics().density;
        } else {
            return 1.0F;
        }
    }

    /**
     * Takes the larger pixel dimension in landscape and the smaller in portrait, so the result
     * follows the requested orientation whichever way the metrics were taken. Example: 1920x1080
     * metrics with portrait requested return 1080.
     */
    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92783")) {
            return ((Integer) ipChange.ipc$dispatch("92783", new Object[]{context})).intValue();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if ("landscape".equals(getScreenOrientation(context))) {
            return displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    /**
     * Mirrors getScreenWidth: the smaller dimension in landscape, the larger in portrait. For
     * example, 1080x1920 metrics in landscape return 1080.
     */
    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92761")) {
            return ((Integer) ipChange.ipc$dispatch("92761", new Object[]{context})).intValue();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if ("landscape".equals(getScreenOrientation(context))) {
            return displayMetrics.heightPixels < displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        }
        return displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    /**
     * Returns null for a null or empty map. Pairs follow the map's iteration order and are not
     * escaped, and a null value is written as the text "null". Example: {a=1, b=2} gives
     * "a=1,b=2".
     */
    public static String buildUTParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92696")) {
            return (String) ipChange.ipc$dispatch("92696", new Object[]{map});
        } else if (map == null || map.keySet().size() <= 0) {
            return null;
        } else {
            boolean first = true;
            StringBuilder sb = new StringBuilder();
            for (String key : map.keySet()) {
                if (first) {
                    sb.append(key + "=" + map.get(key));
                    first = false;
                } else {
                    sb.append("," + key + "=" + map.get(key));
                }
            }
            return sb.toString();
        }
    }

    /**
     * If params, key or value is null or empty, it returns params unchanged, so it never starts a
     * string from nothing. Example: ("a=1", "b", "2") gives "a=1,b=2".
     */
    public static String appendUTParams(String params, String key, String value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92689") ? (String) ipChange.ipc$dispatch("92689", new Object[]{params, key, value}) : (TextUtils.isEmpty(params) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) ? params : params + "," + key + "=" + value;
    }

    /**
     * Returns, in dp, how much longer the real display's long side is than the default display's
     * usable long side. It returns 0 for a null context or when the reflective call fails.
     */
    public static int getVirtualBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92793")) {
            return ((Integer) ipChange.ipc$dispatch("92793", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int barHeight = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            try {
                // Any failure here lands in the catch and leaves barHeight at 0, for example when
                // getRealMetrics cannot be found.
                Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
                int realLongSide = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                int height = windowManager.getDefaultDisplay().getHeight();
                int width = windowManager.getDefaultDisplay().getWidth();
                if (height <= width) {
                    height = width;
                }
                // Example: real long side 2340, usable long side 2208 and density 3.0 give
                // (2340-2208)/3 = 44. The cast drops any fraction.
                barHeight = (int) (((float) (realLongSide - height)) / displayMetrics.density);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return barHeight;
        }
    }

    /**
     * True only when openOnce is exactly "true", case-sensitive, and a non-null container in the
     * manager's list has getUrl equal to url. Calling getInstance here creates the manager, and
     * starts its services, if none exists yet.
     */
    public static boolean shouldOpenOnce(String openOnce, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92813")) {
            return ((Boolean) ipChange.ipc$dispatch("92813", new Object[]{openOnce, url})).booleanValue();
        } else if (StringUtil.isEmpty(openOnce) || StringUtil.isEmpty(url) || !"true".equals(openOnce) || TBLiveContainerManager.getInstance() == null || TBLiveContainerManager.getInstance().mContainers == null) {
            return false;
        } else {
            ArrayList<AbsContainer> containers = TBLiveContainerManager.getInstance().mContainers;
            for (int i = 0; i < containers.size(); i++) {
                AbsContainer absContainer = containers.get(i);
                if (absContainer != null && url.equals(absContainer.getUrl())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static String getApiVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92702") ? (String) ipChange.ipc$dispatch("92702", new Object[0]) : "6.0";
    }
}
