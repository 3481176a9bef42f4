/*
 * Wraps a live SDK Polyline so the abstraction can remove it, read or replace its points, toggle
 * visibility and set a texture. Reads convert SDK points into new LatLngImpl wrappers, and writes
 * unwrap abstraction points to their SDK nodes. Every method first checks its hot-patch hook, then
 * guards on mSDKNode being non-null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends AMap3DSDKNode<Polyline> implements IPolyline<Polyline> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    @Override
    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252830")) {
            change.ipc$dispatch("252830", new Object[]{this});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public List<ILatLng> getPoints() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252799")) {
            return (List) change.ipc$dispatch("252799", new Object[]{this});
        }
        // This always returns a new, non-null list, which is empty when there is no SDK polyline
        // or when the SDK reports no points. Null entries are skipped, so SDK points [A, null, B]
        // come back as two LatLngImpl wrapping A and B; changing the returned list does not change
        // the line.
        List<ILatLng> points = new ArrayList<>();
        if (mSDKNode != null) {
            List<LatLng> latLngs = mSDKNode.getPoints();
            if (latLngs != null) {
                for (LatLng latLng : latLngs) {
                    if (latLng != null) {
                        points.add(new LatLngImpl(latLng));
                    }
                }
            }
        }
        return points;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252849")) {
            change.ipc$dispatch("252849", new Object[]{this, points});
            return;
        }
        // A null list is ignored; otherwise each point's SDK node is forwarded in order through a
        // raw list, without the instanceof filter that PolylineOptionsImpl.add uses.
        if (mSDKNode != null && points != null) {
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : points) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252856")) {
            change.ipc$dispatch("252856", new Object[]{this, visible});
            return;
        }
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252812")) {
            return (Boolean) change.ipc$dispatch("252812", new Object[]{this});
        }
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        // With no SDK polyline, the line reads as not visible.
        return false;
    }

    @Override
    public void setCustomTexture(IBitmapDescriptor descriptor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252838")) {
            change.ipc$dispatch("252838", new Object[]{this, descriptor});
            return;
        }
        if (mSDKNode != null) {
            // The texture is applied only when the descriptor's SDK node is an SDK
            // BitmapDescriptor; any other node is ignored without notice.
            Object node = descriptor.getSDKNode();
            if (node instanceof BitmapDescriptor) {
                mSDKNode.setCustomTexture((BitmapDescriptor) node);
            }
        }
    }
}
