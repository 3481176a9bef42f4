/*
 * Wraps an IPolyline already drawn on the map so callers work with RV model types instead of the
 * SDK's own interfaces. Each public method first offers the call to the IpChange dispatcher; when
 * AndroidInstantRuntime.support accepts its key, ipc$dispatch handles the call and the local body
 * is skipped. Otherwise the call goes to the wrapped node held in the inherited mSDKNode,
 * converting between RVLatLng and ILatLng on the way in and out. A null node is tolerated
 * throughout: setters do nothing, and getters fall back to an empty list or false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class RVPolyline extends RVMapSDKNode<IPolyline> {
    private static transient IpChange $ipChange;

    private static final String TAG = "RVPolyline";

    /**
     * The wrapper is still built when the node is null; the warning is the only signal, and every
     * method below checks mSDKNode before use.
     */
    public RVPolyline(IPolyline polyline) {
        super(polyline, polyline);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253301")) {
            change.ipc$dispatch("253301", new Object[]{this});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * Returns a fresh list on each call, so changing it does not reach the polyline; with no node
     * or no SDK points the result is empty, never null.
     */
    public List<RVLatLng> getPoints() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253297")) {
            return (List) change.ipc$dispatch("253297", new Object[]{this});
        }
        List<RVLatLng> list = new ArrayList<RVLatLng>();
        if (mSDKNode != null) {
            List<ILatLng> oriList = mSDKNode.getPoints();
            if (oriList != null) {
                // Null entries from the SDK are dropped, so three points with one null yield a
                // list of two.
                for (ILatLng item : oriList) {
                    if (item == null) {
                        continue;
                    }
                    list.add(new RVLatLng(item));
                }
            }
        }
        return list;
    }

    public void setPoints(List<RVLatLng> points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253303")) {
            change.ipc$dispatch("253303", new Object[]{this, points});
            return;
        }
        // A null list leaves the current points unchanged rather than clearing them.
        if (points == null) {
            return;
        }
        if (mSDKNode != null) {
            List<ILatLng> list = new ArrayList<ILatLng>();
            for (RVLatLng item : points) {
                list.add(item.getSDKNode());
            }
            mSDKNode.setPoints(list);
        }
    }

    public void setVisible(boolean flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253304")) {
            change.ipc$dispatch("253304", new Object[]{this, flag});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setVisible(flag);
        }
    }

    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253299")) {
            return (Boolean) change.ipc$dispatch("253299", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    public void setCustomTexture(RVBitmapDescriptor bitmapDescriptor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253302")) {
            change.ipc$dispatch("253302", new Object[]{this, bitmapDescriptor});
            return;
        }
        if (mSDKNode != null && bitmapDescriptor != null) {
            mSDKNode.setCustomTexture(bitmapDescriptor.getSDKNode());
        }
    }
}
