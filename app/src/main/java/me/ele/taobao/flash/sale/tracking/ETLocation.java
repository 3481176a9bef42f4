/*
 * Wraps one location result for the page layer and starts native location requests.
 * locateWithConfig prepares a request config, starts a native request only when native location is
 * enabled and a config was passed, and registers a listener that hands each result to the caller.
 * When that result has no raw location, the last cached location is used instead. Instances either
 * wrap a raw LocationResult or depend on the location service, and toJsonObject and
 * hasValidLocation choose their data source from that.
 */
package me.ele.taobao.flash.sale.tracking;

import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.extension.instance.IEmbedRumExtension;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location2.LocationSampler;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.model2.LocationResult3;
import me.ele.hb.a.util.LocationLogReporter;
import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.api.LocationService;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

public class ETLocation {
    public static final String TAG = "ETLocation";
    public static final String ELEME_PROVIDER = "eleme";

    public static final String FIRST_LOCATION = "firstLocation"; // 首次定位
    public static final String ELEME_LOCATION = "elemeLocation";
    public static final String TAOBAO_LOCATION = "taobaoLocation";

    private static final LruCache<Object, ETLocation> instanceCache = new LruCache<>(3);
    private static final LruCache<LocationResult, ETLocation> configCache = new LruCache<>(3);

    /**
     * Receives either the fresh result or, when that has no raw location, the cached one.
     */
    public interface LocationCallback {
        void onLocated(ETLocation weexData);
    }

    /**
     * Plain holder for one location reading; source defaults to "system" and the three timing
     * fields to 0.
     */
    public static class LocationInfo2 {
        public String latitude;
        public String longitude;
        public String source = "system";
        public String errorDetail = null;
        public long requestTime = 0;
        public long responseTime = 0;
        public long durationMs = 0;
    }

    /**
     * Holds the RUM extension through a weak reference so this provider does not keep it alive;
     * getRumExtension returns null once the extension has been collected.
     */
    public static class ExtensionRef implements LocationLogReporter.RumProvider {
        private final WeakReference<IEmbedRumExtension> extensionRef;

        public ExtensionRef(IEmbedRumExtension rumExtension) {
            this.extensionRef = new WeakReference<>(rumExtension);
        }

        @Override
        public IEmbedRumExtension getRumExtension() {
            return this.extensionRef != null ? this.extensionRef.get() : null;
        }
    }

    /**
     * Defaults to elemeLocation, so isElemeSource is true until a caller changes it.
     */
    public String sourceType = ELEME_LOCATION;
    public Object locationTarget;
    public List<JSONObject> jsonResults = new ArrayList<>();
    /**
     * fillResult fills this object and toJsonObject returns it as is in some branches, so a
     * caller's changes to it show up in later calls.
     */
    private final JSONObject resultJson = new JSONObject();
    public boolean success;
    public LocationResult rawLocation = null;
    public String locationCode;
    public String errorMessage;
    public String provinceName;
    public String cityName;
    public Integer cityCode;
    public String districtName;
    public Double accuracyMeters;
    public Long timestamp;
    public Integer locType;
    public Integer rawLocType;
    public Integer errorCode;
    public String locationType = FIRST_LOCATION;
    public String sourceTag;
    public boolean needUpdate = false;
    public String bizCode;

    public LocationResult3 locationTask;
    public float distance;
    /**
     * True for the no-arg constructor and false when built from a LocationResult. It decides
     * whether validity is asked of the location service or read from rawLocation.
     */
    public final boolean useCache;
    public String cwifiFlag = null;
    public LocationInfo2 locationInfo2;
    public String countryName;
    public String addressText;
    public String streetName;
    public String poiName;
    public String adCode;

    public ETLocation() {
        useCache = true;
    }

    public ETLocation(LocationResult locationInfo) {
        this.rawLocation = locationInfo;
        useCache = false;
    }

    public boolean isElemeSource() {
        return ELEME_LOCATION.equals(sourceType);
    }

    /**
     * native定位
     */
    public static void locate(long timeoutMillis, LocationCallback callback) {
        // With a null config the native request is skipped and a default config is used.
        locateWithConfig(null, timeoutMillis, callback);
    }

    /**
     * native定位
     */
    public static void locateWithConfig(LocationConfig2 locationConfig, long timeoutMillis, LocationCallback callback) {
        // The two negations cancel out. The native request runs only when native location is
        // enabled and the caller supplied a config.
        boolean useTbLocation=!!LocationSampler.isNativeLocationEnabled() && locationConfig != null;
        if (!useTbLocation) {
            Logger2.info(TAG, "HBASLCLocation::useTbLocation. locationConfig == null ? " + (locationConfig == null));
        }
        LocationConfig2 config = locationConfig != null ? locationConfig : new LocationConfig2();
        // A bizTopic the caller already set is kept; only a missing one gets the default.
        if(!config.getExtras().containsKey("bizTopic")){
            config.putExtra("bizTopic", "etlocation_default");
        }
        // The settings from here down overwrite whatever the caller set on these same fields, on
        // every call.
        config.setExtra("ET_NATIVE");
        config.setTestMode(true);
        config.setRequestId(AppServices.getIPRuntime().getRequestId());
        config.setLocationSource(AppServices.getIPRuntime().getLocationSource());
        config.setGpsEnabled(true);
        config.setUseCache(true);
        config.setCancelled(true);
        LocationService.KeyValueListener originTarget = null;
        if(useTbLocation) {
            originTarget= AppServices.getIPLocation().createLocation(config, ELEME_PROVIDER, timeoutMillis,null);
            AppServices.getIPLocation().addLocationEntry(originTarget,timeoutMillis);
        }
        AppServices.getIPLocation().setListeners(originTarget,info -> {
            onLocationResult(callback, info);
        });
    }

    /**
     * callback must not be null, because it is called without a check. Logging has its own try so
     * a failure there cannot skip the callback, and the full object dump is written only when
     * TrackUtils.isEnabledByEnv() is false.
     */
    private static void onLocationResult(LocationCallback callback, ETLocation weexData) {
        if (weexData != null && weexData.rawLocation != null) {
            try {
                if(!TrackUtils.isEnabledByEnv()) {
                    Logger2.info(TAG, "HBASLCLocation::callback complete. loc:" + weexData.rawLocation.getLocType() + "::" + weexData.rawLocation.getLongitude() + "," + weexData.rawLocation.getLatitude() + " weexData:" + weexData.toJsonObject() + " ret:" + JSON.toJSONString(weexData.rawLocation));
                }else{
                    Logger2.info(TAG, "HBASLCLocation::callback complete. loc:" + weexData.rawLocation.getLocType() + "::" + weexData.rawLocation.getLongitude() + "," + weexData.rawLocation.getLatitude());
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "HBASLCLocation::callback log exception.", e);
            }
            callback.onLocated(weexData);
        } else {
            // Both a null result and one without rawLocation fall back to the last cached
            // location.
            Logger2.info(TAG, "HBASLCLocation::callback complete. loc:null use cache.");
            callback.onLocated(getCachedLocation());
        }
    }

    /**
     * 获取上一次的定位结果
     */
    public static ETLocation getCachedLocation() {
        return  AppServices.getIPLocation().getLocationInfo();
    }

    /**
     * Example: a raw longitude of "0.0" makes the result invalid. The strings are compared
     * exactly, so only that exact text counts as an empty coordinate.
     */
    public boolean hasValidLocation() {
        if (useCache) {
            return AppServices.getIPLocation().isLocationEnabled(locationTarget);
        } else {
            return rawLocation != null && !"0.0".equals(rawLocation.getLongitude()) && !"0.0".equals(rawLocation.getLatitude());
        }
    }

    public JSONObject toJsonObject() {
        // With native location off, whatever fillResult wrote is returned, which may still be
        // empty. With it on, a no-arg instance without rawLocation returns resultJson while the
        // et_location_config switch tbLocationFillWeexData is "1", its default. Otherwise
        // rawLocation is parsed, or the empty placeholder is built. Example: native on,
        // rawLocation null, switch "0" gives emptyLocationJson().
        if (!LocationSampler.isNativeLocationEnabled()) {
            return resultJson;
        } else {
            if (rawLocation == null && "1".equals(FlashSaleOrangeConfig.getString("et_location_config", "tbLocationFillWeexData", "1")) && useCache) {
                return  resultJson != null ? resultJson : emptyLocationJson();
            } else {
                return rawLocation != null ? rawLocation.parseJSONObject() : emptyLocationJson();
            }
        }
    }

    /**
     * Builds a new placeholder on each call, so callers may change it freely. Coordinates are the
     * string "0.0", the same value hasValidLocation rejects, and timeStamp is the current time.
     */
    public static JSONObject emptyLocationJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject locationInfo = new JSONObject();

        locationInfo.put("abtestFlag", 0);
        locationInfo.put("accuracy", 0);
        locationInfo.put("accuracyRate", 0);
        locationInfo.put("address", null);
        locationInfo.put("amapCorrectionThreshold", 0);
        locationInfo.put("area", null);
        locationInfo.put("areaCode", null);
        locationInfo.put("city", null);
        locationInfo.put("country", "");
        locationInfo.put("latitude", "0.0");
        locationInfo.put("longitude", "0.0");
        locationInfo.put("source", "system");
        locationInfo.put("timeStamp", System.currentTimeMillis());
        locationInfo.put("useTime", 0);
        locationInfo.put("nativePrefetchType", "mega");
        locationInfo.put("nativeFallback", "empty");

        jsonObject.put("locationInfo", locationInfo);
        jsonObject.put("type", ETLocation.FIRST_LOCATION);
        jsonObject.put("needUpdateLocation", false);
        jsonObject.put("orangeCwifiEnable", null);

        return jsonObject;
    }

    /**
     * The service writes into resultJson first. The three keys put afterwards override any the
     * service set, so type, needUpdateLocation and orangeCwifiEnable always reflect this object's
     * fields.
     */
    public void fillResult(long timeoutMillis) {
        AppServices.getIPLocation().updateLocation(resultJson, this, timeoutMillis);

        resultJson.put("type", locationType);
        resultJson.put("needUpdateLocation", needUpdate);
        resultJson.put("orangeCwifiEnable", cwifiFlag);
    }
}
