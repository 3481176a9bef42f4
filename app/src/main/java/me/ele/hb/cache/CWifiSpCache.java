/*
 * Persists location data in private SharedPreferences files under the application from HbContext.
 * Stored values include the last location, the last user id, user and public fingerprint batches,
 * a per-request Wi-Fi rule config, history locations and a capped list of connected Wi-Fi access
 * points. Structured objects are written as JSON through JsonModel.parseJSONObject and read back
 * with fastjson, while history and Wi-Fi entries are comma-joined strings, one key per record. The
 * two fingerprint batches are also held in static fields that the getters fill lazily and the
 * savers overwrite. When no application is available, reads return null or the default and writes
 * do nothing.
 */
package me.ele.hb.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.hb.location2.HbContext;
import me.ele.hb.location2.LocationSession;
import me.ele.hb.fingerprint.WifiRuleConfig;
import me.ele.hb.location.model2.FingerprintBatch;
import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.JsonModel;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.model2.WifiAccessPoint;
import me.ele.hb.a.util.CacheAgeUtils;
import me.ele.hb.a.util.LocationLogReporter;

public class CWifiSpCache {
    public static final String LOG_TAG = "HBASLCCWiFiSPCache";

    //最后一次定位结果,只缓存一个值
    public static final String LAST_LOCATION_PREF_NAME = "hb_aslc_last_location_pre_name";

    //最后一次登录的user id
    public static final String LAST_USERID_PREF_NAME = "hb_aslc_last_userid_pre_name";

    //WiFi采样配置
    public static final String LAST_WIFI_SAMPLING_PREF_NAME = "hb_aslc_last_wifi_sampling_config";

    //指纹库 userProfile+公共指纹库
    public static final String LOCATION_FINGERPRINT_PREF_NAME = "hb_aslc_location_fingerprint_pre_name";

    //cwifi降级配置
    public static final String LOCATION_CWIFI_DOWNGRADE_PREF_NAME = "hb_aslc_location_cwifi_downgrade_pre_name";

    //用户连接过的wifi信息
    public static final String CONNECT_WIFI_INFOS_PREF_NAME = "hb_aslc_connect_wifi_infos_pre_name";

    //历史定位信息
    public static final String HISLOC_PREF_NAME = "hb_aslc_hisloc_pre_name";

    public static final String LAST_LOCATION_KEY = "last_location";
    public static final String LAST_USERID_KEY = "last_userid";
    public static final String USER_PROFILE_KEY = "user_profile";
    public static final String LOCAL_BSSID_CACHE_KEY = "localBssidCache";

    public static final String FILE_KEY = "file1";
    public static final String WIFI_LIST_SAMPLING_CONFIG_KEY = "wifi_list_sampling_config_cache";

    //用户个人指纹库
    public volatile static FingerprintBatch userProfileCache = null;
    //公共指纹库
    public volatile static FingerprintBatch publicFingerprintCache = null;

    /**
     * Returns null when HbContext has no application yet, and every caller checks for that, so
     * storage calls made before the application is set quietly read nothing and write nothing.
     */
    private static SharedPreferences getPreferences(String filePname) {
        SharedPreferences pre = null;
        Application context = HbContext.getApplication();
        if (context != null) {
            pre = context.getSharedPreferences(filePname, Context.MODE_PRIVATE);
        }
        return pre;
    }

    /**
     * Reads the JSON string under key and binds it to class c. Null is returned when the file is
     * unavailable, the key is missing or empty, or parsing throws, which is logged rather than
     * rethrown.
     */
    public static <T> T readObject(String filePname, String key, Class<T> c) {
        try {
            SharedPreferences pre = getPreferences(filePname);
            if (pre == null) {
                return null;
            }
            String jsonStr = pre.getString(key, null);
            if (!TextUtils.isEmpty(jsonStr)) {
                T o = JSON.parseObject(jsonStr, c);
                // Only LocationResult gets the extra pass: its stored JSON may keep coordinates
                // either at the top level or inside a "locationInfo" object, and the second parse
                // fills the already bound object in place.
                if (o instanceof LocationResult) {
                    LocationResult locationResult = (LocationResult) o;
                    boolean validLatLng = locationResult.isValidLatLng();
                    // Fall back to the nested locationInfo object when the top-level coordinates are invalid
                    if (!validLatLng) {
                        JSONObject jsonObject = JSON.parseObject(jsonStr);
                        if (jsonObject.containsKey("locationInfo")) {
                            JSONObject locationInfo = jsonObject.getJSONObject("locationInfo");
                            locationResult.parseJson(locationInfo);
                        }

                    }
                }
                return o;
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", LOG_TAG, "sp read class failed", ex);
        }
        return null;
    }

    /**
     * Unlike readObject, returns the raw parsed JSONObject so callers can run their own parseJson.
     * A stored value that is not a JSON object fails the cast, is caught and yields null.
     */
    public static JSONObject readJson(String filePname, String key) {
        try {
            SharedPreferences pre = getPreferences(filePname);
            if (pre == null) {
                return null;
            }
            String jsonStr = pre.getString(key, null);
            if (!TextUtils.isEmpty(jsonStr)) {
                return (JSONObject) JSONObject.parse(jsonStr);
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", LOG_TAG, "sp read json failed", ex);
        }
        return null;
    }

    /**
     * Serializes through the model's own parseJSONObject rather than fastjson's bean mapping, so
     * the stored shape is whatever each JsonModel chooses. That is why the matching readers
     * rebuild objects with parseJson.
     */
    public static void saveJsonObject(String filePname, String key, JsonModel javaObject) {
        if (javaObject == null) {
            TLog.loge("HBASLCLocation", LOG_TAG, "save failed javaObject is null");
            return;
        }
        String jsonStr = javaObject.parseJSONObject().toString();
        if (!TextUtils.isEmpty(jsonStr)) {
            savePreference(filePname, key, jsonStr);
        }
    }

    /**
     * Empty or null strings are ignored rather than written, so this cannot be used to blank a
     * key; removePreference does that. apply() writes to memory at once and to disk in the
     * background, so a following read in this process sees the new value.
     */
    public static void savePreference(String filePname, String key, String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            SharedPreferences pre = getPreferences(filePname);
            if (pre != null) {
                pre.edit().putString(key, json).apply();
            }
        } catch (Throwable ex) {
            // Storage failures are reported as a "Location_KVStorage_Set_Error" metric carrying
            // the key and exception message, besides the log line.
            Map<String, Object> dv = new HashMap<>();
            dv.put("count", 1);
            Map<String, Object> d = new HashMap<>();
            dv.put("key", key);
            dv.put("type", ex.getMessage());
            dv.put("name", "setItem");
            LocationLogReporter.reportMetric("Location_KVStorage_Set_Error", dv, d, ex.getMessage());
            TLog.loge("HBASLCLocation", LOG_TAG, "sp save failed", ex);
        }
    }

    /**
     * Falls back to def both when the key is absent and when the preferences file is unavailable
     * or reading throws.
     */
    public static String getPreference(String filePname, String key, String def) {
        try {
            SharedPreferences pre = getPreferences(filePname);
            if (pre != null) {
                return pre.getString(key, def);
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", LOG_TAG, "sp save failed", ex);
        }
        return def;
    }

    public static void saveLastLocation(LocationResult loc) {
        saveJsonObject(LAST_LOCATION_PREF_NAME, LAST_LOCATION_KEY, loc);
    }

    /**
     * Goes through readJson and parseJson instead of readObject, so the locationInfo fallback in
     * readObject does not apply here; any parse failure returns null.
     */
    public static LocationResult getLastLocation() {
        try {
            JSONObject lastLocJson = readJson(LAST_LOCATION_PREF_NAME, LAST_LOCATION_KEY);
            if (lastLocJson == null) {
                return null;
            }
            LocationResult locationResult = new LocationResult();
            locationResult.parseJson(lastLocJson);
            TLog.logi("HBASLCLocation", LOG_TAG, "获取最后一次定位: " + locationResult.toString());
            return locationResult;
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", LOG_TAG, "readLastLocation", ex);
        }
        return null;
    }

    public static void removePreference(String filePname, String key) {
        try {
            SharedPreferences pre = getPreferences(filePname);
            if (pre != null) {
                pre.edit().remove(key).apply();
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", LOG_TAG, "remove failed.", ex);
        }
    }

    /**
     * A null or empty userId is dropped by savePreference, so the previous stored id stays in
     * place.
     */
    public static void saveLastUserId(String userId) {
        savePreference(LAST_USERID_PREF_NAME, LAST_USERID_KEY, userId);
    }

    public static String getLastUserId(String def) {
        return getPreference(LAST_USERID_PREF_NAME, LAST_USERID_KEY, def);
    }

    /**
     * Lazy load: the first successful call parses the stored batch and keeps it in
     * userProfileCache, and later calls return that same instance without touching disk until
     * saveFingerprintModelForUserProfile replaces it. A missing entry returns null and leaves the
     * cache empty, so the next call reads storage again.
     */
    public static FingerprintBatch getUserFingerprintProfile() {
        if (userProfileCache != null) {
            return userProfileCache;
        }
        JSONObject json = readJson(LOCATION_FINGERPRINT_PREF_NAME, USER_PROFILE_KEY);
        TLog.loge("HBASLCLocation", "cwifiloc", "read user finger sp");
        if (json == null) {
            TLog.loge("HBASLCLocation", "cwifiloc", "no user finger");
            return null;
        }
        FingerprintBatch model = new FingerprintBatch();
        model.parseJson(json);
        userProfileCache = model;
        return model;
    }

    /**
     * Same lazy pattern as the user profile, but callers get only the model list of the cached
     * batch, not the batch itself.
     */
    public static List<FingerprintModel2> getPublicFingerprintModels() {
        if (publicFingerprintCache != null) {
            return publicFingerprintCache.getFingerprintModelList();
        }
        JSONObject jsonObject = readJson(LOCATION_FINGERPRINT_PREF_NAME, LOCAL_BSSID_CACHE_KEY);
        TLog.loge("HBASLCLocation", "cwifiloc", "read public finger sp");
        if (jsonObject == null) {
            TLog.loge("HBASLCLocation", "cwifiloc", "no public finger");
            return null;
        }
        FingerprintBatch fingerprintBatch = new FingerprintBatch();
        fingerprintBatch.parseJson(jsonObject);
        publicFingerprintCache = fingerprintBatch;
        return fingerprintBatch.getFingerprintModelList();
    }

    /**
     * Tags the batch with the session request id when one is present, otherwise with the logged-in
     * user id from HbContext. It then writes the batch and replaces userProfileCache so readers
     * see the new models without a reload. Any exception is logged and sent as an event, so the
     * method never throws.
     */
    public static void saveFingerprintModelForUserProfile(List<FingerprintModel2> models, LocationSession session) {
        try {
            FingerprintBatch fingerprintBatch = new FingerprintBatch(models);
            LocationConfig2 request = session.request;
            if (request != null && !TextUtils.isEmpty(request.getRequestId())) {
                fingerprintBatch.setUserID(request.getRequestId());
                TLog.logd("HBASLCLocation", "CWiFiSPStore", "config userId : " + request.getRequestId() + ", Login: " + HbContext.getUserId());
            } else {
                fingerprintBatch.setUserID(HbContext.getUserId());
            }
            TLog.logd("HBASLCLocation", "CWiFiSPStore", "saveFingerprintModelForUserProfile size: " + models.size());
            TLog.logd("HBASLCLocation", "CWiFiSPStore", "userId : " + fingerprintBatch.getUserID());
            saveJsonObject(LOCATION_FINGERPRINT_PREF_NAME, USER_PROFILE_KEY, fingerprintBatch);
            // The cache is set after the write call; since saveJsonObject swallows storage errors,
            // the cache can hold this batch even when the disk write failed.
            userProfileCache = fingerprintBatch;
        } catch (Throwable ex) {
            LocationLogReporter.logEvent("cwifi.设置指纹库异常.promise", ex.getMessage(), null);
            TLog.loge("HBASLCLocation", "CWiFiSPStore", "saveFingerprintModelForUserProfile", ex);
        }
    }

    /**
     * The config goes to a file whose name carries the request id, so each request id keeps its
     * own copy. session.request must be non-null, because nothing here catches the exception its
     * absence would cause.
     */
    public static void saveCwifiConfig(WifiRuleConfig config, LocationSession session) {
        String id = session.request.getRequestId();
        String name = "hb_location_cwifi_config_" + id;
        String key = "cwifi_config";
        saveJsonObject(name, key, config);
    }

    /**
     * Looks first in the request-specific file that saveCwifiConfig writes. If that has nothing,
     * it falls back to the shared "hb_location_cwifi_config" file, and returns null only when both
     * are empty.
     */
    public static WifiRuleConfig getCwifiConfig(LocationSession session) {
        String id = session.request.getRequestId();
        String name = "hb_location_cwifi_config_" + id;
        String key = "cwifi_config";
        JSONObject json = readJson(name, key);
        if (json == null) {
            json = readJson("hb_location_cwifi_config", key);
        }
        if (json == null) {
            return null;
        }
        WifiRuleConfig config = new WifiRuleConfig();
        config.parseJson(json);
        return config;
    }

    /**
     * Unlike the user profile saver, this has no try/catch and sets no user id; it writes the
     * batch and then replaces publicFingerprintCache.
     */
    public static void savePublicFingerprintModels(List<FingerprintModel2> models) {
        FingerprintBatch fingerprintBatch = new FingerprintBatch(models);
        saveJsonObject(LOCATION_FINGERPRINT_PREF_NAME, LOCAL_BSSID_CACHE_KEY, fingerprintBatch);
        publicFingerprintCache = fingerprintBatch;
        TLog.loge("HBASLCLocation", "megaloc", "update fingerprint success ");
    }

    /**
     * Each history entry is "lat,lng,accuracy,timestamp,localType" as written by
     * saveAllHistoryLoc. Entries with fewer than five fields are skipped, and order follows the
     * map iteration of getAll, not time.
     */
    public static List<LocationResult> readAllHistoryLoc() {
        List<LocationResult> resultList = new ArrayList<>();
        try {
            SharedPreferences pre = getPreferences(HISLOC_PREF_NAME);
            if (pre == null) {
                // Returns null only when storage is unavailable; an empty file yields an empty
                // list.
                return null;
            }
            Map<String, ?> preferences = pre.getAll();
            if (preferences != null && preferences.size() > 0) {
                for (Map.Entry<String, ?> entry : preferences.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())
                            && entry.getValue() instanceof String) {
                        String value = (String) entry.getValue();
                        String[] values = value.split(",");
                        if (values.length < 5) {
                            continue;
                        }
                        LocationResult resultInfo = new LocationResult();
                        resultInfo.setLatitude(values[0]);
                        resultInfo.setLongitude(values[1]);
                        // A non-numeric accuracy or timestamp throws and ends the loop through the
                        // catch, so the list returned holds only the entries parsed before that
                        // point.
                        resultInfo.setAccuracy(Float.parseFloat(values[2]));
                        resultInfo.setTimestamp(Long.parseLong(values[3]));
                        resultInfo.putExt("localType", values[4]);

                        resultList.add(resultInfo);
                    }
                }
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", "cwifiloc", "readAllHistoryLoc", ex);
        }
        return resultList;
    }

    /**
     * Replaces the whole history file with the given list; null or empty input leaves existing
     * history untouched rather than clearing it.
     */
    public static void saveAllHistoryLoc(List<LocationResult> results) {
        if (results == null) {
            return;
        }
        if (results.isEmpty()) {
            return;
        }
        try {
            SharedPreferences pre = getPreferences(HISLOC_PREF_NAME);
            if (pre == null) {
                return;
            }
            SharedPreferences.Editor edit = pre.edit();
            // The clear is applied before any new entries are put, so old records not in the list
            // are gone and the file mirrors results.
            edit.clear();
            edit.apply();

            for (LocationResult result : results) {
                String saveVal = String.format(Locale.getDefault(),
                        "%s,%s,%s,%s,%s",
                        result.getLatitude(),
                        result.getLongitude(),
                        result.getAccuracy(),
                        result.getTimestamp(),
                        result.getExt("localType"));
                pre.edit()
                        .putString("loctime_" + result.getTimestamp(), saveVal)
                        .apply();
            }
        } catch (Throwable ex) {
            Map<String, Object> dv = new HashMap<>();
            dv.put("count", 1);
            Map<String, Object> d = new HashMap<>();
            dv.put("key", HISLOC_PREF_NAME);
            dv.put("type", ex.getMessage());
            dv.put("name", "setItem");
            LocationLogReporter.reportMetric("Location_KVStorage_Set_Error", dv, d, ex.getMessage());
            TLog.loge("HBASLCLocation", "cwifiloc", "saveAllHistoryLoc", ex);
        }
    }

    /**
     * Each entry is "time,ssid,bssid" as saveConnectedWifiInfo writes it. The constructor receives
     * the stored BSSID, the SSID, a zero, the stored time and the current time, in that order.
     */
    public static List<WifiAccessPoint> readAllConnectedWifiInfos() {
        List<WifiAccessPoint> resultList = new ArrayList<>();
        try {
            SharedPreferences pre = getPreferences(CONNECT_WIFI_INFOS_PREF_NAME);
            if (pre == null) {
                return null;
            }
            Map<String, ?> preferences = pre.getAll();
            if (preferences != null && preferences.size() > 0) {
                for (Map.Entry<String, ?> entry : preferences.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())
                            && entry.getValue() instanceof String) {
                        String value = (String) entry.getValue();
                        String[] values = value.split(",");

                        // There is no length check here, so a value with fewer than three fields
                        // throws; the catch then returns the entries built so far.
                        WifiAccessPoint wifiAccessPoint = new WifiAccessPoint(values[2], values[1],
                                0, Long.parseLong(values[0]), CacheAgeUtils.now());
                        resultList.add(wifiAccessPoint);
                    }
                }
            }
        } catch (Throwable ex) {
            TLog.loge("HBASLCLocation", "cwifiloc", "readAllFingerprintModelForUserLocalCache", ex);
        }
        return resultList;
    }

    /**
     * Access points with no BSSID or SSID are never stored, and an access point equal by equalsAP
     * to a stored one returns early, keeping its original time.
     */
    public static void saveConnectedWifiInfo(WifiAccessPoint connectedWifi) {
        if (connectedWifi == null) {
            return;
        }
        if (TextUtils.isEmpty(connectedWifi.getBssid())
                || TextUtils.isEmpty(connectedWifi.getSsid())) {
            return;
        }
        try {
            // This reads the file a second time through readAllConnectedWifiInfos before this
            // method opens it itself; an unavailable file gives null here and the save is skipped
            // further down.
            List<WifiAccessPoint> list = readAllConnectedWifiInfos();
            if (list != null && !list.isEmpty()) {
                for (WifiAccessPoint wifiAccessPoint : list) {
                    if (connectedWifi.equalsAP(wifiAccessPoint)) {
                        return;
                    }
                }
            }

            SharedPreferences pre = getPreferences(CONNECT_WIFI_INFOS_PREF_NAME);
            if (pre == null) {
                return;
            }

            String saveVal = String.format(Locale.getDefault(),
                    "%d,%s,%s",
                    CacheAgeUtils.now(),
                    connectedWifi.getSsid(),
                    connectedWifi.getBssid());
            pre.edit()
                    .putString("userWiFiCache_" + connectedWifi.getBssid(), saveVal)
                    .apply();

            // Evict the oldest entry once more than 40 are stored
            Map<String, ?> all = pre.getAll();
            // Because apply() updates memory at once, getAll already includes the new entry. For
            // example, with 40 stored, adding one gives 41, which is over 40, and the entry with
            // the smallest stored time is removed, leaving 40. Only one entry is removed per call.
            if (all != null && all.size() > 40) {
                String oldestVlaKey = "";
                long oldestVal = Long.MAX_VALUE;
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())
                            && entry.getKey().startsWith("userWiFiCache_")
                            && entry.getValue() instanceof String) {
                        String value = (String) entry.getValue();
                        String[] values = value.split(",");
                        // A stored value without a numeric first field throws here, which skips
                        // eviction and reports the storage error metric; the new entry stays
                        // saved.
                        long ts = Long.parseLong(values[0]);
                        if (ts < oldestVal) {
                            oldestVlaKey = entry.getKey();
                            oldestVal = ts;
                        }
                    }
                }
                if (!TextUtils.isEmpty(oldestVlaKey)) {
                    pre.edit().remove(oldestVlaKey).apply();
                }
            }

        } catch (Throwable ex) {
            Map<String, Object> dv = new HashMap<>();
            dv.put("count", 1);
            Map<String, Object> d = new HashMap<>();
            dv.put("key", CONNECT_WIFI_INFOS_PREF_NAME);
            dv.put("type", ex.getMessage());
            dv.put("name", "setItem");
            LocationLogReporter.reportMetric("Location_KVStorage_Set_Error", dv, d, ex.getMessage());
            TLog.loge("HBASLCLocation", "cwifiloc", "saveConnectedWifiInfoForUserLocalCache", ex);
        }
    }
}
