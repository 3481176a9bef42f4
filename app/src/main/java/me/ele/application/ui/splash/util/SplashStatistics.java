/*
 * Keeps four per-day event counters (splash display, all splash display, cache success, spotlight
 * display) in SplashPrefs, each stored as an int under a count key plus a long start-of-day
 * timestamp under its date key. The record methods increment through recordDailyCount and the
 * getters read through getDailyCount, and both compare the stored date with getTodayStartMillis. A
 * counter last written on an earlier day therefore reads as 0 and restarts at 1 on the next
 * record. Every method first checks $ipChange and, when it supports that method's id string,
 * dispatches there instead of running the local body.
 */
package me.ele.application.ui.splash.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

/**
 * Daily counters for splash events, stored in {@link SplashConfig}.
 * Each counter is paired with a date key and resets when the day changes.
 */

public final class SplashStatistics {
    /**
     * Read at the start of each method to choose between dispatching by id and running the local
     * body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Only static members are used, so no instances are created.
     */
    private SplashStatistics() {
    }

    /**
     * Synchronized on the class, as is getSplashDisplayCount, so these two calls serialize with
     * each other but not with the other counters' methods.
     */
    public synchronized static void recordSplashDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35628")) {
            ipChange.ipc$dispatch("35628", new Object[0]);
            return;
        }
        recordDailyCount("splash_display", "splash_date");
    }

    public synchronized static int getSplashDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35596")) {
            return ((Integer) ipChange.ipc$dispatch("35596", new Object[0])).intValue();
        }
        return getDailyCount("splash_display", "splash_date");
    }

    public static void recordAllSplashDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35633")) {
            ipChange.ipc$dispatch("35633", new Object[0]);
            return;
        }
        recordDailyCount("all_splash_display", "all_splash_date");
    }

    public static int getAllSplashDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35616")) {
            return ((Integer) ipChange.ipc$dispatch("35616", new Object[0])).intValue();
        }
        return getDailyCount("all_splash_display", "all_splash_date");
    }

    public static int getSplashCacheCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35609")) {
            return ((Integer) ipChange.ipc$dispatch("35609", new Object[0])).intValue();
        }

        // Reads the same keys that recordSplashCacheSuccess writes.
        return getCacheCount(getTodayStartMillis());
    }

    public static void recordSplashCacheSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35636")) {
            ipChange.ipc$dispatch("35636", new Object[0]);
            return;
        }
        recordDailyCount("splash_cache_sucnum", "splash_cache_date");
    }

    public static void recordSpotlightDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35639")) {
            ipChange.ipc$dispatch("35639", new Object[0]);
            return;
        }
        // The spotlight counter uses its own date key, so it resets independently of the
        // cache-success counter.
        recordDailyCount("splash_spotlight_display", "splash_cache_spotlight_date");
    }

    public static int getSpotlightDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35618")) {
            return ((Integer) ipChange.ipc$dispatch("35618", new Object[0])).intValue();
        }
        return getDailyCount("splash_spotlight_display", "splash_cache_spotlight_date");
    }

    /**
     * Increments today's counter; if no count exists for today, starts at 1 and stores today's date.
     */
    private static void recordDailyCount(String countKey, String dateKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35642")) {
            ipChange.ipc$dispatch("35642", new Object[]{countKey, dateKey});
            return;
        }
        // Computed before the read so the date stored on a restart matches the day the count was
        // checked against.
        long todayMills = getTodayStartMillis();
        // Reading through getDailyCount turns a stale count into 0. For example, a stored count of
        // 5 dated yesterday gives 0 here, so the else branch writes 1 and today's start.
        int oldCount = getDailyCount(countKey, dateKey);
        if (oldCount > 0) {
            // The date key already equals today here, so only the count is rewritten.
            SplashPrefs.getInstance().stageInt(countKey, oldCount + 1);
        } else {
            SplashPrefs.getInstance().stageInt(countKey, 1);
            SplashPrefs.getInstance().stageLong(dateKey, todayMills);
        }
        // The staged values are persisted only by this commit, so it must follow the stage calls.
        SplashPrefs.getInstance().commitInBackground();
    }

    /**
     * Returns the stored count only if its date is today, otherwise 0.
     */
    private static int getDailyCount(String countKey, String dateKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35613")) {
            return ((Integer) ipChange.ipc$dispatch("35613", new Object[]{countKey, dateKey})).intValue();
        }
        long todayMills = getTodayStartMillis();
        // Requires an exact millisecond match with today's start. A missing date key falls back to
        // 0, and a missing count also reads 0, so a counter that was never recorded reads 0.
        if (todayMills == SplashPrefs.getInstance().getPreferences().getLong(dateKey, 0)) {
            return SplashPrefs.getInstance().getPreferences().getInt(countKey, 0);
        }
        return 0;
    }

    /**
     * Timestamp in milliseconds of today at 00:00:00.000 local time.
     */
    private static long getTodayStartMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35623")) {
            return ((Long) ipChange.ipc$dispatch("35623", new Object[0])).longValue();
        }

        // Uses the current time in the default time zone. A call at 14:35:12.250 becomes
        // 00:00:00.000 of the same date, so changing the time zone can shift the day boundary.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Forwards todayMills only to the dispatch path. The local body reads the cache-success
     * counter through getDailyCount.
     */
    private static int getCacheCount(long todayMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35602")) {
            return ((Integer) ipChange.ipc$dispatch("35602", new Object[]{new Long(todayMills)})).intValue();
        }

        return getDailyCount("splash_cache_sucnum", "splash_cache_date");
    }
}
