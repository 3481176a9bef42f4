/*
 * Wraps an SDK ITileOverlay already placed on the map and exposes only its removal. The
 * constructor accepts a null node with a warning, and remove then does nothing; otherwise remove
 * is forwarded to the SDK unless ipc$dispatch takes the call first.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVTileOverlay extends RVMapSDKNode<ITileOverlay> {
    private static transient IpChange $ipChange;

    private static final String TAG = "RVTileOverlay";

    public RVTileOverlay(ITileOverlay tileOverlay) {
        super(tileOverlay, tileOverlay);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253226")) {
            change.ipc$dispatch("253226", new Object[]{this});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
