/*
 * Keeps one process-wide holder for a single lazily created AMapLocationClient. getInstance builds
 * the holder with double-checked locking on a volatile field, so concurrent first calls share one
 * instance. getClient creates the client on the first call that has a non-null context and returns
 * that same client afterwards, whatever context is passed. stopLocation stops updates but keeps
 * the client, while destroy stops it, releases it and clears the field, so the next getClient
 * builds a fresh one.
 */
package com.alibaba.triver.basic.api;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AMapLocationClientManager {
    private static transient IpChange $ipChange;

    /**
     * Volatile, so a thread that sees a non-null value also sees a fully constructed instance.
     */
    private static volatile AMapLocationClientManager instance;
    private AMapLocationClient client;

    public static AMapLocationClientManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173164")) {
            return (AMapLocationClientManager) ipChange.ipc$dispatch("173164", new Object[0]);
        }
        if (instance == null) {
            synchronized (AMapLocationClientManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new AMapLocationClientManager();
                }
            }
        }
        return instance;
    }

    private AMapLocationClientManager() {
    }

    public AMapLocationClient getClient(Context context) {
        try {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173157")) {
                return (AMapLocationClient) ipChange.ipc$dispatch("173157", new Object[]{this, context});
            }
            // A null context before any client exists leaves the field unset, so null is returned.
            if (context != null && this.client == null) {
                this.client = new AMapLocationClient(context);
            }
            return this.client;
        } catch (Throwable e) {
            // Any throwable, including one from the client constructor, is rethrown unchanged even
            // though getClient declares none.
            throw sneakyThrow(e);
        }
    }

    public void stopLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173174")) {
            ipChange.ipc$dispatch("173174", new Object[]{this});
            return;
        }
        AMapLocationClient aMapLocationClient = this.client;
        if (aMapLocationClient != null) {
            // Only stops location updates; the client stays cached and is reused by later
            // getClient calls.
            aMapLocationClient.stopLocation();
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173152")) {
            ipChange.ipc$dispatch("173152", new Object[]{this});
            return;
        }
        AMapLocationClient aMapLocationClient = this.client;
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            this.client.onDestroy();
            // Clearing the field lets getClient create a new client after a destroy.
            this.client = null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
