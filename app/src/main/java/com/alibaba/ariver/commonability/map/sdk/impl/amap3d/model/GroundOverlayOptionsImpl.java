/*
 * Builds AMap GroundOverlayOptions through the IGroundOverlayOptions interface, starting from a
 * new SDK options object made in the constructor. Each fluent call forwards its argument to that
 * object and returns this for chaining. The image and bounds calls first unwrap their API-level
 * wrappers to AMap SDK objects, and skip the call when the wrapper is null or wraps a different
 * type.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLngBounds;

public class GroundOverlayOptionsImpl extends AMap3DSDKNode<GroundOverlayOptions> implements
    IGroundOverlayOptions<GroundOverlayOptions> {
    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    /**
     * Passes both anchor values through unchanged and in the same order; no range checking is done
     * here.
     */
    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float v, float v1) {
        mSDKNode.anchor(v, v1);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float v) {
        mSDKNode.bearing(v);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float v) {
        mSDKNode.zIndex(v);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> visible(boolean visibility) {
        mSDKNode.visible(visibility);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> transparency(float transparency) {
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor != null) {
            Object sdkNode = bitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor)sdkNode);
            }
        }
        return this;
    }

    /**
     * Unwraps an ILatLngBounds, such as one from LatLngBoundsBuilderImpl.build, to its AMap
     * LatLngBounds; a null or foreign bounds object leaves any earlier position in place while
     * still returning this.
     */
    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            Object sdkNode = latLngBounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds)sdkNode);
            }
        }
        return this;
    }
}
