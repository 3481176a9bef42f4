/*
 * Holds a fixed map SDK choice and answers which kind it is; the constructors without an explicit
 * MapSDK fall back to AMap3D, and a null MapSDK makes all four checks false.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

public class RVMapSDKContext implements MapSDKContext {
    protected MapSDK mMapSDK;

    public RVMapSDKContext() {
        mMapSDK = MapSDK.AMap3D;
    }

    /**
     * Copies another context's SDK, and a null context yields AMap3D.
     */
    public RVMapSDKContext(MapSDKContext mapSDKContext) {
        mMapSDK = mapSDKContext != null ? mapSDKContext.getMapSDK() : MapSDK.AMap3D;
    }

    public RVMapSDKContext(boolean use2dMap) {
        mMapSDK = use2dMap ? MapSDK.AMap2D : MapSDK.AMap3D;
    }

    public RVMapSDKContext(MapSDK mapSDK) {
        mMapSDK = mapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }
}
