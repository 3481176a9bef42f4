/*
 * Builds an AMap CircleOptions fluently. Each setter writes to the single SDK options object
 * created in the constructor and returns this wrapper, so calls can be chained, as in new
 * CircleOptionsImpl().center(p).radius(100).fillColor(c).
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * CircleOptions 实现类
 *
 */
public class CircleOptionsImpl extends AMap3DSDKNode<CircleOptions> implements
        ICircleOptions<CircleOptions> {

    /**
     * Constructor
     */
    public CircleOptionsImpl() {
        super(new CircleOptions());
    }

    /**
     * @see ICircleOptions#center(ILatLng)
     */
    @Override
    public ICircleOptions<CircleOptions> center(ILatLng center) {
        // A null center, or one whose SDK node is not an AMap LatLng, leaves the center unchanged
        // but still returns this, so the chain continues without error.
        Object node = (center != null ? center.getSDKNode() : null);
        if (node instanceof LatLng) {
            mSDKNode.center((LatLng) node);
        }
        return this;
    }

    /**
     * @see ICircleOptions#radius(double)
     */
    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        // The radius is forwarded unchecked; nothing here rejects zero or negative values.
        mSDKNode.radius(radius);
        return this;
    }

    /**
     * @see ICircleOptions#strokeWidth(float)
     */
    @Override
    public ICircleOptions<CircleOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);
        return this;
    }

    /**
     * @see ICircleOptions#strokeColor(int)
     */
    @Override
    public ICircleOptions strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    /**
     * @see ICircleOptions#fillColor(int)
     */
    @Override
    public ICircleOptions fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }
}
