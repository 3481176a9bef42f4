/*
 * Gives out one lazily created shared TBLiveAdapter; each method first asks IpChange whether its
 * key is supported and, if so, hands the call to the change instead.
 */
package com.taobao.taolive.sdk.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class TBLiveAdapter {

    /**
     * Read once into a local by each method before the support check.
     */
    private static transient IpChange $ipChange;
    private static TBLiveAdapter mInstance;

    public static TBLiveAdapter getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130510")) {
            return (TBLiveAdapter) change.ipc$dispatch("130510", new Object[0]);
        }
        // The class lock ensures concurrent first calls create only one instance.
        synchronized (TBLiveAdapter.class) {
            if (mInstance == null) {
                synchronized (TBLiveAdapter.class) {
                    mInstance = new TBLiveAdapter();
                }
            }
        }
        return mInstance;
    }

    private TBLiveAdapter() {
    }

    /**
     * Does nothing unless a change handles its key.
     */
    public static void main(String[] args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "130513")) {
            change.ipc$dispatch("130513", new Object[]{args});
        }
    }
}
