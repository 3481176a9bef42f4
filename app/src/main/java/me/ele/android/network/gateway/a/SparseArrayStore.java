/*
 * Adapts Android's SparseArray to the raw Store interface, keeping Response2 values by int key.
 * get and put delegate to the typed getResponse and putResponse.
 */
package me.ele.android.network.gateway.a;

import android.util.SparseArray;

import me.ele.android.network.gateway.frequency.Store;
import me.ele.android.network.http.Response2;

public class SparseArrayStore implements Store {

    private SparseArray<Response2> store;

    public SparseArrayStore() {
        store = new SparseArray<>();
    }

    @Override
    public Object get(Integer key) {
        return getResponse(key);
    }

    @Override
    public void put(Integer key, Object val) {
        // Unchecked cast: a value that is not a Response2 throws ClassCastException.
        putResponse(key, (Response2) val);
    }

    public Response2 getResponse(Integer key) {
        // Unboxing the Integer key means a null key throws NullPointerException. An absent key
        // yields null.
        return store.get(key);
    }

    public void putResponse(Integer key, Response2 response) {
        // A value already stored under the same key is replaced.
        store.put(key, response);

    }

}
