/*
 * Holds the response cache together with the list of throttling rules that CacheUtils consults for
 * each request.
 */
package me.ele.android.network.gateway.cache;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.network.http.Request2;

public class RequestFrequencyStore {

    ResponseCache responseCache;
    /**
     * A plain ArrayList that getFrequencyRequests returns as-is, so callers see and modify the
     * same list.
     */
    List<FrequencyRequest> frequencyRequests;

    public RequestFrequencyStore(int cacheCapacity) {
        responseCache = new ResponseCache(cacheCapacity);
        frequencyRequests = new ArrayList<>();
    }

    /**
     * @return the frequencyRequests
     */
    public List<FrequencyRequest> getFrequencyRequests() {
        return frequencyRequests;
    }

    /**
     * Linear scan that compares request.url().toString() exactly with each rule's URL. Null
     * entries are skipped, the first match wins, and null means no rule.
     */
    public FrequencyRequest findFrequencyRequest(Request2 request) {
        if(frequencyRequests == null) {
            return null;
        }
        FrequencyRequest targetRequest = null;
        for(FrequencyRequest fRequest : frequencyRequests) {

        	if(fRequest == null){
        		continue;
        	}
            if (CacheUtils.stringEquals(request.url().toString(),fRequest.getUrl() )) {
                targetRequest = fRequest;
                break;
            }
        }
        return targetRequest;
    }

    public void addFrequencyRequest(String url, Integer val) {
        frequencyRequests.add(new FrequencyRequest(url, val));
    }

    /**
     * @return the responseCache
     */
    public ResponseCache getResponseCache() {
        return responseCache;
    }
}
