/*
 * Wraps an SDK bitmap descriptor so callers can read its bitmap without depending on the SDK type.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * BitmapDescriptor
 */
public class RVBitmapDescriptor extends RVMapSDKNode<IBitmapDescriptor> {
    private static final String TAG = "RVBitmapDescriptor";

    /**
     * A null node is only logged, not rejected, so every accessor has to tolerate a missing node.
     */
    public RVBitmapDescriptor(IBitmapDescriptor sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Returns null when no SDK node is wrapped.
     */
    public Bitmap getBitmap() {
        if (mSDKNode != null) {
            return mSDKNode.getBitmap();
        }

        return null;
    }
}
