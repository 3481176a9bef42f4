/*
 * Times a page-load span and a real-time span of the home page and reports each at most once
 * through APFAnswers. Callers start a span with startPageLoad or startRealtime and then call
 * reportTiming; markEnd marks both as reported so a later reportTiming sends nothing. The preload
 * and cache flags are attached to the reports, and cache also decides whether the real-time span
 * is sent.
 */
package me.ele.homepage.utils;

import android.os.SystemClock;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PageLoadMonitor {
  private boolean realtimeReported = false;
  private boolean pageLoadReported = false;
  private long realtimeStart = 0;
  private long pageLoadStart = 0;
  private boolean preload = false;
  private boolean cache = false;

  public void startRealtime() {
    realtimeStart = SystemClock.uptimeMillis();
    realtimeReported = false;
  }

  public void startPageLoad() {
    pageLoadStart = SystemClock.uptimeMillis();
    pageLoadReported = false;
  }

  public void markEnd() {
    realtimeReported = true;
    pageLoadReported = true;
  }

  public boolean isPreload() {
    return preload;
  }

  public void setPreload(boolean preload) {
    this.preload = preload;
  }

  public boolean isCache() {
    return cache;
  }

  public void setCache(boolean cache) {
    this.cache = cache;
  }

  public void reportTiming() {
    if (!pageLoadReported && pageLoadStart >= 0) {
      // A start of 0, meaning startPageLoad never ran, gives a cost of 0; a start of 1000 and a
      // current time of 3500 give 2500.
      long cost = pageLoadStart > 0 ? (HomePageTracker2.currentTime() - pageLoadStart) : 0;
      // Only costs from 0 to 59999 ms are tracked, but any non-negative cost is still stored as
      // pageLoadTime below.
      if (cost >= 0 && cost < 60 * 1000 && isMonitorEnabled()) {
        Map<String, String> args = new HashMap<>();
        args.put("isPreload", String.valueOf(this.preload));
        args.put("isCache", String.valueOf(this.cache));
        args.put("isAds", String.valueOf(BaseApplication.get() != null && BaseApplication.get().getShowAd().get() != 0));
        APFAnswers.getInstance().trackTimingWithBuilder("monitor_homepage_timing", cost, null, args, "Shopping", LogLevel2.Info);
      }
      if (cost >= 0) {
        HomePageTracker2.getInstance().putString("pageLoadTime", String.valueOf(cost));
      }
    }
    pageLoadReported = true;

    // A cache-based load skips the real-time report and leaves realtimeReported unchanged, so a
    // later non-cache call can still send it.
    if (!this.cache) {
      if (!this.realtimeReported && realtimeStart > 0) {
        long cost = HomePageTracker2.currentTime() - realtimeStart;
        if (cost >= 0 && cost < 60 * 1000 && isMonitorEnabled()) {
          Map<String, String> args = new HashMap<>();
          args.put("isPreload", String.valueOf(this.preload));
          args.put("isAds", String.valueOf(BaseApplication.get() != null && BaseApplication.get().getShowAd().get() != 0));
          APFAnswers.getInstance().trackTimingWithBuilder("monitor_homepage_realtime_timing", cost, null, args, "Shopping", LogLevel2.Info);
        }
      }
      realtimeReported = true;
    }
  }

  public static boolean isMonitorEnabled() {
    // Enabled when the stored "enable_monitor_answer" value is "1", which is also the default when
    // nothing is stored.
    return "1".equals(Hawk.get("enable_monitor_answer", "1"));
  }
}
