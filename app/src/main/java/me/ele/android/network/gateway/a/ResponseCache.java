/*
 * Wraps a Store of responses keyed by Integer, obtained from DefaultStoreFactory. storeResponse
 * writes under a key chosen by the caller, but getResponse reads with the request's hashCode. A
 * stored response is found only when the caller used that hash as its key.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.Checks;
import me.ele.android.network.gateway.frequency.Store;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class ResponseCache {

    public final static int DEFAULT_INTERVAL = 1000;

    private Store<Response2> store;

    public ResponseCache(int cacheSize) {
        this.store = new DefaultStoreFactory().create(cacheSize);
    }

    public void storeResponse(Integer key, Response2 response) {
        store.put(key, response);
    }

    public Response2 getResponse(Request2 request) {

        Response2 response = store.get(request.hashCode());
        // Returns null both for a missing key and for a stored value whose class is not assignable
        // to Response2.
        if (response != null && Checks.isAssignable(response.getClass(), Response2.class)) {
            return response;
        }
        return null;
    }
}
