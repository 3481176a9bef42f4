package com.lorrezo.android.mist.flex;

/**
 * Holds something (a subscription, a recycled item) that must be let go when its owner goes.
 */
public interface Releasable {

    void release();
}
