/*
 * Holds the state of one location request and acts as a LocationListener2 that forwards results to
 * the wrapped listener. Most fields are public flags and results with no logic in this class. The
 * behavior here is the timing map and onLocation. For a firstLocation result, onLocation reports
 * the collected timings with some flags as the "loc_perf_trace" metric. It then forwards the
 * result and updates CwifiLocationManager's last location according to the cache flag, the diff
 * type and lat/lng validity.
 */
package me.ele.hb.location2;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.cwifi.CwifiLocationManager;
import me.ele.hb.fingerprint.WifiRuleConfig;
import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.model2.LocationResult2;
import me.ele.hb.a.util.LocationFilter;
import me.ele.hb.a.util.LocationLogReporter;

public class LocationSession implements LocationListener2 {
    public String bizId;
    public String sessionId;
    public LocationListener2 listener;
    public LocationConfig2 request;
    public AtomicBoolean timedOut = new AtomicBoolean(false);
    public final Object lock = new Object();
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public volatile LocationResult fallbackLocation;
    public volatile FingerprintModel2 matchedFingerprint;
    public volatile LocationResult localCache;
    public volatile LocationResult networkLocation;
    public WifiRuleConfig cacheStore;
    public boolean hasReported = false;
    public boolean enableCache = true;
    public ScheduledFuture timeoutTask = null;
    public LocationResult2 locationMode;
    public String locType = "";
    public long locStartMs;
    public long locEndMs;
    public boolean localCached = false;

    /**
     * Seeds all seven cost keys with 0, so every metric report carries each key even when a stage
     * never records a time.
     */
    public LocationSession() {
        costMap.put("loc_all_time", 0);
        costMap.put("get_wifi_cost", 0);
        costMap.put("thread_switch_cost", 0);
        costMap.put("get_fp_pub_cost", 0);
        costMap.put("get_fp_pri_cost", 0);
        costMap.put("log_report_cost", 0);
        costMap.put("get_mega_cost", 0);
    }

    public volatile LocationResult warmLocation;
    public volatile LocationResult lastLocation;
    public long startTime;
    /**
     * Filled before the constructor body runs despite its later position, because Java runs field
     * initializers first.
     */
    private final HashMap<String, Object> costMap = new HashMap<>();

    public LocationListener2 selfListener = this;

    public LocationFilter.FilterResult reporter;
    public boolean lastCachedFlag = false;

    /**
     * Stores the elapsed time and replaces any earlier value. For example, startTime 1000 with the
     * clock at 1250 stores 250.
     */
    public void recordCost(String key, long startTime) {
        putCost(key, System.currentTimeMillis() - startTime);
    }

    public void putCost(String key, long cost) {
        costMap.put(key, cost);
    }

    @Override
    public void onLocation(@Nullable LocationResult locationResult) {
        // Only a non-null result whose isLocalCached ext flag is true counts as locally cached.
        boolean currLocalCached = locationResult != null && locationResult.getExtBool("isLocalCached");
        // set when the previous first location came from the local cache
        boolean lastWasCached = false;
        if (locationResult != null && "firstLocation".equals(locationResult.getLocType())) {
            // Total time is measured from the request's creationTime, so request must be set
            // before a firstLocation arrives.
            recordCost("loc_all_time", request.creationTime);

            HashMap<String, Object> boolMap = new HashMap<>();
            boolMap.put("has_warm", CwifiLocationManager.getInstance().ready);
            boolMap.put("source", locationResult.getExt("localType"));
            boolMap.put("success", locationResult.isValidLatLng());
            boolMap.put("isLocalCached", currLocalCached);

            LocationLogReporter.reportMetric(
                    "loc_perf_trace", costMap,
                    boolMap, null);

            // lastWasCached takes the previous firstLocation's flag, then the current one is
            // saved. Trace: a cached firstLocation is forwarded and sets the flag; a following
            // uncached firstLocation sees true, is not forwarded, and clears the flag.
            lastWasCached = lastCachedFlag;
            lastCachedFlag = currLocalCached;
        }

        // The listener is read once, so the null check and the call use the same reference;
        // results other than firstLocation are forwarded whenever a listener is set.
        LocationListener2 currListener = listener;
        if (!lastWasCached && currListener != null) {
            currListener.onLocation(locationResult);
            if (locationResult != null) {
                TLog.loge("HBASLCLocation", "HBASLCLocation", "onLocation callback bizId:" + request.getProcessName() + " locType:" + locationResult.getLocType() + " source:" + locationResult.getExt("localType") + " isLocalCached:" + currLocalCached);
            }
        }

        // 本地缓存 不会更新一般缓存
        if (currLocalCached) {
            return;
        }

        // A null result, already forwarded as null above, clears the manager's last location.
        if (locationResult == null) {
            CwifiLocationManager.getInstance().setLastLocation((LocationResult) null);
            TLog.loge("HBASLCLocation", "HBASLCLocation", "updateLocalCache ignored!! location is null, clean cache.");
            return;
        }

        // A diff result reaches the cache only when it is flagged for update; other types go on to
        // the validity check.
        if ("diff".equals(locationResult.getLocType()) && !locationResult.isNeedUpdateLocation()) {
            TLog.loge("HBASLCLocation", "HBASLCLocation", "updateLocalCache ignored!! locType:" + locationResult.getLocType() + " isValidLatLng:" + locationResult.isValidLatLng() + " isNeedUpdate:" + locationResult.isNeedUpdateLocation());
            return;
        }

        // An invalid lat/lng clears the last location rather than leaving the previous one in
        // place.
        if (locationResult.isValidLatLng()) {
            CwifiLocationManager.getInstance().setLastLocation(locationResult);
            TLog.loge("HBASLCLocation", "HBASLCLocation", "updateLocalCache source: " + locationResult.getExt("localType"));
        } else {
            CwifiLocationManager.getInstance().setLastLocation((LocationResult) null);
            TLog.loge("HBASLCLocation", "HBASLCLocation", "updateLocalCache location is not valid. clean cache!");
        }
    }
}
