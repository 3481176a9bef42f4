/*
 * Adapts the cwifi location layer to LocationService by turning each LocationResult into an
 * ETLocation. createLocation and addLocationEntry fill a LocationOptionsImpl with the
 * LocationConfig2 to use. setListeners then either answers at once from the cached fix or sends
 * that config to LocationSampler.requestCwifiLocation, whose result reaches the callback through
 * notifyListener. Conversions are memoized in a static three-entry LRU keyed by the
 * LocationResult, shared by every instance and guarded by synchronizing on the cache itself.
 */
package me.ele.taobao.flash.sale.proxy;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.hb.location2.LocationSampler;
import me.ele.hb.cwifi.CwifiLocationManager;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.support.MegaLocationProvider;
import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.api.LocationService;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.tracking.ETLocation;

public class LocationProxy implements LocationService {
    // 缓存定位数据，防止每次访问缓存时生成新的对象
    private static final LruCache<Object, ETLocation> cacheByKey = new LruCache<>(3);
    /**
     * Holds at most three conversions, so a fourth distinct result evicts the least recently used
     * one; hits depend on LocationResult's equals and hashCode.
     */
    private static final LruCache<LocationResult, ETLocation> cacheByRequest = new LruCache<>(3);

    @Override
    public KeyValueListener createLocation(LocationConfig2 request, String processName, long expireTime, Map<String, String> extraMap) {
        LocationOptionsImpl impl = new LocationOptionsImpl();
        impl.request = request;
        request.setProcessName(processName);
        // The mode becomes the time key derived from expireTime; addLocationEntry may later
        // overwrite it with another key.
        request.setLocationMode(MegaLocationProvider.cacheKeyForTime(expireTime));
        return impl;
    }

    @Override
    public void addLocationEntry(KeyValueListener options, long expireTime) {
        String cacheTime = MegaLocationProvider.cacheKeyForTime(expireTime);
        // Options of any other KeyValueListener type are left untouched, with nothing logged.
        if (options instanceof LocationOptionsImpl) {
            LocationOptionsImpl impl = (LocationOptionsImpl) options;
            impl.timeLimit = cacheTime;
            if (impl.request != null) {
                impl.request.setLocationMode(cacheTime);
            }
        }
    }

    public static ETLocation getLocationInfo(LocationResult locationResult) {
        // A null result bypasses the cache because Android's LruCache rejects null keys.
        if (locationResult == null) {
            return buildLocationInfo(locationResult);
        }
        // Lookup, build and put run under one lock, so concurrent callers with the same result get
        // the same ETLocation object and it is built only once.
        synchronized (cacheByRequest) {
            ETLocation info = cacheByRequest.get(locationResult);
            if (info != null) {
                return info;
            }
            info = buildLocationInfo(locationResult);
            cacheByRequest.put(locationResult, info);
            return info;
        }
    }

    @Override
    public ETLocation getLocationInfo() {
        System.currentTimeMillis();
        // Reads only the last cached fix and starts no new request; with no cached fix the method
        // returns null.
        LocationResult locationResult = CwifiLocationManager.getInstance().getCachedLocation();
        ETLocation locationInfo = locationResult != null ? getLocationInfo(locationResult) : null;
        if (locationInfo != null) {
            // This mutates the shared cached object, so every other holder of the same ETLocation
            // also sees this source type.
            locationInfo.sourceType = "taobaoLocation";
        }
        return locationInfo;
    }

    @Override
    public void setListeners(KeyValueListener options, final LocationListener2 callback) {
        // With native location off or no options, the callback gets the cached info synchronously,
        // which may be null, and no request is sent.
        if (!LocationSampler.isNativeLocationEnabled()
            || options == null) {
            if (callback != null) {
                callback.onLocationReceive(getLocationInfo());
            }
            Logger2.logInfo("ETLocation", "HBASLCLocation::EPLocationProxy::request is null. use location cache.");
            return;
        }
        try {
            // A foreign options type throws ClassCastException here, which the outer catch logs,
            // and the callback is not invoked.
            LocationOptionsImpl impl = (LocationOptionsImpl) options;
            LocationConfig2 request;
            if (impl != null && impl.request != null) {
                request = impl.request;
            } else {
                // Fallback config, used only when the options carry no request.
                request = new LocationConfig2(TrackUtils.isEnabledByEnv());
                request.setExtra("ET_NATIVE");
                request.setTestMode(true);
                request.setRequestId(AppServices.getIPRuntime().getIPDp2());
                request.setLocationSource(AppServices.getIPRuntime().getWorkerHandler());
                request.setGpsEnabled(true);
                request.setUseCache(true);
                request.setCancelled(true);
            }
            // Overrides any process name that createLocation set.
            request.setProcessName("TB_SHOPPING_PROCESS");
            // Enforces a floor of 5000 ms: 3000 becomes 5000, while 8000 stays 8000.
            request.setLocateTimeout(Math.max(request.getLocateTimeout(), 5000L));
            if (!request.getExtras().containsKey("bizTopic")) {
                request.putExtra("bizTopic", "etlocation_default");
                if (TrackUtils.isDebuggable()) {
                    try {
                        // Thrown and caught at once only so the logged error carries a stack trace
                        // showing which caller omitted bizTopic.
                        throw new RuntimeException("HBASLCLocation::EPLocationProxy::handle default bizTopic!");
                    } catch (Exception e) {
                        Logger2.logError("ETLocation", "bizTopic is null!", e);
                    }
                }
            }
            // The result is delivered through notifyListener, which converts it via the shared
            // cache.
            LocationSampler.requestCwifiLocation(locationResult -> notifyListener(callback, locationResult), request);
        } catch (Throwable e) {
            Logger2.logError("ETLocation", "HBASLCLocation::EPLocationProxy::callback complete error.", e);
        }
    }

    private static void notifyListener(LocationListener2 callback, LocationResult locationResult) {
        if (locationResult == null) {
            callback.onLocationReceive(null);
        } else {
            callback.onLocationReceive(getLocationInfo(locationResult));
        }
    }

    @Override
    public void updateLocation(JSONObject locationArgs, ETLocation locationInfo, long requestId) {
        // Cached or raw-less locations write the empty-location JSON instead of raw data;
        // locationInfo must be non-null.
        if (locationInfo.useCache || locationInfo.rawLocation == null) {
            locationArgs.putAll(ETLocation.emptyLocationJson());
        } else {
            locationArgs.putAll(locationInfo.rawLocation.parseJSONObject());
        }
    }

    /**
     * Builds a new object on every call without touching the cache; locationResult must be
     * non-null because its getters are called directly.
     */
    public static ETLocation buildLocationInfo(LocationResult locationResult) {
        ETLocation data = new ETLocation(locationResult);
        data.locationCode = locationResult.getCityID();
        data.cityName = locationResult.getCity();
        data.districtName = locationResult.getDistrictAdCode();
        data.addressText = locationResult.getDistrictID();
        data.streetName = locationResult.getLongitude();
        data.poiName = locationResult.getLatitude();
        data.provinceName = locationResult.getAddress();
        data.timestamp = locationResult.getTimestamp();
        // The int cast drops any fraction, so an accuracy of 12.7 gives errorCode 12 while
        // distance keeps 12.7.
        data.errorCode = (int) locationResult.getAccuracy();
        data.distance = locationResult.getAccuracy();
        data.locType = locationResult.getErrorCode();
        data.rawLocType = locationResult.getLocationType();
        data.errorMessage = locationResult.getLocationCoordinate();
        data.locationTask = locationResult.getPermissionRes();
        data.cwifiFlag = locationResult.getOrangeCwifiEnable();
        ETLocation.LocationInfo2 info = new ETLocation.LocationInfo2();
        info.longitude = data.poiName;
        info.latitude = data.streetName;
        // A missing ext value becomes the string "null" through String.valueOf.
        info.source = String.valueOf(locationResult.getExt("localType"));
        Object rttTime = locationResult.getExt("rttTime");
        // Accepts a Number or a numeric string: "120" gives 120, "abc" logs an error and gives 0,
        // and an absent value leaves requestTime at its default.
        if (rttTime instanceof Number) {
            info.requestTime = ((Number) rttTime).longValue();
        } else if (rttTime != null) {
            try {
                info.requestTime = Long.parseLong(String.valueOf(rttTime));
            } catch (Exception e) {
                Logger2.logError("ETLocation", "parse rtt error.", e);
                info.requestTime = 0L;
            }
        }
        info.errorDetail = locationResult.getError();
        info.responseTime = locationResult.getAbtestFlag();
        info.durationMs = locationResult.getTimestamp();
        data.locationInfo = info;
        // A null or empty location type is reported as "firstLocation".
        data.locationType = TextUtils.isEmpty(locationResult.getLocType()) ? "firstLocation" : locationResult.getLocType();
        data.needUpdate = locationResult.isNeedUpdateLocation();
        return data;
    }

    @Override
    public boolean isLocationEnabled(Object request) {
        // Reports enabled for any request, including null.
        return true;
    }

    /**
     * Option holder passed between createLocation, addLocationEntry and setListeners; onValue
     * keeps only the two known keys, ignores others, and throws ClassCastException for a
     * non-String value.
     */
    public static class LocationOptionsImpl implements KeyValueListener {
        LocationConfig2 request;
        String timeLimit;
        String expireTimeSeconds;

        @Override
        public void onValue(String key, Object value) {
            if ("timeLimit".equals(key)) {
                timeLimit = (String) value;
            } else if ("expireTimeSeconds".equals(key)) {
                expireTimeSeconds = (String) value;
            }
        }
    }
}
