/*
 * Caches one map location in a process-wide singleton, filled either from the storage client or
 * directly by putLocation. The Page overload of initLocation resolves the page's App, or null when
 * the page is null, and passes it to the App overload, which asks the storage client for a saved
 * point. The callback stores that point only when it is usable. getLocation returns whatever is
 * held, which may be null before the callback runs. Each method first checks $ipChange and hands
 * the whole call to its dispatcher when the runtime supports that method key, skipping the body.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 存放上次地图最后一次显示的中心位置
 */
public class StorageCache {

    private static transient IpChange $ipChange;

    /**
     * Set when the storage callback runs, whether or not it gave a usable point.
     */
    private boolean mHasInit;
    private H5MapLocation mLocation;

    public static final StorageCache INSTANCE = new StorageCache();

    public void initLocation(Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252105")) {
            change.ipc$dispatch("252105", new Object[]{this, page});
            return;
        }
        App app = (page != null) ? page.getApp() : null;
        initLocation(app);
    }

    public void initLocation(App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252111")) {
            change.ipc$dispatch("252111", new Object[]{this, app});
            return;
        }
        // Skips the request once a callback has run or a location exists. A second call made
        // before the first callback arrives still sends a request, because mHasInit is only set
        // inside the callback.
        if (mHasInit || mLocation != null) {
            return;
        }
        MapStorageClient.INSTANCE.requestLocation(app, new H5DataCallback<RVDPoint>() {

            private static transient IpChange $ipChange;

            @Override
            public void callback(RVDPoint data) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "252150")) {
                    StorageCache.this.mHasInit = true;
                    // A point with either coordinate equal to -1 is ignored. The mLocation null
                    // check keeps a location set by putLocation while the request was pending from
                    // being overwritten. Here x becomes the longitude and y the latitude.
                    if (data != null && data.x != -1 && data.y != -1 && StorageCache.this.mLocation == null) {
                        H5MapLocation cacheLocation = new H5MapLocation();
                        cacheLocation.setLongitude(data.x);
                        cacheLocation.setLatitude(data.y);
                        StorageCache.this.mLocation = cacheLocation;
                    }
                } else {
                    change.ipc$dispatch("252150", new Object[]{this, data});
                }
            }
        });
    }

    public H5MapLocation getLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252088")) {
            return (H5MapLocation) change.ipc$dispatch("252088", new Object[]{this});
        }
        return mLocation;
    }

    public void putLocation(H5MapLocation location) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252122")) {
            change.ipc$dispatch("252122", new Object[]{this, location});
            return;
        }
        // Keeps a new H5MapLocation built from the argument instead of the caller's own instance.
        mLocation = new H5MapLocation(location);
    }

}
