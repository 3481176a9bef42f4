/*
 * Holds ExposureItem entries keyed by load component id in one shared, synchronized,
 * insertion-ordered map capped at 256 entries. Each entry carries its insert time, and an entry
 * five minutes old or older is treated as absent. put stores an entry and sweeps expired ones at
 * most every 30 seconds. take removes the entry as it reads it, while get leaves it in place
 * unless it has expired. ExposureItem removes underscores from its strings and replaces empty
 * values with a single space.
 */
package com.lorradex.exposure2;

import android.text.TextUtils;

import com.lorradex.zs.VersionInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 315, 39})
public final class ExposureCache {
    public static volatile long lastCleanupTime;
    private static final long CACHE_TTL = 300000;
    private static final long CLEANUP_INTERVAL = 30000;
    // With access order off, the eldest entry is the earliest inserted, and re-putting an existing
    // key keeps its slot; adding a 257th distinct key evicts the oldest.
    public static final Map<String, ExpiringValue<ExposureItem>> cache = Collections.synchronizedMap(new LinkedHashMap<String, ExpiringValue<ExposureItem>>(16, 0.75f, false) {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 256;
        }
    });

    public static void put(String loadComponentId, ExposureItem item) {
        if (loadComponentId == null || item == null) {
            return;
        }
        cache.put(loadComponentId, new ExpiringValue<>(item, now()));
        cleanupIfDue();
    }

    public static ExposureItem take(String loadComponentId) {
        if (loadComponentId == null) {
            return null;
        }
        // The entry is removed even when expired, so a stale item is dropped and null returned.
        ExpiringValue<ExposureItem> ev = cache.remove(loadComponentId);
        if (ev == null) {
            return null;
        }
        return isExpired(ev.timestamp, CACHE_TTL) ? null : ev.value;
    }

    public static ExposureItem get(String loadComponentId) {
        if (loadComponentId == null) {
            return null;
        }
        ExpiringValue<ExposureItem> ev = cache.get(loadComponentId);
        if (ev == null) {
            return null;
        }
        if (isExpired(ev.timestamp, CACHE_TTL)) {
            cache.remove(loadComponentId);
            return null;
        }
        return ev.value;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static boolean isExpired(long timestamp, long ttlMillis) {
        // An entry exactly 300000 ms old already counts as expired.
        return ttlMillis > 0 && now() - timestamp >= ttlMillis;
    }

    private static void cleanupIfDue() {
        long now = now();
        // lastCleanupTime starts at 0, so the first put sweeps; only put triggers sweeps.
        if (now - lastCleanupTime < CLEANUP_INTERVAL) {
            return;
        }
        lastCleanupTime = now;
        evictExpired(cache, CACHE_TTL, now);
    }

    private static <T> void evictExpired(Map<String, ExpiringValue<T>> map, long ttlMillis, long now) {
        if (ttlMillis <= 0) {
            return;
        }
        // Iterating a Collections.synchronizedMap view needs a manual lock on the map, or
        // concurrent puts could break the iteration.
        synchronized (map) {
            Iterator<Map.Entry<String, ExpiringValue<T>>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                ExpiringValue<T> ev = it.next().getValue();
                if (ev == null || now - ev.timestamp >= ttlMillis) {
                    it.remove();
                }
            }
        }
    }

    // For example "a_b__c" becomes "abc", while null, empty or "___" becomes a single space.
    public static String stripUnderscores(String s) {
        if (TextUtils.isEmpty(s)) {
            return " ";
        }
        int len = s.length();
        int first = s.indexOf('_');
        if (first < 0) {
            return s;
        }
        // At least one underscore is known to be dropped, so len - 1 chars always fit.
        char[] out = new char[len - 1];
        if (first > 0) {
            s.getChars(0, first, out, 0);
        }
        int idx = first;
        for (int i = first + 1; i < len; i++) {
            char c = s.charAt(i);
            if (c != '_') {
                out[idx] = c;
                idx++;
            }
        }
        return idx == 0 ? " " : new String(out, 0, idx);
    }

    @VersionInfo(value = {0, 1, 315, 33})
    public static final class ExposureItem {
        public final String pageKey;
        public final String componentId;
        public final String pageName;
        public final Boolean visible;
        public final String title;
        public final int priority;

        // visible stays a nullable Boolean as given; an empty title becomes a single space.
        public ExposureItem(String pageKey, String componentId, String pageName, Boolean visible, String title, int priority) {
            this.pageKey      = stripUnderscores(pageKey);
            this.componentId  = stripUnderscores(componentId);
            this.pageName     = stripUnderscores(pageName);
            this.visible      = visible;
            this.title        = TextUtils.isEmpty(title) ? " " : title;
            this.priority     = priority;
        }
    }

    @VersionInfo(value = {0, 1, 315, 241})
    private static final class ExpiringValue<T> {
        public final T value;
        public final long timestamp;

        public ExpiringValue(T value, long ts) {
            this.value = value;
            this.timestamp = ts;
        }
    }
}
