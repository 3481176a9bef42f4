/*
 * Holds a list of URL entries, each a FrequencyRequest built from a URL and an interval, together
 * with a ResponseCache sized at construction. Entries are appended with addEntry and looked up
 * with findEntry. FrequencyInterceptor uses that lookup to decide whether a request is
 * frequency-controlled.
 */
package me.ele.android.network.gateway.a;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.network.gateway.cache.FrequencyRequest;
import me.ele.android.network.gateway.cache.ResponseCache;
import me.ele.android.network.http.Request2;

public class FrequencyCache {

    ResponseCache responseCache;

    public FrequencyCache(int cacheSize) {
        responseCache = new ResponseCache(cacheSize);
        entries = new ArrayList<>();
    }

    List<FrequencyRequest> entries;

    public List<FrequencyRequest> getEntries() {
        return entries;
    }

    public FrequencyRequest findEntry(Request2 request) {
        if (entries == null) {
            return null;
        }

        for (FrequencyRequest entry : entries) {
            // Null entries are skipped, and the request URL's string form must equal the entry
            // URL. If the same URL was added twice, the earlier entry wins and the later one is
            // never returned.
            if (entry != null && CacheUtils.isEqual(request.url().toString(), entry.getUrl())) {
                return entry;
            }
        }

        return null;
    }

    public void addEntry(String url, Integer interval) {
        entries.add(new FrequencyRequest(url, interval));
    }

    public ResponseCache getResponseCache() {
        return responseCache;
    }

}
