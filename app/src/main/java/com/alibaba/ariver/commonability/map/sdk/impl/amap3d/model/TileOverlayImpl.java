/*
 * Wraps a tile overlay already on the map so the abstraction can take it off again. remove defers
 * to the hot-patch hook first, and otherwise calls the SDK overlay's remove only when one is held.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlay;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TileOverlayImpl extends AMap3DSDKNode<TileOverlay> implements ITileOverlay<TileOverlay> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public TileOverlayImpl(TileOverlay tileOverlay) {
        super(tileOverlay);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252867")) {
            change.ipc$dispatch("252867", new Object[]{this});
            return;
        }
        // mSDKNode is not cleared afterwards, so repeated calls reach the same SDK overlay each
        // time.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
