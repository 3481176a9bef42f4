/*
 * Holds the FrequencyRecord list and the ResponseCache that CacheInterceptor and CacheHelper
 * share. findEntry scans the list in order and returns the first record whose url equals
 * request.url().toString(). For that reason a later record with a duplicate url is never matched.
 */
package me.ele.android.network.gateway.frequency;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.network.http.Request2;

public class FrequencyTracker {

    List<FrequencyRecord> entries;

    ResponseCache cache;

    public FrequencyTracker(int capacity) {
        cache = new ResponseCache(capacity);
        entries = new ArrayList<>();
    }

    public List<FrequencyRecord> getEntries() {
        return entries;
    }

    /**
     * Returns null when no record matches, and CacheInterceptor then passes the request through
     * untouched.
     */
    public FrequencyRecord findEntry(Request2 request) {

        if (entries == null) {
            return null;
        }

        FrequencyRecord result = null;

        for (FrequencyRecord entry : entries) {
            if (entry == null) {
                continue;
            }
            if (CacheHelper.isEqual(request.url().toString(), entry.getUrl())) {
                result = entry;
                break;
            }
        }

        return result;
    }

    /**
     * Appends without checking for duplicates; an earlier record with the same url wins in
     * findEntry.
     */
    public void addEntry(String url, Integer interval) {
        entries.add(new FrequencyRecord(url, interval));
    }

    public ResponseCache getCache() {
        return cache;
    }
}
