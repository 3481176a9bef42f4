package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Builder-style options. Every setter returns this for chaining, and a setter does nothing when no
 * SDK options object was created.
 */
public class RVGroundOverlayOptions extends RVMapSDKNode<IGroundOverlayOptions> {


	private static final String TAG = "RVGroundOverlayOptions";

    public RVGroundOverlayOptions(MapSDKContext context) {
        super(context);
		// With a null context no factory lookup is tried; the warning is the only sign that every
		// later setter will do nothing.
		if (context == null) {
			RVLogger.w(TAG, "sdk context is null for default");
			return;
		}
		IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
		// If no factory matches the context, mSDKNode is null and all setters below silently do
		// nothing.
		mSDKNode = factory != null ? factory.newGroundOverlayOptions() : null;
    }

    /**
     * Specifies the anchor point of the ground overlay image.
     */
    public RVGroundOverlayOptions anchor(float u, float v) {
        if (mSDKNode != null) {
            mSDKNode.anchor(u, v);
        }
        return this;
    }

    /**
     * Sets the rotation of the ground overlay in degrees.
     */
    public RVGroundOverlayOptions bearing(float bearing) {
        if (mSDKNode != null) {
            mSDKNode.bearing(bearing);
        }
        return this;
    }

    /**
     * Sets the z-index for the ground overlay.
     *
     * @param zIndex The index to set the ground overlay to.
     * @return This GroundOverlayOptions object.
     */
    public RVGroundOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * Sets the visibility for the ground overlay.
     *
     * @param visible If true, the ground overlay will be visible.
     * @return This GroundOverlayOptions object.
     */
    public RVGroundOverlayOptions visible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    /**
     * Sets the transparency for the ground overlay.
     *
     * @param transparency The new transparency value.
     * @return This GroundOverlayOptions object.
     */
    public RVGroundOverlayOptions transparency(float transparency) {
        if (mSDKNode != null) {
            mSDKNode.transparency(transparency);
        }
        return this;
    }

    /**
     * Specifies the image of the ground overlay.
     */
    public RVGroundOverlayOptions image(RVBitmapDescriptor image) {
        // A null image is ignored rather than clearing one already set. The descriptor's node must
        // be an IBitmapDescriptor, or the cast throws ClassCastException.
        if (mSDKNode != null && image != null) {
            mSDKNode.image((IBitmapDescriptor) image.getSDKNode());
        }
        return this;
    }

    /**
     * Specifies the bounds for the ground overlay.
     */
    public RVGroundOverlayOptions positionFromBounds(RVLatLngBounds bounds) {
        // A null bounds is ignored. The wrapped node must be an ILatLngBounds for the cast to
        // succeed.
        if (mSDKNode != null && bounds != null) {
            mSDKNode.positionFromBounds((ILatLngBounds)bounds.getSDKNode());
        }
        return this;
    }
}
