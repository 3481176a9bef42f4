/*
 * Builder for circle settings backed by an SDK options object made by the context's factory. Each
 * setter returns this for chaining and silently does nothing when the SDK node is missing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * CircleOptions
 */
public class RVCircleOptions extends RVMapSDKNode<ICircleOptions> {
    private static final String TAG = "RVCircleOptions";

    /**
     * A null context, or a context with no factory, leaves the node null, and every later setter
     * then becomes a no-op.
     */
    public RVCircleOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        mSDKNode = factory != null ? factory.newCircleOptions() : null;
    }

    /**
     * A null center is ignored, so any previously set center stays.
     */
    public RVCircleOptions center(RVLatLng center) {
        if (mSDKNode != null && center != null) {
            mSDKNode.center((ILatLng) center.getSDKNode());
        }

        return this;
    }

    /**
     * The radius is passed to the SDK unchanged, with no range check here.
     */
    public RVCircleOptions radius(double radius) {
        if (mSDKNode != null) {
            mSDKNode.radius(radius);
        }

        return this;
    }

    public RVCircleOptions strokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(strokeWidth);
        }

        return this;
    }

    public RVCircleOptions strokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(strokeColor);
        }

        return this;
    }

    public RVCircleOptions fillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.fillColor(fillColor);
        }

        return this;
    }

}
