/*
 * Holds one shared value of any type; each update stores it atomically and pushes the new value to
 * registered observers.
 */
package com.o2o.ad.utils;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 广告数据-全局缓存。
 */
public final class AdMemCache<T> extends Observable {

    // cache
    private volatile AtomicReference<T> mCachedAd = new AtomicReference<>();

    public T fetchAdvertise() {
        return mCachedAd.get();
    }

    public void updateAdvertise(T ad) {
        mCachedAd.set(ad);
        // Observable.notifyObservers does nothing unless the changed flag is set first, so this
        // call must come before it.
        setChanged();
        notifyObservers(ad);
    }
}
