package com.lorradex.proxy;

/**
 * Counts and limits kept by int key. AdCacheBridge carries its calls across a Function.
 */
public interface AdCache {
    boolean check(int arg0, int arg1, boolean arg2);

    int add(int arg0, int arg1);

    void setLevel(int arg0);

    void configure(int arg0, int arg1, boolean arg2);
}
