package com.alibaba.ariver.commonability.map.sdk.utils;

/**
 * Tells which map SDK an object belongs to.
 */
public interface MapSDKContext {

    enum MapSDK {
        AMap3D,
        AMap2D,
        Google,
        WebMap
    }

    boolean is2dMapSdk();

    boolean is3dMapSdk();

    boolean isWebMapSdk();

    boolean isGoogleMapSdk();

    MapSDK getMapSDK();
}
