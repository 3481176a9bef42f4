/*
 * Static entry points that hand CWiFi location requests, permission checks, sampling uploads and
 * idle work to TaskExecutor2 background tasks, logging any throwable instead of passing it to the
 * caller. A shared volatile ConfigProvider2, installed with setConfigProvider, gates
 * needPostSamplingInfo and runIdleTask. Until a provider is set, needPostSamplingInfo returns
 * false unless forceEnabled is true, and runIdleTask does nothing. postSamplingInfo unpacks a
 * parameter map and drops calls that have no homePoi. On the worker thread it then turns its
 * inputs into fastjson JSONObjects before calling requestWifiSampling.
 */
package me.ele.hb.location2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.Map;

import me.ele.hb.cwifi.CwifiLocationManager;
import me.ele.hb.a.executor.TaskExecutor2;
import me.ele.hb.location.model2.LocationConfig2;

public class LocationSampler {

    public static final String CONFIG_GROUP = "et_location_config";
    /**
     * When true, needPostSamplingInfo returns true before any null or config check; runIdleTask
     * ignores this flag.
     */
    static boolean forceEnabled = false;
    /**
     * Readers copy this into a local first, so one call works against a single provider even if
     * setConfigProvider runs at the same time.
     */
    private volatile static ConfigProvider2 configProvider = null;

    /**
     * Returns at once; the request runs on TaskExecutor2, and any throwable, including one from
     * getInstance, is logged there and never reaches the caller.
     */
    public static void requestCwifiLocation(final LocationListener2 listener, final LocationConfig2 config) {
        TLog.loge("HBASLCLocation", "HBASLCLocation", "requestCWiFiLocation invoke: ");
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CwifiLocationManager.getInstance().requestCWiFiLocation(listener, config);
                } catch (Throwable t) {
                    TLog.loge("HBASLCLocation", "HBASLCLocation", "requestCWiFiLocation e: ", t);
                }
            }
        });
    }

    public static void checkLocationPermission(final JsonCallback callback) {
        TaskExecutor2.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    CwifiLocationManager.getInstance().checkLocationPermission(callback);
                } catch (Throwable t) {
                    TLog.loge("HBASLCLocation", "HBASLCLocation", "checkLocationPermission e: ", t);
                }
            }
        });
    }

    /**
     * Returns true only when both the sampling switch from the config map and the isCwifiEnable
     * switch equal "1", or when forceEnabled is set.
     */
    public static boolean needPostSamplingInfo(JSONObject locationInfo) {
        if (forceEnabled) {
            return true;
        }

        if (locationInfo == null) {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "checkNeedPostSamplingInfo false. location is null");
            return false;
        }

        // Only a Boolean TRUE value counts; a string "true" or a missing key gives false and
        // selects the second bizId key.
        boolean isOnlineEnv = Boolean.TRUE.equals(locationInfo.get("isOnlineEnv"));
        ConfigProvider2 currProvider = configProvider;

        String bizId = isOnlineEnv ? "871133" : "870530";
        Map<String, Object> configMap = null;
        if (currProvider != null) {
            configMap = currProvider.getConfigMap(bizId);
        }

        // With no provider or no map, the switch defaults to "1"; if a map exists but lacks the
        // key, the value is null and the switch is off.
        String postSamplingInfoEnable = configMap != null ? (String) configMap.get("postSamplingInfoEnable") : "1";
        boolean victoriaEnable = "1".equals(postSamplingInfoEnable);

        // Stays null when there is no provider, so cwifiEnabled is false. For example, with no
        // provider victoriaEnable is true, cwifiEnabled is false, and the method returns false.
        String cwifiEnableStr = null;
        if (currProvider != null) {
            cwifiEnableStr = currProvider.getConfigWithDefault(CONFIG_GROUP, "isCwifiEnable", "1");
        }

        boolean cwifiEnabled = "1".equals(cwifiEnableStr);

        if (victoriaEnable && cwifiEnabled) {
            // Logging is wrapped so that a failure while reading latitude or longitude cannot
            // change the true result.
            try {
                TLog.loge("HBASLCLocation", "HBASLCLocation", "checkNeedPostSamplingInfo geo:" + locationInfo.getString("latitude") + ", " + locationInfo.getString("longitude"));
            } catch (Throwable t) {
                TLog.loge("HBASLCLocation", "HBASLCLocation", "checkNeedPostSamplingInfo com.alibaba.fastjson.JSONObject throwable: ", t);
            }
            return true;
        } else {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "checkNeedPostSamplingInfo false. victoriaEnable:" + victoriaEnable + ", cwifiEnabled:" + cwifiEnableStr);
            return false;
        }
    }

    /**
     * Missing scene or bizName entries become the string "null" through String.valueOf, not a null
     * reference.
     */
    public static void postSamplingInfo(final Map<String, Object> params) {
        if (params == null) {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "postSamplingInfo params is null.");
            return;
        }

        try {
            Object locationInfo = params.get("locationInfo");
            Object homePoi = params.get("homePoi");
            String scene = String.valueOf(params.get("scene"));
            String bizName = String.valueOf(params.get("bizName"));

            postSamplingInfoAsync(locationInfo, homePoi, scene, bizName);
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "postSamplingInfo params incorrect. t: ", t);
        }
    }

    /**
     * homePoi is rejected on the caller's thread; locationInfo is not checked here.
     */
    public static void postSamplingInfoAsync(final Object locationInfo, final Object homePoi, final String scene, final String bizName) {
        if (homePoi == null) {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "postSamplingInfo homePoi is null.");
            return;
        }

        TaskExecutor2.getInstance().execute(() -> doPostSamplingInfo(locationInfo, homePoi, scene, bizName));
    }

    /**
     * Values that are already JSONObjects are used as they are; anything else is parsed from its
     * toString(). A null locationInfo or unparsable text throws, the catch below logs it, and no
     * sampling request is made.
     */
    private static void doPostSamplingInfo(Object locationInfo, Object homePoi, String scene, String bizName) {
        try {
            JSONObject locationJson;
            JSONObject homePoiJson;

            if (locationInfo instanceof JSONObject) {
                locationJson = (JSONObject) locationInfo;
            } else {
                locationJson = JSON.parseObject(locationInfo.toString());
            }

            if (homePoi instanceof JSONObject) {
                homePoiJson = (JSONObject) homePoi;
            } else {
                homePoiJson = JSON.parseObject(homePoi.toString());
            }

            CwifiLocationManager.getInstance().requestWifiSampling(locationJson, homePoiJson, scene, bizName);
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "error occur while postSamplingInfo", "throwable: ", t);
        }
    }

    public static void runIdleTask() {
        // Skips scheduling entirely when native location is off, including when no provider has
        // been set.
        if (!isNativeLocationEnabled()) {
            return;
        }

        TaskExecutor2.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    CwifiLocationManager.getInstance().onIdleTask();
                } catch (Throwable t) {
                    TLog.loge("HBASLCLocation", "idleTask", "throwable: ", t);
                }
            }
        });

    }

    public static void setConfigProvider(ConfigProvider2 provider) {
        configProvider = provider;
    }

    public static ConfigProvider2 getConfigProvider() {
        return configProvider;
    }

    /**
     * Source of remote config values; only getConfigMap and getConfigWithDefault are used in this
     * class.
     */
    public interface ConfigProvider2 {
        String getConfig(String key);

        Map<String, Object> getConfigMap(String key);

        String getConfigWithDefault(String configKey, String innerKey, String defaultValue);
    }

    public static boolean isNativeLocationEnabled() {
        ConfigProvider2 currProvider = configProvider;
        // True only when a provider exists and returns "1", with "1" as the default for a missing
        // entry.
        return currProvider != null && "1".equals(currProvider.getConfigWithDefault(CONFIG_GROUP, "isNativeLocationEnable", "1"));
    }
}
