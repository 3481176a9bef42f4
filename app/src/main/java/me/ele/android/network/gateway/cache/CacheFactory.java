package me.ele.android.network.gateway.cache;

public interface CacheFactory<T> {

    CacheStore<T> createCache(int capacity);
}
