/*
 * Runs a second location attempt for the home and order scenes and keeps the last few results.
 * locate applies gates (permission, foreground, remote switch, crowded hours), then prefers the
 * last HB location through tryHbLocation and falls back to a new high-accuracy request in
 * locateByAmap. For home scenes, the params from the first location decide whether the fallback is
 * needed. Each accepted result goes through saveLocation, which hands it to AddressService and
 * appends it to a bounded history guarded by lock. registerLifecycleCallbacks hooks activity
 * creation so that opening the checkout activity triggers the order scene.
 */
package me.ele.address.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.location.AMapLocation;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationMonitor;
import me.ele.base.BaseApplication;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.log.LogUtil2;
import me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity;
import me.ele.service.address.AddressService;

import p.r.o.x.y.PrivacyApi;

public class SecondLocator {

    public static final String SCENE_ORDER = "order";
    public static final String SCENE_PRE_HOME = "preHome";
    public static final String SCENE_HOME = "home";

    /**
     * Upper bound on history; saveLocation drops the oldest entries beyond it.
     */
    private static final int MAX_HISTORY = 5;
    /**
     * Wall-clock time of the last order-scene attempt that passed the interval check; only the
     * order branch reads or writes it.
     */
    private long lastLocateTime = 0;
    /**
     * Refresher returned by the latest locateByAmap call; the callback calls refresh() on it once
     * a result or failure arrives.
     */
    private Refresher locationClient = null;

    /**
     * Snapshot of one accepted location, serialized with fastjson under the listed keys and handed
     * to AddressService and the history.
     */
    public static class LocationRecord implements Serializable {
        @JSONField(name = "scene")
        public String scene;
        @JSONField(name = "ts")
        public long ts;
        @JSONField(name = "lng")
        public double lng;
        @JSONField(name = "lat")
        public double lat;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "subType")
        public String subType;
        @JSONField(name = "poiId")
        public String poiId;
        @JSONField(name = "accuracy")
        public double accuracy;
        @JSONField(name = "accuracyRate")
        public double accuracyRate;

        /**
         * Excluded from JSON; kept so the order scene can compare the Wi-Fi BSSID of the last
         * record with the current one.
         */
        @JSONField(serialize = false)
        public String connectingWifiMac;

        /**
         * Records a high-accuracy result as type amap; poiId, subType and accuracyRate stay at
         * their defaults.
         */
        public static LocationRecord build(String scene, AMapLocation loc) {
            final LocationRecord record = new LocationRecord();
            record.scene = scene;
            record.ts = System.currentTimeMillis();
            record.lat = loc.getLatitude();
            record.lng = loc.getLongitude();
            record.type = "amap";
            record.accuracy = loc.getAccuracy();
            record.connectingWifiMac = WifiHelper.getBssid();
            return record;
        }

        /**
         * Records an HB result as type cwifi; accuracy and connectingWifiMac stay unset, so the
         * order-scene same-Wi-Fi check never matches a record built here.
         */
        public static LocationRecord build(String scene, HBLocation loc) {
            final LocationRecord record = new LocationRecord();
            record.scene = scene;
            record.ts = System.currentTimeMillis();
            record.lat = loc.getLatitude();
            record.lng = loc.getLongitude();
            record.poiId = loc.getPoiID();
            record.type = "cwifi";
            record.subType = loc.getExtLocalType();
            try {
                // The unboxing cast throws if the extra is missing or not a Double, and
                // accuracyRate then stays 0.
                record.accuracyRate = (double) loc.getExt("cwifiAccuracyRate");
            } catch (Throwable ignore) {
            }
            return record;
        }

        /**
         * Uses the default locale, so decimal separators in the log text can differ between
         * devices.
         */
        public String toStringText() {
            return String.format(Locale.getDefault(),
                    "{lnglat=%f,%f,poiId=%s,typ=%s,subType=%s,accuracy=%f,accuracyRate=%f,scene=%s,ts=%d}",
                    lng, lat, poiId, type, subType, accuracy, accuracyRate, scene, ts);
        }
    }

    public static SecondLocator getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialization by the JVM makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final SecondLocator instance = new SecondLocator();
    }

    /**
     * Unregistering first means repeated calls leave a single registration, so creating the
     * checkout activity triggers one order locate.
     */
    public void registerLifecycleCallbacks() {
        if (lifecycleCallbacks != null) {
            BaseApplication.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            BaseApplication.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    //触发二次定位
    public void locate(final String scene, Map<String, Object> params) {
        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "start locate, scene=" + scene);

        //没有权限不要二次定位
        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: no permission");
            return;
        }

        //APP在后台不要二次定位
        if (isInBackground()) {
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: inBackground");
            return;
        }

        //二次定位开关
        if (!AddressConfig.getInstance().isSecondLocateEnabled()) {
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: switcher off");
            return;
        }

        //开关 可以配置一段时间内二次定位 不做
        if (isInCrowdedPeriod()) {
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: in crowded period");
            return;
        }

        // Home scenes: a usable HB location ends the attempt; otherwise the first location's
        // params decide whether to request a new one, and with params null the fallback always
        // runs.
        if (SCENE_PRE_HOME.equals(scene) || SCENE_HOME.equals(scene)) {
            //尝试hbLocation
            if (tryHbLocation(scene)) {
            } else {
                //尝试高德 hb定位失败
                if (params != null) {
                    //二次定位策略判断是否需要二次高德定位
                    Boolean success = (Boolean) params.get("success");
                    // Keys read from params are success (Boolean), amapLocation (AMapLocation or
                    // JSONObject) and wifiList (list of ScanResult). The checks below run in
                    // order, and the first match starts the fallback and returns. A missing
                    // success skips the failure check.
                    Object amapLocationResult = params.get("amapLocation");
                    List wifiList = (List) params.get("wifiList");

                    //高德定位失败
                    if (success != null && !success) {
                        LocationMonitor.reportSecondLocateStrategy("lastFail", 0, 0, 0);
                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome locate fail, start amap locate");
                        locateByAmap(scene);
                        return;
                    }
                    //高德定位精度差 大于250m
                    if (amapLocationResult instanceof AMapLocation
                            && (double) ((AMapLocation) amapLocationResult).getAccuracy() > 250) {
                        // Accuracy is in meters: 300 > 250 starts the fallback, while exactly 250
                        // does not.
                        LocationMonitor.reportSecondLocateStrategy("badAccuracy",
                                ((AMapLocation) amapLocationResult).getAccuracy(), 0, 0);

                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome amap locate accuracy > 250m, start second amap locate");
                        locateByAmap(scene);
                        return;
                    }
                    if (amapLocationResult instanceof JSONObject
                            && ((JSONObject) amapLocationResult).getDouble("accuracy") > 250) {
                        LocationMonitor.reportSecondLocateStrategy("badAccuracy",
                                ((JSONObject) amapLocationResult).getDouble("accuracy"), 0, 0);

                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome amap locate accuracy > 250m, start second amap locate");
                        locateByAmap(scene);
                        return;
                    }

                    //wifi信息过期
                    if (isWifiStale(wifiList)) {
                        // wifiTotal and wifiExpiredCount were just set by isWifiStale, so they are
                        // read right after that call.
                        LocationMonitor.reportSecondLocateStrategy("badWifi",
                                0, wifiTotal, wifiExpiredCount);

                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome amap locate wifi not fresh, start second amap locate");
                        locateByAmap(scene);
                        return;
                    }
                    //配置一个时段内二次定位兜底
                    if (isInCrowdedPeriodForHome()) {

                        // Inside the configured home window the first result is kept and no
                        // fallback runs; outside it, the fallback below runs.
                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome amap locate is ok, wont start second amap locate");
                        return;
                    }

                    LocationMonitor.reportSecondLocateStrategy("notCrowded",
                            0, 0, 0);

                    //兜底二次定位
                    LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome not in crowded period, start second amap locate");
                    locateByAmap(scene);
                } else {
                    //不进行二次定位策略 直接二次定位
                    LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "SecondLocateStrategy disable, start amap locate");
                    locateByAmap(scene);
                }

            }
        } else if (SCENE_ORDER.equals(scene)) {
            // The order scene is rate-limited. The timestamp is updated before trying, so an
            // attempt that stops early because of the same Wi-Fi still uses up the interval.
            if (System.currentTimeMillis() - lastLocateTime > AddressConfig.getInstance().getSecondLocateIntervalMillis()) {
                lastLocateTime = System.currentTimeMillis();

                //尝试hbLocation
                if (tryHbLocation(scene)) {
                } else {
                    //如果前后两次定位的时候连接的wifi相同，则不触发二次定位
                    LocationRecord lastRecord = history.peekLast();
                    // Compares only with the newest history entry; an empty BSSID on that record
                    // turns this check off.
                    if (lastRecord != null
                            && !TextUtils.isEmpty(lastRecord.connectingWifiMac)
                            && lastRecord.connectingWifiMac.equals(WifiHelper.getBssid())) {
                        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: connecting same wifi");
                        return;
                    }

                    //尝试高德
                    LocationMonitor.reportSecondLocateStrategy("order", 0, 0, 0);
                    locateByAmap(scene);
                }

            } else {
                LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "fail: frequency limited, current interval="
                        + (System.currentTimeMillis() - lastLocateTime));
            }
        }
    }

    /**
     * Counters filled by isWifiStale and reported by the badWifi branch; an empty or null list
     * leaves their previous values.
     */
    private int wifiTotal = 0;
    private int wifiExpiredCount = 0;

    /**
     * Counts scans older than 3 minutes. ScanResult.timestamp is microseconds since boot, so
     * dividing by 1000 puts it in the same milliseconds as elapsedRealtime. The list is stale when
     * more than half are old, using integer division: with 5 entries, 3 expired gives 3 > 2 and
     * returns true. Entries that are not ScanResult count toward the total but never as expired.
     */
    private boolean isWifiStale(@Nullable List wifiList) {
        if (wifiList != null && wifiList.size() > 0) {
            wifiExpiredCount = 0;
            wifiTotal = wifiList.size();
            final long nowBootTime = SystemClock.elapsedRealtime();
            for (Object entry : wifiList) {
                if (!(entry instanceof ScanResult)) {
                    continue;
                }
                long wifiTimestamp = ((ScanResult) entry).timestamp;
                long timeDelta = nowBootTime - wifiTimestamp / 1000;
                if (180000L < timeDelta) {
                    ++wifiExpiredCount;
                }
            }
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "preHome amap locate"
                    + " wifi expire count=" + wifiExpiredCount + ", total=" + wifiTotal);
            return wifiExpiredCount > wifiTotal / 2;
        }
        return false;
    }

    /**
     * Returns true only when the HB last location has error code 0 and valid coordinates and is
     * not rejected by the isValidLocation check below; it is then reported and saved in place of a
     * new request.
     */
    private boolean tryHbLocation(String scene) {
        HBLocation hbLocation = HBLocationManager.getLastLocation();
        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "hbLocation=" + hbLocation);
        //定位结果有效，不触发高德二次定位
        if (hbLocation != null
                && hbLocation.getErrorCode() == 0
                && AddressDeliveryUtil.isValidCoordinate(hbLocation.getLatitude(), hbLocation.getLongitude())) {
            if (HBLocationManager.isValidLocation(hbLocation)) {
                LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "hbLocation is not positive, abandon");
                return false;
            }
            LocationRecord hbRecord = LocationRecord.build(scene, hbLocation);
            LocationMonitor.reportSecondLocate(scene, true, hbRecord, "0", "");
            saveLocation(hbRecord);
            return true;
        } else {
            return false;
        }
    }

    private void locateByAmap(final String scene) {
        locationClient = LocatorFacade.getLocation(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation result) {
                // refresh() runs before the result checks, so it happens on every success path,
                // including the rejected ones.
                releaseRefresher();
                if (result == null) {
                    LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "amap locate fail: location=null");
                    LocationMonitor.reportSecondLocate(scene, false, null, "-200", "location=null");
                    return;
                }
                AMapLocation aMapLocation = result.getAMapLocation();
                // A non-zero AMap error code counts as a failure even though onSuccess was called.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "amap locate fail: aMapLocation=" + aMapLocation);
                    LocationMonitor.reportSecondLocate(scene, false, null, "-200", "aMapLocation=null or errorCode not 0");
                    return;
                }

                //日志 & 监控
                LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "amap locate success");
                LocationRecord record = LocationRecord.build(scene, aMapLocation);
                LocationMonitor.reportSecondLocate(scene, true, record, "0", "");
                //地址组件存储定位结果
                saveLocation(record);
            }

            @Override
            public void onFailure(ELMLocationError error) {
                LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "amap locate fail: errorCode=" + (error != null ? error.getErrorCode() : ""));
                if (error != null) {
                    LocationMonitor.reportSecondLocate(scene, false, null, String.valueOf(error.getErrorCode()), error.getErrorMessage());
                } else {
                    LocationMonitor.reportSecondLocate(scene, false, null, "-200", "");
                }
                // On failure, refresh() runs only after the failure has been reported.
                releaseRefresher();
            }

            private void releaseRefresher() {
                if (locationClient != null) {
                    locationClient.refresh();
                }
            }
        }, LocationMode.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
    }

    //保存最新定位结果
    private void saveLocation(LocationRecord record) {
        //记录进addressService
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // When AddressService is absent, the record goes only to the local history.
        if (addressService != null) {
            addressService.collectSecondLocation(record);
        }

        //记录进自己的历史
        LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "location saved: " + record.toStringText());
        // offer appends at the tail and poll removes the head, so the list keeps the newest
        // MAX_HISTORY records, oldest first; a sixth record evicts the first.
        synchronized (lock) {
            history.offer(record);
            while (history.size() > MAX_HISTORY) {
                history.poll();
            }
        }
    }

    /**
     * Oldest first; saveLocation and getHistory synchronize on lock.
     */
    public LinkedList<LocationRecord> history = new LinkedList<>();
    private final Object lock = new Object();

    /**
     * Returns a new array copied under the lock, so callers can iterate it while saveLocation
     * keeps adding.
     */
    public Object[] getHistory() {
        synchronized (lock) {
            return history.toArray();
        }
    }

    /**
     * Only onActivityCreated acts: creating the checkout activity starts the order scene with no
     * params. Lifecycle callbacks run on the main thread, so the gates in locate run there too.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (activity instanceof WMCheckoutActivity) {
                locate(SCENE_ORDER, null);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * Parses the remote value as semicolon-separated start,end hour pairs, start inclusive and end
     * exclusive: "11,13;17,19" at 12:30 gives hour 12 and returns true. Empty pairs and pairs
     * without exactly two parts are skipped, and a pair like "22,2" matches no hour. Any parse
     * error returns true, which makes locate skip the attempt.
     */
    private boolean isInCrowdedPeriod() {
        try {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            String orangeValue = AddressConfig.getInstance().getSecondLocateCrowded();
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "CrowdedPeriod orangeValue="
                    + orangeValue);
            if (!TextUtils.isEmpty(orangeValue)) {
                String[] crowdPairs = orangeValue.split(";");
                for (String eachPairStr : crowdPairs) {
                    if (TextUtils.isEmpty(eachPairStr)) continue;
                    String[] eachPair = eachPairStr.split(",");
                    if (eachPair.length != 2) continue;
                    int start = Integer.parseInt(eachPair[0]);
                    if (hour >= start && hour < Integer.parseInt(eachPair[1])) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            return true;
        }
        return false;
    }

    /**
     * Same format and parsing as isInCrowdedPeriod, applied to the home-specific value. Here true
     * means the first result is kept, so a parse error also suppresses the fallback.
     */
    private boolean isInCrowdedPeriodForHome() {
        try {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            String orangeValue = AddressConfig.getInstance().getSecondLocateCrowdedForHome();
            LogUtil2.log("LocationLog", "SecondLocator", Log.INFO, "CrowdedPeriodForHome orangeValue="
                    + orangeValue);
            if (!TextUtils.isEmpty(orangeValue)) {
                String[] crowdPairs = orangeValue.split(";");
                for (String eachPairStr : crowdPairs) {
                    if (TextUtils.isEmpty(eachPairStr)) continue;
                    String[] eachPair = eachPairStr.split(",");
                    if (eachPair.length != 2) continue;
                    int start = Integer.parseInt(eachPair[0]);
                    if (hour >= start && hour < Integer.parseInt(eachPair[1])) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when this app's process is listed with an importance other than
     * foreground. A missing service, no matching process entry or any exception returns false, and
     * locate then proceeds.
     */
    public boolean isInBackground() {
        try {
            ActivityManager am = (ActivityManager) BaseApplication.get().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            List<ActivityManager.RunningAppProcessInfo> procList = PrivacyApi.getRunningAppProcesses(am);
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (BaseApplication.get().getPackageName().equals(procInfo.processName)) {
                    if (procInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                    return false;
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }
}
