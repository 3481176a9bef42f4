package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Read-only wrapper. Each corner call wraps the SDK corner in a new RVLatLng.
 */
public class RVLatLngBounds extends RVMapSDKNode<ILatLngBounds>{

	private static final String TAG = "RVLatLngBounds";

    public RVLatLngBounds(ILatLngBounds SDKNode) {
        super(SDKNode, SDKNode);
		// A null node is only logged. southwest() and northeast() then return null.
		if (mSDKNode == null) {
			RVLogger.w(TAG, "sdk node is null");
		}
    }

    /**
     * Returns the south-west corner of the bounds.
     */
    public RVLatLng southwest() {
        // Returns null, not a default point, when either the node or the SDK corner is missing, so
        // callers must check.
        if (mSDKNode != null) {
            ILatLng sw = mSDKNode.southwest();
            if (sw != null) {
                return new RVLatLng(sw);
            }
        }
        return null;
    }

    /**
     * Returns the north-east corner of the bounds.
     */
    public RVLatLng northeast() {
        if (mSDKNode != null) {
            ILatLng ne = mSDKNode.northeast();
            if (ne != null) {
                return new RVLatLng(ne);
            }
        }
        return null;
    }

    /**
     * Utility class to build a LatLngBounds value given a series of points.
     */
    public static class Builder extends RVMapSDKNode<ILatLngBounds.IBuilder> {

        public Builder(MapSDKContext sdkContext) {
            super(sdkContext);
            // With no factory for the context, mSDKNode is null, include() is a no-op and build()
            // returns null.
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
            mSDKNode = factory != null ? factory.newLatLngBoundsBuilder() : null;
        }

        /**
         * Extends this bounds so that it includes the given point.
         *
         * @param point The point to include.
         * @return The builder object, for chaining.
         */
        public Builder include(RVLatLng point) {
            // Null points are skipped. A point's node must be an ILatLng for the cast to succeed.
            if (mSDKNode != null && point != null) {
                mSDKNode.include((ILatLng)point.getSDKNode());
            }
            return this;
        }

        /**
         * Creates this bounding box.
         */
        public RVLatLngBounds build() {
            // Returns null instead of throwing when no node exists or the SDK builds nothing.
            if (mSDKNode != null) {
                ILatLngBounds latLngBounds = mSDKNode.build();
                if (latLngBounds != null) {
                    return new RVLatLngBounds(latLngBounds);
                }
            }
            return null;
        }
    }
}
