/*
 * Records, caches and reports home-page location results, and keeps static state between reports
 * so that each event can carry the previous one's values. reportLocateResult is the main entry: it
 * first calls trackPoiChange to emit a "poichange" event, then commits success or failure counters
 * to AppMonitor and APFAnswers. The pre* fields, lastSnapshot, lastTraceId and the last*
 * coordinates are read into each event before being overwritten, so calls must happen in locate
 * order. The CWifi path converts HBLocation results into ELMLocation and caches them with the
 * latest AMapLocation attached. scanWifiAndReport, scheduleLocateRecord and transferWifiCache post
 * delayed work to handlers. Apart from the atomic scan flag, the shared fields are plain statics.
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.address.HomeAddress;
import me.ele.address.location.approximate.ApproxLocationUtil;
import me.ele.address.util.SecondLocator;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.CWiFiHistoryCache;
import me.ele.hb.location.model.HBLocation;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.util.LocationCache;
import me.ele.location.util.PrefsStore;
import me.ele.log.LogFacade;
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
 * 首页定位相关工具类
 */
public class LocateUtils {

    /**
     * Phase names passed as AppMonitor monitor points and as the "phase" value in APFAnswers
     * records. multiBizLocatePhase is committed on every non-DEFAULT result, while bizLocatePhase
     * is limited by the reported flags below.
     */
    private static final String multiBizLocatePhase = "newBizLocateMulti";
    private static final String bizLocatePhase = "newBizLocate";
    private static final String cWifiMonitorName = "cWifiLocation";
    private static final String cWifiLocatePhase = "cWifiLocation";
    /**
     * Key prefix that marks the Wi-Fi history entries in PrefsStore which transferWifiCache
     * migrates; the rest of the key after this prefix is passed on as the entry's identifier.
     */
    private static final String macPrefix = "mac_";

    //是否使用cwifi定位策略
    public static boolean useCwifi = false;
    //定位服务调用时,locateType类型
    public static String locateType = "";
    //定位服务调用时,locateSubType类型
    public static String locateSubType = "";
    /**
     * Read when reportLocateResult builds its trans values and inside scheduleLocateRecord's
     * delayed task, so the delayed record uses whatever value this holds when the task runs, not
     * when it was scheduled.
     */
    public static long locationId = 0;

    /**
     * Attached as the "innerAmapLocation" extra to every location that reportLocation or
     * reportCWifiLocation caches, and pushed into an already cached CWifi location by
     * setLastAMapLocation.
     */
    public static AMapLocation lastAMapLocation;

    /**
     * Type and decoded coordinates from the previous poichange event that had a geohash. They feed
     * preType, preLatitude, preLongitude and distance, and are cleared by resetLocateState.
     */
    private static AddressType lastAddressType;
    private static Double lastLatitude;
    private static Double lastLongitude;

    /**
     * Trace id of the previous REAL_POI or REAL_ADDRESS event; any other type clears it, so the
     * next event then carries no preTraceID.
     */
    private static String lastTraceId;

    /**
     * Together these limit the bizLocatePhase alarm. Example: fail then succeed commits one
     * failure and one success; succeed then fail commits only the success, because success also
     * sets locateReported.
     */
    private static boolean locateReported;
    private static boolean successReported;

    /**
     * Address values from the previous poichange event, sent with the pre prefix before being
     * replaced by the current ones.
     */
    private static String preGeoHash;
    private static String prePoiId;
    private static String prePoiName;
    private static String preDisplayName;

    /**
     * Source location of the previous event, set only when that event had a fresh, non-fixed
     * location; otherwise null, so the next event has no preSource fields.
     */
    private static LocateSnapshot lastSnapshot;
    /**
     * Guards scanWifiAndReport so only one scan is pending at a time; it is set on entry and
     * cleared when the delayed task runs.
     */
    private static AtomicBoolean wifiScanInProgress = new AtomicBoolean(false);

    /**
     * 判断app是否在后台
     */
    public static boolean isAppInBackground() {

        // If the runtime reports support for this id, the call is forwarded to $ipChange's
        // dispatch with the same arguments and the body below is skipped; every method and task in
        // this file starts with the same check under its own id.
        if (AndroidInstantRuntime.support($ipChange, "44174")) {
            return ((Boolean) $ipChange.ipc$dispatch("44174", new Object[0])).booleanValue();
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // Background only when both the visible activity count is zero or less and no current
        // activity is tracked; either one alone counts as foreground.
        if (BaseApplication.get().visibleActivityCount <= 0 && activity == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when this package's process is found in the running process list with an
     * importance other than IMPORTANCE_FOREGROUND.
     */
    public static boolean isProcessInBackground() {

        if (AndroidInstantRuntime.support($ipChange, "44178")) {
            return ((Boolean) $ipChange.ipc$dispatch("44178", new Object[0])).booleanValue();
        }
        boolean back = false;
        // Any Throwable, including one from iterating a null process list, is swallowed and the
        // method returns false, so failures read as foreground.
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.get().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcessInfos = PrivacyApi.getRunningAppProcesses(activityManager);
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                    if (BaseApplication.get().getPackageName().equals(appProcessInfo.processName)) {
                        if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            back = true;
                        }
                        // Stops at the first process whose name equals the package name; processes
                        // of the same app with other names are never inspected.
                        break;
                    }
                }
            }
        } catch (Throwable e) {

        }
        return back;
    }

    /**
     * Records the locate timing with success mapped to 1 or 0 as the value, under the "Shopping"
     * category at Info level.
     */
    public static void reportLocateTiming(HashMap<String, String> statValues, HashMap<String, Object> transValues,
                                          boolean success) {

        if (AndroidInstantRuntime.support($ipChange, "44193")) {
            $ipChange.ipc$dispatch("44193", new Object[]{statValues, transValues, new Boolean(success)});
            return;
        }
        //定位成功与否
        APFAnswers.getInstance().recordTimingWithModifier("monitor_homepage_locate_timing",
                                                          success ? 1L : 0L,
                                                          transValues,
                                                          statValues,
                                                          "Shopping",
                                                          LogLevel2.Info);
    }

    /**
     * Reports one locate outcome: the poichange event is always sent first, then DEFAULT results
     * stop, cache results are forced to failure, and success or failure is committed to AppMonitor
     * and, when monitoring is on, to APFAnswers.
     */
    public static void reportLocateResult(boolean success, AddressType addressType,
                                          HashMap<String, String> statMapValues) {

        if (AndroidInstantRuntime.support($ipChange, "44198")) {
            $ipChange.ipc$dispatch("44198", new Object[]{new Boolean(success), addressType, statMapValues});
            return;
        }
        //app是否在后台
        boolean background = isProcessInBackground();
        //定位权限类型
        String approxPermissionType = ApproxLocationUtil.getPermissionType() + "";
        //poichange打点
        trackPoiChange(LocationApi.getCurrentLocation(), addressType, background, approxPermissionType, statMapValues);
        if (addressType == AddressType.DEFAULT) {
            //如果位置信息是DEFAULT，直接返回
            LogFacade.logMessage("monitor_locate_count",
                                 bizLocatePhase,
                                 4, "addressType == AddressType.DEFAULT, return");
            return;
        }

        // Cached addresses count as failures; since errorCode is taken afterwards, its value is
        // the type name, such as "CACHE_POI".
        if (addressType == AddressType.CACHE_ADDRESS || addressType == AddressType.CACHE_POI) {
            //如果是缓存的地址，视为定位失败
            success = false;
            LogFacade.logMessage("monitor_locate_count",
                                 bizLocatePhase,
                                 4, "addressType is cache, make fail");
        }
        //获取错误码
        String errorCode = addressType == null ? "" : addressType.name();
        if (success) {
            //定位成功
            AppMonitor.Alarm.commitSuccess("ELMLocation", multiBizLocatePhase);
        } else {
            //定位失败
            AppMonitor.Alarm.commitFail("ELMLocation", multiBizLocatePhase, errorCode, "");
        }
        //build log事件
        if (LocationMonitor.isMonitorEnabled()) {
            HashMap<String, String> exValues = new HashMap<>();
            HashMap<String, Object> transValues = new HashMap<>();
            // Without statMapValues, transValues stays empty, so type and locationId are not sent
            // either, while exValues still gets the fixed fields below.
            if (statMapValues != null) {
                exValues.put("queryCwifi", statMapValues.get("queryCwifi"));

                transValues.put("cLatitude", statMapValues.get("cLatitude"));
                transValues.put("cLongitude", statMapValues.get("cLongitude"));
                transValues.put("poiName", statMapValues.get("poiName"));
                transValues.put("poiId", statMapValues.get("poiId"));
                transValues.put("addressId", statMapValues.get("addressId"));
                transValues.put("uicAddressId", statMapValues.get("uicAddressId"));
                transValues.put("hasPermission", statMapValues.get("hasPermission"));

                transValues.put("longitude", statMapValues.get("longitude"));
                transValues.put("latitude", statMapValues.get("latitude"));
                transValues.put("sourceLocateSubType",
                                statMapValues.get("sourceLocateSubType"));

                transValues.put("type", addressType == null ? "" : addressType.value + "");
                transValues.put("locationId", locationId);
            }

            exValues.put("phase", multiBizLocatePhase);
            exValues.put("success", String.valueOf(success));
            exValues.put("errorCode", errorCode);
            exValues.put("cwifiStrategy", useCwifi ? "cwifi" : "basic");
            exValues.put("inBackground", String.valueOf(background));
            exValues.put("approxPermissionType", approxPermissionType);
            APFAnswers.getInstance().recordSimpleWithModifier("monitor_locate_count", transValues, exValues,
                                                              "Locate", LogLevel2.Error);
        }
        LogFacade.logMessage("monitor_locate_count", bizLocatePhase,
                             4, "success=" + success + ", errorCode=" + errorCode);
        // The success alarm for bizLocatePhase is committed at most once until the flags are reset
        // elsewhere; later successes are skipped.
        if (success && !successReported) {
            successReported = true;
            locateReported = true;
            //alimonitor成功
            AppMonitor.Alarm.commitSuccess("ELMLocation", bizLocatePhase);
        }
        // A failure is committed only while nothing has been reported for this phase, so it is
        // dropped after any earlier success or failure.
        if (!success && !locateReported) {
            locateReported = true;
            //alimonitor失败
            AppMonitor.Alarm.commitFail("ELMLocation", bizLocatePhase, errorCode, "");
        }

    }


    /**
     * 上报位置信息打点，打点事件名称：“poichange”
     *
     * @param location 位置信息
     * @param addressType AddressType
     * @param background app是否在后台
     * @param approxPermissionType 定位权限类型
     * @param locationExtra HashMap
     */
    private static void trackPoiChange(ELMLocation location, AddressType addressType, boolean background,
                                       String approxPermissionType, HashMap<String, String> locationExtra) {

        if (AndroidInstantRuntime.support($ipChange, "44233")) {
            $ipChange.ipc$dispatch("44233", new Object[]{
                    location, addressType, new Boolean(background), approxPermissionType, locationExtra});
            return;
        }
        Map<String, String> params = new HashMap<>();

        //定位时，是否在后台
        params.put("inBackground", String.valueOf(background));
        //是否有定位权限
        params.put("hasPermission",
                   PermissionUtils2.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ? "1" : "0");
        params.put("hasFinePermission",
                   PermissionUtils2.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) ? "1" : "0");
        //定位开关是否打开
        params.put("locationEnable", LocationUtils.isLocationEnabled(BaseApplication.get()) ? "1" : "0");
        params.put("approxPermissionType", approxPermissionType);

        Object isFixedLocation = location == null ? null : location.getExtra("cwifiIsFixedLocation");
        // Only a Boolean true extra marks a fixed location; a missing or non-Boolean extra counts
        // as not fixed.
        boolean isFixedLoc = isFixedLocation instanceof Boolean && (Boolean) isFixedLocation;

        // A snapshot is taken only for a non-fixed location younger than 10 seconds; a location 12
        // seconds old takes the else branch and clears lastSnapshot.
        if (location != null && !isFixedLoc
            && System.currentTimeMillis() - location.getTime() < TimeUnit.SECONDS.toMillis(10)) {
            //如果定位信息存在，并且不是固定位置，并且离定位时间小于10s
            LocateSnapshot snapshot = new LocateSnapshot();
            snapshot.latitude = String.valueOf(location.getLatitude());
            snapshot.longitude = String.valueOf(location.getLongitude());
            if (location.getLocateType() != null && location.getLocateType().startsWith("CWifi_")) {
                //如果定位类型是以"CWifi_"开头的
                snapshot.locateType = "cwifi";
                // Drops the six-character "CWifi_" prefix, so "CWifi_3" gives locateSubType "3";
                // for amap types locateSubType stays null.
                snapshot.locateSubType = location.getLocateType().substring(6);
            } else {
                snapshot.locateType = "amap";
            }
            snapshot.timestamp = String.valueOf(location.getTime());
            //填充快照，定位位置发生变化的经纬度、定位类型set到params
            snapshot.fillMap(params, false);

            if (lastSnapshot != null) {
                //如果上次的定位快照存在
                //填充上次快照到params
                lastSnapshot.fillMap(params, true);
            }
            //记录当前最新的定位快照
            lastSnapshot = snapshot;
        } else {
            lastSnapshot = null;
        }

        //获取AddressService
        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        // Without an AddressService none of the address fields or pre* state are read or updated,
        // so the saved values survive until a call that has the service.
        if (addressService != null) {
            //AddressService不为空时，set一些值
            if (!TextUtils.isEmpty(preGeoHash)) {
                params.put("preGeoHash", preGeoHash);
            }
            if (!TextUtils.isEmpty(prePoiId)) {
                params.put("prePoiId", prePoiId);
            }
            if (!TextUtils.isEmpty(prePoiName)) {
                params.put("prePoiName", prePoiName);
            }
            if (!TextUtils.isEmpty(preDisplayName)) {
                params.put("preDisplayName", preDisplayName);
            }

            //设置geoHash
            params.put("geoHash", addressService.getCityCode());
            preGeoHash = addressService.getCityCode();
            //设置poiId
            params.put("poiId", addressService.getStreet());
            prePoiId = addressService.getStreet();
            //设置poiName
            params.put("poiName", addressService.getDetail());
            prePoiName = addressService.getDetail();
            //获取Poi2
            Poi2 poi = AddressManager.getInstance().getPoi();
            //poi不为空，set一些值
            if (poi != null) {
                params.put("displayName", poi.getDisplayName());
                preDisplayName = poi.getDisplayName();
            } else {
                // Cleared when there is no poi so a later event does not report a stale display
                // name.
                preDisplayName = null;
            }

            if (lastAddressType != null && lastLatitude != null && lastLongitude != null) {
                //如果缓存的地址类型、缓存的经纬度不为空时，set一些值
                params.put("preType", String.valueOf(lastAddressType.value));
                params.put("preLatitude", String.valueOf(lastLatitude));
                params.put("preLongitude", String.valueOf(lastLongitude));
            }

            //获取geoHash
            String geoHash = addressService.getCityCode();
            // Type, trace and coordinate fields, and the update of lastAddressType and the saved
            // coordinates, need both a non-empty geohash and a non-null type; otherwise the
            // previous values stay for the next call.
            if (!TextUtils.isEmpty(geoHash) && addressType != null) {
                params.put("type", String.valueOf(addressType.value));
                if (addressType == AddressType.USER_ADDRESS) {
                    //获取Deliver的ID
                    long deliverId = getDeliverAddressId(addressService);
                    // getDeliverAddressId returns -1 when no deliver address is active, so both
                    // fields are only set for a positive id and a positive creation time.
                    if (deliverId > 0) {
                        //通过Deliver的ID获取相应的创建时间
                        long createTime = addressService.getAddressCreateTime(String.valueOf(deliverId));
                        if (createTime > 0) {
                            params.put("isNewCreateAddress", "1");
                            params.put("newAddressCreateTime",
                                       String.valueOf(SystemClock.elapsedRealtime() - createTime));
                        }
                    }
                }
                //设置preTraceID
                if (!TextUtils.isEmpty(lastTraceId)) {
                    params.put("preTraceID", lastTraceId);
                }
                if ((addressType == AddressType.REAL_POI) || (addressType == AddressType.REAL_ADDRESS)) {
                    //获取traceId
                    params.put("traceID", HomepagePerformanceTracker.getInstance().traceId);
                    lastTraceId = HomepagePerformanceTracker.getInstance().traceId;
                } else {
                    lastTraceId = null;
                }
                //geoHash解码 拿到当前经纬度设置到params
                double[] decode = GeoHashUtil.decode(geoHash);
                params.put("latitude", String.valueOf(decode[0]));
                params.put("longitude", String.valueOf(decode[1]));

                if (lastAddressType != null && lastLatitude != null && lastLongitude != null) {
                    //如果以前的lastAddressType、lastLatitude、lastLongitude均存在，则计算与当前经纬度的距离
                    float[] results = new float[2];
                    // Distance between this event's decoded position and the previous event's,
                    // read from results[0]; it is only sent when all three saved values exist.
                    AMapLocation.distanceBetween(decode[0], decode[1], lastLatitude, lastLongitude, results);
                    //获取到两经纬度距离的results[0]后set到params
                    params.put("distance", String.valueOf(results[0]));
                }
                // Saved only after distance is computed, so the comparison always uses the
                // previous event's position.
                lastAddressType = addressType;
                lastLatitude = decode[0];
                lastLongitude = decode[1];
            }
        }
        if (locationExtra != null) {
            params.put("queryCwifi", locationExtra.get("queryCwifi"));
            params.put("cLatitude", locationExtra.get("cLatitude"));
            params.put("cLongitude", locationExtra.get("cLongitude"));
        }
        //预定位类型
        params.put("preLocateType", locateType);

        //预定位子类型
        params.put("preLocateSubType", locateSubType);

        //UT自定义事件打点
        UTTrackerUtil.trackCustomEvent("poichange", params);
    }


    /**
     * 获取DeliverAddress的AddressId
     *
     * @return addressId
     */
    private static long getDeliverAddressId(AddressService addressService) {

        if (AndroidInstantRuntime.support($ipChange, "44170")) {
            return ((Long) $ipChange.ipc$dispatch("44170", new Object[]{addressService})).longValue();
        }
        // Returns the id only when the selected address is a HomeAddress whose active address is a
        // DeliverAddress; any other case gives -1.
        AddressInfo addressInfo = addressService.getSelectedAddress();
        if (addressInfo instanceof HomeAddress) {
            addressInfo = ((HomeAddress) addressInfo).getActiveAddress();
            if (addressInfo instanceof DeliverAddress) {
                return ((DeliverAddress) addressInfo).getAddressId();
            }
        }
        return -1;
    }

    /**
     * reset state of locate
     */
    public static void resetLocateState() {

        if (AndroidInstantRuntime.support($ipChange, "44210")) {
            $ipChange.ipc$dispatch("44210", new Object[0]);
            return;
        }
        // Clears only the saved type and coordinates, so the next poichange event has no preType,
        // preLatitude, preLongitude or distance; the pre* address fields, trace id and snapshot
        // are kept.
        lastAddressType = null;
        lastLatitude = null;
        lastLongitude = null;
    }

    /**
     * Compares a CWifi locate result with a position decoded from a geohash, reports the outcome
     * to APFAnswers, AppMonitor and UT, and on success pushes the CWifi position to
     * AddressService.
     */
    public static void reportCWifiEvaluation(double[] geoHashPosition, WifiLocator.WifiLocation wifiLocation) {

        if (AndroidInstantRuntime.support($ipChange, "44187")) {
            $ipChange.ipc$dispatch("44187", new Object[]{geoHashPosition, wifiLocation});
            return;
        }
        //wifiLocation为空，返回
        if (wifiLocation == null) {
            return;
        }

        //定位成功，计算经纬度距离
        float distance = 0;
        if (wifiLocation.success) {
            float[] results = new float[2];
            // geoHashPosition must hold latitude at index 0 and longitude at index 1, matching
            // GeoHashUtil.decode as used in trackPoiChange.
            AMapLocation.distanceBetween(geoHashPosition[0], geoHashPosition[1], wifiLocation.latitude,
                                         wifiLocation.longitude, results);
            distance = results[0];
        }
        //监控开关是否开启
        if (LocationMonitor.isMonitorEnabled()) {
            //values1用于APFAnswers
            HashMap<String, String> values1 = new HashMap<>();
            values1.put("phase", cWifiLocatePhase);//"cWifiLocation"
            values1.put("success", wifiLocation.success ? "1" : "0");
            values1.put("errorCode", String.valueOf(wifiLocation.errorCode));

            //values2用于APFAnswers
            HashMap<String, Object> values2 = new HashMap<>();
            if (wifiLocation.success) {
                // The pair is written longitude first, with six decimals and the default locale's
                // decimal separator.
                values2.put("lnglat", String.format(Locale.getDefault(), "%f,%f", wifiLocation.longitude,
                                                    wifiLocation.latitude));
                values2.put("poiId", String.valueOf(wifiLocation.poiId));
                values2.put("poiName", String.valueOf(wifiLocation.poiName));
                values2.put("offset2AMap", String.valueOf(distance));
            }

            //埋点上报
            APFAnswers.getInstance().recordSimpleWithModifier("monitor_locate_count",
                                                              values2,
                                                              values1,
                                                              "Locate",
                                                              LogLevel2.Info);
        }

        //提前注册MeasureSet
        registerCWifiMeasure();

        //创建一个MeasureValueSet
        MeasureValueSet value = MeasureValueSet.create();
        //向MeasureValueSet设置结果偏移量（与高德地图）
        value.setValue("offset2AMap", distance);

        //创建DimensionValueSet
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("success", wifiLocation.success ? "1" : "0");
        dimensionSet.setValue("errorCode", String.valueOf(wifiLocation.errorCode));

        //alimonitor上报统计数据，module："ELMLocation"，monitor："cWifiLocation"
        AppMonitor.Stat.commit("ELMLocation", cWifiLocatePhase, dimensionSet, value);

        //UT打点
        Map<String, String> tags = new HashMap<>();
        tags.put("success", wifiLocation.success ? "1" : "0");
        tags.put("errorCode", String.valueOf(wifiLocation.errorCode));
        if (wifiLocation.success) {
            tags.put("lnglat", String.format(Locale.getDefault(), "%f,%f", wifiLocation.longitude,
                                             wifiLocation.latitude));
            tags.put("poiId", String.valueOf(wifiLocation.poiId));
            tags.put("poiName", String.valueOf(wifiLocation.poiName));
            tags.put("offset2AMap", String.valueOf(distance));
        }
        UTTrackerUtil.trackCustomEvent("cWifiEvaluation", tags);
        //成功，更新定位信息
        if (wifiLocation.success) {
            AddressService addrService = HomePageUtils.getCachedInstance(AddressService.class);
            if (addrService != null) {
                // Longitude is passed before latitude here, the reverse of the order used in the
                // distance call.
                addrService.updateLocation(wifiLocation.longitude, wifiLocation.latitude,
                                           wifiLocation.poiId, wifiLocation.poiName,
                                           wifiLocation.extra);
            }
        }
    }

    /**
     * 注册MeasureSet
     */
    private static void registerCWifiMeasure() {

        if (AndroidInstantRuntime.support($ipChange, "44205")) {
            $ipChange.ipc$dispatch("44205", new Object[0]);
            return;
        }

        Measure measure = new Measure("offset2AMap");
        measure.setRange(0.0, 10000000.0);
        DimensionSet dimension = DimensionSet.create();
        dimension.addDimension("success");
        dimension.addDimension("errorCode");
        AppMonitor.register("ELMLocation", cWifiMonitorName,
                            MeasureSet.create().addMeasure(measure),
                            dimension);
    }

    /**
     * 记录当前location
     */
    public static void reportLocation(ELMLocation location) {

        // A null location is ignored; otherwise the latest AMapLocation is attached before the
        // location replaces the cached one.
        if (AndroidInstantRuntime.support($ipChange, "44218")) {
            $ipChange.ipc$dispatch("44218", new Object[]{location});
            return;
        }
        if (location != null) {
            location.putExtra("innerAmapLocation", lastAMapLocation);
            LocationCache.getInstance().setLocation(location);
        }
    }

    /**
     * 缓存 CWifi Location,将CWifi Location 转化为ELMLocation
     */
    public static void reportCWifiLocation(HBLocation cLocation, long locatedTime) {

        if (AndroidInstantRuntime.support($ipChange, "44221")) {
            $ipChange.ipc$dispatch("44221", new Object[]{cLocation, new Long(locatedTime)});
            return;
        }
        ELMLocation location = convertCWifiLocation(cLocation, locatedTime);
        if (location != null) {
            location.putExtra("innerAmapLocation", lastAMapLocation);
            LocationCache.getInstance().setLocation(location);
        }
    }

    /**
     * 将CWiFi Location 转化为 ELMLocation
     */
    public static ELMLocation convertCWifiLocation(HBLocation cLocation, long locatedTime) {

        if (AndroidInstantRuntime.support($ipChange, "44161")) {
            return (ELMLocation) $ipChange.ipc$dispatch("44161", new Object[]{cLocation, new Long(locatedTime)});
        }
        if (cLocation != null) {
            ELMLocation location = new ELMLocation();
            location.setLocationId(cLocation.getLocationId());
            location.setLatitude(cLocation.getLatitude());
            location.setLongitude(cLocation.getLongitude());
            location.setAccuracy(cLocation.getAccuracy());
            // The "CWifi_" prefix is what setLastAMapLocation and trackPoiChange test to recognise
            // CWifi locations.
            location.setLocateType("CWifi_" + cLocation.getExtLocalType());
            location.setTime(System.currentTimeMillis());
            // Read back by trackPoiChange, which skips the source snapshot for fixed locations.
            location.putExtra("cwifiIsFixedLocation", cLocation.isLocationFixed());
            location.putExtra("cwifiAccuracyRate", cLocation.getExt("cwifiAccuracyRate"));
            location.putExtra("timeCost", locatedTime);
            return location;
        }
        return null;
    }

    public static void setLastAMapLocation(AMapLocation location) {

        if (AndroidInstantRuntime.support($ipChange, "44213")) {
            $ipChange.ipc$dispatch("44213", new Object[]{location});
            return;
        }
        // Stored first so that later reportLocation and reportCWifiLocation calls attach it.
        lastAMapLocation = location;
        ELMLocation cache = LocationCache.getInstance().getCurrentLocation();
        if (cache != null) {
            String locatorId = cache.getLocateType();
            // Only a cached CWifi location gets its attached AMapLocation replaced; other cached
            // locations keep theirs.
            if (locatorId != null && locatorId.startsWith("CWifi_")) {
                cache.putExtra(("innerAmapLocation"), lastAMapLocation);
            }
        }
    }

    /**
     * Records the current location through AddressService two seconds later, but only when that
     * location is younger than 10 seconds.
     */
    public static void scheduleLocateRecord() {

        if (AndroidInstantRuntime.support($ipChange, "44167")) {
            $ipChange.ipc$dispatch("44167", new Object[0]);
            return;
        }
        final ELMLocation current = LocationApi.getCurrentLocation();
        if (current != null && System.currentTimeMillis() - current.getTime() < TimeUnit.SECONDS.toMillis(10)) {
            // Coordinates, poi and trace id are captured now, so the delayed record reflects the
            // state at scheduling time.
            final double lng = current.getLongitude();
            final double lat = current.getLatitude();
            final Poi2 addr = AddressManager.getInstance().getPoi();
            final String traceId = HomepagePerformanceTracker.getInstance().traceId;
            HomePageExecutors.getWorkHandler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    if (AndroidInstantRuntime.support($ipChange, "43758")) {
                        $ipChange.ipc$dispatch("43758", new Object[]{this});
                        return;
                    }
                    AddressService service = HomePageUtils.getCachedInstance(AddressService.class);
                    if (service != null) {
                        // locationId is read here when the task runs, unlike the values captured
                        // above.
                        service.recordLocation(current, lng, lat, addr, traceId, locationId);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Rejects a zero or NaN value in either coordinate; for example (0, 121.4) is invalid, while
     * infinite values pass.
     */
    public static boolean isValidLatLng(double latitude, double longitude) {

        if (AndroidInstantRuntime.support($ipChange, "44250")) {
            return ((Boolean) $ipChange.ipc$dispatch("44250",
                                                    new Object[]{
                                                            new Double(latitude),
                                                            new Double(longitude)
                                                    })).booleanValue();
        }
        return latitude != 0 && longitude != 0 && !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    /**
     * Reads Wi-Fi scan results now and, three seconds later on the work handler, starts a second
     * locate with them; calls while a scan is pending are dropped.
     */
    public static void scanWifiAndReport(final String locatePriority, final boolean hasPermission,
                                         final Object amapLocation) {

        if (AndroidInstantRuntime.support($ipChange, "44225")) {
            $ipChange.ipc$dispatch("44225", new Object[]{locatePriority,
                                                        new Boolean(hasPermission),
                                                        amapLocation});
            return;
        }
        // Only the caller that flips the flag from false to true proceeds; the flag stays set
        // until the delayed task clears it, so calls within those 3000 ms do nothing.
        if (wifiScanInProgress.compareAndSet(false, true)) {
            List<ScanResult> scanResults = null;
            // Without permission, or if reading the scan results throws, wifiList is null.
            if (hasPermission) {
                try {
                    WifiManager wifiMgr = (WifiManager) BaseApplication.get()
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifiMgr != null) {
                        scanResults = PrivacyLocation.getScanResults(wifiMgr);
                    }
                } catch (Throwable e) {

                }
            }
            final List<ScanResult> wifiResults = scanResults;
            HomePageExecutors.getWorkHandler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    if (AndroidInstantRuntime.support($ipChange, "43635")) {
                        $ipChange.ipc$dispatch("43635", new Object[]{this});
                        return;
                    }
                    // Cleared before building the bundle, so a new scan can start even if
                    // startLocate fails.
                    wifiScanInProgress.set(false);
                    HashMap<String, Object> bundle = new HashMap<>();
                    // "success" carries the permission flag, not whether scan results were
                    // obtained.
                    bundle.put("success", hasPermission);
                    bundle.put("wifiList", wifiResults);
                    bundle.put("amapLocation", amapLocation);
                    SecondLocator.getInstance().startLocate(locatePriority, bundle);
                }
            }, 3000);
        }
    }

    /**
     * Holds one source location as strings so it can be copied into the poichange map as the
     * current or previous source.
     */
    public static class LocateSnapshot {
        private static transient IpChange $ipChange;

        private LocateSnapshot() {}

        public String latitude;
        public String longitude;
        public String locateType;
        public String locateSubType;
        public String timestamp;

        /**
         * previous chooses the preSource key names over the source ones; null fields are put as
         * null values.
         */
        public void fillMap(Map<String, String> target, boolean previous) {

            if (AndroidInstantRuntime.support($ipChange, "44049")) {
                $ipChange.ipc$dispatch("44049", new Object[]{this, target, new Boolean(previous)});
                return;
            }
            if (previous) {
                target.put("preSourceLatitude", latitude);
                target.put("preSourceLongitude", longitude);
                target.put("preSourceLocateType", locateType);
                target.put("preSourceLocateSubType", locateSubType);
                target.put("preSourceLocateTimestamp", timestamp);
            } else {
                target.put("sourceLatitude", latitude);
                target.put("sourceLongitude", longitude);
                target.put("sourceLocateType", locateType);
                target.put("sourceLocateSubType", locateSubType);
                target.put("sourceLocateTimestamp", timestamp);
            }
        }
    }

    /**
     * Six seconds after the call, on the main handler, moves Wi-Fi history entries from PrefsStore
     * into HBLocationManager, unless consumeWifiCacheTransferred returns true.
     */
    public static void transferWifiCache() {

        if (AndroidInstantRuntime.support($ipChange, "44230")) {
            $ipChange.ipc$dispatch("44230", new Object[0]);
            return;
        }
        MainHandler2.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {

                if (AndroidInstantRuntime.support($ipChange, "44268")) {
                    $ipChange.ipc$dispatch("44268", new Object[]{this});
                    return;
                }
                if (HomeBizConfig.getInstance().consumeWifiCacheTransferred()) return;
                List<CWiFiHistoryCache> list = new ArrayList<>();
                Map<String, ?> arrs = PrefsStore.getInstance().getAll();
                try {
                    if (arrs != null)
                        for (Map.Entry<String, ?> entry : arrs.entrySet()) {
                            // Entries with empty keys, keys without the prefix, or non-String
                            // values are skipped.
                            if (TextUtils.isEmpty(entry.getKey())) continue;
                            if (entry.getKey().startsWith(macPrefix) && entry.getValue() instanceof String) {
                                String value = (String) entry.getValue();
                                // Each value must hold four comma-separated fields: three doubles
                                // and a long; "1.5,2.5,3.0,100" under key "mac_X" gives 1.5, 2.5,
                                // 3.0, 100 and the identifier "X".
                                String[] split = value.split(",");
                                list.add(new CWiFiHistoryCache(Double.parseDouble(split[0]),
                                                               Double.parseDouble(split[1]),
                                                               Double.parseDouble(split[2]),
                                                               Long.parseLong(split[3]),
                                                               entry.getKey().substring(macPrefix.length())));
                            }
                        }
                } catch (Throwable e) {
                    // A malformed value throws, which ends the loop; the entries collected before
                    // it are still passed on below.
                    Log.e("transferWifiCache", "fail", e);
                }
                // Runs even after a failure or when no entries matched, so an empty or partial
                // list can be sent.
                HBLocationManager.updateWifiHistory(list);
                Log.i("transferWifiCache", "success");
            }
        }, 6000);
    }

    /**
     * Patch hook read by the support checks at the top of each method; when it is unset those
     * checks fall through to the normal body.
     */
    private static transient IpChange $ipChange;
}
