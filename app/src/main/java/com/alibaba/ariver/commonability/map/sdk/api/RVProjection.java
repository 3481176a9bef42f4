/*
 * Wraps an SDK projection to convert between geographic coordinates and screen points and to read
 * the visible region. Results are wrapped in RV model types. Every method returns null when the
 * wrapped projection or the input is null.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVVisibleRegion;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVProjection extends RVMapSDKNode<IProjection> {
    private static final String TAG = "RVProjection";
    private static transient IpChange $ipChange;

    /**
     * The projection is passed as both the context and the wrapped node. A null projection only
     * logs a warning, and every method of the object then returns null.
     */
    public RVProjection(IProjection projection) {
        super(projection, projection);
        if (this.mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Returns the SDK's Point as is. A null location, or a missing projection, yields null instead
     * of a call into the SDK.
     */
    public Point toScreenLocation(RVLatLng location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253446")) {
            return (Point) ipChange.ipc$dispatch("253446", new Object[]{this, location});
        } else if (this.mSDKNode == null || location == null) {
            return null;
        } else {
            return this.mSDKNode.toScreenLocation((ILatLng) location.getSDKNode());
        }
    }

    /**
     * A null point, a missing projection, or a null SDK result all yield null. Otherwise the SDK
     * coordinate is wrapped in an RVLatLng.
     */
    public RVLatLng fromScreenLocation(Point point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253441")) {
            return (RVLatLng) ipChange.ipc$dispatch("253441", new Object[]{this, point});
        }
        ILatLng location = null;
        if (this.mSDKNode != null && point != null) {
            location = this.mSDKNode.fromScreenLocation(point);
        }
        if (location == null) {
            return null;
        }
        return new RVLatLng(location);
    }

    /**
     * Returns null when there is no projection or the SDK reports no region. Otherwise the region
     * is wrapped in an RVVisibleRegion.
     */
    public RVVisibleRegion getVisibleRegion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253443")) {
            return (RVVisibleRegion) ipChange.ipc$dispatch("253443", new Object[]{this});
        }
        IVisibleRegion visibleRegion = null;
        if (this.mSDKNode != null) {
            visibleRegion = this.mSDKNode.getVisibleRegion();
        }
        if (visibleRegion == null) {
            return null;
        }
        return new RVVisibleRegion(visibleRegion);
    }
}
