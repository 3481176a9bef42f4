/*
 * Builds an AMap MarkerOptions through the SDK-neutral IMarkerOptions builder interface. The
 * constructor always creates a fresh options object. Each method writes one setting into it and
 * returns this, so calls can be chained. Unlike MarkerImpl, the methods do not null-check
 * mSDKNode. Position and icon unwrap neutral arguments and ignore null or non-AMap ones, so any
 * earlier value stays in place.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

public class MarkerOptionsImpl extends AMap3DSDKNode<com.amap.api.maps.model.MarkerOptions> implements IMarkerOptions<com.amap.api.maps.model.MarkerOptions> {
    public MarkerOptionsImpl() {
        // Each instance owns its own new MarkerOptions, so settings on one builder never leak into
        // another.
        super(new com.amap.api.maps.model.MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float u, float v) {
        // The u and v values are passed to the SDK unchanged, with no range check here.
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng iLatLng) {
        if (iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            // A position wrapper from another SDK fails the instanceof check and is skipped, but
            // the builder is still returned so a chain continues.
            if (sdkNode instanceof LatLng) {
                mSDKNode.position((LatLng) sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor iBitmapDescriptor) {
        if (iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                // Only AMap descriptors reach the options; anything else leaves the icon unset or
                // at its previous value.
                mSDKNode.icon((BitmapDescriptor)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> draggable(boolean isDraggable) {
        mSDKNode.draggable(isDraggable);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> title(String title) {
        mSDKNode.title(title);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> snippet(String snippet) {
        mSDKNode.snippet(snippet);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> setFlat(boolean isFlat) {
        // Despite the set prefix, this returns the builder like the other chained methods.
        mSDKNode.setFlat(isFlat);
        return this;
    }
}
