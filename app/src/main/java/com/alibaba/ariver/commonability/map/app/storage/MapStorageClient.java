/*
 * Sends map-location reads and writes to MapStorageHandler through RVRemoteUtils.call, packing a
 * method name and coordinates into a Bundle. The Page overloads only resolve the owning App, which
 * is null when the page is null, and then delegate. Replies arrive asynchronously in a
 * RemoteCallback. Reads are turned into an RVDPoint for the caller, while writes are only logged.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapStorageClient {

    /**
     * Shared singleton; the class keeps no state of its own, so every caller can use this one
     * instance.
     */
    public static final MapStorageClient INSTANCE = new MapStorageClient();

    public void requestLocation(Page page, H5DataCallback<RVDPoint> callback) {
        App app = null;
        if (page != null) {
            app = page.getApp();
        }
        requestLocation(app, callback);
    }

    public void requestLocation(App app, H5DataCallback<RVDPoint> callback) {
        Bundle params = new Bundle();
        params.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_GET_LOCATION);
        RVRemoteUtils.call(app, params, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                // A reply without KEY_ERROR reads as 0, which equals ERROR_SUCCESS. The handler's
                // get path never sets that key, so every get reply logs as success.
                int error = BundleUtils.getInt(result, MapStorageHandler.KEY_ERROR, 0);
                RVLogger.d("RVEmbedMapView", "MapLocationClient.requestLocation: callback " + (error == MapStorageHandler.ERROR_SUCCESS));
                // The point is delivered even when the reply reports an error. Missing coordinates
                // default to -1, so x = -1, y = -1 is the caller's only sign that no location was
                // stored.
                if (callback != null) {
                    RVDPoint point = new RVDPoint();
                    point.x = BundleUtils.getDouble(result, MapStorageHandler.KEY_X, -1);
                    point.y = BundleUtils.getDouble(result, MapStorageHandler.KEY_Y, -1);
                    callback.callback(point);
                }
            }
        });
    }

    public void postLocation(Page page, RVDPoint location) {
        App app = null;
        if (page != null) {
            app = page.getApp();
        }
        postLocation(app, location);
    }

    public void postLocation(App app, RVDPoint location) {
        // A null location is dropped with no remote call and no callback.
        if (location == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_SET_LOCATION);
        params.putDouble(MapStorageHandler.KEY_X, location.x);
        params.putDouble(MapStorageHandler.KEY_Y, location.y);
        RVRemoteUtils.call(app, params, MapStorageHandler.class, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                // The write outcome is only logged; the caller receives no result and cannot tell
                // a rejected write from a stored one.
                int error = BundleUtils.getInt(result, MapStorageHandler.KEY_ERROR, 0);
                RVLogger.d("RVEmbedMapView", "MapLocationClient.postLocation: callback " + (error == MapStorageHandler.ERROR_SUCCESS));
            }
        });
    }

}
