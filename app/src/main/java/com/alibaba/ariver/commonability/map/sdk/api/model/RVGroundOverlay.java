/*
 * Wraps an SDK ground overlay already on the map and forwards removal, image replacement and
 * visibility to it. Each call does nothing, or returns false, when no node is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * GroundOverlay
 */
public class RVGroundOverlay extends RVMapSDKNode<IGroundOverlay> {

    private static final String TAG = "RVGroundOverlay";

    public RVGroundOverlay(IGroundOverlay initSDKNode) {
        super(initSDKNode, initSDKNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * A null image is ignored. Any Throwable from the SDK, including a failed cast of the image's
     * node, is logged instead of thrown.
     */
    public void setImage(RVBitmapDescriptor image) {
        if (mSDKNode != null && image != null) {
            try {
                mSDKNode.setImage((IBitmapDescriptor) image.getSDKNode());
            } catch (Throwable tr) {
                RVLogger.e(TAG, tr);
            }
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * Returns false when no SDK node is wrapped, the same as a hidden overlay.
     */
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }

        return false;
    }
}
