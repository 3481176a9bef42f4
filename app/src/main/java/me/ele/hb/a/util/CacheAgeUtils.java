package me.ele.hb.a.util;

/**
 * Time for location caches: the wall clock, and the age bucket of a cached location for
 * reports.
 */
public final class CacheAgeUtils {

    private CacheAgeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * "none" when the location is not from a cache or has no time, else the age bucket:
     * "lt1m", "1m_5m", "5m_30m", "30m_2h" or "gt2h".
     */
    public static String cacheAgeBucket(boolean fromCache, Long timestamp) {
        if (!fromCache || timestamp == null || timestamp <= 0) {
            return "none";
        }
        long ageMinutes = Math.max(0, now() - timestamp) / 60000L;
        if (ageMinutes < 1) {
            return "lt1m";
        } else if (ageMinutes < 5) {
            return "1m_5m";
        } else if (ageMinutes < 30) {
            return "5m_30m";
        } else if (ageMinutes < 120) {
            return "30m_2h";
        }
        return "gt2h";
    }
}
