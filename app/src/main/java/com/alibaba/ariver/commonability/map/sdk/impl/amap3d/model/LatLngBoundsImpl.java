/*
 * Wraps an AMap LatLngBounds and exposes its two corners as ILatLng values, each call wrapping the
 * corner in a new LatLngImpl.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLngBounds;

public class LatLngBoundsImpl extends AMap3DSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {
    public LatLngBoundsImpl(LatLngBounds latLngBounds) {
        super(latLngBounds);
    }

    /**
     * Returns null when no bounds is wrapped or its southwest corner is unset; northeast follows
     * the same rule.
     */
    @Override
    public ILatLng southwest() {
        if (mSDKNode != null && mSDKNode.southwest != null) {
            return new LatLngImpl(mSDKNode.southwest);
        }
        return null;
    }

    @Override
    public ILatLng northeast() {
        if (mSDKNode != null && mSDKNode.northeast != null) {
            return new LatLngImpl(mSDKNode.northeast);
        }
        return null;
    }
}
