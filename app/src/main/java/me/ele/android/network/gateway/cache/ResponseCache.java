/*
 * Wraps a CacheStore of Response2 values whose lookups key on the request's hashCode.
 */
package me.ele.android.network.gateway.cache;

import me.ele.android.network.Checks;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class ResponseCache {

    public static final int DEFAULT_CAPACITY = 1000 ;
    private CacheStore<Response2> store ;

    public ResponseCache(int cap) {
        store = new CacheStoreFactory().createCache(cap);
    }

    /**
     * Callers must pass request.hashCode() as the key, or getResponse will not find the entry.
     */
    public void put(Integer key, Response2 response) {
        store.put(key, response);
    }

    public Response2 getResponse(Request2 request) {
        Response2 response = store.get(request.hashCode());

        // A miss and a value failing the Checks.isAssignable test against Response2 both return
        // null.
        if(response != null) {
            if(Checks.isAssignable(response.getClass(), Response2.class)) {
                return response;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
