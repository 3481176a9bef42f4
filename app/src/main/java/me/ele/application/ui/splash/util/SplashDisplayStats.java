/*
 * Keeps per-day counters for splash displays, all-splash displays, cache successes and spotlight
 * displays in the preferences held by SplashPrefs. Each counter is a pair of keys: a count, and
 * the start-of-day timestamp it belongs to. Each counter therefore resets on its own when the day
 * changes. Record methods go through recordCount, which reads the current value via
 * getCountForToday, stages the new value on the shared SplashPrefs editor and posts a background
 * commit. Getters only call getCountForToday.
 */
package me.ele.application.ui.splash.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

public final class SplashDisplayStats {
    /**
     * Patch hook checked at the top of every method: when AndroidInstantRuntime.support accepts
     * the method's id, the call and its arguments go to ipc$dispatch and the local body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private SplashDisplayStats() {
    }

    /**
     * Static synchronized, like getDisplayCount, so these two hold the class lock and do not
     * overlap each other; the other public methods take no lock.
     */
    public synchronized static void recordDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36659")) {
            ipChange.ipc$dispatch("36659", new Object[0]);
            return;
        }
        recordCount("splash_display", "splash_date");

    }

    public synchronized static int getDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36645")) {
            return ((Integer) ipChange.ipc$dispatch("36645", new Object[0])).intValue();
        }
        return getCountForToday("splash_display", "splash_date");
    }

    public static void recordAllDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36661")) {
            ipChange.ipc$dispatch("36661", new Object[0]);
            return;
        }
        recordCount("all_splash_display", "all_splash_date");
    }

    public static int getAllDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36653")) {
            return ((Integer) ipChange.ipc$dispatch("36653", new Object[0])).intValue();
        }
        return getCountForToday("all_splash_display", "all_splash_date");
    }

    /**
     * Uses the same count and date keys that recordCacheSuccess writes, so it reads back today's
     * successes.
     */
    public static int getTodayCacheSuccessCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36649")) {
            return ((Integer) ipChange.ipc$dispatch("36649", new Object[0])).intValue();
        }
        return getCacheSuccessCount(getTodayMillis());
    }

    public static void recordCacheSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36662")) {
            ipChange.ipc$dispatch("36662", new Object[0]);
            return;
        }
        recordCount("splash_cache_sucnum", "splash_cache_date");

    }

    public static void recordSpotlightDisplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36663")) {
            ipChange.ipc$dispatch("36663", new Object[0]);
            return;
        }
        // The spotlight counter has its own date key, so it restarts independently of the
        // cache-success counter.
        recordCount("splash_spotlight_display", "splash_cache_spotlight_date");

    }

    public static int getSpotlightDisplayCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36654")) {
            return ((Integer) ipChange.ipc$dispatch("36654", new Object[0])).intValue();
        }
        return getCountForToday("splash_spotlight_display", "splash_cache_spotlight_date");
    }

    // Increments today's count; on a new day the count restarts at 1 and the date is stored.
    private static void recordCount(String countKey, String dateKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36665")) {
            ipChange.ipc$dispatch("36665", new Object[]{countKey, dateKey});
            return;
        }
        long todayMillis = getTodayMillis();
        int count = getCountForToday(countKey, dateKey);
        // Example: if the stored date is today's start and the count is 3, then 4 is staged and
        // the date is left alone. If the stored date is yesterday, getCountForToday yields 0, so 1
        // and today's start are staged.
        if (count > 0) {
            SplashPrefs.getInstance().stageInt(countKey, count + 1);
        } else {
            SplashPrefs.getInstance().stageInt(countKey, 1);
            SplashPrefs.getInstance().stageLong(dateKey, todayMillis);
        }
        // Staged values reach the file only when the posted commit runs. Until then, reads through
        // getPreferences still return the old count.
        SplashPrefs.getInstance().commitInBackground();
    }

    private static int getCountForToday(String countKey, String dateKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36650")) {
            return ((Integer) ipChange.ipc$dispatch("36650", new Object[]{countKey, dateKey})).intValue();
        }
        long todayMillis = getTodayMillis();
        // The count counts only when the stored date equals today's start to the millisecond. A
        // missing date defaults to 0. A day start stored under another time zone also fails to
        // match. In both cases the count reads as 0.
        return todayMillis == SplashPrefs.getInstance().getPreferences().getLong(dateKey, 0) ?
                SplashPrefs.getInstance().getPreferences().getInt(countKey, 0) : 0;
    }

    // Start of the current day in local time.
    private static long getTodayMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36655")) {
            return ((Long) ipChange.ipc$dispatch("36655", new Object[0])).longValue();
        }
        Calendar calendar = Calendar.getInstance();
        // Zeroes the time of day in the default time zone, e.g. 14:35:20.500 becomes 00:00:00.000
        // of the same date, so every call within one day yields the value getCountForToday
        // compares against.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int getCacheSuccessCount(long todayMillis) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36647") ? ((Integer) ipChange.ipc$dispatch("36647", new Object[]{Long.valueOf(todayMillis)})).intValue() : getCountForToday("splash_cache_sucnum", "splash_cache_date");
    }

}
