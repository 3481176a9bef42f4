/*
 * Builder-style wrapper for SDK polygon options made by the context's factory. add passes vertices
 * on one per call, in call order, and the style setters also return this so calls can be chained.
 * Nothing is passed on when the SDK object could not be created.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVPolygonOptions extends RVMapSDKNode<IPolygonOptions> {
    private static final String TAG = "RVPolygonOptions";

    /**
     * A null context or a missing factory leaves no SDK options object, and then every builder
     * call is a no-op.
     */
    public RVPolygonOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        mSDKNode = factory != null ? factory.newPolygonOptions() : null;
    }

    /**
     * A null latLng is skipped, so only non-null points reach the SDK as vertices.
     */
    public RVPolygonOptions add(RVLatLng latLng) {

        if (mSDKNode != null && latLng != null) {
            mSDKNode.add((ILatLng) latLng.getSDKNode());
        }
        return this;
    }

    public RVPolygonOptions fillColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.fillColor(color);
        }
        return this;
    }

    public RVPolygonOptions strokeColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
        return this;
    }

    public RVPolygonOptions strokeWidth(float width) {

        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
        return this;
    }
}
