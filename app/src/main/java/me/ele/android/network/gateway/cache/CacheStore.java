package me.ele.android.network.gateway.cache;

public interface CacheStore<T> {

    T get(Integer key);

    void put(Integer key, T value);
}
