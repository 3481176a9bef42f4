/*
 * Keeps responses in an Android SparseArray keyed by int; get returns null for an absent key.
 */
package me.ele.android.network.gateway.cache;

import android.util.SparseArray;

import me.ele.android.network.http.Response2;

public class SparseCacheStore implements CacheStore {

    private SparseArray<Response2> responses ;

    public SparseCacheStore() {
        responses = new SparseArray<Response2>();
    }

    @Override
    public Object get(Integer key) {
        return getResponse(key);
    }

    @Override
    public void put(Integer key, Object value) {
        // The raw CacheStore accepts any Object, so a value that is not a Response2 throws
        // ClassCastException here.
        putResponse(key, (Response2) value);
    }

    public Response2 getResponse(Integer key ) {
        return responses.get(key) ;
    }

    public void putResponse(Integer key, Response2 response) {
        responses.put(key, response);
    }

}
