/*
 * Keeps per-day counters in SplashPreferences: each counter pairs a count key with a date key
 * holding local midnight in milliseconds, and a stored count is only used while its date equals
 * today's midnight. recordDisplay and getDisplayCount use the splash_display pair, while
 * recordAllDisplay uses the all_splash_display pair and also pushes the new total to
 * SplashTracker.
 */
package me.ele.application.ui.splash;

import java.util.Calendar;

public final class SplashCounter {

    private SplashCounter() {
    }

    /**
     * On a new day the stale count reads as 0, so the else branch restarts at 1 and stamps today's
     * date; for example, a date of yesterday with a count of 5 becomes a count of 1 with today's
     * date.
     */
    static synchronized void recordDisplay() {
        long dateCurrent = getTodayMillis();
        int countDisplayed = getDayDisplayCount(dateCurrent);

        if (countDisplayed > 0) {
            // The date key already equals today on this branch, so only the count is rewritten.
            SplashPreferences.getInstance().getEditor().putInt("splash_display", (countDisplayed + 1));
        } else {
            SplashPreferences.getInstance().getEditor().putInt("splash_display", 1);
            SplashPreferences.getInstance().getEditor().putLong("splash_date", dateCurrent);
        }
        SplashPreferences.getInstance().applyChanges();
    }

    public static synchronized int getDisplayCount() {
        long t = getTodayMillis();
        return getDayDisplayCount(t);
    }

    private static int getDayDisplayCount(long dayMillis) {
        long dateMilli = SplashPreferences.getInstance().getPreferences().getLong("splash_date", 0);
        return (dayMillis == dateMilli) ? SplashPreferences.getInstance().getPreferences().getInt("splash_display", 0) : 0;

    }

    /**
     * Midnight of the current day in the default time zone, so every call on the same day returns
     * the same value, which serves as the day key.
     */
    private static long getTodayMillis() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        return date.getTimeInMillis();
    }

    public static void recordAllDisplay() {
        long dateCurrent = getTodayMillis();
        int countDisplayed = getDayAllDisplayCount(dateCurrent);

        if (countDisplayed > 0) {
            SplashPreferences.getInstance().getEditor().putInt("all_splash_display", (countDisplayed + 1));
            SplashTracker.setExpoTimes((countDisplayed + 1));
        } else {
            SplashPreferences.getInstance().getEditor().putInt("all_splash_display", 1);
            SplashPreferences.getInstance().getEditor().putLong("all_splash_date", dateCurrent);
            SplashTracker.setExpoTimes(1);
        }
        SplashPreferences.getInstance().applyChanges();
    }

    private static int getDayAllDisplayCount(long dayMillis) {
        long dateMilli = SplashPreferences.getInstance().getPreferences().getLong("all_splash_date", 0);
        return (dayMillis == dateMilli) ? SplashPreferences.getInstance().getPreferences().getInt("all_splash_display", 0) : 0;

    }

    /** Today's splash display count. */
    public static int getCount() {
        return getDisplayCount();
    }
}
