/*
 * Wraps a marker-options object from the map SDK that MapSDKManager picks for the given context,
 * and passes each setting on to it. Every setter returns this so calls can be chained. When no SDK
 * object was created (because the context was null or no factory matched it), every setter does
 * nothing, so callers can build options without checking first.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMarkerOptions extends RVMapSDKNode<IMarkerOptions> {
    private static final String TAG = "RVMarkerOptions";

    /**
     * A null context logs a warning and returns before mSDKNode is assigned here. Otherwise the
     * factory for the context makes a new SDK options object, and the result is null when no
     * factory is found.
     */
    public RVMarkerOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        mSDKNode = factory != null ? factory.newMarkerOptions() : null;
    }

    public RVMarkerOptions anchor(float u, float v) {

        if (mSDKNode != null) {
            mSDKNode.anchor(u, v);
        }
        return this;
    }

    /**
     * The wrapper's SDK node is cast to ILatLng before it is passed on; a null latLng leaves the
     * position untouched.
     */
    public RVMarkerOptions position(RVLatLng latLng) {

        if (mSDKNode != null && latLng != null) {
            mSDKNode.position((ILatLng) latLng.getSDKNode());
        }
        return this;
    }

    /**
     * As with position, the descriptor's SDK node is cast and passed on only when both it and this
     * wrapper's node exist.
     */
    public RVMarkerOptions icon(RVBitmapDescriptor bitmapDescriptor) {

        if (mSDKNode != null && bitmapDescriptor != null) {
            mSDKNode.icon((IBitmapDescriptor) bitmapDescriptor.getSDKNode());
        }
        return this;
    }

    public RVMarkerOptions draggable(boolean flag) {

        if (mSDKNode != null) {
            mSDKNode.draggable(flag);
        }
        return this;
    }

    public RVMarkerOptions zIndex(float zIndex) {

        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * The title string is passed on as given, including null, because only the wrapped node is
     * checked.
     */
    public RVMarkerOptions title(String title) {

        if (mSDKNode != null) {
            mSDKNode.title(title);
        }
        return this;
    }

    public RVMarkerOptions snippet(String snippet) {

        if (mSDKNode != null) {
            mSDKNode.snippet(snippet);
        }
        return this;
    }

    public RVMarkerOptions visible(boolean visible) {

        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    public RVMarkerOptions setFlat(boolean isFlat) {

        if (mSDKNode != null) {
            mSDKNode.setFlat(isFlat);
        }
        return this;
    }

    @Override
    public int hashCode() {

        if (mSDKNode != null) {
            mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {

        if (mSDKNode != null) {
            mSDKNode.equals(o);
        }
        return super.equals(o);
    }
}
