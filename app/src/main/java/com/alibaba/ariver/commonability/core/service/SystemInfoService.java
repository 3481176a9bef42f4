/*
 * Builds a JSON snapshot of the device and window for a mini-app page. getSystemInfo fills device
 * fields from Build, total storage from StatFs and display values from DisplayMetrics. Only when
 * an ExtraSystemInfo is given does it add app-supplied fields, a computed window height and
 * permission and radio states through updateSetting. Window height flows through getHeight, which
 * calls getHeightPixels (that can swap in the real display height minus a virtual navigation bar,
 * gated per app id by remote config) and getTitleAndStatusBarHeight. Every method first hands off
 * to $ipChange when AndroidInstantRuntime.support reports its key.
 */
package com.alibaba.ariver.commonability.core.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class SystemInfoService {
    private static final float DEFAULT_TEXT_SIZE = 16.0f;
    private static final String TAG = "CommonAbility#systemInfo";
    private static transient IpChange $ipChange;

    /**
     * Caller-filled page state. titleBarHeight, tabBarHeight and webViewHeight are read as pixels,
     * since getSystemInfo and getHeight divide them by density. A zero fontSizeSetting,
     * titleBarHeight or webViewHeight is treated as unset further down.
     */
    public static class ExtraSystemInfo {
        private static transient IpChange $ipChange;
        public String appAlias;
        public String appId;
        public int currentBattery;
        public boolean enableTabBar;
        public float fontSizeSetting;
        public boolean fullScreen;
        public String language;
        public int navigateStatus;
        public String performance;
        public float tabBarHeight;
        public float titleBarHeight;
        public boolean transparentTitle;
        public String versionName;
        public float webViewHeight;
        /**
         * Starts from the default instance type, so platformType is filled even when the caller
         * never sets this field.
         */
        public InstanceType instanceType = MultiInstanceUtils.getDefaultInstanceType();

        /**
         * Returns a new instance with all fields at their defaults for the caller to fill.
         */
        public static ExtraSystemInfo create() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "254370") ? (ExtraSystemInfo) ipChange.ipc$dispatch("254370", new Object[0]) : new ExtraSystemInfo();
        }
    }

    public JSONObject getSystemInfo(Activity activity, ExtraSystemInfo extraSystemInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254247")) {
            return (JSONObject) ipChange.ipc$dispatch("254247", new Object[]{this, activity, extraSystemInfo});
        }
        // A null activity yields this empty object. The early returns below give partial results,
        // and an exception is only logged, so every field put before it stays in the result.
        JSONObject systemInfo = new JSONObject();
        if (activity == null) {
            return systemInfo;
        }
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            systemInfo.put("apiLevel", (Object) Integer.valueOf(Build.VERSION.SDK_INT));
            systemInfo.put("brand", (Object) Build.BRAND);
            systemInfo.put("storage", (Object) getInternalMemorySize(activity));
            systemInfo.put("system", (Object) Build.VERSION.RELEASE);
            systemInfo.put("platform", (Object) "Android");
            systemInfo.put("model", (Object) (Build.MANUFACTURER + " " + Build.MODEL));
            // Without display metrics, only the device fields above are reported.
            if (dm == null) {
                return systemInfo;
            }
            float pixelRatio = dm.density;
            // Pixels to dp by dividing by density, rounded: 1080 px at density 3.0 gives 360.
            int windowWidth = Math.round(((float) dm.widthPixels) / pixelRatio);
            // screenHeight and screenWidth stay in raw pixels, while the nested screen object
            // below holds the same sizes in dp.
            systemInfo.put("screenHeight", (Object) Integer.valueOf(dm.heightPixels));
            systemInfo.put("screenWidth", (Object) Integer.valueOf(dm.widthPixels));
            JSONObject screen = new JSONObject();
            screen.put("width", (Object) Integer.valueOf(Math.round(((float) dm.widthPixels) / pixelRatio)));
            screen.put("height", (Object) Integer.valueOf(Math.round(((float) dm.heightPixels) / pixelRatio)));
            systemInfo.put("screen", (Object) screen);
            systemInfo.put("pixelRatio", (Object) Float.valueOf(pixelRatio));
            systemInfo.put("windowWidth", (Object) Integer.valueOf(windowWidth));
            // Already converted to dp by getStatusBarHeight, so it is passed through as a float.
            systemInfo.put("statusBarHeight", (Object) Float.valueOf(getStatusBarHeight(activity, pixelRatio)));
            // Without extra info there is no windowHeight, no app fields and no permission or
            // radio fields.
            if (extraSystemInfo == null) {
                return systemInfo;
            }
            systemInfo.put("windowHeight", (Object) Integer.valueOf(getHeight(activity, dm, extraSystemInfo)));
            // The battery number is sent as text with a percent sign, so 85 becomes "85%".
            systemInfo.put("currentBattery", (Object) (extraSystemInfo.currentBattery + "%"));
            systemInfo.put("transparentTitle", (Object) Boolean.valueOf(extraSystemInfo.transparentTitle));
            // Caller gives the title bar in pixels: 168 px at density 3.0 gives 56.
            systemInfo.put("titleBarHeight", (Object) Integer.valueOf(Math.round(extraSystemInfo.titleBarHeight / pixelRatio)));
            systemInfo.put("app", (Object) extraSystemInfo.appAlias);
            systemInfo.put("performance", (Object) extraSystemInfo.performance);
            systemInfo.put("language", (Object) extraSystemInfo.language);
            systemInfo.put("version", (Object) extraSystemInfo.versionName);
            // Zero means unset and is replaced by 16, so a real setting of 0 can never be
            // reported.
            systemInfo.put("fontSizeSetting", (Object) Float.valueOf(extraSystemInfo.fontSizeSetting == 0.0f ? DEFAULT_TEXT_SIZE : extraSystemInfo.fontSizeSetting));
            systemInfo.put("platformType", (Object) extraSystemInfo.instanceType.getValue());
            // Adds the authorization and radio-state keys into this same object.
            updateSetting(activity, systemInfo);
        } catch (Exception e) {
            RVLogger.e(TAG, "exception detail: " + e.getMessage());
        }
        return systemInfo;
    }

    /**
     * Writes permission and switch states into the given object. Nothing is written when config
     * "ta_systeminfo_update_setting" is false, and it defaults to true.
     */
    public void updateSetting(Activity activity, JSONObject systemInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254287")) {
            ipChange.ipc$dispatch("254287", new Object[]{this, activity, systemInfo});
        } else if (ConfigService.getBoolean("ta_systeminfo_update_setting", true)) {
            // Before API 23 permissions are granted at install time, so all three are reported as
            // granted without checking.
            if (Build.VERSION.SDK_INT >= 23) {
                systemInfo.put("cameraAuthorized", (Object) Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.CAMERA")));
                // Location counts as authorized if either the coarse or the fine permission is
                // held.
                systemInfo.put("locationAuthorized", (Object) Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") || SystemUtils.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")));
                systemInfo.put("microphoneAuthorized", (Object) Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.RECORD_AUDIO")));
            } else {
                systemInfo.put("cameraAuthorized", (Object) Boolean.TRUE);
                systemInfo.put("locationAuthorized", (Object) Boolean.TRUE);
                systemInfo.put("microphoneAuthorized", (Object) Boolean.TRUE);
            }
            systemInfo.put("notificationAuthorized", (Object) Boolean.valueOf(SystemUtils.isNotificationsEnabled(activity)));
            systemInfo.put("bluetoothEnabled", (Object) Boolean.valueOf(SystemUtils.isBluetoothEnabled()));
            systemInfo.put("locationEnabled", (Object) Boolean.valueOf(SystemUtils.isGpsEnabled(activity)));
            systemInfo.put("wifiEnabled", (Object) Boolean.valueOf(SystemUtils.isWifiEnabled(activity)));
        }
    }

    /**
     * Returns the status bar height in dp, taken from the top of the window's visible frame.
     */
    private float getStatusBarHeight(Activity activity, float density) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254236")) {
            return ((Float) ipChange.ipc$dispatch("254236", new Object[]{this, activity, Float.valueOf(density)})).floatValue();
        }
        Rect frame = new Rect();
        // Guards the division by density at the end of the method.
        if (activity == null || density <= 0.0f) {
            return 0.0f;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        float statusBarHeight = (float) frame.top;
        // A visible-frame top of 0 falls back to the system status_bar_height dimen, which can
        // also be 0.
        if (statusBarHeight == 0.0f) {
            statusBarHeight = getStatusBarHeightByResource(activity);
        }
        // For example, 72 px at density 2.75 gives about 26.2 dp.
        return statusBarHeight / density;
    }

    /**
     * Computes the usable window height in dp. It starts from the screen height, subtracts the
     * title and status bars unless the page is full screen or has a transparent title, then
     * subtracts the tab bar. A positive webViewHeight overrides all of this.
     */
    private int getHeight(Activity activity, DisplayMetrics displayMetrics, ExtraSystemInfo extraSystemInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254216")) {
            return ((Integer) ipChange.ipc$dispatch("254216", new Object[]{this, activity, displayMetrics, extraSystemInfo})).intValue();
        }
        int height = 0;
        // Full screen or a transparent title means content starts at the top, so nothing is
        // subtracted.
        if (extraSystemInfo.fullScreen || extraSystemInfo.transparentTitle) {
            if (displayMetrics != null) {
                height = Math.round(((float) getHeightPixels(extraSystemInfo, displayMetrics, activity)) / displayMetrics.density);
            }
        } else {
            // Example: 2340 px screen, 90 px status bar and a 144 px default title bar at density
            // 3.0 gives (2340 - 234) / 3 = 702.
            int titleAndStatusBarHeight = getTitleAndStatusBarHeight(activity, extraSystemInfo.titleBarHeight);
            if (displayMetrics != null) {
                height = Math.round(((float) (getHeightPixels(extraSystemInfo, displayMetrics, activity) - titleAndStatusBarHeight)) / displayMetrics.density);
            }
        }
        // The tab bar is given in pixels and converted before it is subtracted: 147 px at density
        // 3.0 removes 49.
        if (extraSystemInfo.enableTabBar) {
            height -= Math.round(extraSystemInfo.tabBarHeight / displayMetrics.density);
        }
        // A measured WebView height wins over the computed value, but only if it is still positive
        // after rounding to dp.
        if (extraSystemInfo.webViewHeight > 0.0f) {
            int webViewHeight = Math.round(extraSystemInfo.webViewHeight / displayMetrics.density);
            if (webViewHeight > 0) {
                height = webViewHeight;
            }
            RVLogger.d(TAG, "use webView Height");
        }
        RVLogger.d(TAG, "webView height：" + extraSystemInfo.webViewHeight + ",fullScreen：" + extraSystemInfo.fullScreen + ",transparentTitle：" + extraSystemInfo.transparentTitle + ",enableTabBar：" + extraSystemInfo.enableTabBar + ",final height：" + height);
        return height;
    }

    /**
     * Returns the status bar plus title bar height in pixels, truncated to int.
     */
    private int getTitleAndStatusBarHeight(Activity activity, float titleBarHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254266")) {
            return ((Integer) ipChange.ipc$dispatch("254266", new Object[]{this, activity, Float.valueOf(titleBarHeight)})).intValue();
        }
        try {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            float statusBarHeight = (float) frame.top;
            if (statusBarHeight == 0.0f) {
                statusBarHeight = getStatusBarHeightByResource(activity);
            }
            // A missing title bar height defaults to 48 dp converted to pixels.
            if (titleBarHeight == 0.0f) {
                titleBarHeight = (float) CommonUtils.dip2px(activity, 48.0f);
            }
            return (int) (statusBarHeight + titleBarHeight);
        } catch (Throwable th) {
            // On any failure, 73 dp in pixels is returned, computed as one dp converted and then
            // multiplied by 73.
            return CommonUtils.dip2px(activity, 1.0f) * 73;
        }
    }

    /**
     * Returns the screen height in pixels, adjusted for a virtual navigation bar when allowed. The
     * checks run in order: no activity, adaptation not enabled for this app, or a physical
     * navigation bar each keep DisplayMetrics.heightPixels.
     */
    private static int getHeightPixels(ExtraSystemInfo extraSystemInfo, DisplayMetrics displayMetrics, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254224")) {
            return ((Integer) ipChange.ipc$dispatch("254224", new Object[]{extraSystemInfo, displayMetrics, activity})).intValue();
        }
        int height = displayMetrics.heightPixels;
        if (activity == null) {
            return height;
        }
        if (!enableAdapterNavigationBar(extraSystemInfo)) {
            RVLogger.d(TAG, "disable adapter navigationBar");
            return height;
        } else if (NavigationBarCompat.hasPhysicalNavigationBar(activity)) {
            RVLogger.d(TAG, "has physical NavigationBar");
            return height;
        } else {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // navigateStatus 1 sets the default assumption that the navigation bar is shown,
            // before hasVirtualNavigationBar is asked.
            NavigationBarCompat.setDefaultNavigatorShown(extraSystemInfo.navigateStatus == 1);
            boolean hasNavigationBar = NavigationBarCompat.hasVirtualNavigationBar(activity);
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            // getRealMetrics needs API 17. Below that, or without a WindowManager, the plain
            // heightPixels is kept.
            if (Build.VERSION.SDK_INT >= 17 && windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
                if (!hasNavigationBar) {
                    height = realDisplayMetrics.heightPixels;
                    RVLogger.d(TAG, "navigationBar is hiding");
                } else {
                    // Real height includes the bar area, so the bar height is removed when the bar
                    // is visible: 2400 - 126 = 2274.
                    height = realDisplayMetrics.heightPixels - NavigationBarCompat.getHeight(activity);
                    RVLogger.d(TAG, "navigationBar is showing");
                }
            }
            return height;
        }
    }

    /**
     * Decides whether navigation-bar height adaptation applies to this app, using config
     * "ta_systemInfo_enable_height_adaptation".
     */
    private static boolean enableAdapterNavigationBar(ExtraSystemInfo extraSystemInfo) {
        String enableAppIds;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254210")) {
            return ((Boolean) ipChange.ipc$dispatch("254210", new Object[]{extraSystemInfo})).booleanValue();
        }
        RVConfigService configService = (RVConfigService) RVProxy.get(RVConfigService.class);
        // A missing config service, null info, empty config or empty appId all end in false.
        if (!(configService == null || extraSystemInfo == null || TextUtils.isEmpty(enableAppIds = configService.getConfig("ta_systemInfo_enable_height_adaptation", "")) || TextUtils.isEmpty(extraSystemInfo.appId))) {
            // The literal "all" enables adaptation for every app.
            if (TextUtils.equals(enableAppIds, "all")) {
                return true;
            }
            try {
                // Otherwise the value is a comma list matched after trimming, so "a1, b2" matches
                // appId "b2". Matching is case-sensitive.
                String[] ids = enableAppIds.split(",");
                for (String id : ids) {
                    if (extraSystemInfo.appId.equals(id.trim())) {
                        return true;
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        return false;
    }

    /**
     * Looks up the platform's status_bar_height dimen in pixels. Returns 0 when the context is
     * null or the resource is not found.
     */
    private static float getStatusBarHeightByResource(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254243")) {
            return ((Float) ipChange.ipc$dispatch("254243", new Object[]{context})).floatValue();
        }
        if (context == null) {
            return 0.0f;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return (float) context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0.0f;
    }

    /**
     * Returns the total size, not the free space, of the data partition as a formatted string, or
     * an empty string on failure.
     */
    public static String getInternalMemorySize(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254230")) {
            return (String) ipChange.ipc$dispatch("254230", new Object[]{context});
        }
        // getBlockCountLong and getBlockSizeLong exist only from API 18, so older systems get an
        // empty string.
        if (Build.VERSION.SDK_INT < 18) {
            return "";
        }
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Bytes are block count times block size: 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000 bytes before formatting.
            return AOMPDeviceUtils.formatFileSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
        } catch (Throwable th) {
            RVLogger.e(TAG, "getInternalMemorySize...", th);
            return "";
        }
    }
}
