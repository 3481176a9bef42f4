/*
 * Stores responses keyed by request hashCode in a Store from StoreFactory. getPage returns null
 * when nothing is stored under the key or when the stored object fails the Checks.isAssignable
 * test against Response2.
 */
package me.ele.android.network.gateway.frequency;

import me.ele.android.network.Checks;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class ResponseCache {

    /**
     * Passed as the tracker's capacity and compared against in StoreFactory.
     */
    public static final int DEFAULT_INTERVAL = 1000;

    private Store<Response2> store;

    public ResponseCache(int capacity) {
        StoreFactory factory = new StoreFactory();
        store = factory.create(capacity);
    }

    public void put(Integer integer, Response2 value) {
        store.put(integer, value);
    }

    public Response2 getPage(Request2 request) {
        Response2 result = store.get(request.hashCode());

        if (result == null || !Checks.isAssignable(result.getClass(), Response2.class)) {
            return null;
        }

        return result;
    }

}
