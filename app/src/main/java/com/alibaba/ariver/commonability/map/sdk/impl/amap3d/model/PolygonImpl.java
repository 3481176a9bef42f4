/*
 * Wraps a live SDK Polygon so the abstraction can remove it, show or hide it, read its visibility,
 * replace its vertices and restyle it. Each operation first checks its hot-patch hook, then acts
 * on mSDKNode only when it is non-null, so with no SDK polygon every setter does nothing and
 * isVisible returns false. Vertices arrive as abstraction ILatLng objects and are unwrapped to
 * their SDK nodes before they are handed over.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Polygon;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends AMap3DSDKNode<Polygon> implements IPolygon<Polygon> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252850")) {
            change.ipc$dispatch("252850", new Object[]{this});
            return;
        }
        // remove does not clear mSDKNode, so later calls on this wrapper still reach the same SDK
        // polygon.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252897")) {
            change.ipc$dispatch("252897", new Object[]{this, visible});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252840")) {
            return (Boolean) change.ipc$dispatch("252840", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        // A missing SDK polygon reads as not visible.
        return false;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252860")) {
            change.ipc$dispatch("252860", new Object[]{this, points});
            return;
        }
        // A null list is ignored and the old outline stays as it was; an empty list is not caught
        // here and is forwarded.
        if (points == null) {
            return;
        }
        if (mSDKNode != null) {
            // Each ILatLng is swapped for its SDK node in the same order, so three wrappers give a
            // three-element list of their nodes; the raw list lets the nodes through without the
            // instanceof check that PolygonOptionsImpl.add performs.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : points) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252888")) {
            change.ipc$dispatch("252888", new Object[]{this, width});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(width);
        }
    }

    /**
     * The color int passes through unchanged; its channel layout is defined by the SDK.
     */
    @Override
    public void setStrokeColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252879")) {
            change.ipc$dispatch("252879", new Object[]{this, color});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(color);
        }
    }

    @Override
    public void setFillColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252854")) {
            change.ipc$dispatch("252854", new Object[]{this, color});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setFillColor(color);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252912")) {
            change.ipc$dispatch("252912", new Object[]{this, zIndex});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
