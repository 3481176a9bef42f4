/*
 * Holds the settings for one location request: device details, process name, flags, timeouts, a
 * locating mode, a free-form extras map and a cancelled flag. The constructor reads remote values
 * through the config provider registered on LocationSampler, when one exists. From those values it
 * sets the cwifi flag and the callback timeout, and it maps the mega cache level onto a locating
 * mode and a timeout. Setters called afterwards can override any of these. Getters for brand,
 * model and OS fields fill in device or fixed values when the stored string is empty.
 */
package me.ele.hb.location.model2;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.hb.location2.LocationSampler;

public class LocationConfig2 {

    public static final String MEGA_CACHE_TIMEOUT_KEY = "megaCacheTimeout";
    public static final String CALLBACK_TIMEOUT_KEY = "callbackTimeout";

    public static final String XUANYUAN_TAG = "Xuanyuan";
    public static final String ELEME_TAG = "Eleme";
    public static final String BUSINESS_TAG = "Business";
    public static final String TEAM_TAG = "Team";
    public static final String CROWD_TAG = "Crowd";
    public static final String NATIVE_TAG = "ET_NATIVE";

    /**
     * Stamped once from wall-clock time when the object is built; it is public and final, so it
     * cannot be reset.
     */
    public final long creationTime = System.currentTimeMillis();
    private String appVersion;
    private String brand;
    private String model;
    private String osName;
    private String osVersion;
    private String requestId = "";
    private String processName = "TB_SHOPPING_PROCESS";
    private boolean gpsEnabled = true;
    private boolean useCache = false;
    private boolean fallbackEnabled = true;
    private long locateTimeout = 3000L;
    private long callbackTimeoutMillis = 0;
    private String locationSource = null;
    /**
     * Only the constructor argument sets this; the no-arg constructor passes true, which overrides
     * the false initializer.
     */
    public boolean enabled = false;
    private String megaCacheParam = "0"; //临时缓存挡位
    private String cwifiEnable = "1";    //cwifi开关
    private String locationMode = "FIR_MIN";//定位模式
    private boolean testMode = false;
    private String extra;
    private String deviceId;
    /**
     * Final and owned by this object. getExtras returns this same instance, so changes made
     * through it or through putExtra are seen by every holder of the reference.
     */
    private final Map<String, Object> extras = new HashMap<>();
    private boolean cancelled = false;

    public LocationConfig2() {
        this(true);
    }

    public LocationConfig2(boolean locationEnabled) {
        this.enabled = locationEnabled;
        // With no provider registered, all remote reads are skipped and the defaults stand: cwifi
        // "1", callback timeout 0, mega cache "0", FIR_MIN and 3000 ms.
        if (LocationSampler.getConfigProvider() != null) {
            // Each key is read in its own try block, so a failure on one key still lets the others
            // run, and a failed read keeps that field's default.
            try {
                cwifiEnable = LocationSampler.getConfigProvider().getConfigWithDefault("et_location_config", "isCwifiEnable", "1");
            } catch (Throwable e) {
                TLog.loge("HBASLCLocation", "cwifiloc", "getOrangeCwifiEnable", e);
            }
            try {
                String callbackTimeout = LocationSampler.getConfigProvider().getConfigWithDefault("et_location_config", CALLBACK_TIMEOUT_KEY, "30");
                // A non-numeric value such as "abc" makes parseInt throw; the catch below logs it
                // and callbackTimeoutMillis stays 0. With the fallback "30" the field becomes 30.
                if (callbackTimeout != null && !callbackTimeout.isEmpty()) {
                    callbackTimeoutMillis = Integer.parseInt(callbackTimeout);
                }
            } catch (Throwable e) {
                TLog.loge("HBASLCLocation", "cwifiloc", "orange callbackTimeout fail.", e);
            }
            try {
                String victoria = LocationSampler.getConfigProvider().getConfigWithDefault("et_location_config", MEGA_CACHE_TIMEOUT_KEY, "0");
                if (victoria != null && !victoria.isEmpty()) {
                    megaCacheParam = victoria;
                    // Each level sets both mode and timeout. For example, "2" gives FIR_MIN with
                    // 2800 ms and "4" gives FOR_MIN with 4000 ms. An unlisted value such as "7" is
                    // still stored in megaCacheParam but leaves mode and timeout at their
                    // defaults.
                    switch (megaCacheParam) {
                        case "0":
                            locationMode = "FIR_MIN";
                            locateTimeout = 3000L;
                            break;
                        case "1":
                            locationMode = "FIR_MIN";
                            locateTimeout = 4000L;
                            break;
                        case "2":
                            locationMode = "FIR_MIN";
                            locateTimeout = 2800L;
                            break;
                        case "3":
                            locationMode = "FOR_MIN";
                            locateTimeout = 3000L;
                            break;
                        case "4":
                            locationMode = "FOR_MIN";
                            locateTimeout = 4000L;
                            break;
                    }
                    TLog.loge("HBASLCLocation", "megaloc", "execute, onlineParam = " + megaCacheParam);
                }
            } catch (Throwable e) {
                TLog.loge("HBASLCLocation", "cwifiloc", "getVictoriaConfig", e);
            }
        }
    }

    public long getCallbackTimeoutMillis() {
        return callbackTimeoutMillis;
    }

    public String getMegaCacheParam() {
        return megaCacheParam;
    }

    public String getCwifiEnable() {
        return cwifiEnable;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * A call after construction overwrites the timeout the constructor chose from the mega cache
     * level; setLocationMode does the same for the mode.
     */
    public void setLocateTimeout(long locateTimeout) {
        this.locateTimeout = locateTimeout;
    }

    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * What the location logs print to tell requests apart. A new map on every call.
     */
    public Map<String, Object> getLogContext() {
        // Values can be null, for example locationSource until setLocationSource is called;
        // HashMap keeps null values.
        Map<String, Object> context = new HashMap<>();
        context.put("requestId", requestId);
        context.put("locationSource", locationSource);
        context.put("locationMode", locationMode);
        context.put("processName", processName);
        return context;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Starts false and changes only through setCancelled; nothing in this class reads it.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean isCancelled) {
        this.cancelled = isCancelled;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public long getLocateTimeout() {
        return locateTimeout;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or blank brand falls back to
        // Build.BRAND. The model, OS name and OS version getters below follow the same rule with
        // their own fallbacks.
        return TextUtils.isEmpty(brand) ? Build.BRAND : brand;
    }

    public String getModel() {
        return TextUtils.isEmpty(model) ? Build.MODEL : model;
    }

    public String getOsName() {
        return TextUtils.isEmpty(osName) ? "android" : osName;
    }

    public String getOsVersion() {
        return TextUtils.isEmpty(osVersion) ? Build.VERSION.RELEASE : osVersion;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLocationSource() {
        return locationSource;
    }

    /**
     * Unlike brand or model, deviceId has no fallback and stays null until setDeviceId is called.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
