/*
 * Wraps an existing AMap GroundOverlay so callers can remove it, swap its image, and toggle or
 * query its visibility through IGroundOverlay. Every method first checks that an overlay is
 * wrapped, so a wrapper built around null turns each call into a no-op.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlay;

public class GroundOverlayImpl extends AMap3DSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {
    public GroundOverlayImpl(GroundOverlay groundOverlay) {
        super(groundOverlay);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * The descriptor must wrap an AMap BitmapDescriptor; a null descriptor or any other node type
     * leaves the current image unchanged.
     */
    @Override
    public void setImage(IBitmapDescriptor bitmapDescriptor) {
        if (mSDKNode != null) {
            if (bitmapDescriptor != null) {
                Object sdkNode = bitmapDescriptor.getSDKNode();
                if (sdkNode instanceof BitmapDescriptor) {
                    mSDKNode.setImage((BitmapDescriptor)sdkNode);
                }
            }
        }
    }

    @Override
    public void setVisible(boolean visibility) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visibility);
        }
    }

    /**
     * Reports false when no overlay is wrapped.
     */
    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }
}
