/*
 * Maps each request to its last response by the request's hash code, using a store made by
 * DefaultStoreFactory.
 */
package me.ele.android.network.gateway.a;

import me.ele.android.network.Checks;
import me.ele.android.network.http.Request;
import me.ele.android.network.http.Response;

public class ResponseCache {

    public final static int DEFAULT_INTERVAL = 1000;

    private Store<Response> store;

    public ResponseCache(int cacheSize) {
        this.store = new DefaultStoreFactory().createStore(cacheSize);
    }

    public void storeResponse(Integer key, Response response) {
        store.put(key, response);
    }

    /**
     * Lookups use the same hash code the interceptor stores with. A miss, or a value that fails
     * the Checks.isAssignable test, gives null.
     */
    public Response getResponse(Request request) {

        Response response = store.get(request.hashCode());
        if (response != null && Checks.isAssignable(response.getClass(), Response.class)) {
            return response;
        }
        return null;
    }
}
