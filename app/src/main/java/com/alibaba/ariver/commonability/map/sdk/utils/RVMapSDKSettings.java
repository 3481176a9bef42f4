/*
 * A process-wide singleton holding the current map SDK and two lazily computed capability flags.
 * Each flag starts at -1 for not yet checked, then caches 1 or 0 for the rest of the process.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;

public class RVMapSDKSettings {
    public static RVMapSDKSettings INSTANCE = new RVMapSDKSettings();

    public static final String CLASS_MAP_BOX = "com.autonavi.mapboxsdk.Mapbox";

    private MapSDKContext.MapSDK mCurrentSDK;

    private int mWebMapSDKEnabled = -1;

    private int mMapBoxExists = -1;

    private RVMapSDKSettings() {
    }

    public MapSDKContext.MapSDK getCurrentSDK() {
        return mCurrentSDK;
    }

    public void setCurrentSDK(MapSDKContext.MapSDK currentSDK) {
        mCurrentSDK = currentSDK;
    }

    /**
     * After clearing, getCurrentSDK returns null until the SDK is set again.
     */
    public void clearCurrentSDK() {
        mCurrentSDK = null;
    }

    public boolean isWebSdkEnabled() {
        if (mWebMapSDKEnabled == -1) {
            // The config is read only on the first call; any failure while reading counts as
            // disabled and is cached, so later config changes are not picked up.
            try {
                mWebMapSDKEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_web_sdk_enable", false) ? 1 : 0;
            } catch (Throwable e) {
                mWebMapSDKEnabled = 0;
            }
        }
        return mWebMapSDKEnabled == 1;
    }

    public boolean isMapBoxExists() {
        if (mMapBoxExists != -1) {
            return mMapBoxExists == 1;
        }
        // Checks whether the class can be loaded via Class.forName; any Throwable, including a
        // missing class, caches 0.
        try {
            Class.forName(CLASS_MAP_BOX);
            mMapBoxExists = 1;
        } catch (Throwable e) {
            mMapBoxExists = 0;
        }
        return mMapBoxExists == 1;
    }
}
