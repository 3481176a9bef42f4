package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapCompat;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVLatLng extends RVMapSDKNode<ILatLng> {

    private static final String TAG = "RVLatLng";

    /**
     * Wraps an existing SDK point directly, without a factory or the 2D coordinate wrapping.
     */
    public RVLatLng(ILatLng SDKNode) {
        super(SDKNode, SDKNode);
    }

    /**
     * Creates a new lat/lng value based on the coordinates that were passed in.
     * @param latitude  The latitude of the coordinate.
     * @param longitude The longitude of the coordinate.
     */
    public RVLatLng(MapSDKContext sdkContext, double latitude, double longitude) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
        // Any failure while building the point is logged and swallowed, so this constructor never
        // throws.
        try {
            // Only a 2D map SDK gets the coordinates passed through MapCompat first. Other SDKs
            // receive the raw values.
            mSDKNode = factory != null ? factory.newLatLng(is2dMapSdk() ? MapCompat.wrapCompatLatitude(latitude) : latitude,
                    is2dMapSdk() ? MapCompat.wrapCompatLongitude(longitude) : longitude) : null;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Returns the latitude in degrees.
     */
    public double getLatitude() {
        // With no SDK point this reads 0.0, which looks the same as a real point on the equator or
        // prime meridian.
        return mSDKNode != null ? mSDKNode.latitude() : 0.0;
    }

    /**
     * Returns the longitude in degrees.
     */
    public double getLongitude() {
        return mSDKNode != null ? mSDKNode.longitude() : 0.0;
    }
}
