/*
 * Wraps a circle already drawn on an AMap map so it can be removed through the generic interface;
 * remove does nothing when no SDK circle is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Circle;

/**
 * Circle 实现类
 *
 */
public class CircleImpl extends AMap3DSDKNode<Circle> implements ICircle<Circle> {

    public CircleImpl(Circle sdkNode) {
        super(sdkNode);
    }

    /**
     * @see Circle#remove()
     */
    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
