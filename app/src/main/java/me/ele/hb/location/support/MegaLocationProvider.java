/*
 * Gives callers one entry point for device location, whichever of three interchangeable backends
 * is active, and returns every fix as a LocationResult. The static flags winterEnabled and
 * eleMegaEnabled choose the backend on each call: winterEnabled wins, then eleMegaEnabled,
 * otherwise HBLocationManager is used. The fromHBLocation, fromLocation and fromJson converters
 * turn each backend's own type into LocationResult. Helpers read the city id, report location
 * permission as JSON, and collect Wi-Fi data on a background executor that signals a
 * CountDownLatch when done. They also map cache-period names to milliseconds and bucket distances
 * into labelled ranges.
 */
package me.ele.hb.location.support;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.ele.base.BaseApplication;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.util.WifiUtils;
import me.ele.hb.location2.JsonCallback;
import me.ele.hb.a.executor.TaskExecutor2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.api.LocationMode;
import me.ele.service.address.AddressService;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class MegaLocationProvider {
    /**
     * Every method first asks AndroidInstantRuntime whether this object supports the method's key.
     * When it does, the call and its arguments go through ipc$dispatch and the body below is
     * skipped, so replacement code can take over any method at runtime.
     */
    private static transient IpChange $ipChange;

    /**
     * Read on every requestLocation and getLocation call rather than cached. A change takes effect
     * on the next request, but only while winterEnabled is false, because winterEnabled is checked
     * first.
     */
    public static boolean eleMegaEnabled = true;

    /**
     * When true, requestLocation goes through LocatorFacade no matter what eleMegaEnabled says.
     * getLocation uses LocatorFacade whenever either flag is true.
     */
    public static boolean winterEnabled = false;

    /**
     * Eagerly created singleton. All the real work is in static methods, so the instance carries
     * no state.
     */
    private static final MegaLocationProvider instance = new MegaLocationProvider();

    private MegaLocationProvider() {

    }

    public static MegaLocationProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107580")) {
            return (MegaLocationProvider) ipChange.ipc$dispatch("107580", new Object[0]);
        }
        return instance;
    }

    /**
     * Filled lazily by getCityService. It is volatile so the unlocked fast-path read in
     * getCityService sees a fully published reference.
     */
    static volatile AddressService cityService = null;


    /**
     * Receives exactly one of the two calls per requestLocation, except on the eleMega path when
     * the bridge returns something other than a FinishResult.
     */
    public interface LocationCallback {
        /**
         * loc can be null on the winter and eleMega paths when the backend hands back no location
         * data, because the converters return null for null input.
         */
        void onSuccess(LocationResult loc);
        void onError(ErrorResult error);
    }

    /**
     * Copies every field of HBLocation one-to-one and does no coordinate conversion. Callers on
     * the HB path run the result through MegaLocator.convertToGcj02 themselves. Coordinates become
     * strings through String.valueOf, so a longitude of 120.5 is stored as "120.5". A null input
     * gives null.
     */
    static LocationResult fromHBLocation(HBLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107469")) {
            return (LocationResult) ipChange.ipc$dispatch("107469", new Object[]{location});
        } else if (location == null) {
            return null;
        } else {
            LocationResult loc = new LocationResult();
            loc.setErrorCode(location.getErrorCode());
            loc.setAoiID(location.getAoiID());
            loc.setPoiID(location.getPoiID());
            loc.setLocationTypeMask(location.getLocationTypeMask());
            loc.setPoiHit(location.isPoiHit());
            loc.setLongitude(String.valueOf(location.getLongitude()));
            loc.setLatitude(String.valueOf(location.getLatitude()));
            loc.setTimestamp(location.getTimestamp());
            loc.setAccuracy(location.getAccuracy());
            loc.setCurrentState(location.getCurrentState());
            loc.setExt(location.getExt());
            loc.setAddress(location.getAddress());
            loc.setCity(location.getCity());
            loc.setCityID(location.getCityID());
            loc.setDistrictAdCode(location.getDistrictAdCode());
            loc.setDistrictID(location.getDistrictID());
            loc.setGeoHash(location.getGeoHash());
            loc.setLorrezoDistrictAdCode(location.getLorrezoDistrictAdCode());
            loc.setLorrezoPrefectureAdCode(location.getLorrezoPrefectureAdCode());
            loc.setName(location.getName());
            loc.setPoiName(location.getPoiName());
            loc.setPrefectureAdCode(location.getPrefectureAdCode());
            loc.setPrefectureID(location.getPrefectureID());
            loc.setLocationId(location.getLocationId());
            loc.setFloor(location.getFloor());
            loc.setLocationType(location.getLocationType());
            loc.setSpeed(location.getSpeed());
            loc.setBearing(location.getBearing());
            loc.setBuildingId(location.getBuildingId());
            loc.setGpeAccuracyStatus(location.getGpeAccuracyStatus());
            loc.setCredibleAccuracy(location.isCredibleAccuracy());
            return loc;
        }
    }

    /**
     * Builds a result from an ELMLocation. The error code is always set to 0 and the locator name
     * is kept under the ext key "localType". Address, city, province and district fields are
     * filled only when getAMapLocation() is non-null; otherwise they stay at their LocationResult
     * defaults.
     */
    public static LocationResult fromLocation(ELMLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107432")) {
            return (LocationResult) ipChange.ipc$dispatch("107432", new Object[]{location});
        } else if (location == null) {
            return null;
        } else {
            LocationResult loc = new LocationResult();
            loc.setLongitude(String.valueOf(location.getLongitude()));
            loc.setLatitude(String.valueOf(location.getLatitude()));
            loc.setAccuracy((float) location.getAccuracy());
            loc.setTimestamp(location.getTime());
            loc.setLocationId(location.getCostTime());
            loc.setErrorCode(0);
            loc.putExt("localType", location.getLocatorName());
            if (location.getAMapLocation() != null) {
                loc.setAddress(location.getAMapLocation().getAddress());
                loc.setCity(location.getAMapLocation().getCity());
                loc.setCityID(location.getAMapLocation().getCityCode());
                loc.setProvince(location.getAMapLocation().getProvince());
                loc.setProvinceCode(String.valueOf(location.getAMapLocation().getAdCode()));
                loc.setArea(location.getAMapLocation().getDistrict());
                loc.setAreaCode(location.getAMapLocation().getAdCode());
            }
            return loc;
        }
    }

    /**
     * LocationResult.parseJson does the field mapping; the event argument is not read.
     */
    public static LocationResult fromJson(String event, JSONObject loc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107452")) {
            return (LocationResult) ipChange.ipc$dispatch("107452", new Object[]{event, loc});
        } else if (loc == null) {
            return null;
        } else {
            LocationResult r = new LocationResult();
            r.parseJson(loc);
            //compat timeStamp
            if (r.getTimestamp() <= 0) {
                // fastjson's getLongValue returns 0 for a missing key. If neither key is present,
                // the timestamp therefore stays non-positive rather than failing.
                r.setTimestamp(loc.getLongValue("timeStamp"));
            }
            return r;
        }
    }

    /**
     * Asks the active backend for a fresh fix and reports through callback asynchronously on all
     * three paths. period must be one of the names known to cacheTimeMillis; unknown names fall
     * back to five minutes there, and a null period throws from its string switch.
     */
    public static void requestLocation(final String bizName, final String period, boolean loose, final LocationCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107611")) {
            ipChange.ipc$dispatch("107611", new Object[]{bizName, period, Boolean.valueOf(loose), callback});
            return;
        }
        // Captured before branching so each backend's callback can log the elapsed time in
        // milliseconds.
        final long startTime = System.currentTimeMillis();
        if (winterEnabled) {
            Map<String, String> extra = new HashMap<>();
            extra.put("x-thread", "child");
            // The extra map carries the cache age in seconds. For example, "HALF_HOUR" gives
            // 1800000 ms / 1000 = 1800, and "" + turns it into the string "1800".
            extra.put("key_location_cache_time", "" + cacheTimeMillis(period) / 1000);
            extra.put("scene_code", "9");
            LocatorFacade.getLocation(new me.ele.location.request.LocationCallback() {
                private transient IpChange $ipChange;

                public void onSuccess(ELMLocation elmLocation) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "107726")) {
                        TLog.loge("HBASLCLocation", "megaloc", "requestWinter Success: cost = " + (System.currentTimeMillis() - startTime));
                        LocationResult loc = MegaLocationProvider.fromLocation(elmLocation);
                        callback.onSuccess(loc);
                    } else {
                        ipChange2.ipc$dispatch("107726", new Object[]{this, elmLocation});
                    }
                }

                public void onFailure(ELMLocationError elmLocationError) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "107693")) {
                        TLog.loge("HBASLCLocation", "megaloc", "requestWinter faile: location is null");
                        // The numeric error code becomes a string because ErrorResult takes string
                        // codes.
                        callback.onError(new ErrorResult("" + elmLocationError.getErrorCode(), elmLocationError.getErrorMessage()));
                        return;
                    }
                    ipChange2.ipc$dispatch("107693", new Object[]{this, elmLocationError});
                }
            }, LocationMode.Hight_Accuracy, true, extra);
        } else if (eleMegaEnabled) {
            // "expires" gets the raw period name, not a millisecond value; the bridge receives it
            // as-is.
            Map<String, String> param = new HashMap<>();
            param.put("bizName", "ELM_TAKEOUT_CATERING");
            param.put("expires", period);
            AbilityHubBridge.INSTANCE.asyncCall("EWVLocation", "getGPSLocation", param, null, new Function1<Object, Unit>() {
                private transient IpChange $ipChange;

                @Override
                public Unit invoke(Object obj) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "107851")) {
                        return (Unit) ipChange2.ipc$dispatch("107851", new Object[]{this, obj});
                    } else {
                        long cost = System.currentTimeMillis() - startTime;
                        TLog.loge("HBASLCLocation", "megaloc", "requestEleMega Success: cost = " + cost);
                        // Only FinishResult objects settle the request. Any other object is logged
                        // at debug level and the callback is not invoked, so the caller keeps
                        // waiting for a later FinishResult.
                        if (obj instanceof FinishResult) {
                            FinishResult pack = (FinishResult) obj;
                            String type = pack.getType();
                            if ("onFailure".equals(type)) {
                                JSONObject loc = (JSONObject) pack.getData();
                                TLog.loge("HBASLCLocation", "megaloc", "requestEleMega biz:" + bizName + " failed: location is " + loc);
                                // Missing "error" or "msg" keys still produce a result, because ""
                                // + null is the string "null". Only null data switches to the
                                // fixed ("unknown", "null") pair.
                                ErrorResult err = loc != null
                                        ? new ErrorResult("" + loc.get("error"), "" + loc.get("msg"))
                                        : new ErrorResult("unknown", "null");
                                callback.onError(err);
                            } else if ("onSuccess".equals(type)) {
                                JSONObject loc2 = (JSONObject) pack.getData();
                                TLog.loge("HBASLCLocation", "megaloc", "requestEleMega biz:" + bizName + "Success: cost = " + cost + " loc=" + loc2);
                                LocationResult result = fromJson(type, loc2);
                                callback.onSuccess(result);
                            } else {
                                TLog.loge("HBASLCLocation", "megaloc", "requestEleMega biz:" + bizName + " failed: type is " + pack.getType());
                                // The whole result object is serialised into the error message so
                                // an unexpected type can be diagnosed from the callback alone.
                                callback.onError(new ErrorResult("unknown type", JSONObject.toJSONString(obj)));
                            }
                        } else {
                            TLog.logd("HBASLCLocation", "megaloc", "requestEleMega receive: " + obj);
                        }
                        return Unit.INSTANCE;
                    }
                }
            });
        } else {
            // HB wants the expiry in milliseconds, unlike the winter path, which sends seconds.
            // For example, "ONE_MIN" gives 60000.
            long expire = cacheTimeMillis(period);
            // The config has to be updated before requestLocationWithOptions so the request runs
            // under this bizName and expiry.
            HBLocationManager.updateConfig(new LocationConfig(bizName, null, 15, expire));
            HBLocationManager.requestLocationWithOptions(new me.ele.hb.location.LocationCallback() {
                private transient IpChange $ipChange;

                public void onLocation(HBLocation location) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "107295")) {
                        if (location != null) {
                            TLog.loge("HBASLCLocation", "megaloc", "requestMega Success: cost = " + (System.currentTimeMillis() - startTime));
                            LocationResult loc = MegaLocationProvider.fromHBLocation(location);
                            // HB results are converted in place after fromHBLocation and before
                            // delivery. The other two paths skip this step.
                            MegaLocator.convertToGcj02(loc);
                            callback.onSuccess(loc);
                            return;
                        }
                        TLog.loge("HBASLCLocation", "megaloc", "requestMega failed: location is null");
                        // A null HB location is reported as an error with code "500", so onSuccess
                        // on this path never receives null.
                        callback.onError(new ErrorResult("500", "location is null"));
                        return;
                    }
                    ipChange2.ipc$dispatch("107295", new Object[]{this, location});
                }
            }, 0, 3000, expire);
        }
    }


    /**
     * Synchronous read of a cached fix. On the HB path maxAge is not consulted and
     * getLastLocation(0) is used. On the other paths maxAge is in milliseconds and goes to
     * LocatorFacade in whole seconds, for example 90000 ms becomes 90 and 1500 ms becomes 1.
     */
    public static LocationResult getLocation(String bizName, long maxAge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107522")) {
            return (LocationResult) ipChange.ipc$dispatch("107522", new Object[]{bizName, Long.valueOf(maxAge)});
        } else if (!winterEnabled && !eleMegaEnabled) {
            HBLocation loc = HBLocationManager.getLastLocation(0);
            if (loc == null) {
                return null;
            }
            LocationResult result = fromHBLocation(loc);
            // Matches requestLocation's HB path, so cached and fresh HB results come out in the
            // same coordinate form.
            MegaLocator.convertToGcj02(result);
            return result;
        } else {
            ELMLocation loc2 = LocatorFacade.getLastLocation(maxAge / 1000);
            return fromLocation(loc2);
        }
    }


    /**
     * Double-checked lazy lookup. If BaseApplication.getInstance returns null, the field stays
     * null and the next call tries the lookup again under the lock.
     */
    static AddressService getCityService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107502")) {
            return (AddressService) ipChange.ipc$dispatch("107502", new Object[0]);
        } else if (cityService != null) {
            return cityService;
        } else {
            synchronized (MegaLocationProvider.class) {
                if (cityService == null) {
                    cityService = BaseApplication.getInstance(AddressService.class);
                }
            }
            return cityService;
        }
    }

    /**
     * Parses the service's area name as an integer. It returns 0 when the service is unavailable
     * or the name is not numeric, so 0 means "no city id".
     */
    public static int getCityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107538")) {
            return ((Integer) ipChange.ipc$dispatch("107538", new Object[0])).intValue();
        }
        AddressService addressService = getCityService();
        if (addressService != null) {
            try {
                return Integer.parseInt(addressService.getAreaName());
            } catch (Throwable th) {
                TLog.loge("HBASLCLocation", "megaloc", "getCityId error", th);
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Reports location permission as JSON through callback and does nothing when callback is null.
     * Below API 23 the result is an empty object, because runtime permission checks only exist
     * from that level.
     */
    public static void checkLocationPermission(String event, JsonCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107358")) {
            ipChange.ipc$dispatch("107358", new Object[]{event, callback});
        } else if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                Context appContext = BaseApplication.get();
                if (Build.VERSION.SDK_INT >= 23) {
                    int hPerm = appContext.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                    int lPerm = appContext.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
                    // checkSelfPermission returns 0 for granted, so "status" reflects coarse
                    // permission and "hightAccuracyStatus" reflects fine permission.
                    result.put("status", Boolean.valueOf(lPerm == 0));
                    result.put("hightAccuracyStatus", Boolean.valueOf(hPerm == 0));
                    JSONObject detail = new JSONObject();
                    detail.put("COARSE_LOCATION", permissionStatus(lPerm));
                    detail.put("FINE_LOCATION", permissionStatus(hPerm));
                    result.put("detail", detail);
                }
                TLog.loge("HBASLCLocation", "megaloc", "checkLocationPermission:" + result);
                callback.onResult(result);
            } catch (Throwable th) {
                // On any failure the callback still fires, with coarse access reported as granted
                // and fine access as not granted. This keeps the contract of exactly one callback
                // per non-null call.
                result.put("status", Boolean.valueOf(true));
                result.put("hightAccuracyStatus", Boolean.valueOf(false));
                callback.onResult(result);
                TLog.loge("HBASLCLocation", "megaloc", "checkLocationPermission success:", th);
            }
        }
    }

    /**
     * Returns the list at once while a task on TaskExecutor2 fills it with at most one entry for
     * the connected network. Callers must wait on signal before reading the list. signal is
     * counted down exactly once per run, whether or not an entry was added, so a latch of count 1
     * is enough.
     */
    public static List<JSONObject> collectWifiInfo(String event, final CountDownLatch signal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107555")) {
            return (List) ipChange.ipc$dispatch("107555", new Object[]{event, signal});
        }
        final List<JSONObject> result = new ArrayList<>();
        TaskExecutor2.getInstance().execute(new Runnable() {
            private transient IpChange $ipChange;

            public void run() {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "107640")) {
                    Object wifiManager;
                    Context appContext = BaseApplication.get().getApplicationContext();
                    // Any missing link in the chain (no context, no service, wrong service type)
                    // skips straight to the countDown below, leaving the list empty.
                    if (!(appContext == null || (wifiManager = appContext.getSystemService("wifi")) == null || !(wifiManager instanceof WifiManager))) {
                        WifiInfo info = PrivacyLocation.getConnectionInfo((WifiManager) wifiManager);
                        if (info != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("bssid", info.getBSSID());
                            // WifiUtils.unquoteSsid is applied to the raw SSID here;
                            // collectWifiList puts its ssid value in without that step.
                            jsonObject.put("ssid", WifiUtils.unquoteSsid(info.getSSID()));
                            jsonObject.put("rssi", Integer.valueOf(PrivacyApi.getRssi(info)));
                            result.add(jsonObject);
                            CountDownLatch countDownLatch = signal;
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                                return;
                            }
                            return;
                        }
                    }
                    CountDownLatch countDownLatch2 = signal;
                    if (countDownLatch2 != null) {
                        countDownLatch2.countDown();
                        return;
                    }
                    return;
                }
                ipChange2.ipc$dispatch("107640", new Object[]{this});
            }
        });
        return result;
    }

    /**
     * Works like collectWifiInfo but adds one bssid/ssid entry per network from
     * WifiUtils.getWifiList, without rssi. The latch is counted down once after the loop,
     * including when the list is empty.
     */
    public static List<JSONObject> collectWifiList(String event, final CountDownLatch signal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107600")) {
            return (List) ipChange.ipc$dispatch("107600", new Object[]{event, signal});
        }
        final List<JSONObject> result = new ArrayList<>();
        TaskExecutor2.getInstance().execute(new Runnable() {
            private transient IpChange $ipChange;

            public void run() {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "107654")) {
                    Context appContext = BaseApplication.get().getApplicationContext();
                    if (appContext != null) {
                        for (WiFi wifi : WifiUtils.getWifiList(appContext)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("bssid", wifi.getBssid());
                            jsonObject.put("ssid", wifi.getSsid());
                            result.add(jsonObject);
                        }
                    }
                    CountDownLatch countDownLatch = signal;
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                        return;
                    }
                    return;
                }
                ipChange2.ipc$dispatch("107654", new Object[]{this});
            }
        });
        return result;
    }

    /**
     * Maps a period name to milliseconds in two steps: name to index, then index to duration. For
     * example, "TWO_HOUR" gives index 3 and 7200000 ms. "FIR_MIN" gives index 10, which has no
     * case of its own and takes the default of 300000 ms, the same as any unknown name. A null
     * period throws NullPointerException from the string switch.
     */
    public static long cacheTimeMillis(String period) {
        IpChange ipChange = $ipChange;
        long millis = 0;
        if (AndroidInstantRuntime.support(ipChange, "107384")) {
            return ((Long) ipChange.ipc$dispatch("107384", new Object[]{period})).longValue();
        }
        int index;
        switch (period) {
            case "NO_CACHE":
                index = 0;
                break;
            case "HALF_HOUR":
                index = 1;
                break;
            case "ONE_HOUR":
                index = 2;
                break;
            case "TWO_HOUR":
                index = 3;
                break;
            case "HALF_DAY":
                index = 4;
                break;
            case "ONE_DAY":
                index = 5;
                break;
            case "ONE_MIN":
                index = 6;
                break;
            case "SEC_MIN":
                index = 7;
                break;
            case "THR_MIN":
                index = 8;
                break;
            case "FOR_MIN":
                index = 9;
                break;
            case "FIR_MIN":
                index = 10;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                millis = 0;
                break;
            case 1:
                millis = 1800000;
                break;
            case 2:
                millis = 3600000;
                break;
            case 3:
                millis = 7200000;
                break;
            case 4:
                millis = 43200000;
                break;
            case 5:
                millis = 86400000;
                break;
            case 6:
                millis = 60000;
                break;
            case 7:
                millis = 120000;
                break;
            case 8:
                millis = 180000;
                break;
            case 9:
                millis = 240000;
                break;
            default:
                millis = 300000;
                break;
        }
        return millis;
    }


    /**
     * Buckets a distance into fixed labels with inclusive upper bounds. For example, 100 gives
     * "0-100", 101 gives "100-500" and 10001 gives ">10000". Zero and negative values fall into
     * "0-100".
     */
    public static String distanceRange(int distance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107344")) {
            return (String) ipChange.ipc$dispatch("107344", new Object[]{Integer.valueOf(distance)});
        } else if (distance <= 100) {
            return "0-100";
        } else {
            if (distance <= 500) {
                return "100-500";
            }
            if (distance <= 1000) {
                return "500-1000";
            }
            if (distance <= 5000) {
                return "1000-5000";
            }
            if (distance <= 10000) {
                return "5000-10000";
            }
            return ">10000";
        }
    }

    public static String cacheKeyForTime(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107401")) {
            return (String) ipChange.ipc$dispatch("107401", new Object[]{Long.valueOf(time)});
        }
        return "FIR_MIN";
    }

    public static String describeDifference(LocationResult loc1, LocationResult loc2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107481")) {
            return (String) ipChange.ipc$dispatch("107481", new Object[]{loc1, loc2});
        }
        return "empty";
    }

    /**
     * Turns a checkSelfPermission result into a label: -1 (denied) becomes "denied", 0 (granted)
     * becomes "authorized", and any other value becomes "unknown".
     */
    private static String permissionStatus(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107372")) {
            return (String) ipChange.ipc$dispatch("107372", new Object[]{Integer.valueOf(state)});
        } else if (state == -1) {
            return "denied";
        } else {
            if (state != 0) {
                return "unknown";
            }
            return "authorized";
        }
    }
}
