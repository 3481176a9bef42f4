/*
 * Builds the store behind ResponseCache; every capacity, including 1000, yields a new
 * SparseCacheStore.
 */
package me.ele.android.network.gateway.cache;

import me.ele.android.network.http.Response2;

public class CacheStoreFactory implements CacheFactory<Response2> {
    @Override
    public CacheStore<Response2> createCache(int capacity) {
    	if(capacity == 1000){
            return new SparseCacheStore();
        }
        return new SparseCacheStore();
    }
}
