/*
 * Converts between geographic coordinates and screen points through a wrapped AMap Projection,
 * unwrapping and wrapping the model adapters on the way. Each method returns null instead of
 * failing when the projection, its input or the SDK result is absent.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.VisibleRegionImpl;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * The implementation of a {@link Projection}.
 */
public class ProjectionImpl extends AMap3DSDKNode<Projection> implements IProjection<Projection> {

    public ProjectionImpl(Projection sdkNode) {
        super(sdkNode);
    }

    @Override
    public Point toScreenLocation(ILatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            // Only an ILatLng whose node is the SDK's LatLng can be converted; any other node type
            // yields null rather than a ClassCastException.
            if (sdkNode instanceof LatLng) {
                return mSDKNode.toScreenLocation((LatLng) sdkNode);
            }
        }
        return null;
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        if (mSDKNode != null && point != null) {
            LatLng latLng = mSDKNode.fromScreenLocation(point);
            // A null SDK result is returned as null, not as an empty wrapper; getVisibleRegion
            // does the same.
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if(mSDKNode != null){
            VisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if(visibleRegion != null){
                return new VisibleRegionImpl(visibleRegion);
            }
        }
        return null;
    }

}
