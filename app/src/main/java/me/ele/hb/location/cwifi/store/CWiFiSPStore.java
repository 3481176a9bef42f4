/*
 * Persists the CWiFi config, two fingerprint model sets, a per-BSSID cache of comma-separated
 * strings, the last location and a history-cache flag, each in a private SharedPreferences file.
 * Model objects go through saveJson, which stores their JSON text, and loadJsonObject, which
 * parses it back into a JSONObject that the caller passes to the model's parseJson. Cache strings
 * are read by position: field 0 is latitude, 1 is longitude, 2 is a millisecond timestamp, and
 * fields 3 and 4 feed buildMd5Key and the WiFi constructor. Errors are caught and logged with
 * TLog, and the method then returns null, an empty list or a default.
 */
package me.ele.hb.location.cwifi.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Application;
import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.model.FingerprintModelSet;
import me.ele.hb.location.ipc.LocationConfigStore;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.IJson;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;

/**
 * wifi数据存储
 */
public class CWiFiSPStore {
    private static final String TAG = "CWiFiSPStore";

    /**
     * Besides the config JSON, this file also holds the write_user_history_cache flag.
     */
    private static final String STORE_FILENAME_CONFIG = "hb_location_cwifi_config";
    private static final String KEY_CONFIG = "cwifi_config";

    /**
     * Two entries share this file, the profile set and the local BSSID cache, each under its own
     * key.
     */
    private static final String STORE_FILENAME_FP_MODEL = "hb_location_fingerprint";
    private static final String KEY_FINGERPRINT_FOR_PROFILE = "user_profile";

    private static final String USER_LOCAL_CACHE_FILENAME = "hb_location_fingerprint_user_local_cache";
    /**
     * Every cache key carries this prefix, which lets the trimming pass tell cache entries apart
     * from any other key in the file.
     */
    private static final String USER_LOCAL_CACHE_KEY_PREFIX = "userLocalCache_";

    private static final String STORE_FILENAME_LAST_LOCATION = "hb_location_last_location";
    private static final String KEY_LAST_LOCATION = "last_location";

    private static final String KEY_LOCAL_BSSID_CACHE = "localBssidCache";

    public static void saveConfig(CWiFiConfig cWiFiConfig) {
        saveJson(STORE_FILENAME_CONFIG, KEY_CONFIG, cWiFiConfig);
    }

    @Nullable
    public static CWiFiConfig loadConfig() {
        // Null means the key is missing or empty, or its text could not be parsed as an object.
        JSONObject jsonObject = loadJsonObject(STORE_FILENAME_CONFIG, KEY_CONFIG);
        if (jsonObject == null) {
            return null;
        }
        CWiFiConfig cWiFiConfig = new CWiFiConfig();
        cWiFiConfig.parseJson(jsonObject);
        return cWiFiConfig;
    }

    public static void saveFingerprintModels(List<FingerprintModel> fingerprintModelList) {
        try {
            FingerprintModelSet fingerprintModelSet = new FingerprintModelSet(fingerprintModelList);
            // The user id is attached only when a location config exists; otherwise the set is
            // saved without one.
            @Nullable LocationConfig locationConfig = LocationConfigStore.getInstance().getConfig();
            if (locationConfig != null) {
                fingerprintModelSet.setUserID(locationConfig.getUserId());
            }
            saveJson(STORE_FILENAME_FP_MODEL, KEY_FINGERPRINT_FOR_PROFILE, fingerprintModelSet);
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "saveFingerprintModelForUserProfile", throwable);
        }
    }

    public static void saveLocalBssidCache(List<FingerprintModel> bssidInfoList) {
        saveJson(STORE_FILENAME_FP_MODEL, KEY_LOCAL_BSSID_CACHE, new FingerprintModelSet(bssidInfoList));
    }

    @Nullable
    public static FingerprintModelSet loadFingerprintModelSet() {
        JSONObject jsonObject = loadJsonObject(STORE_FILENAME_FP_MODEL, KEY_FINGERPRINT_FOR_PROFILE);
        if (jsonObject == null) {
            return null;
        }
        FingerprintModelSet fingerprintModelSet = new FingerprintModelSet();
        fingerprintModelSet.parseJson(jsonObject);
        return fingerprintModelSet;
    }

    @Nullable
    public static List<FingerprintModel> loadLocalBssidCache() {
        // Shares its file with the profile set but uses a separate key, so the two sets never
        // overwrite each other.
        JSONObject jsonObject = loadJsonObject(STORE_FILENAME_FP_MODEL, KEY_LOCAL_BSSID_CACHE);
        if (jsonObject == null) {
            return null;
        }
        FingerprintModelSet fingerprintModelSet = new FingerprintModelSet();
        fingerprintModelSet.parseJson(jsonObject);

        return fingerprintModelSet.getFingerprintModelList();
    }

    public static void saveUserLocalCache(String fingerprint, String dataStr) {
        try {
            // The entry is written under prefix + fingerprint, while loadUserLocalFingerprint
            // reads prefix + bssid, so both must be given the same string to reach the same entry.
            getPreferences(USER_LOCAL_CACHE_FILENAME).edit().putString(USER_LOCAL_CACHE_KEY_PREFIX + fingerprint, dataStr).apply();

            // 按照最大数量清理数据
            Map<String, ?> userLocalCacheMap = getPreferences(USER_LOCAL_CACHE_FILENAME).getAll();
            // At most one entry is removed per save. For example, with a maximum of 100 and 101
            // stored entries, the single oldest one goes. A count already several over the limit
            // drops by only one each call.
            if (userLocalCacheMap != null && userLocalCacheMap.size() > CWifiConfig.getWifiCacheMaxCount()) {
                String minKey = "";
                long minTime = Long.MAX_VALUE;
                for (Map.Entry<String, ?> entry : userLocalCacheMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().startsWith(USER_LOCAL_CACHE_KEY_PREFIX)
                            && entry.getValue() instanceof String) {
                        String[] keyStrArray = ((String) entry.getValue()).split(",");
                        // Field 2 holds the entry's timestamp. A missing or non-numeric field
                        // throws into the outer catch, which ends the trim while the new entry
                        // stays saved.
                        long md5SnapTime = Long.parseLong(keyStrArray[2]);
                        // The strict comparison keeps the earliest-iterated entry when timestamps
                        // tie.
                        if (md5SnapTime < minTime) {
                            minTime = md5SnapTime;
                            minKey = entry.getKey();
                        }
                    }
                }
                // minKey stays empty only when no string entry with the prefix was found.
                if (!TextUtils.isEmpty(minKey)) {
                    getPreferences(USER_LOCAL_CACHE_FILENAME).edit().remove(minKey).apply();
                }
            }
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "saveFingerprintModelForUserLocalCache", throwable);
        }
    }

    @Nullable
    public static FingerprintModel loadUserLocalFingerprint(String bssid) {
        try {
            // An invalid BSSID returns null before the preferences are read.
            if (!WifiUtils.isValidBssid(bssid)) {
                return null;
            }
            String dataStr = getPreferences(USER_LOCAL_CACHE_FILENAME).getString(USER_LOCAL_CACHE_KEY_PREFIX + bssid, null);
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            String[] dataList = dataStr.split(",");
            // 判断数据是否异常,如果异常返回找不到
            FingerprintModel fingerprintModel = new FingerprintModel();
            // Missing or non-numeric coordinates, or fewer than five fields, count as "not found"
            // and return null without logging.
            try {
                fingerprintModel.setLat(Double.parseDouble(dataList[0]));
                fingerprintModel.setLng(Double.parseDouble(dataList[1]));
                String fingerprint = WifiUtils.buildMd5Key(dataList[3], dataList[4]);
                fingerprintModel.setFingerprint(fingerprint);
            } catch (Throwable throwable) {
                return null;
            }

            // Example: with an expiry of 86,400,000 ms (one day), an entry stamped 25 hours ago
            // returns null. A bad timestamp here falls to the outer catch and is logged.
            if (TimeUtils2.currentMillis() - Long.parseLong(dataList[2]) > CWifiConfig.getWifiCacheExpireTime()) {
                return null;
            }
            return fingerprintModel;
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "readFingerprintModelForUserLocalCache", throwable);
        }
        return null;
    }

    /**
     * Never returns null: it gives an empty list when the file is empty or reading fails.
     */
    public static List<WiFi> loadAllUserLocalFingerprints() {
        List<WiFi> wifiModelList = new ArrayList<>();
        try {
            Map<String, ?> userLocalCacheMap = getPreferences(USER_LOCAL_CACHE_FILENAME).getAll();
            if (userLocalCacheMap != null && userLocalCacheMap.size() > 0) {
                for (Map.Entry<String, ?> entry : userLocalCacheMap.entrySet()) {
                    // Unlike the trimming pass, this loop does not check the key prefix, so every
                    // string value in the file is parsed as a cache entry.
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() instanceof String) {
                        String dataStr = (String) entry.getValue();
                        String[] dataArray = dataStr.split(",");
                        // Field 4 and field 3 go in, in that order, with 0, the stored timestamp
                        // from field 2, and the current time.
                        WiFi model = new WiFi(dataArray[4], dataArray[3], 0,
                                Long.parseLong(dataArray[2]), TimeUtils2.currentMillis());
                        wifiModelList.add(model);
                    }
                }
            }
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "readAllFingerprintModelForUserLocalCache", throwable);
        }
        return wifiModelList;
    }

    public static void saveLastLocation(HBLocation location) {
        saveJson(STORE_FILENAME_LAST_LOCATION, KEY_LAST_LOCATION, location);
    }

    @Nullable
    public static HBLocation loadLastLocation() {
        try {
            JSONObject jsonObject = loadJsonObject(STORE_FILENAME_LAST_LOCATION, KEY_LAST_LOCATION);
            if (jsonObject == null) {
                return null;
            }
            HBLocation location = new HBLocation();
            location.parseJson(jsonObject);
            // Logs the full location on every successful load.
            TLog.logi("HBLocation", "缓存处理", "获取最后一次定位: " + location.toString());
            return location;
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "readLastLocation", throwable);
        }
        return null;
    }

    public static boolean isUserHistoryCacheEnabled() {
        SharedPreferences preferences = getPreferences(STORE_FILENAME_CONFIG);
        // The flag stays false until enableUserHistoryCache is called, and no method here sets it
        // back to false.
        return preferences.getBoolean("write_user_history_cache", false);
    }

    public static void enableUserHistoryCache() {
        getPreferences(STORE_FILENAME_CONFIG).edit().putBoolean("write_user_history_cache", true).apply();
    }

    /**
     * If jsonable is null or fails to serialize, the error is logged and nothing is written.
     */
    public static void saveJson(String storeFileName, String key, IJson jsonable) {
        try {
            getPreferences(storeFileName).edit()
                    .putString(key, jsonable.parseJSONObject().toJSONString()).apply();
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "save", throwable);
        }
    }

    public static JSONObject loadJsonObject(String storeFileName, String key) {
        try {
            String value = getPreferences(storeFileName).getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                // Stored text that parses to a JSON array fails the cast; the exception is caught,
                // so the method returns null.
                return (JSONObject) JSONObject.parse(value);
            }
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "read", throwable);
        }
        return null;
    }

    /**
     * Returns defaultObj when the key is missing or empty, when the text parses to null, or when
     * parsing or conversion fails.
     */
    public static <T> T loadObject(String storeFileName, String key, T defaultObj, Class<T> clazz) {
        try {
            String value = getPreferences(storeFileName).getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                JSON jsonObject = (JSON) JSON.parse(value);
                if (jsonObject == null) {
                    return defaultObj;
                }
                return jsonObject.toJavaObject(clazz);
            }
        } catch (Throwable throwable) {
            TLog.loge("HBLocation", TAG, "read", throwable);
        }
        return defaultObj;
    }

    /**
     * Android caches SharedPreferences instances by name, so repeated lookups return the same
     * object.
     */
    private static SharedPreferences getPreferences(String storeFileName) {
        Context context = Application.getApplicationContext();
        return context.getSharedPreferences(storeFileName, Context.MODE_PRIVATE);
    }

}
