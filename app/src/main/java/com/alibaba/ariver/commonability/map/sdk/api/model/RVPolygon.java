/*
 * Wraps a polygon the SDK has already created, so callers can show, hide, restyle, reshape or
 * remove it. The constructor only logs when the node is null; after that, every method does
 * nothing or returns false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolygon extends RVMapSDKNode<IPolygon> {

    private static final String TAG = "RVPolygon";

    /**
     * A null node is kept rather than rejected, and the warning is the only sign of it.
     */
    public RVPolygon(IPolygon sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {

        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    public void setVisible(boolean visible) {

        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * Returns false when there is no SDK node, the same as a hidden polygon.
     */
    public boolean isVisible() {

        boolean result = false;
        if (mSDKNode != null) {
            result = mSDKNode.isVisible();
        }
        return result;
    }

    /**
     * A null list is ignored. Each element must be non-null, or rvLatLng.getSDKNode() throws a
     * NullPointerException. The points are turned into SDK ILatLng nodes in their original order
     * and passed on in a single call.
     */
    public void setPoints(List<RVLatLng> points) {

        if (points == null) {
            return;
        }
        if (mSDKNode != null) {
            List<ILatLng> list = new ArrayList<ILatLng>();
            for (RVLatLng rvLatLng : points) {
                list.add((ILatLng) rvLatLng.getSDKNode());
            }
            ((IPolygon) mSDKNode).setPoints(list);
        }
    }

    public void setStrokeWidth(float width) {

        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(width);
        }
    }

    public void setStrokeColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(color);
        }
    }

    public void setFillColor(int color) {

        if (mSDKNode != null) {
            mSDKNode.setFillColor(color);
        }
    }

    public void setZIndex(float index) {

        if (mSDKNode != null) {
            mSDKNode.setZIndex(index);
        }
    }
}
