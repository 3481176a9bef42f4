/*
 * Decides whether a reminder may be shown, keeping its state in Hawk. Showing is allowed while
 * fewer than three closes are recorded for the current app version code and today has not been
 * marked. Days are compared by local-midnight timestamps, and the close count is tied to a stored
 * version code, so a version change resets it. Every non-private method is synchronized on the
 * class, because they read and then write the same keys.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.orhanobut.hawk.Hawk;

import java.util.Calendar;

import me.ele.StringUtils2;
import me.ele.base.BaseApplication;

public final class SvipCloseTracker {
    private static final int MAX_CLOSE_COUNT = 3;

    private SvipCloseTracker() {

    }

    public static synchronized boolean shouldShowReminder() {
        // Reading the count can itself write, since getCloseCount resets data left from another
        // version.
        return getCloseCount() < MAX_CLOSE_COUNT && !isShownToday();
    }

    static synchronized void saveTodayMillis() {
        Hawk.put("od_long_svip_last_millis", getTodayStartMillis());
    }

    static synchronized void recordClose() {
        saveTodayMillis();
        // The third close for a version makes the count 3, after which shouldShowReminder returns
        // false until the version changes.
        Hawk.put("od_int_svip_version_close_count", getCloseCount() + 1);
    }

    private static int getCloseCount() {
        String versionCode = getVersionCode();
        String closeVersionCode = Hawk.get("od_str_svip_version_code", null);
        // the close count is reset whenever the app version changes
        if (!StringUtils2.isEqual(versionCode, closeVersionCode)) {
            Hawk.put("od_str_svip_version_code", versionCode);
            Hawk.put("od_int_svip_version_close_count", 0);
            return 0;
        }
        return Hawk.get("od_int_svip_version_close_count", 0);
    }

    private static boolean isShownToday() {
        long lastShownMillis = (long) Hawk.get("od_long_svip_last_millis", 0L);
        return getTodayStartMillis() == lastShownMillis;
    }

    private static String getVersionCode() {
        try {
            Context context = BaseApplication.get();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Uses the device's default time zone, so every moment within one local day maps to that day's
     * 00:00:00.000 in millis.
     */
    private static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
