/*
 * Gathers a polyline's points and styling in a new SDK PolylineOptions before the line is added to
 * the map, returning this from every method so settings can be chained. Points come in one at a
 * time through add or in bulk through addAll: add filters by type, while addAll forwards each
 * wrapper's SDK node as it is. Color can be one value or a list of values, and texture, dotted
 * style, width and z-order go straight to the SDK object. Each method yields to its hot-patch hook
 * when the runtime reports a patch for its id.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptionsImpl extends AMap3DSDKNode<PolylineOptions> implements IPolylineOptions<PolylineOptions> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public PolylineOptionsImpl() {
        super(new PolylineOptions());
    }

    @Override
    public IPolylineOptions<PolylineOptions> add(ILatLng latLng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252866")) {
            return (IPolylineOptions) change.ipc$dispatch("252866", new Object[]{this, latLng});
        }
        // Null points, and points whose SDK node is not an SDK LatLng, are skipped without error
        // and the chain carries on.
        if (latLng != null) {
            Object node = latLng.getSDKNode();
            if (node instanceof LatLng) {
                mSDKNode.add((LatLng) node);
            }
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> points) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252883")) {
            return (IPolylineOptions) change.ipc$dispatch("252883", new Object[]{this, points});
        }
        // A null list adds nothing. Otherwise the order is kept, so [P1, P2] becomes a list of
        // P1's node then P2's node, and the whole batch reaches the SDK in a single addAll call;
        // entries are not type-checked as they are in add.
        if (points != null) {
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : points) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.addAll(latLngs);
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252947")) {
            return (IPolylineOptions) change.ipc$dispatch("252947", new Object[]{this, width});
        }
        mSDKNode.width(width);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor customTexture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252926")) {
            return (IPolylineOptions) change.ipc$dispatch("252926", new Object[]{this, customTexture});
        }
        // A null descriptor, or one whose node is not an SDK BitmapDescriptor, makes no SDK call,
        // so any texture set earlier stays in place.
        if (customTexture != null) {
            Object node = customTexture.getSDKNode();
            if (node instanceof BitmapDescriptor) {
                mSDKNode.setCustomTexture((BitmapDescriptor) node);
            }
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colorValues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252920")) {
            return (IPolylineOptions) change.ipc$dispatch("252920", new Object[]{this, colorValues});
        }
        // The list is passed on as given, null included, and no copy is made here; how its values
        // map onto the line is up to the SDK.
        mSDKNode.colorValues(colorValues);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> color(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252904")) {
            return (IPolylineOptions) change.ipc$dispatch("252904", new Object[]{this, color});
        }
        // color and colorValues both write straight through to the SDK; which one takes effect
        // when both are set is decided there.
        mSDKNode.color(color);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setDottedLine(boolean isDottedLine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252936")) {
            return (IPolylineOptions) change.ipc$dispatch("252936", new Object[]{this, isDottedLine});
        }
        mSDKNode.setDottedLine(isDottedLine);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252966")) {
            return (IPolylineOptions) change.ipc$dispatch("252966", new Object[]{this, zIndex});
        }
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
