/*
 * Times two home-page phases from SystemClock.elapsedRealtime marks and reports each through
 * APFAnswers: page load, and the realtime phase when the content did not come from cache. The mark
 * methods record a start time and re-arm the matching flag. reportTiming then sends at most one
 * event per phase per mark, and markRenderFinished disarms both so that reportTiming sends
 * nothing. Preload and cache flags set beforehand become event attributes.
 */
package me.ele.homepage.utils;

import android.os.SystemClock;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class HomePageTiming {

    private boolean realtimeReported = false;
    private boolean pageLoadReported = false;

    private long realtimeStartTime = 0;
    private long pageStartTime = 0;

    private boolean isPreload = false;
    private boolean isCache = false;

    public void markRealtimeStart() {
        realtimeStartTime = SystemClock.elapsedRealtime();
        realtimeReported = false;
    }

    public void markPageStart() {
        pageStartTime = SystemClock.elapsedRealtime();
        pageLoadReported = false;
    }

    public void markRenderFinished() {
        realtimeReported = true;
        pageLoadReported = true;
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public void reportTiming() {
        // If markPageStart was never called, pageStartTime stays 0 and the cost is taken as 0.
        if (!pageLoadReported && pageStartTime >= 0) {
            long cost = pageStartTime > 0 ? SystemClock.elapsedRealtime() - pageStartTime : 0;
            // Only durations under 60000 ms are sent. For example, a start at 1000 and a call at
            // 4500 give a cost of 3500, which is reported when monitoring is enabled.
            if (cost >= 0 && cost < 60 * 1000  && HomePageTiming.isMonitorEnabled()) {
                Map<String, String> map = new HashMap<>();
                map.put("isPreload", String.valueOf(isPreload));
                map.put("isCache", String.valueOf(isCache));
                map.put("isAds", String.valueOf(BaseApplication.get() != null ? BaseApplication.get().getShowAd().get() != 0 : false));
                APFAnswers.getInstance().trackTimingWithType("monitor_homepage_timing", cost, null, map, "Shopping", LogLevel2.Info);
            }
            // The local store keeps the cost even when it is 60 s or more, or monitoring is off.
            if (cost >= 0) {
                HomeLocalStore.getInstance().putProperty("pageLoadTime", String.valueOf(cost));
            }
        }
        // This is set on every path, so a later call reports the page phase only after a new
        // markPageStart.
        pageLoadReported = true;

        // For cached content the realtime flag stays untouched, so a later call made after
        // setCache(false) can still report it.
        if (!isCache) {
            // Unlike the page phase, this requires markRealtimeStart to have been called, because
            // the start time must be above 0.
            if (!realtimeReported && realtimeStartTime > 0) {
                long cost = SystemClock.elapsedRealtime() - realtimeStartTime;
                if (cost >= 0 && cost < 60 * 1000 && HomePageTiming.isMonitorEnabled()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("isPreload", String.valueOf(isPreload));
                    map.put("isAds", String.valueOf(BaseApplication.get() != null ? BaseApplication.get().getShowAd().get() != 0 : false));
                    APFAnswers.getInstance().trackTimingWithType("monitor_homepage_realtime_timing", cost, null, map, "Shopping", LogLevel2.Info);
                }
            }

            realtimeReported = true;
        }
    }

    public static boolean isMonitorEnabled() {
        // The stored value defaults to "1", so monitoring stays on unless another value has been
        // saved.
        return "1".equals(Hawk.get("enable_monitor_answer", "1"));
    }

}
