/*
 * Wraps an AMap CameraPosition, either one supplied by the caller or a new one built from target,
 * zoom, tilt and bearing. Its public fields are read through the generic camera interface. Every
 * getter tolerates a null wrapped position and falls back to null, 0 or false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * CameraPosition 实现类
 *
 */
public class CameraPositionImpl extends AMap3DSDKNode<CameraPosition> implements
        ICameraPosition<CameraPosition> {

    public CameraPositionImpl(CameraPosition mapCameraPosition) {
        super(mapCameraPosition);
    }

    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt,
                              float bearing) {
        // target is dereferenced without a check, so it must be non-null; the values reach the SDK
        // constructor in the order target, zoom, tilt, bearing.
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }

    /**
     * @see ICameraPosition#target()
     */
    @Override
    public ILatLng target() {
        // Each call builds a new LatLngImpl around the field's current value, and returns null
        // when either the position or its target is missing.
        return mSDKNode != null && mSDKNode.target != null ? new LatLngImpl(
                mSDKNode.target) : null;
    }

    /**
     * @see ICameraPosition#zoom()
     */
    @Override
    public float zoom() {
        // A missing position reads as zoom 0, so callers cannot tell it apart from a real zero
        // zoom.
        return mSDKNode != null ? mSDKNode.zoom : 0;
    }

    /**
     * @see ICameraPosition#tilt()
     */
    @Override
    public float tilt() {
        return mSDKNode != null ? mSDKNode.tilt : 0;
    }

    /**
     * @see ICameraPosition#bearing()
     */
    @Override
    public float bearing() {
        return mSDKNode != null ? mSDKNode.bearing : 0;
    }

    /**
     * @see ICameraPosition#isAbroad()
     */
    @Override
    public boolean isAbroad() {
        return mSDKNode != null ? mSDKNode.isAbroad : false;
    }
}
