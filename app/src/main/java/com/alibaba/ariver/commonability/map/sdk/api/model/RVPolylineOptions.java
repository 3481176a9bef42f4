/*
 * Builds the option set for a polyline through a fluent API: each setter forwards its value to an
 * SDK IPolylineOptions and returns this, so calls can be chained. The SDK object is created in the
 * constructor by the factory that MapSDKManager picks for the given MapSDKContext, so the context
 * decides which map SDK backs the options. When the context or the factory is missing, mSDKNode
 * stays null and every setter becomes a no-op that still returns this. Each method yields to
 * ipc$dispatch first when AndroidInstantRuntime.support accepts its key.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class RVPolylineOptions extends RVMapSDKNode<IPolylineOptions> {
    private static transient IpChange $ipChange;

    private static final String TAG = "RVPolylineOptions";

    public RVPolylineOptions(MapSDKContext context) {
        super(context);
        // With a null context the constructor returns right after the warning, without asking any
        // factory for an SDK node.
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        // A missing factory for this context leaves mSDKNode null instead of throwing.
        mSDKNode = (factory != null) ? factory.newPolylineOptions() : null;
    }

    public RVPolylineOptions width(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253343")) {
            return (RVPolylineOptions) change.ipc$dispatch("253343", new Object[]{this, width});
        }
        if (mSDKNode != null) {
            mSDKNode.width(width);
        }
        return this;
    }

    public RVPolylineOptions setCustomTexture(RVBitmapDescriptor descriptor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253330")) {
            return (RVPolylineOptions) change.ipc$dispatch("253330", new Object[]{this, descriptor});
        }
        // A null descriptor is ignored, keeping any texture set earlier.
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.setCustomTexture(descriptor.getSDKNode());
        }
        return this;
    }

    public RVPolylineOptions colorValues(List<Integer> colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253329")) {
            return (RVPolylineOptions) change.ipc$dispatch("253329", new Object[]{this, colors});
        }
        if (mSDKNode != null) {
            // The list goes to the SDK unchanged, null included; nothing is checked or copied
            // here.
            mSDKNode.colorValues(colors);
        }
        return this;
    }

    public RVPolylineOptions color(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253323")) {
            return (RVPolylineOptions) change.ipc$dispatch("253323", new Object[]{this, color});
        }
        if (mSDKNode != null) {
            mSDKNode.color(color);
        }
        return this;
    }

    public RVPolylineOptions setDottedLine(boolean dotted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253337")) {
            return (RVPolylineOptions) change.ipc$dispatch("253337", new Object[]{this, dotted});
        }
        if (mSDKNode != null) {
            mSDKNode.setDottedLine(dotted);
        }
        return this;
    }

    public RVPolylineOptions add(RVLatLng latLng) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253313")) {
            return (RVPolylineOptions) change.ipc$dispatch("253313", new Object[]{this, latLng});
        }
        // Points accumulate in call order; a null point is skipped and the chain goes on.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.add(latLng.getSDKNode());
        }
        return this;
    }

    public RVPolylineOptions addAll(List<RVLatLng> latLngs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253318")) {
            return (RVPolylineOptions) change.ipc$dispatch("253318", new Object[]{this, latLngs});
        }
        if (mSDKNode != null && latLngs != null) {
            List<ILatLng> list = new ArrayList<ILatLng>();
            // Null entries are filtered out before the bulk add, so [a, null, b] appends two
            // points; a null list adds nothing at all.
            for (RVLatLng r : latLngs) {
                if (r == null) {
                    continue;
                }
                list.add(r.getSDKNode());
            }
            mSDKNode.addAll(list);
        }
        return this;
    }

    public RVPolylineOptions zIndex(float zIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253347")) {
            return (RVPolylineOptions) change.ipc$dispatch("253347", new Object[]{this, zIndex});
        }
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }
}
