/*
 * Wraps an SDK IVisibleRegion and turns its bounds into an RVLatLngBounds on demand.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVVisibleRegion extends RVMapSDKNode<IVisibleRegion> {
    private static transient IpChange $ipChange;

    public RVVisibleRegion(IVisibleRegion visibleRegion) {
        super(visibleRegion, visibleRegion);
    }

    /**
     * Builds a new wrapper on every call, and returns null rather than empty bounds when the
     * region node or its bounds are missing, so callers must check the result.
     */
    public RVLatLngBounds latLngBounds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253295")) {
            return (RVLatLngBounds) change.ipc$dispatch("253295", new Object[]{this});
        }
        if (mSDKNode != null) {
            ILatLngBounds bounds = mSDKNode.latLngBounds();
            if (bounds != null) {
                return new RVLatLngBounds(bounds);
            }
        }
        return null;
    }
}
