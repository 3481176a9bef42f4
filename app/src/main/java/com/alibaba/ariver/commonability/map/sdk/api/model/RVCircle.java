/*
 * Wraps an SDK circle already placed on the map and lets callers remove it.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Circle
 */
public class RVCircle extends RVMapSDKNode<ICircle> {
    private static final String TAG = "RVCircle";

    public RVCircle(ICircle circle) {
        super(circle, circle);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Does nothing when no SDK node is wrapped.
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
