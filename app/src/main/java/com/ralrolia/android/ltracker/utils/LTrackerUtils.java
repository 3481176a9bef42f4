/*
 * Static helpers for the tracker. They convert between maps, JSON objects and Bundles, merge and
 * filter parameter maps before they are reported, URL-encode text, and read app and device facts
 * such as the version name and Android ID. The version name and Android ID are cached in static
 * fields, and one main-thread Handler is built when the class loads and shared through
 * mainHandler. Each method first asks the instant-runtime hook whether a replacement is registered
 * for its id; if so, it returns that result instead of running its own body.
 */
package com.ralrolia.android.ltracker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTEvent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.base.log.LogUtil2;

import org.json.JSONException;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class LTrackerUtils {
    /**
     * Checked at the top of every method; while it supports a method id, the dispatched result is
     * returned and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Built on the main looper at class load, so work posted to it runs on the UI thread;
     * mainHandler hands out this one instance.
     */
    private static Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by getVersionName only after a successful lookup; volatile so a value written on one
     * thread is visible to others.
     */
    private static volatile String sVersionName;

    private static String sAndroidId;

    /**
     * Set to true after the first getAndroidID call with a non-null context, even if the read
     * threw, so a null sAndroidId is then kept and not read again.
     */
    private static boolean bInitAndroidId = false;

    /**
     * Copies each entry into a fastjson object; a null or empty map yields an empty object, never
     * null.
     */
    public static JSONObject map2json(Map<String, String> param) {
        if (AndroidInstantRuntime.support($ipChange,"94460")) {
            return (JSONObject) $ipChange.ipc$dispatch("94460", new Object[]{param});
        }
        JSONObject jsonObject = new JSONObject();
        if (CollectionsUtils.isNotEmpty(param)) {
            for (String key : param.keySet()) {
                jsonObject.put(key, param.get(key));
            }
        }
        return jsonObject;
    }

    /**
     * Parses with org.json and reads each value through getString. A parse failure is logged, and
     * the entries collected so far are returned, so text that does not parse gives an empty map
     * rather than an exception.
     */
    public static Map<String, String> json2map(String jsons) {
        if (AndroidInstantRuntime.support($ipChange,"94428")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94428", new Object[]{jsons});
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsons);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            SpmLogCator.handleThrowable("LTrackerUtils", e);
        }
        return map;
    }

    /**
     * Merges newMap into oldMap in place and returns oldMap, or a new HashMap when oldMap is null.
     * Entries with blank keys are skipped. A non-blank value is written when the key is absent or
     * isOverWrite is set. A blank or null value removes the key when isRemoveEmptyVaule is set;
     * otherwise a blank non-null value is stored and a null is ignored. Example: old {a=1}, new
     * {a=2, b="", c=null}, no overwrite and no removal gives {a=1, b=""}; with removal it gives
     * {a=1}.
     */
    public static Map<String, String> mergeMap(Map<String, String> oldMap, Map<String, String> newMap, boolean isOverWrite, boolean isRemoveEmptyVaule) {
        if (AndroidInstantRuntime.support($ipChange,"94463")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94463", new Object[]{oldMap, newMap, isOverWrite, isRemoveEmptyVaule});
        }
        if (oldMap == null) {
            oldMap = new HashMap<>();
        }
        // Returning here still hands back the replacement map when oldMap was null, so callers
        // always get a non-null map.
        if (newMap == null || newMap.isEmpty()) {
            return oldMap;
        }
        for (Map.Entry<String, String> entry : newMap.entrySet()) {
            String key = entry.getKey();
            String value = null;
            // A null value stays null here so that the branch below can tell it apart from an
            // empty string.
            if (entry.getValue() != null) {
                value = String.valueOf(entry.getValue());
            }
            if (StringUtils.isNotBlank(key)) {
                if (StringUtils.isNotBlank(value)) {
                    if (!oldMap.containsKey(key) || isOverWrite) {
                        oldMap.put(key, value);
                    }
                } else {
                    if (isRemoveEmptyVaule) {
                        oldMap.remove(key);
                    } else if (value != null) {
                        oldMap.put(key, value);
                    }
                }
            }
        }
        return oldMap;
    }

    /**
     * Always overwrites existing keys; the caller chooses only how blank values are handled.
     */
    public static Map<String, String> mergeMap(Map<String, String> oldMap, Map<String, String> newMap, boolean isRemoveEmptyVaule) {
        if (AndroidInstantRuntime.support($ipChange,"94475")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94475", new Object[]{oldMap, newMap, isRemoveEmptyVaule});
        }
        return mergeMap(oldMap, newMap, true, isRemoveEmptyVaule);
    }

    /**
     * Overwrites existing keys and keeps blank non-null values instead of removing their keys.
     */
    public static Map<String, String> mergeMap(Map<String, String> oldMap, Map<String, String> newMap) {
        if (AndroidInstantRuntime.support($ipChange,"94480")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94480", new Object[]{oldMap, newMap});
        }
        return mergeMap(oldMap, newMap, false);
    }

    /**
     * Shallow copy into a fresh HashMap, so callers can add or remove entries without touching the
     * source; null gives an empty map.
     */
    public static Map<String, String> copyLogMap(Map<String, String> source) {
        if (AndroidInstantRuntime.support($ipChange,"94307")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94307", new Object[]{source});
        }
        Map<String, String> copyMap = new HashMap<String, String>();
        if (source != null) {
            copyMap.putAll(source);
        }
        return copyMap;
    }

    /**
     * Blank content, including null, is returned unchanged, and a blank encoding falls back to
     * UTF-8. Any encoding failure also returns the input as it is, so callers never see an
     * exception. For example, "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String content, String encoding) {
        if (AndroidInstantRuntime.support($ipChange,"94501")) {
            return (String) $ipChange.ipc$dispatch("94501", new Object[]{content, encoding});
        }
        if (StringUtils.isNotBlank(content)) {
            if (StringUtils.isBlank(encoding)) {
                encoding = "UTF-8";
            }
            try {
                String temp = URLEncoder.encode(content, encoding);
                return temp;
            } catch (Throwable throwable) {
                return content;
            }
        }
        return content;
    }

    public static String urlEncode(String content) {
        if (AndroidInstantRuntime.support($ipChange,"94506")) {
            return (String) $ipChange.ipc$dispatch("94506", new Object[]{content});
        }
        return urlEncode(content, "UTF-8");
    }

    /**
     * Mirror of urlEncode: "a+b%26c" decodes to "a b&c". Blank input, or any decoding failure such
     * as a malformed percent escape, returns the content unchanged.
     */
    public static String urlDecode(String content, String encoding) {
        if (AndroidInstantRuntime.support($ipChange,"94488")) {
            return (String) $ipChange.ipc$dispatch("94488", new Object[]{content, encoding});
        }
        if (StringUtils.isNotBlank(content)) {
            if (StringUtils.isBlank(encoding)) {
                encoding = "UTF-8";
            }
            try {
                String temp = URLDecoder.decode(content, encoding);
                return temp;
            } catch (Throwable throwable) {
                return content;
            }
        }
        return content;
    }

    public static String urlDecode(String content) {
        if (AndroidInstantRuntime.support($ipChange,"94495")) {
            return (String) $ipChange.ipc$dispatch("94495", new Object[]{content});
        }
        return urlDecode(content, "UTF-8");
    }

    /**
     * Returns sVersionName once it is set. Because an empty cache counts as unset, a failed lookup
     * returns "" and is tried again on the next call.
     */
    public static String getVersionName(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"94355")) {
            return (String) $ipChange.ipc$dispatch("94355", new Object[]{context});
        }
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            sVersionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Reads the ID at most once, on the first call with a non-null context. Calls with a null
     * context before that return the still-unset field, which is null.
     */
    public static String getAndroidID(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"94339")) {
            return (String) $ipChange.ipc$dispatch("94339", new Object[]{context});
        }
        if (bInitAndroidId == false && context != null) {
            try {
                sAndroidId = PrivacyDevice.getSecureString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            } catch (Throwable throwable) {

            }
            bInitAndroidId = true;
        }

        return sAndroidId;
    }

    public static boolean isJson(String jsonStr) {
        if (AndroidInstantRuntime.support($ipChange,"94411")) {
            return (boolean) $ipChange.ipc$dispatch("94411", new Object[]{jsonStr});
        }
        if (StringUtils.isBlank(jsonStr)) {
            return false;
        }
        // A shape check runs before the fastjson parse: the text must look like an object {...} or
        // an array beginning with an object [{...}]. So "[1,2]" gives false even though it parses.
        // Text that has the right shape but fails to parse also gives false.
        if ((jsonStr.startsWith("{") && jsonStr.endsWith("}")) || (jsonStr.startsWith("[{") && jsonStr.endsWith("}]"))) {
            try {
                JSON.parse(jsonStr);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Asks for a single running task and reports whether its top activity is in this application's
     * package; a null task list, or a task with no top activity or package name, gives false.
     */
    public static boolean isTopRunningTask() {
        if (AndroidInstantRuntime.support($ipChange,"94421")) {
            return (boolean) $ipChange.ipc$dispatch("94421", new Object[]{});
        }
        ActivityManager mActivityManager =
            (ActivityManager) LTracker.getApplication().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = PrivacyApi.getRunningTasks(mActivityManager, 1);  //获取最顶层运行任务的信息
        if (info != null) {
            ActivityManager.RunningTaskInfo taskInfo = info.get(0);
            if (taskInfo != null && taskInfo.topActivity != null && taskInfo.topActivity.getPackageName() != null) {
                return taskInfo.topActivity.getPackageName().equals(LTracker.getApplication().getPackageName());
            }
        }
        return false;
    }


    /**
     * 业务方曝光上报size控制
     *
     * @param map
     * @return
     */
    public static Map<String, String> fliterOverSizeKeys(Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange,"94321")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94321", new Object[]{map});
        }
        // 1. empty
        if (map == null || map.isEmpty()) {
            return map;
        }

        // 2. get expoSizeMax
        int expoSizeMax = 512;
        // The limit comes from the remote switch. A missing or non-numeric value makes parseInt
        // throw NumberFormatException, which leaves the default of 512 in place.
        try {
            String expoSizeMaxString = UTMonitorSwitcher.getLTrackerConfig("ltracker_switch_expo_size_max");
            expoSizeMax = Integer.parseInt(expoSizeMaxString);
        } catch (NumberFormatException e) {
            Logger.e("fliterOverSizeKeys error", "NumberFormatException", e.toString());
        }
        Logger.i("fliterOverSizeKeys", "expoSizeMax", expoSizeMax);

        // 3. close
        if (expoSizeMax <= 0) {
            // A limit of zero or below turns the filter off and returns the caller's own map
            // instead of a copy.
            return map;
        }

        // 4. for
        Map<String, String> newMap = new HashMap<String, String>();
        for (String key : map.keySet()) {
            String value = map.get(key);

            // white list
            if (UTMonitorSwitcher.getParamsSizeLimitWhiteList().contains(key)) {
                // Keys on the size whitelist are kept whatever their value, even null or longer
                // than the limit.
                newMap.put(key, value);
                continue;
            }

            // size
            if (value == null || value.length() > expoSizeMax) {
                Logger.w("fliterOverSizeKeys oversize param", "key", key, "value", value);
                continue;
            }

            // put
            newMap.put(key, value);
        }

        // A new map is returned only on this path, so callers must use the return value and not
        // expect the input map to change.
        return newMap;
    }


    /**
     * Returns null for a null event or an eventId of zero or below. Otherwise it returns a copy of
     * the event's properties with the "_UtEvent" marker set to "1", replacing any value already
     * stored under that key.
     */
    public static Map<String, String> buildEvent(UTEvent utEvent) {
        if (AndroidInstantRuntime.support($ipChange,"94282")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94282", new Object[]{utEvent});
        }
        if (utEvent == null) {
            return null;
        }
        // eventId 无效时不构建
        if (utEvent.getEventId() <= 0) {
            return null;
        }
        Map<String, String> props = new HashMap<String, String>(utEvent.getProperties());

        // 标记为 UTEvent 构建的参数
        props.put("_UtEvent", "1");

        return props;
    }

    public static void printUTEvent(String str, UTEvent utEvent) {
        if (AndroidInstantRuntime.support($ipChange,"94482")) {
            $ipChange.ipc$dispatch("94482", new Object[]{str, utEvent});
            return;
        }
        // Logs only when debug logging is on, so the property copy from buildEvent is not made
        // otherwise.
        if (Logger.isDebug()) {
            if (utEvent != null) {
                Logger.i(str + "---eventId=" + utEvent.getEventId() + "---arg1=" + utEvent.getArg1() + "---pageName=" + utEvent.getPageName() + "------", buildEvent(utEvent));
            }

        }
    }

    public static Handler mainHandler() {
        if (AndroidInstantRuntime.support($ipChange,"94450")) {
            return (Handler) $ipChange.ipc$dispatch("94450", new Object[]{});
        }
        return myHandler;
    }

    public static int getWXInstTagId() {
        if (AndroidInstantRuntime.support($ipChange,"94404")) {
            return (int) $ipChange.ipc$dispatch("94404", new Object[]{});
        }
        return R.id._ltracker_weex_instance_tag_;
    }

    /**
     * Copies entries with non-blank keys into a new Bundle; a null or empty map gives null rather
     * than an empty Bundle.
     */
    public static Bundle map2bundle(Map<String, String> dimensions) {
        if (AndroidInstantRuntime.support($ipChange,"94454")) {
            return (Bundle) $ipChange.ipc$dispatch("94454", new Object[]{dimensions});
        }
        if (dimensions != null && !dimensions.isEmpty()) {
            Bundle bundle = new Bundle();
            for (String key: dimensions.keySet()){
                if (StringUtils.isNotBlank(key)) {
                    bundle.putString(key, dimensions.get(key));
                }
            }
            return bundle;
        }
        return null;
    }

    /**
     * Inverse of map2bundle, returning a ConcurrentHashMap; null or empty input gives null. Each
     * non-blank key must hold a non-null String, because getString returns null otherwise and
     * requireNonNull then throws NullPointerException, which aborts the whole conversion.
     */
    public static ConcurrentHashMap<String, String> bundle2map(Bundle dimensionBundle) {
        if (AndroidInstantRuntime.support($ipChange,"94298")) {
            return (ConcurrentHashMap<String, String>) $ipChange.ipc$dispatch("94298", new Object[]{dimensionBundle});
        }
        if (dimensionBundle != null && !dimensionBundle.isEmpty()) {
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            for(String key : dimensionBundle.keySet()) {
                if (StringUtils.isNotBlank(key)) {
                    map.put(key, Objects.requireNonNull(dimensionBundle.getString(key)));
                }
            }
            return map;
        }

        return null;
    }

    public static void beginSection(String name) {
        if (AndroidInstantRuntime.support($ipChange,"94258")) {
            $ipChange.ipc$dispatch("94258", new Object[]{name});
            return;
        }
        // Sets the log tag only while debug logging is on; endSection later calls LogUtil2.init,
        // and both calls do nothing when debug logging is off.
        if (Logger.isDebug()) {
            LogUtil2.setTag(name);
        }
    }

    public static void endSection() {
        if (AndroidInstantRuntime.support($ipChange,"94313")) {
            $ipChange.ipc$dispatch("94313", new Object[]{});
            return;
        }
        if (Logger.isDebug()) {
            LogUtil2.init();
        }
    }
}
