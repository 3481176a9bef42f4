/*
 * Collects points into an AMap LatLngBounds.Builder and turns them into a wrapped bounds object.
 * Callers chain include for each ILatLng, then call build.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class LatLngBoundsBuilderImpl extends AMap3DSDKNode<LatLngBounds.Builder> implements
    ILatLngBounds.IBuilder<LatLngBounds.Builder> {
    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    /**
     * A null point, or one whose SDK node is not an AMap LatLng, is skipped without error.
     */
    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng iLatLng) {
        if (iLatLng != null) {
            Object node = iLatLng.getSDKNode();
            if (node instanceof LatLng) {
                mSDKNode.include((LatLng)node);
            }
        }
        return this;
    }

    /**
     * Returns null rather than a wrapper when the SDK builder yields null.
     */
    @Override
    public ILatLngBounds build() {
        LatLngBounds latLngBounds = mSDKNode.build();
        if (latLngBounds != null) {
            return new LatLngBoundsImpl(latLngBounds);
        }
        return null;
    }
}
