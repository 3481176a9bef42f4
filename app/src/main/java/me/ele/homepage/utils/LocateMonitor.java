/*
 * Collects location telemetry for the home page and passes location results between components.
 * reportBizLocate is the main entry point. It first calls trackPoiChange, which sends a
 * "poichange" custom event built from the cached location, the permissions and the address
 * service. It then commits AppMonitor alarms and APFAnswers events for the business locate
 * outcome. Static fields carry state from one call to the next: the previous snapshot, the
 * previous POI and trace values, and two flags that let the "newBizLocate" phase commit its first
 * outcome only once. Other methods publish AMap and CWifi results into LocationCache, post delayed
 * work for the address service and SecondLocator, and copy MAC-keyed PrefsStore entries into
 * HBLocationManager.
 */
package me.ele.homepage.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.amap.api.location.AMapLocation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.address.HomeAddress;
import me.ele.address.location.approximate.ApproxPermissionUtil;
import me.ele.address.util.SecondLocator;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.CWiFiHistoryCache;
import me.ele.hb.location.model.HBLocation;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.location.ELMLocation;
import me.ele.location.LocatorFacade;
import me.ele.location.util.LocationCache;
import me.ele.location.util.PrefsStore;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

/**
 * UT监控.
 */
public class LocateMonitor {

    /**
     * Each method first checks AndroidInstantRuntime.support with its own id. When that returns
     * true, the arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Key prefix of the PrefsStore entries that transferWifiCache reads. The rest of the key after
     * the prefix is passed on as the MAC string of each cache entry.
     */
    private static final String MAC_PREFIX = "mac_";

    /**
     * Written outside this class. trackPoiChange copies both values into every poichange event, so
     * an empty string is sent if nothing has set them.
     */
    public static String preLocateType = "";
    public static String preLocateSubType = "";
    /**
     * Sent as a value field in monitor_locate_count. It is also read inside
     * scheduleLocationUpdate's delayed task, so the task uses the value current when it runs, not
     * when it was posted.
     */
    public static long locationId;

    /**
     * Only selects the cwifiStrategy dimension label, "cwifi" or "basic", in reportBizLocate.
     */
    public static boolean useCWifiStrategy = false;

    /**
     * Set once newBizLocate has committed either outcome, so later failures are not committed. The
     * first success also sets it, so a failure after a success is never reported for that phase.
     */
    private static boolean bizLocateFailReported = false;

    /**
     * Keeps the newBizLocate success commit to at most one. Nothing in this class resets it.
     */
    private static boolean bizLocateSucceeded = false;

    /**
     * Previous address type and decoded coordinates kept by trackPoiChange for the preType and
     * distance fields. All three must be non-null to be used, and clearLastPoi sets all three to
     * null.
     */
    private static AddressType lastAddressType;
    private static Double lastLatitude;
    private static Double lastLongitude;

    /**
     * Trace id of the last REAL_POI or REAL_ADDRESS report. Any other typed report clears it, so
     * preTraceID only links consecutive real locations.
     */
    private static String preTraceId;

    /**
     * Values from the previous trackPoiChange call made while the address service was available.
     * They are sent with the "pre" prefix, and empty ones are left out of the event.
     */
    private static String preGeoHash;
    private static String prePoiId;
    private static String prePoiName;
    private static String preDisplayName;

    /**
     * Latest AMap result from setAmapLocation. It is attached as "innerAmapLocation" to every
     * location published into LocationCache.
     */
    public  static AMapLocation lastAMapLocation;

    /**
     * Returns true only when the visible activity count is zero or below and ActivityTracker has
     * no current activity. Either condition failing alone counts as foreground.
     */
    public static boolean isAppInBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46693")) {
            return (boolean) ipChange.ipc$dispatch("46693", new Object[0]);
        }

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return BaseApplication.get().visibleActivityCount <= 0 && (activity == null);
    }

    /**
     * Finds this app's process in the running process list by package name. Any importance other
     * than IMPORTANCE_FOREGROUND counts as background. The method returns false when the service,
     * the list or a matching entry is missing, or when anything throws, so an unknown state is
     * reported as foreground.
     */
    public static boolean isProcessBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46706")) {
            return (boolean) ipChange.ipc$dispatch("46706", new Object[0]);
        }

        try {
            ActivityManager am = (ActivityManager) BaseApplication.get().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> l = PrivacyApi.getRunningAppProcesses(am);
                if (l != null) {
                    for (ActivityManager.RunningAppProcessInfo info : l) {
                        if (BaseApplication.get().getPackageName().equals(info.processName)) {
                            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                return false;
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {        }

        return false;
    }

    /**
     * Sends one timing event. The success flag becomes the tracked value 1 or 0, and the caller's
     * maps are passed through as measures and dimensions.
     */
    public static void reportLocateTiming(final HashMap<String, String> dimension, final HashMap<String, Object> measure, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46763")) {
            ipChange.ipc$dispatch("46763", new Object[]{dimension, measure, success});
            return;
        }

        APFAnswers.getInstance().trackTimingWithBuilder("monitor_homepage_locate_timing", success ? 1L : 0L, measure, dimension, "Shopping", LogLevel2.Info);
    }

    private static final String bizLocatePhase = "newBizLocate";
    private static final String bizLocateMultiPhase = "newBizLocateMulti";

    /**
     * The poichange event is tracked before the DEFAULT check, so a DEFAULT type still produces
     * that event but no alarms. Success requires useTransferLocation to be true and a non-cache
     * type. For example, useTransferLocation true with CACHE_POI is committed as a failure with
     * error code "CACHE_POI".
     */
    public static void reportBizLocate(boolean useTransferLocation, AddressType type,
                                       final HashMap<String, String> trackMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46774")) {
            ipChange.ipc$dispatch("46774", new Object[]{useTransferLocation, type, trackMap});
            return;
        }

        // Both values are computed once, so the poichange event and the monitor event below carry
        // the same background and permission values.
        boolean isInBackground = isProcessBackground();
        final String permissionType = String.valueOf(ApproxPermissionUtil.getPermissionType());
        trackPoiChange(LocatorFacade.getCachedLocation(), type, isInBackground, permissionType, trackMap);

        if (AddressType.DEFAULT == type) {
            LogUtil2.log("monitor_locate_count", bizLocatePhase, 4, "addressType == AddressType.DEFAULT, return");
            return;
        }

        boolean success = useTransferLocation;
        if(AddressType.CACHE_ADDRESS == type ||  AddressType.CACHE_POI == type){
            success = false;
            LogUtil2.log("monitor_locate_count", bizLocatePhase, 4, "addressType is cache, make fail");
        }
        // A null type gives an empty error code. Otherwise the enum name is used as the code.
        String erroCode = type == null ? "" : type.name();
        // The multi phase is committed on every call, unlike the once-only newBizLocate commit
        // further down.
        if (success) {
            AppMonitor.Alarm.commitSuccess("ELMLocation", bizLocateMultiPhase);
        } else {
            AppMonitor.Alarm.commitFail("ELMLocation", bizLocateMultiPhase, erroCode, "");
        }
        // When trackMap is null, the value fields stay empty, including type and locationId, but
        // the dimensions below are still sent.
        if(LocationMonitor.isMonitorEnabled()){
            HashMap<String,String> dimensionFields = new HashMap<>();
            HashMap<String,Object> valueFields = new HashMap<>();
            if(null != trackMap){
                dimensionFields.put("locationAccuracy",trackMap.get("locationAccuracy"));
                dimensionFields.put("locationCredibleAccuracy",trackMap.get("locationCredibleAccuracy"));
                dimensionFields.put("queryCwifi",trackMap.get("queryCwifi"));
                valueFields.put("cLatitude",trackMap.get("cLatitude"));
                valueFields.put("cLongitude",trackMap.get("cLongitude"));
                valueFields.put("poiName",trackMap.get("poiName"));
                valueFields.put("poiId",trackMap.get("poiId"));
                valueFields.put("addressId",trackMap.get("addressId"));
                valueFields.put("uicAddressId",trackMap.get("uicAddressId"));
                valueFields.put("hasPermission",trackMap.get("hasPermission"));
                valueFields.put("longitude",trackMap.get("longitude"));
                valueFields.put("latitude",trackMap.get("latitude"));
                valueFields.put("sourceLocateSubType",trackMap.get("sourceLocateSubType"));
                valueFields.put("type",type == null ? "" : String.valueOf(type.value));
                valueFields.put("locationId", locationId);
            }
            dimensionFields.put("phase",bizLocateMultiPhase);
            dimensionFields.put("success",String.valueOf(success));
            dimensionFields.put("errorCode",erroCode);
            dimensionFields.put("cwifiStrategy", useCWifiStrategy ? "cwifi" : "basic");
            dimensionFields.put("inBackground", String.valueOf(isInBackground));
            dimensionFields.put("approxPermissionType", permissionType);
            APFAnswers.getInstance().trackClickWithBuilder("monitor_locate_count",valueFields,dimensionFields,"Locate", LogLevel2.Error);
        }

        LogUtil2.log("monitor_locate_count", bizLocatePhase, 4, "success=" + success + ", errorCode=" + erroCode);
        // A first success sets both flags, so no later failure is committed to newBizLocate. A
        // first failure sets only the fail flag, so a later success can still commit once.
        if (success && !bizLocateSucceeded) {
            bizLocateSucceeded = true;
            bizLocateFailReported = true;
            AppMonitor.Alarm.commitSuccess("ELMLocation", bizLocatePhase);
        }
        if (!success && !bizLocateFailReported) {
            bizLocateFailReported = true;
            AppMonitor.Alarm.commitFail("ELMLocation", bizLocatePhase, erroCode, "");
        }
    }

    /**
     * Snapshot from the last trackPoiChange call that had a fresh location. It is reset to null
     * when the location is missing, fixed or stale, so the preSource fields only pair two
     * consecutive fresh readings.
     */
    private static LocationSnapshot previousSnapshot = null;
    /**
     * String copies of one location reading. Only trackPoiChange creates them, through the private
     * constructor.
     */
    public static class LocationSnapshot {
        private static transient IpChange $ipChange;
        public String latitude;
        public String longitude;
        public String locateType;
        public String locateSubType;
        public String timestamp;

        private LocationSnapshot() {}

        /**
         * Writes the five fields under source* keys, or under preSource* keys when isPrevious is
         * true. Null fields are stored as null values.
         */
        public void fillMap(Map<String, String> params, boolean isPrevious) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46627")) {
                ipChange.ipc$dispatch("46627", new Object[]{this, params, isPrevious});
                return;
            }

            if (isPrevious) {
                params.put("preSourceLatitude", latitude);
                params.put("preSourceLongitude", longitude);
                params.put("preSourceLocateType", locateType);
                params.put("preSourceLocateSubType", locateSubType);
                params.put("preSourceLocateTimestamp", timestamp);
            } else {
                params.put("sourceLatitude", latitude);
                params.put("sourceLongitude", longitude);
                params.put("sourceLocateType", locateType);
                params.put("sourceLocateSubType", locateSubType);
                params.put("sourceLocateTimestamp", timestamp);
            }
        }
    }

    /**
     * True from the scan in scanWifiAndCallback until its delayed task runs. Calls made during
     * that window are dropped, not queued.
     */
    private static AtomicBoolean wifiScanPending = new AtomicBoolean(false);

    public static boolean enabled = true;

    /**
     * Builds one poichange event in three parts: permission and location-switch flags plus the
     * source snapshot, then POI, type, trace and distance fields from the address service, then
     * three trackMap extras. The event is sent even when the service is missing.
     */
    private static void trackPoiChange(ELMLocation currentLocation, AddressType type, boolean isInBackground, String approxPermissionType, HashMap<String, String> trackMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46843")) {
            ipChange.ipc$dispatch("46843", new Object[]{currentLocation, type, isInBackground, approxPermissionType, trackMap});
            return;
        }

        Map<String, String> map = new HashMap<>();

        map.put("inBackground", String.valueOf(isInBackground));
        map.put("hasPermission", PermissionUtils2.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) ? "1" : "0");
        map.put("hasFinePermission", PermissionUtils2.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ? "1" : "0");
        map.put("locationEnable", LocationSwitcherUtil.isLocationOn(BaseApplication.get()) ? "1" : "0");
        map.put("approxPermissionType", approxPermissionType);

        // Only a Boolean true extra counts as a fixed location. A missing extra, or a value of any
        // other type, counts as not fixed.
        Object cwifiIsFixedLocationObject = currentLocation != null ? currentLocation.getExtra("cwifiIsFixedLocation") : null;
        boolean isFixedLocation = cwifiIsFixedLocationObject instanceof Boolean && ((Boolean) cwifiIsFixedLocationObject);

        // A reading ten seconds old or older is stale. For example, a location timed 12000 ms ago
        // ends the snapshot chain, just like a null or fixed one.
        if (currentLocation == null || isFixedLocation || System.currentTimeMillis() - currentLocation.getTime() >= TimeUnit.SECONDS.toMillis(10)) {
            previousSnapshot = null;
        } else {
            LocationSnapshot snapshot = new LocationSnapshot();
            snapshot.latitude = String.valueOf(currentLocation.getLatitude());
            snapshot.longitude = String.valueOf(currentLocation.getLongitude());
            // Locator names beginning with "CWifi_" come from toLocation. The subtype is the text
            // after those six characters, so "CWifi_abc" gives "abc". Any other name is labeled
            // amap and gets no subtype.
            if (currentLocation.getLocatorName() != null && currentLocation.getLocatorName().startsWith("CWifi_")) {
                snapshot.locateType = "cwifi";
                snapshot.locateSubType = currentLocation.getLocatorName().substring(6);
            } else {
                snapshot.locateType = "amap";
            }
            snapshot.timestamp = String.valueOf(currentLocation.getTime());
            snapshot.fillMap(map, false);
            // The older snapshot is written under preSource keys before it is replaced by the
            // current one.
            if (previousSnapshot != null) {
                previousSnapshot.fillMap(map, true);
            }
            previousSnapshot = snapshot;
        }

        AddressService service = HomePageUtils.getCachedInstance(AddressService.class);
        if (service != null) {
            // The previous values are written before the lines below overwrite them with the
            // current ones.
            if (!TextUtils.isEmpty(preGeoHash)) {
                map.put("preGeoHash", preGeoHash);
            }
            if (!TextUtils.isEmpty(prePoiId)) {
                map.put("prePoiId", prePoiId);
            }
            if (!TextUtils.isEmpty(prePoiName)) {
                map.put("prePoiName", prePoiName);
            }
            if (!TextUtils.isEmpty(preDisplayName)) {
                map.put("preDisplayName", preDisplayName);
            }
            map.put("geoHash", service.getCityId());
            preGeoHash = service.getCityId();

            map.put("poiId", service.getPoiId());
            prePoiId = service.getPoiId();
            map.put("poiName", service.getUserId());
            prePoiName = service.getUserId();
            // A null POI clears preDisplayName, so the next event has no preDisplayName field.
            Poi2 poi2 = AddressManager.getInstance().getPoi();
            if (poi2 != null) {
                map.put("displayName", poi2.getDisplayName());
                preDisplayName = poi2.getDisplayName();
            }else {
                preDisplayName = null;
            }

            if (lastAddressType != null && lastLatitude != null && lastLongitude != null) {
                map.put("preType", String.valueOf(lastAddressType.value));
                map.put("preLatitude", String.valueOf(lastLatitude));
                map.put("preLongitude", String.valueOf(lastLongitude));
            }

            String geoHash = service.getCityId();
            // This section needs a non-empty getCityId value and a non-null type. Without both,
            // the type, trace and distance fields are skipped and lastAddressType and the
            // coordinates keep their old values.
            if (!TextUtils.isEmpty(geoHash) && type != null) {
                map.put("type", String.valueOf(type.value));

                // For a user address with a positive id and a positive update time, the field is
                // elapsedRealtime minus that update time. For example, 500000 minus 440000 gives
                // "60000".
                if (type == AddressType.USER_ADDRESS) {
                    long addressId = getDeliverAddressId(service);
                    if (addressId > 0) {
                        long updateTime = service.getLastUpdateTime(String.valueOf(addressId));
                        if (updateTime > 0) {
                            map.put("isNewCreateAddress", "1");
                            map.put("newAddressCreateTime", String.valueOf(SystemClock.elapsedRealtime() - updateTime));
                        }
                    }
                }

                if (!TextUtils.isEmpty(preTraceId)) {
                    map.put("preTraceID", preTraceId);
                }

                if (type == AddressType.REAL_POI || type == AddressType.REAL_ADDRESS) {
                    map.put("traceID", HomePageTracker2.getInstance().traceId);
                    preTraceId = HomePageTracker2.getInstance().traceId;
                }else {
                    preTraceId = null;
                }

                // The decoded array holds latitude at index 0 and longitude at index 1.
                double[] latlng = LocationUtils.decodeGeoHash(geoHash);
                map.put("latitude", String.valueOf(latlng[0]));
                map.put("longitude", String.valueOf(latlng[1]));

                // distanceBetween writes the distance in meters into results[0]. It is measured
                // from the point decoded in the previous typed call.
                if (lastAddressType != null && lastLatitude != null && lastLongitude != null) {
                    float[] results = new float[2];
                    AMapLocation.distanceBetween(latlng[0], latlng[1], lastLatitude, lastLongitude, results);
                    map.put("distance", String.valueOf(results[0]));
                }

                // These are stored only after the distance is computed, so each distance compares
                // with the prior call.
                lastAddressType = type;
                lastLatitude = latlng[0];
                lastLongitude = latlng[1];
            }
        }

        // Only these three keys are copied. Absent keys become null values.
        if (trackMap != null) {
            map.put("queryCwifi", trackMap.get("queryCwifi"));
            map.put("cLatitude", trackMap.get("cLatitude"));
            map.put("cLongitude", trackMap.get("cLongitude"));
        }

        map.put("preLocateType", preLocateType);
        map.put("preLocateSubType", preLocateSubType);
        UTTrackerUtil.trackCustomEvent("poichange", map);
    }

    public static float lastOffset;

    private static final String cWifiLocationPhase = "cWifiLocation";
    private static final String cWifiLocationPhaseAlias = "cWifiLocation";

    /**
     * Returns -1 unless the business info is a HomeAddress whose current address is a
     * DeliverAddress. The caller treats any non-positive id as no address.
     */
    private static long getDeliverAddressId(AddressService service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46688")) {
            return (long) ipChange.ipc$dispatch("46688", new Object[]{service});
        }

        AddressInfo info = service.getBusinessInfo();
        if (info instanceof HomeAddress) {
            HomeAddress address = (HomeAddress) info;

            AddressInfo bookingInfo = address.getCurrentAddress();
            if (bookingInfo instanceof DeliverAddress) {
                DeliverAddress deliverAddress = (DeliverAddress) bookingInfo;
                return deliverAddress.getAddressId();
            }
        }
        return -1;
    }

    /**
     * After this call, the next trackPoiChange leaves out preType, preLatitude, preLongitude and
     * distance until another typed report refills them.
     */
    public static void clearLastPoi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46810")) {
            ipChange.ipc$dispatch("46810", new Object[0]);
            return;
        }

        lastAddressType = null;
        lastLatitude = null;
        lastLongitude = null;
    }

    /**
     * A null result returns without reporting anything. coordinate holds latitude at [0] and
     * longitude at [1]. The offset is the distance in meters from that point to the CWifi point,
     * and stays 0 on failure, so failures still commit a stat with offset 0. Reporting order is
     * the APFAnswers event when monitoring is enabled, the AppMonitor stat, then the UT event.
     * Only after that does a successful result update the address service.
     */
    public static void reportCWifiResult(double[] coordinate, WifiLocator.WifiLocation cwifiResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46729")) {
            ipChange.ipc$dispatch("46729", new Object[]{coordinate, cwifiResult});
            return;
        }

        if (cwifiResult == null) {
            return;
        }
        float offset = 0.0f;
        if (cwifiResult.success) {
            float[] results = new float[2];
            AMapLocation.distanceBetween(coordinate[0], coordinate[1], cwifiResult.latitude, cwifiResult.longitude, results);
            offset = results[0];
        }

        if (LocationMonitor.isMonitorEnabled()) {
            HashMap<String, String> dimjson = new HashMap<>();
            dimjson.put("phase", cWifiLocationPhase);
            dimjson.put("success", cwifiResult.success ? "1" : "0");
            dimjson.put("errorCode", String.valueOf(cwifiResult.errorCode));

            HashMap<String, Object> measjson = new HashMap<>();
            if (cwifiResult.success) {
                // Longitude comes first. %f uses six decimals and the default locale's separator,
                // so 121.5, 31.2 gives "121.500000,31.200000" where the decimal mark is a dot.
                measjson.put("lnglat", String.format(Locale.getDefault(), "%f,%f", cwifiResult.longitude, cwifiResult.latitude));
                measjson.put("poiId", String.valueOf(cwifiResult.poiId));
                measjson.put("poiName", String.valueOf(cwifiResult.poiName));
                measjson.put("offset2AMap", String.valueOf(offset));
            }
            APFAnswers.getInstance().trackClickWithBuilder("monitor_locate_count",measjson, dimjson, "Locate", LogLevel2.Info);
        }

        // Registration runs before every commit. Its measure and dimension names must match the
        // keys set in the value sets below.
        registerCWifiMeasure();

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("offset2AMap", offset);

        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("success", cwifiResult.success ? "1" : "0");
        dimensionSet.setValue("errorCode", String.valueOf(cwifiResult.errorCode));

        AppMonitor.Stat.commit("ELMLocation", cWifiLocationPhase, dimensionSet, measureValueSet);

        Map<String, String> map = new HashMap<>();
        map.put("success", cwifiResult.success ? "1" : "0");
        map.put("errorCode", String.valueOf(cwifiResult.errorCode));

        if (cwifiResult.success) {
            map.put("lnglat", String.format(Locale.getDefault(), "%f,%f", cwifiResult.longitude, cwifiResult.latitude));
            map.put("poiId", String.valueOf(cwifiResult.poiId));
            map.put("poiName", String.valueOf(cwifiResult.poiName));
            map.put("offset2AMap", String.valueOf(offset));
        }

        UTTrackerUtil.trackCustomEvent("cWifiEvaluation", map);

        if (cwifiResult.success) {
            AddressService service = HomePageUtils.getCachedInstance(AddressService.class);
            if (service != null) {
                service.updateLocation(cwifiResult.longitude, cwifiResult.latitude, cwifiResult.poiId, cwifiResult.poiName, cwifiResult.addressId);
            }
        }
    }

    private static void registerCWifiMeasure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46800")) {
            ipChange.ipc$dispatch("46800", new Object[0]);
            return;
        }

        // Offsets outside 0 to 1.0E7 meters fall outside the registered range.
        Measure measure = new Measure("offset2AMap");
        measure.setRange(0.0, 1.0E7);

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(measure);

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("success");
        dimensionSet.addDimension("errorCode");

        AppMonitor.register("ELMLocation", cWifiLocationPhase, measureSet, dimensionSet);
    }

    /**
     * A null location is ignored. Otherwise the current lastAMapLocation is attached before the
     * location is stored.
     */
    public static void publishLocation(ELMLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46821")) {
            ipChange.ipc$dispatch("46821", new Object[]{location});
            return;
        }

        if (location != null) {
            location.putExtra("innerAmapLocation", lastAMapLocation);
            LocationCache.getInstance().setLocation(location);
        }
    }

    /**
     * Converts the result with toLocation and then stores it the same way as publishLocation. A
     * null HBLocation stores nothing.
     */
    public static void publishCWifiLocation(HBLocation location, long costTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46827")) {
            ipChange.ipc$dispatch("46827", new Object[]{location, costTime});
            return;
        }

        ELMLocation location2 = toLocation(location, costTime);
        if (location2 != null) {
            location2.putExtra("innerAmapLocation", lastAMapLocation);
            LocationCache.getInstance().setLocation(location2);
        }
    }

    /**
     * The time is set to now, so trackPoiChange and scheduleLocationUpdate treat the result as
     * fresh for ten seconds. The "CWifi_" name prefix is what setAmapLocation and trackPoiChange
     * look for. A null input returns null.
     */
    public static ELMLocation toLocation(HBLocation location, long costTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46660")) {
            return (ELMLocation) ipChange.ipc$dispatch("46660", new Object[]{location, costTime});
        }

        if (location != null) {
            ELMLocation result = new ELMLocation();
            result.setCostTime(location.getLocationId());
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setAccuracy(location.getAccuracy());
            result.setLocatorName("CWifi_" + location.getExtLocalType());
            result.setTime(System.currentTimeMillis());
            result.putExtra("cwifiIsFixedLocation", location.isLocationFixed());
            result.putExtra("cwifiAccuracyRate", location.getExt("cwifiAccuracyRate"));
            result.putExtra("timeCost", costTime);
            return result;
        }
        return null;
    }

    /**
     * Besides storing the AMap result, it also re-attaches it to the cached current location when
     * that location's name starts with "CWifi_". A CWifi location published earlier therefore
     * carries the newest AMap result, while other cached locations are left as they were.
     */
    public static void setAmapLocation(AMapLocation location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46817")) {
            ipChange.ipc$dispatch("46817", new Object[]{location});
            return;
        }
        lastAMapLocation = location;
        ELMLocation elmLocation = LocationCache.getInstance().getCurrentLocation();
        if(null != elmLocation){
            String type = elmLocation.getLocatorName();
            if(null != type && type.startsWith("CWifi_")){
                elmLocation.putExtra("innerAmapLocation",lastAMapLocation);
            }
        }
    }

    /**
     * Returns unless the cached location is under ten seconds old. The POI and trace id are
     * captured now, and the address service is looked up only when the task runs 2000 ms later on
     * the home page work handler. A missing service at that point drops the update.
     */
    public static void scheduleLocationUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46682")) {
            ipChange.ipc$dispatch("46682", new Object[0]);
            return;
        }

        final ELMLocation location = LocatorFacade.getCachedLocation();
        if (location == null || System.currentTimeMillis() - location.getTime() >= TimeUnit.SECONDS.toMillis(10)) {
            return;
        }
        final double latitude = location.getLongitude();
        final double longitude = location.getLatitude();
        final Poi2 poi = AddressManager.getInstance().getPoi();
        final String traceId = HomePageTracker2.getInstance().traceId;

        HomePageThreads.getWorkHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46891")) {
                    ipChange.ipc$dispatch("46891", new Object[]{this});
                    return;
                }

                AddressService service = HomePageUtils.getCachedInstance(AddressService.class);
                if (service != null) {
                    service.onLocationResult(location, latitude, longitude, poi, traceId, LocateMonitor.locationId);
                }
            }
        }, 2000);
    }

    /**
     * Only one scan can be pending at a time. Scan results are read on the calling thread, and
     * only when success is true. A failure or an exception leaves wifiList null. The payload goes
     * to SecondLocator 3000 ms later.
     */
    public static void scanWifiAndCallback(final String tag, final boolean success, final Object location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46833")) {
            ipChange.ipc$dispatch("46833", new Object[]{tag, success, location});
            return;
        }

        if (wifiScanPending.compareAndSet(false, true)) {
            List<ScanResult> scanResults = null;
            if (success) {
                try {
                    WifiManager wm = (WifiManager) BaseApplication.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        scanResults = PrivacyLocation.getScanResults(wm);
                    }
                } catch (Throwable e) {        }
            }
            final List<ScanResult> wifiList = scanResults;

            HomePageThreads.getWorkHandler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47237")) {
                        ipChange.ipc$dispatch("47237", new Object[]{this});
                        return;
                    }

                    // The flag is cleared before locate runs, so a new request can begin even if
                    // locate is slow or throws.
                    wifiScanPending.set(false);

                    HashMap<String, Object> locationTransfer = new HashMap<>();
                    locationTransfer.put("success", success);
                    locationTransfer.put("wifiList", wifiList);
                    locationTransfer.put("amapLocation", location);
                    SecondLocator.getInstance().locate(tag, locationTransfer);
                }
            }, 3000);
        }
    }

    /**
     * Runs 6000 ms later on the main handler and returns early when
     * checkAndMarkWifiCacheTransferred reports true. Each matching value is split on commas: the
     * first three parts parse as doubles and the fourth as a long. A malformed entry throws inside
     * the single try, which ends the loop, but the entries gathered so far are still handed to
     * cacheCWiFiHistory, even if that list is empty.
     */
    public static void transferWifiCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46838")) {
            ipChange.ipc$dispatch("46838", new Object[0]);
            return;
        }

        MainHandler.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46910")) {
                    ipChange.ipc$dispatch("46910", new Object[]{this});
                    return;
                }

                if (HomeConfigManager.getInstance().checkAndMarkWifiCacheTransferred()) {
                    return;
                }
                List<CWiFiHistoryCache> list = new ArrayList<>();
                final PrefsStore store = PrefsStore.getInstance();
                Map<String, ?> map = store.getAll();
                if (map != null) {
                    try {
                        Set<? extends Map.Entry<String, ?>> set = map.entrySet();
                        for (Map.Entry<String, ?> entry : set) {
                            if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().startsWith(MAC_PREFIX)
                                    && (entry.getValue() instanceof String)) {
                                String cacheValue = (String) entry.getValue();
                                String[] values = cacheValue.split(",");
                                CWiFiHistoryCache cache = new CWiFiHistoryCache(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                                        Double.parseDouble(values[2]), Long.parseLong(values[3]), entry.getKey().substring(MAC_PREFIX.length()));
                                list.add(cache);
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("transferWifiCache", "fail", e);
                    }
                }

                HBLocationManager.cacheCWiFiHistory(list);
                Log.i("transferWifiCache", "success");
            }
        }, 6000);
    }

    /**
     * Rejects a zero in either coordinate and any NaN. Infinite and out-of-range values pass. For
     * example, (31.2, 0) returns false.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46862")) {
            return (boolean) ipChange.ipc$dispatch("46862", new Object[]{latitude, longitude});
        }
        if (latitude == 0 || longitude == 0 || Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return false;
        }
        return true;
    }
}
