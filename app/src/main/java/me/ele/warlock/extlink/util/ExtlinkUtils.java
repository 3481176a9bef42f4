/*
 * Static helpers for the external-link landing page: finding the host Activity, location checks
 * and settings screens, latitude/longitude parsing, status bar styling, reading the preload type
 * from request parameters, chain status reporting, error toasts and MIST error states, local
 * broadcasts, and small JSON and map accessors. Most readers swallow exceptions and return a
 * fallback (null, "", 0 or a default), so callers test results instead of catching. The preload
 * type read by getPreloadType and its variants feeds isPreloadOne, getSpmCode, buildChainStatus
 * and the type predicates at the end. resolveLocationSource writes the shared ExtlinkState.state
 * before mapping it to an AddressType, so its result also depends on earlier calls. MIST rendering
 * runs asynchronously: showMistView subscribes to the renderer and adds the view only when an item
 * arrives.
 */
package me.ele.warlock.extlink.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.amap.api.maps.model.LatLng;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.android.task.Coordinator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.base.BaseApplication;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.AppLogger;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.StructureNode;
import me.ele.location.ELMLocation;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.widget.toast.Toast;

import p.r.o.x.y.PrivacyApi;

/**
 * Holds only static members; the one shared state it writes lives outside it, in
 * ExtlinkState.state.
 */
public class ExtlinkUtils {
    
    /**
     * Module tag passed to every AppLogger call here, so all logs from these helpers group under
     * one module.
     */
    public static final String LOG_MODULE = "eleme_extlink";
    
    private static final String LOG_TAG = "ExtlinkUtils";
    
    public static final String STATUS_SUCCESS = "SUCCESS"; // 成功

    /**
     * Both fine and coarse location are checked together; hasLocationPermission is true only when
     * every entry here is granted.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 安全查找当前内容关联的Activity
     *
     * @param context 当前传入内容
     * @return Activity or null
     */
    @Nullable
    public static Activity findActivity(Context context) {
        // Walks down the ContextWrapper chain until an Activity appears. A ContextThemeWrapper
        // around an Activity yields that Activity; an Application context ends on a non-wrapper
        // base and yields null; a null context fails both instanceof tests and also yields null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper)
                context = ((ContextWrapper) context).getBaseContext();
            else return null;
        }
        return ((Activity) context);
    }

    /**
     * 按比例计算
     */
    public static int computeRatio(int value, int multiplierRatio,
            int preciseRatio) {
        // Multiplies before dividing, in int arithmetic, so the result is truncated toward zero:
        // 100 * 1 / 3 gives 33, and 375 * 2 / 3 gives 250. A preciseRatio of zero throws
        // ArithmeticException.
        return (value * multiplierRatio) / preciseRatio;
    }

    /**
     * 检查GPS状态是否开启
     */
    public static boolean isGpsEnabled(Context context) {
        // A missing location service is treated the same as GPS being switched off.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * 检查定位权限的持有情况
     */
    public static boolean hasLocationPermission() {
        // Returns true only if both permissions in LOCATION_PERMISSIONS are granted; holding
        // coarse location alone gives false.
        return PermissionUtils2.areAllGranted(LOCATION_PERMISSIONS);
    }

    /**
     * 开启定位设置
     */
    public static void openLocationSettings(Activity activity, int code) {
        // Unlike openAppSettings, this does not catch ActivityNotFoundException, and a null
        // activity throws; the result comes back to the caller's onActivityResult under the given
        // request code.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), code);
    }
    
    /**
     * 开启应用程序设置
     */
    public static void openAppSettings(Activity activity, int code) {
        if (activity != null) {
            try {
                // Opens this app's own details screen; the "package" URI built from the activity's
                // package name selects which app is shown.
                Intent localIntent = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivityForResult(localIntent, code);
            } catch (ActivityNotFoundException e) {
                AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, true, e);
                // Fallback when no details screen exists: opens the general application list with
                // the same request code, so the caller's result handling does not change.
                Intent localIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivityForResult(localIntent, code);
            }
        }
    }

    /**
     * 从 Page 的 ext 获取经纬度
     */
    public static LatLng getLatLngFromPage(Page page) {
        if (page == null || page.getExt() == null) {
            return null;
        }

        try {
            JSONObject ext = page.getExt();
            // Both keys must be present; a missing one returns null instead of letting getDouble
            // fall back to a value.
            if (!ext.containsKey("latitude") || !ext.containsKey("longitude")) {
                return null;
            }
            double lat = ext.getDouble("latitude");
            double lng = ext.getDouble("longitude");

            // A zero in either coordinate is treated as no location: latitude 0 with longitude
            // 120.1 returns null. Non-numeric values throw in getDouble and also end in null
            // through the catch.
            if (lat != 0 && lng != 0) {
                return new LatLng(lat, lng);
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * 从字符串解析经纬度
     */
    public static LatLng parseLatLng(String latStr, String lngStr) {
        // Empty or null strings return null before parsing; unlike getLatLngFromPage, zero values
        // are accepted here and give a LatLng at 0.
        if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
            return null;
        }

        try {
            // Any NumberFormatException from either string makes the whole pair null; there is no
            // partial result.
            double lat = Double.parseDouble(latStr);
            double lng = Double.parseDouble(lngStr);
            return new LatLng(lat, lng);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 校验经纬度字符串是否有效（非空且非0）
     */
    public static boolean isValidLatLngStrings(String latStr, String lngStr) {
        // Stricter than parseLatLng alone: "0" and "121.4" parse fine but fail here because
        // latitude is zero.
        LatLng latLng = parseLatLng(latStr, lngStr);
        return latLng != null && latLng.latitude != 0 && latLng.longitude != 0;
    }

    /**
     * 校验定位结果是否有效
     */
    public static boolean hasValidLocation(ELMLocation location) {
        // Zero in either coordinate counts as no fix, the same rule getLatLngFromPage and
        // isValidLatLngStrings use.
        return location != null
                && location.getLatitude() != 0
                && location.getLongitude() != 0;
    }

    /**
     * 计算从指定时间点到现在的时长（用于耗时统计）
     *
     * @param startTimeMs 起始时间（毫秒，从系统启动计时）
     * @return 耗时时长（毫秒）
     */
    public static long elapsedSince(long startTimeMs) {
        // startTimeMs must come from SystemClock.uptimeMillis too; a value from currentTimeMillis
        // would give a meaningless, large negative result.
        return SystemClock.uptimeMillis() - startTimeMs;
    }

    /**
     * 计算两个时间点之间的时长（用于耗时统计）
     *
     * @param startTimeMs 起始时间（毫秒，从系统启动计时）
     * @param endTimeMs   结束时间（毫秒，从系统启动计时）
     * @return 耗时时长（毫秒）
     */
    public static long durationSince(long startTimeMs, long endTimeMs) {
        // A usable end time must be strictly later than the start: start 1000 with end 1500 gives
        // 500, while an end of 0 or any value not after 1000 falls back to measuring up to now.
        if (endTimeMs > startTimeMs) {
            return endTimeMs - startTimeMs;
        }
        return SystemClock.uptimeMillis() - startTimeMs;
    }

    /**
     * 获取指定时间所在当天的结束时间
     */
    public static long endOfDayMillis(long timestamp) {
        // Uses the default time zone and locale, so "end of day" is the device's local midnight
        // boundary minus one millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime().getTime();
    }

    /**
     * 设置状态栏透明
     *
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Only on API 21 and up; older versions are left unchanged because setStatusBarColor does
        // not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // ORs into the existing flags so other system UI flags already set on the decor view
            // are kept; the layout flags let content draw under the now transparent status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 改变状态栏字色调
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // 对不同的机型进行兼容处理
        if (setMiuiStatusBarDark(activity, darkMode)) {
            // 如果是MIUI且设置成功，则视为设置成功
            setMarshmallowStatusBarDark(activity, darkMode);
            // The Marshmallow flag is applied as well, for vendor builds on API 23 and up; its own
            // result is ignored because the vendor call already succeeded.
            return true;
        } else if (setMeizuStatusBarDark(activity, darkMode)) {
            // 如果是Flyme且设置成功，则视为设置成功
            setMarshmallowStatusBarDark(activity, darkMode);
            return true;
        } else {
            // Reached when neither vendor hook exists; returns false below API 23, where no
            // standard API changes the icon colour.
            return setMarshmallowStatusBarDark(activity, darkMode);// 6.0也尝试了
        }
    }

    /**
     * 设置Flyme状态栏图标色调
     */
    private static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Reads a vendor-only constant and field by reflection; on other builds
            // getDeclaredField throws and the method returns false, which lets
            // setStatusBarDarkMode try the next approach.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField(
                    "MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, hence getInt(null); the flag word is per instance, so it
            // is read from the window's current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(params);
            // Setting or clearing a single bit leaves all other vendor flags in the word as they
            // were.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(params, value);
            // The modified params must be written back with setAttributes for the window to pick
            // up the change.
            activity.getWindow().setAttributes(params);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置MIUI状态栏图标颜色
     */
    private static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            // Class.forName throws on devices without this vendor class, so a false return here
            // means the MIUI path does not apply.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    .getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // The second argument is the flag in both branches and the first is either the
                // flag or 0, so one call sets it and the other clears it without touching other
                // extra flags.
                PrivacyApi.invoke(extraFlagField, window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                PrivacyApi.invoke(extraFlagField, window, 0, darkModeFlag);//清除黑色字体
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置6.0状态栏图标颜色
     */
    private static boolean setMarshmallowStatusBarDark(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions report false
        // and change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (dark) {
                // The light status bar flag is what turns the icons dark, so dark=true sets it and
                // dark=false clears it, leaving every other visibility flag unchanged.
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
            return true;
        }
        return false;
    }

    /**
     * 判断是否开启定位权限
     */
    public static boolean isOpenLocation(Object is) {
        // Only a Map argument holding a real Boolean under "isOpenLocation" can give true; the
        // String "true" or a missing key gives false.
        if (is instanceof Map) {
            Object isOpenLocation = ((Map) is).get("isOpenLocation");
            return isOpenLocation instanceof Boolean ? (Boolean) isOpenLocation : false;
        }
        return false;
    }

    /**
     * 入参转换为Map类型，不是Map时返回null
     */
    public static Map toMap(Serializable map) {
        // Returns the same object cast to Map, not a copy, so changes through the result affect
        // the caller's object.
        if (map instanceof Map) {
            return (Map) map;
        }
        return null;
    }

    public static String toStringOrNull(Object value) {
        // Only an actual String passes; a number such as 5 gives null rather than "5".
        return (value instanceof String) ? (String) value : null;
    }

    /**
     * Reads KEY_PRELOAD_TYPE from the page's request params; fastjson's castToInt accepts numbers
     * and numeric strings, so both 3 and "3" give 3. An unparseable value throws inside the try
     * and the method returns 0.
     */
    public static int getPreloadType(Page page) {
        try {
            if (page != null
                    && page.getRequestParams() != null
                    && page.getRequestParams().size() > 0
                    && page.getRequestParams().containsKey("KEY_PRELOAD_TYPE")) {
                Object PRELOAD_TYPE = page.getRequestParams().get("KEY_PRELOAD_TYPE");
                if (PRELOAD_TYPE != null) {
                    return TypeUtils.castToInt(PRELOAD_TYPE);
                }
            }
        } catch (Throwable ignore) {
        }
        // 0 means no preload type; it matches none of the type checks further down and gives ""
        // from getPreloadTypeName.
        return 0;
    }

    /**
     * 从Map中获取预加载类型，获取不到时返回0
     */
    public static int getPreloadTypeFromMap(Map<String, Object> stringObjectMap) {
        // Same lookup and conversion as getPreloadType, for a map the caller already has instead
        // of a Page.
        try {
            if (stringObjectMap != null
                    && stringObjectMap.size() > 0
                    && stringObjectMap.containsKey("KEY_PRELOAD_TYPE")) {
                Object PRELOAD_TYPE = stringObjectMap.get("KEY_PRELOAD_TYPE");
                if (PRELOAD_TYPE != null) {
                    return TypeUtils.castToInt(PRELOAD_TYPE);
                }
            }
        } catch (Throwable ignore) {
        }
        return 0;
    }

    public static boolean lacksLatLng(Page page) {
        // A null page counts as not lacking coordinates, so the result is false.
        return page != null && lacksLatLng(page.getRequestParams());
    }

    /**
     * True only when both keys are present and at least one converts to null or zero: latitude "0"
     * with longitude "121.4" gives true. A missing key gives false, as does a conversion error
     * caught below.
     */
    public static boolean lacksLatLng(Map<String, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object latObj = params.get("latitude");
                Object lngObj = params.get("longitude");
                if (latObj != null && lngObj != null) {
                    Double latDbl = TypeUtils.castToDouble(latObj);
                    Double lngDbl = TypeUtils.castToDouble(lngObj);
                    // Comparing a Double with 0 unboxes it; the null checks are ordered before the
                    // zero checks so each value is unboxed only when it exists.
                    return latDbl == null || latDbl == 0 || lngDbl == null || lngDbl == 0;
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    public static boolean isPreloadOne(Page page) {
        // Reads the type from the page each call; the preload type names in getPreloadTypeName
        // call 1 "NoLbs".
        return getPreloadType(page) == 1;
    }

    public static boolean isPreloadOneOrThree(Page page) {
        // The page is read once and the value reused for both comparisons.
        int type = getPreloadType(page);
        return type == 1 || type == 3;
    }

    /** The same test as isPreloadOneOrThree, for a preload type already read. */
    public static boolean isType1Or3(int type) {
        return type == 1 || type == 3;
    }

    /**
     * 执行链路追踪列表上报
     */
    public static void reportChainLists(ArrayList<Map<String, Object>> chainList,
            ArrayList<Map<String, Object>> sndChainList) {
        // Reporting failures are swallowed so monitoring never breaks the calling flow.
        try {
            // 两个列表都为空时不上报
            if ((chainList == null || chainList.isEmpty())
                    && (sndChainList == null || sndChainList.isEmpty())) {
                return;
            }

            // Each list is put in only when non-empty, so a report can carry just "first", just
            // "second" or both.
            HashMap<String, Object> chainLists = new HashMap<>();
            if (chainList != null && !chainList.isEmpty()) {
                // ArrayList.clone is a shallow copy: later adds or removes on the caller's list do
                // not change what is reported, but the maps inside are shared.
                chainLists.put("first", chainList.clone());
            }

            if (sndChainList != null && !sndChainList.isEmpty()) {
                chainLists.put("second", sndChainList.clone());
            }

            ExtLinkMonitor.reportExpo(chainLists);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Joins spm_c and spm_d with no separator: "RestaurantModule" and 3 give "RestaurantModule3".
     * Values of other types are skipped, so a config with neither key returns "" rather than null.
     */
    public static String buildSpmKey(Map<String, Object> extlinkConfig) {
        if (extlinkConfig == null || extlinkConfig.isEmpty()) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();

            Object c = extlinkConfig.get("spm_c");
            Object d = extlinkConfig.get("spm_d");

            if (c instanceof String || c instanceof Number) {
                sb.append(String.valueOf(c));
            }
            if (d instanceof String || d instanceof Number) {
                sb.append(String.valueOf(d));
            }

            return sb.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static String getSpmCode(Page page) {
        // Preload type 3 gives "Preload"; a page with no readable type gives 0 and therefore "".
        return getPreloadTypeName(getPreloadType(page));
    }

    /**
     * 通过Coordinator执行任务，线程优先级为1
     */
    public static void executeHighPriority(Coordinator.TaggedRunnable task) {
        // A null task is ignored. The same value 1 is used both as the thread priority set on the
        // task and as the scheduling priority passed to Coordinator.
        if (task != null) {
            task.setThreadPriority(1);
            Coordinator.execute(task, 1);
        }
    }

    /**
     * 在Coordinator中运行异步任务，带优先级和指定线程优先级
     */
    public static void executeWithPriority(Coordinator.TaggedRunnable task, int priority, int sys) {
        // Unlike executeHighPriority, the thread priority and the scheduling priority are set
        // separately here: sys goes to the task, priority to Coordinator.
        if (task != null) {
            task.setThreadPriority(sys);
            Coordinator.execute(task, priority);
        }
    }

    /**
     * Changes the page model in place; a page without pageInfo is left as it is.
     */
    public static void markPageAsync(PageModel2 page) {
        if (null == page || null == page.pageInfo) {
            return;
        }

        page.pageInfo.renderType = "async";
        // Switching to async rendering also turns the page's sync flag off.
        page.pageInfo.sync = false;
    }

    /**
     * Only the nodes listed under "root" and their direct bizDefine children are marked async;
     * deeper descendants are not visited. Any failure is logged and stops the loop, so nodes
     * before the failure stay changed.
     */
    public static void markComponentsAsync(PageModel2 page) {
        try {
            if (null == page || null == page.structure || page.structure.size() <= 0
                    || !page.structure.containsKey("root")) {
                return;
            }

            // containsKey was checked first, but the list may still be null or empty, which is
            // handled next.
            List<StructureNode> structureNodes = page.structure.get("root");
            if (null == structureNodes || structureNodes.size() <= 0) {
                return;
            }

            for (StructureNode structureNode : structureNodes) {
                // Nodes without meta are skipped rather than given one, since there is nowhere to
                // write renderType.
                if (null == structureNode || null == structureNode.meta) {
                    continue;
                }

                //根节点置为异步渲染
                structureNode.meta.renderType = "async";

                // 针对bizDefine处理异步渲染
                Map<String, StructureNode> bizDefine = structureNode.getBizDefine();
                if (null == bizDefine || bizDefine.size() <= 0) {
                    continue;
                }

                Collection<StructureNode> values = structureNode.getBizDefine().values();
                if (values.size() <= 0) {
                    continue;
                }

                // Each bizDefine entry is a StructureNode; entries without meta are skipped, the
                // same as top-level nodes.
                for (StructureNode value : values) {
                    if (null == value || null == value.meta) {
                        continue;
                    }

                    value.meta.renderType = "async";
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
    }

    public static boolean isHighEndDevice() {
        // True only for level 2, which getDeviceScoreLevel gives for scores from 0 up to below 21.
        return getDeviceScoreLevel() == 2;
    }

    public static int getDeviceScoreLevel() {
        // -2 is kept when the score is negative or the hardware query throws, so it stands for an
        // unknown level.
        int score = -2;
        try {
            float curScore = AliHardware.getDeviceScore();
            // Traced: a score of 85 gives 0, 50 gives 1, 10 gives 2, and -1 leaves -2.
            if (curScore >= 80) {    // 80及以上 高端设备
                score = 0;
            } else if (curScore >= 21) { // 21-80 中端设备
                score = 1;
            } else if (curScore >= 0) { // 0-20 低端设备
                score = 2;
            }
        } catch (Throwable e) {
            //do nothing
        }

        return score;
    }

    /**
     * JSONObject 中安全获取 Int 值，否则返回默认值
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        // The default is used for a null json, an empty key or a missing key; result changes only
        // after getIntValue returns, so a value that cannot be converted also leaves the default.
        int result = defaultValue;
        try {
            if (json == null || TextUtils.isEmpty(key)) {
                return result;
            }

            if (json.containsKey(key)) {
                result = json.getIntValue(key);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * 获取eagle的id
     */
    public static String getEagleEyeId(Page currentPage) {
        String eagleEyeId = "";
        try {
            if (currentPage != null && currentPage.getHeaders() != null && currentPage.getHeaders()
                    .containsKey("x-eagleeye-id")) {
                // Header values are taken as a list of strings and the first is used; if the value
                // is some other type the cast fails, is logged, and "" is returned.
                List<String> eagleEyeIds = (List<String>) currentPage.getHeaders()
                        .get("x-eagleeye-id");
                if (eagleEyeIds != null && eagleEyeIds.size() > 0) {
                    eagleEyeId = eagleEyeIds.get(0);
                }
            }
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, throwable);
        }
        return eagleEyeId;
    }

    /**
     * 根据cacheId判断缓存类型
     */
    public static int getCacheType(ParamMap info) {
        // Only a non-empty String cacheId switches to 6; a numeric or empty cacheId, a missing key
        // or a null info all keep 5.
        int cacheType = 5;//走网络
        try {
            if (info != null && info.size() > 0 && info.containsKey("cacheId")) {
                Object cacheId = info.get("cacheId");
                if (cacheId instanceof String && !TextUtils.isEmpty((String) cacheId)) {
                    cacheType = 6;//走缓存
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }

        return cacheType;
    }

    /**
     * 记录并上报表达链路状态
     */
    public static void recordChainStatus(int preloadType, int timingOrder) {
        try {
            // Order matters: the status is built once, cached in LaunchPerfTracker, then reported,
            // then logged, so the cached and reported values are the same string.
            String chainStatus = buildChainStatus(preloadType, timingOrder);
            // 缓存实际链状态
            LaunchPerfTracker.getInstance().recordExpoChainStatus(chainStatus);
            // 真实表达链数据上报
            ExtLinkMonitor.reportExpoChain(chainStatus, preloadType);

            // Logged on every call, including when buildChainStatus returns "" for an unknown
            // timing order.
            AppLogger.logInfo(LOG_MODULE, LOG_TAG, false,
                    " expoChainStatus preloadType:" + preloadType
                            + " order:" + timingOrder + " status:" + chainStatus);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
    }

    /**
     * 判断当前埋点map中的moduleName是否属于白名单
     */
    public static boolean isWhitelistedModule(Map<String, Object> extlinkConfig) {
        try {
            if (extlinkConfig != null && !extlinkConfig.isEmpty()) {
                // Exact, case-sensitive match of spm_c against three fixed module names; a
                // non-String spm_c gives false.
                List<String> whitelist = Arrays.asList("JGSModule_login", "RestaurantModule",
                        "FeedsModule");
                Object obj = extlinkConfig.get("spm_c");
                if (obj instanceof String) {
                    return whitelist.contains(obj);
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
        return false;
    }

    /**
     * 尝试将Object转为Integer（安全转换，失败返回默认值1）
     */
    public static int parseIntOrDefault(Object value) {
        // 1 is the fallback for any non-String, empty or unparseable input: Integer 5 gives 1,
        // "abc" logs the error and gives 1, "7" gives 7.
        int result = 1;
        try {
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                result = Integer.parseInt((String) value);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
        return result;
    }

    public static void sendLocationBroadcast(String locStr) {
        if (!TextUtils.isEmpty(locStr)) {
            // Sent through LocalBroadcastManager on the application context, so only receivers
            // registered in this process for "extlink_location_notify" get it.
            Intent intent = new Intent("extlink_location_notify");
            HashMap<String, Object> intentParams = new HashMap<>();
            intentParams.put("locationStr", locStr);
            try {
                // HashMap is Serializable, so this picks the putExtra overload for Serializable;
                // the location string arrives under "params" then "locationStr".
                intent.putExtra("params", intentParams);
            } catch (Throwable ignore) {
            }

            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        }
    }

    /**
     * Copies every entry into a fresh HashMap with keys turned into strings by toString, so an
     * Integer key 1 becomes "1"; the receiver reads the copy under "params".
     */
    public static void sendBroadcastWithParams(String key, Map map) {
        if (!TextUtils.isEmpty(key) && map != null) {
            Intent intent = new Intent(key);
            HashMap<String, Object> intentParams = new HashMap<>();
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object k = iterator.next();
                intentParams.put(k.toString(), map.get(k));
            }
            try {
                intent.putExtra("params", intentParams);
            } catch (Throwable ignore) {
            }

            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        }
    }

    /**
     * 根据错误码展示Toast
     */
    public static void showErrorToast(String errCode, Context context) {
        // Returns early for a null context or a finishing Activity, where showing a toast would
        // have no window to attach to.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        try {
            int toastCode = -1;
            // A null errCode throws in the string switch; the catch logs it and no toast is shown.
            switch (errCode) {
                case "ERRCODE_MAIN_LOCATE_FAILURE": // 定位失败
                    toastCode = 0;
                    break;
                // No Network
                case "ANDROID_SYS_NO_NETWORK":
                    // Network Error
                case "ANDROID_SYS_NETWORK_ERROR":
                    toastCode = 1;
                    break;
                // API flow limit locked
                case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
                    // API 41x anti attack
                case "ANDROID_SYS_API_41X_ANTI_ATTACK":
                    toastCode = 3;
                    break;
                default:
                    break;
            }

            // Unmapped codes keep -1 and, like the flow-limit and anti-attack codes mapped to 3,
            // fall to the default request failure text: "ANDROID_SYS_NO_NETWORK" gives 1 and the
            // network error text.
            switch (toastCode) {
                case 0: // 定位失败
                    Toast.standard(context).setTextRes(R.string.extlink_error_locate_failure).show();
                    break;
                case 1:// 无网络或者有网不通
                case 2:
                    Toast.standard(context).setTextRes(R.string.extlink_error_network_error).show();
                    break;
                case 3:// 请求被限流或拦截
                default:
                    Toast.standard(context).setTextRes(R.string.extlink_error_request_failure).show();
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
    }

    /**
     * MIST模板化：向MIST模块发送错误消息
     */
    public static void showMistError(MistItem item, String errCode) {
        // Null arguments are ignored here instead of reaching the string switch.
        if (item == null || errCode == null) {
            return;
        }

        try {
            int toastCode = -1;
            switch (errCode) {
                case "ERRCODE_MAIN_LOCATE_FAILURE": // 定位失败
                    toastCode = 0;
                    break;
                // 没有数据
                case "ERRCODE_MAIN_NONE_DATA":
                    toastCode = 3;
                    break;
                // No Network
                case "ANDROID_SYS_NO_NETWORK":
                    // Network Error
                case "ANDROID_SYS_NETWORK_ERROR":
                    toastCode = 1;
                    break;
                // API flow limit locked
                case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
                    toastCode = 4;
                    break;
                // API 41x anti attack
                case "ANDROID_SYS_API_41X_ANTI_ATTACK":
                    toastCode = 5;
                    break;
                default:
                    break;
            }

            switch (toastCode) {
                case 0: // 定位失败
                    // Location failure is split by cause: with GPS off or permission missing,
                    // lbsSkeleton is true and errorSkeleton false; with both present, lbsSkeleton
                    // is false and errorSkeleton true. errorType 1 is sent either way.
                    boolean hasPerm = ExtlinkUtils.isGpsEnabled(BaseApplication.get())
                            && ExtlinkUtils.hasLocationPermission();
                    boolean hasError = hasPerm;
                    postMistState(item, false, !hasPerm, hasError, 1);
                    break;
                case 1:// 无网络或者有网不通
                case 2:
                    postMistState(item, false, false, true, 2);
                    break;
                case 3:// 没有数据
                default:
                    // Codes 3, 4 and 5, and any unmapped code, all land here and post errorType 0.
                    postMistState(item, false, false, true, 0);
                    break;
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
    }

    /**
     * 向 Mist 发送状态更新消息（使用 ParamMap 传递参数）
     */
    private static void postMistState(MistItem item, boolean isSkeleton,
            boolean isHasLocationPerm, boolean hasError, int errorType) {
        if (item != null) {
            // Keys sent to the MIST item: skeleton, lbsSkeleton, errorSkeleton and errorType;
            // every caller above passes skeleton as false.
            ParamMap map = new ParamMap();
            map.put("skeleton", isSkeleton);
            map.put("lbsSkeleton", isHasLocationPerm);
            map.put("errorSkeleton", hasError);
            map.put("errorType", errorType);
            item.postUpdateState(map);
        }
    }

    public static String getAddressName(AddressService addressService) {
        if (addressService != null) {
            AddressInfo addressInfo = addressService.getBusinessInfo();
            // The business address name is preferred; when it is missing or empty the city code is
            // returned instead, and a null service gives "".
            return addressInfo != null && !TextUtils.isEmpty(addressInfo.getAddressName())
                    ? addressInfo.getAddressName() : addressService.getCityCode();
        }

        return "";
    }

    /**
     * 从ViewGroup移除View
     */
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child, so a view that is detached or has another
        // kind of parent is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
            }
        }
    }

    /**
     * 安全获取 ApiResponse 中 data.ext 下的指定子 JSONObject
     */
    public static JSONObject getExtJson(ApiResponse apiResponse, String extKey) {
        JSONObject result = null;
        // Returns null when either level is missing; a non-object value under "ext" or extKey
        // makes getJSONObject throw, which is logged and also gives null.
        if (apiResponse == null || apiResponse.getData() == null || TextUtils.isEmpty(extKey)) {
            return result;
        }

        try {
            JSONObject data = apiResponse.getData();
            JSONObject ext = data.getJSONObject("ext");
            if (ext != null) {
                result = ext.getJSONObject(extKey);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }

        return result;
    }

    public static int getPreloadTypeFromResponse(PageStateModel page) {
        if (page != null
                && page.getPageConfig() != null
                && page.getPageConfig().getRequestParams() != null) {
            // Accepts only an actual Integer; unlike getPreloadType, the String "3" here gives 0.
            Object requestParams = page.getPageConfig().getRequestParams().get("KEY_PRELOAD_TYPE");
            if (requestParams instanceof Integer) {
                return (int) requestParams;
            }
        }
        return 0;
    }

    public static int getPreloadTypeFromRequest(ApiResponse response) {
        if (response != null
                && response.getRequestParams() != null
                && response.getRequestParams().get("data") != null) {
            try {
                // The "data" entry must be a JSONObject; anything else fails the cast, is logged,
                // and returns 0.
                Object requestParams =
                        ((JSONObject) response.getRequestParams().get("data")).get("KEY_PRELOAD_TYPE");
                if (requestParams instanceof Integer) {
                    return (int) requestParams;
                }
            } catch (Throwable e) {
                AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
            }
        }
        return 0;
    }

    /**
     * 移除推荐模块的cacheId
     */
    public static void processRecommendBlocks(JSONObject apiResponse) {
        // Edits the response in place. cacheId is removed from up to three places: ext, and the
        // extendBlock of each of the two recommend modules under data; missing parts are simply
        // skipped.
        try {
            if (apiResponse == null || apiResponse.isEmpty()) {
                return;
            }

            // 移除 ext 的 cacheId
            removeCacheId(getJsonObject(apiResponse, "ext"));

            JSONObject data = getJsonObject(apiResponse, "data");
            if (data != null) {
                // 移除 data.extlink_landing_recommend_list_v3.extendBlock 的 cacheId
                JSONObject extlinkLandingRecommendListV3 =
                        getJsonObject(data, "extlink_landing_recommend_list_v3");
                if (extlinkLandingRecommendListV3 != null) {
                    removeCacheId(getJsonObject(extlinkLandingRecommendListV3, "extendBlock"));
                }

                // 移除 data.extlink_smart_shoplist.extendBlock 的 cacheId
                JSONObject extlinkSmartShoplist = getJsonObject(data, "extlink_smart_shoplist");
                if (extlinkSmartShoplist != null) {
                    removeCacheId(getJsonObject(extlinkSmartShoplist, "extendBlock"));
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
    }

    /**
     * No conversion is attempted: a plain Map or a JSON string under the key gives null, only an
     * existing JSONObject is returned.
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject result = null;
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return result;
        }

        Object obj = jsonObject.get(key);
        if (obj instanceof JSONObject) {
            result = (JSONObject) obj;
        }

        return result;
    }
    
    public static String getStringFromMap(Map map, String key) {
        // A missing key or non-String value gives "", never null, so callers can use the result
        // without a null check.
        String result = "";
        if (map == null || TextUtils.isEmpty(key)) {
            return result;
        }

        Object obj = map.get(key);
        if (obj instanceof String) {
            result = (String) obj;
        }

        return result;
    }

    /**
     * 兼容外链版本的 Element 地址类型
     */
    public static AddressType resolveLocationSource(int locationType, boolean hasLocationPremission) {
        // Writes the shared ExtlinkState.state as a side effect. Types other than 1 to 4 leave the
        // earlier state, so the returned source then reflects whatever an earlier call set.
        if (locationType == 2) {
            ExtlinkState.state = 0;
        }
        
        if (locationType == 3 || locationType == 4) {
            ExtlinkState.state = 1;
        }
        
        if (locationType == 1) {
            // Type 1 with permission sets 1 and maps to CACHE_POI; without permission it sets 3
            // and maps to DEFAULT. Type 2 sets 0 giving REAL_POI; types 3 and 4 set 1 giving
            // CACHE_POI.
            ExtlinkState.state = hasLocationPremission ? 1 : 3;
        }

        return locationSourceOf(ExtlinkState.state);
    }

    /**
     * 兼容外链版本的 Element 地址类型
     */
    public static AddressType locationSourceOf(int state) {
        // State 4 is the only one that returns null; states outside 0 to 5, such as 3, get
        // DEFAULT.
        if (state == 2 || state == 1) {
            return AddressType.CACHE_POI;
        } else if (state == 5 || state == 0) {
            return AddressType.REAL_POI;
        } else if (state == 4) {
            return null;
        }

        return AddressType.DEFAULT;
    }

    public static void installUncaughtHandler() {
        // Captures the current default handler so crashes still reach it; each call wraps whatever
        // handler is current at that moment, so repeated calls stack wrappers.
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handleUncaught(old, thread, throwable);
        });
    }

    private static void handleUncaught(Thread.UncaughtExceptionHandler old, Thread thread, Throwable throwable) {
        String errorStr = Log.getStackTraceString(throwable);
        // Only traces that mention this package are logged, so crashes elsewhere in the app add no
        // log line here.
        if (!TextUtils.isEmpty(errorStr) && errorStr.contains("me.ele.warlock.extlink")) {
            AppLogger.logInfo(LOG_MODULE, LOG_TAG, true,
                    "uncaughtException stackTraces:" + errorStr);
        }

        // Delegating afterwards keeps the normal crash handling; with no earlier handler, the
        // throwable goes no further than the log.
        if (old != null) {
            old.uncaughtException(thread, throwable);
        }
    }

    public static Boolean isExtlinkPage(String pageName) {
        if (pageName != null) {
            // Exact, case-sensitive comparison; null gives false, and the result is a boxed
            // Boolean.
            return pageName.equals("ELEME_SMART_EXTLINK_PAGE");
        }
        return false;
    }

    public static String getSceneCode(ParamMap requestParams) {
        // Falls back to the page name used by isExtlinkPage when scene_code is absent; a present
        // value is cast to String.
        if (requestParams != null && requestParams.get("scene_code") != null) {
            return (String) requestParams.get("scene_code");
        }
        
        return "ELEME_SMART_EXTLINK_PAGE";
    }

    /**
     * 将请求参数填充到 LMagexController 的 Bundle 中
     */
    public static void fillBundle(LMagexController controller, ParamMap requestParams) {
        if (controller != null && controller.getArguments() != null && requestParams != null) {
            // The four renamed entries are written first; the loop below then also copies every
            // parameter under its own name, so "latitude" ends up under both "logicalLatitude1"
            // and "latitude".
            Bundle bundle = controller.getArguments();
            bundle.putString("logicalLatitude1", getStringFromMap(requestParams, "latitude"));
            bundle.putString("logicalLongitude1", getStringFromMap(requestParams, "longitude"));
            bundle.putString("orgLink", getStringFromMap(requestParams, "orgLink"));
            bundle.putString("bc_fl_src", getStringFromMap(requestParams, "bcFlSrc"));
            
            Iterator iterator = requestParams.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Keys are cast to String, and values go through getStringFromMap, so any
                // non-String value is stored as "".
                String k = (String) key;
                bundle.putString(k, getStringFromMap(requestParams, k));
            }
        }
    }

    /**
     * 移除 cacheId 属性
     */
    private static void removeCacheId(JSONObject jsonObject) {
        // Removes the key in place; the containsKey check makes a missing key a no-op.
        if (jsonObject != null && jsonObject.containsKey("cacheId")) {
            jsonObject.remove("cacheId");
        }
    }

    public static String getExtString(ApiResponse apiResponse, String extKey) {
        String result = "";
        // Same path as getExtJson, data then ext, but returns a string and uses "" rather than
        // null when anything is missing.
        if (apiResponse == null || apiResponse.getData() == null || TextUtils.isEmpty(extKey)) {
            return result;
        }

        try {
            JSONObject data = apiResponse.getData();
            JSONObject ext = data.getJSONObject("ext");
            if (ext != null) {
                result = getStringFromMap(ext, extKey);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }

        return result;
    }

    public static String getExtStringFromPage(Page page, String extKey) {
        String result = "";
        if (page == null || page.getExt() == null || TextUtils.isEmpty(extKey)) {
            return result;
        }

        try {
            JSONObject json = page.getExt();
            // Only a String value is returned; a numeric value under extKey gives "" because
            // getStringFromMap accepts only strings.
            if (json != null && json.containsKey(extKey)) {
                result = getStringFromMap(json, extKey);
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable(LOG_MODULE, LOG_TAG, false, e);
        }
        
        return result;
    }

    public static void showMistView(FrameLayout frameLayout, MistRenderer renderer,
            Context context, LMagexController controller, String templateName,
            Map<String, Object> data) {
        // frameLayout and data are not checked here; a null frameLayout is handled later in
        // addViewToLayout, after rendering.
        if (renderer == null
                || context == null
                || controller == null
                || templateName == null) {
            return;
        }

        // Rendering is asynchronous: this returns at once and the view is added only when the
        // renderer emits a MistItem, on whatever thread the subscription delivers.
        renderer.builderWithWidth(templateName, data)
                .subscribe(mistItem -> addMistView(templateName, context, frameLayout, mistItem));
    }

    private static void addMistView(String templateName,
            Context context,
            FrameLayout frameLayout,
            MistItem mistItem) {
        if (mistItem == null) {
            return;
        }

        AppLogger.logInfo(LOG_MODULE, LOG_TAG, false, "getMistViewByName: " + templateName);
        // The view is built from the supplied context; a null item was already dropped above, so
        // nothing is added in that case.
        View view = mistItem.renderConvertView(context);
        addViewToLayout(frameLayout, view);
    }

    private static void addViewToLayout(FrameLayout frameLayout, View view) {
        if (frameLayout != null && view != null) {
            // Builds new FrameLayout params from the view's own layout params, so the view keeps
            // the width and height the renderer gave it.
            frameLayout.addView(view, new FrameLayout.LayoutParams(view.getLayoutParams()));
        }
    }

    /**
     * 根据预期链值和时间顺序值构建表达链状态
     */
    public static String buildChainStatus(int preloadType, int timingOrder) {
        // 预加载类型为1/3/5时状态以1开头，否则以2开头
        boolean isExpectedTypeOne = preloadType == 1 || preloadType == 3 || preloadType == 5;

        // The first digit comes from the preload type and the second is the timing order: type 3
        // with order 2 gives "12", type 6 with order 0 gives "20", and any order outside 0 to 4
        // gives "".
        if (timingOrder == 0) {
            return isExpectedTypeOne ? "10" : "20";
        } else if (timingOrder == 1) {
            return isExpectedTypeOne ? "11" : "21";
        } else if (timingOrder == 2) {
            return isExpectedTypeOne ? "12" : "22";
        } else if (timingOrder == 3) {
            return isExpectedTypeOne ? "13" : "23";
        } else if (timingOrder == 4) {
            return isExpectedTypeOne ? "14" : "24";
        } else {
            return "";
        }
    }

    /**
     * 判断是否为简单预期类型（1或3）
     */
    public static boolean isSimplePreloadType(int preloadType) {
        // The same test as isType1Or3 and isPreloadOneOrThree, for callers that already hold the
        // type.
        return preloadType == 1 || preloadType == 3;
    }

    public static String nullToEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * 判断预期链类型是否为LBS相关类型（1/2/3/4）
     */
    public static boolean isLbsPreloadType(int preloadType) {
        // Types 5 and 6 and the no-type value 0 all give false.
        return preloadType == 1 || preloadType == 2 || preloadType == 3 || preloadType == 4;
    }

    /**
     * 判断预期链类型是否为 2 或 4
     */
    public static boolean isTypeTwoOrFour(int preloadType) {
        return preloadType == 2 || preloadType == 4;
    }

    public static String getPreloadTypeName(int preloadType) {
        // Names cover types 1 to 6 only; 0 or any other value gives "", which is what getSpmCode
        // returns for a page without a readable type.
        switch (preloadType) {
            case 1:
                return "NoLbs";
            case 2:
                return "GetLbs";
            case 3:
                return "Preload";
            case 4:
                return "LbsCacheAll";
            case 5:
                return "Load";
            case 6:
                return "Load2";
            default:
                return "";
        }
    }

    /**
     * 判断预期链类型是否为6
     */
    public static boolean isTypeSix(int preloadType) {
        return preloadType == 6;
    }

    /**
     * 判断预期链类型是否为2/4/6
     */
    public static boolean isTypeTwoFourSix(int preloadType) {
        // Together with isTypeTwoOrFour and isTypeSix this covers 2, 4 and 6; odd types and 0 give
        // false.
        return preloadType == 2
                || preloadType == 4
                || preloadType == 6;
    }
}
