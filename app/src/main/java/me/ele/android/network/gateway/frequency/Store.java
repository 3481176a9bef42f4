package me.ele.android.network.gateway.frequency;

/**
 * Key/value store behind ResponseCache; keys there are request hash codes.
 */
public interface Store<T> {


    void put(Integer integer, T value);

    /**
     * get Object
     *
     * @param integer key
     * @return the cached object or null
     */
    T get(Integer integer);
}
