/*
 * Wraps an AMap LatLng, either given directly or built from a latitude and longitude pair, and
 * reads its coordinates back through ILatLng.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;

public class LatLngImpl extends AMap3DSDKNode<LatLng> implements ILatLng<LatLng> {
    public LatLngImpl(LatLng latLng) {
        super(latLng);
    }

    public LatLngImpl(double latitude, double longitude) {
        super(new LatLng(latitude, longitude));
    }

    /**
     * A wrapper around null reports 0 here and in longitude, so it reads as the point (0, 0).
     */
    @Override
    public double latitude() {
        return mSDKNode != null ? mSDKNode.latitude : 0;
    }

    @Override
    public double longitude() {
        return mSDKNode != null ? mSDKNode.longitude : 0;
    }
}
