/*
 * Exposes the bounds of an SDK visible region as the abstraction's ILatLngBounds, reading the SDK
 * object's public latLngBounds field on each call.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.VisibleRegion;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VisibleRegionImpl extends AMap3DSDKNode<VisibleRegion> implements IVisibleRegion<VisibleRegion> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public VisibleRegionImpl(VisibleRegion sdkNode) {
        super(sdkNode);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252821")) {
            return (ILatLngBounds) change.ipc$dispatch("252821", new Object[]{this});
        }
        // Returns null when either the region or its bounds is missing, so callers must check.
        // Otherwise each call makes a new LatLngBoundsImpl, and two calls give distinct wrappers
        // over the same SDK bounds.
        if (mSDKNode != null && mSDKNode.latLngBounds != null) {
            return new LatLngBoundsImpl(mSDKNode.latLngBounds);
        }
        return null;
    }
}
