/*
 * Collects a polygon's vertices and style before it is drawn. Each call writes straight into a new
 * SDK PolygonOptions and returns this, so calls can be chained. add unwraps an abstraction point
 * and keeps it only if its SDK node is an SDK LatLng, while the color and width setters forward
 * their values unchanged. Each method first defers to its hot-patch hook when the runtime reports
 * a patch for its id.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PolygonOptionsImpl extends AMap3DSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng latLng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252868")) {
            return (IPolygonOptions) change.ipc$dispatch("252868", new Object[]{this, latLng});
        }
        // A null point, or one whose SDK node is null or of another type, is dropped silently; the
        // builder is still returned, so a chain never learns that a vertex was skipped.
        if (latLng != null) {
            Object node = latLng.getSDKNode();
            if (node instanceof LatLng) {
                mSDKNode.add((LatLng) node);
            }
        }
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252880")) {
            return (IPolygonOptions) change.ipc$dispatch("252880", new Object[]{this, color});
        }
        // Color and width values are not checked or converted here.
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252895")) {
            return (IPolygonOptions) change.ipc$dispatch("252895", new Object[]{this, color});
        }
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252900")) {
            return (IPolygonOptions) change.ipc$dispatch("252900", new Object[]{this, width});
        }
        mSDKNode.strokeWidth(width);
        return this;
    }
}
