package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * A map node that becomes ready after it is created; the map calls back once it is.
 */
public interface IAsyncAMap {
    interface IOnMapReadyCallback {
        void onMapReady(IAsyncAMap sdkNode);
    }

    boolean isMapReady();

    void setOnMapReadyCallback(IOnMapReadyCallback callback);
}
