/*
 * Wraps an SDK camera position and mirrors its target, zoom, tilt, bearing and abroad flag in
 * public fields. It can adopt an existing SDK node or build a new one from a target through the
 * factory found from that target.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * CameraPosition
 */
public class RVCameraPosition extends RVMapSDKNode<ICameraPosition> {
    private static final String TAG = "RVCameraPosition";

    /**
     * These fields are snapshots copied from the SDK node by init. Assigning them does not change
     * the node.
     */
    public RVLatLng target;

    public float zoom;

    public float tilt;

    public float bearing;

    public boolean isAbroad;


    public RVCameraPosition(ICameraPosition initSDKNode) {
        super(initSDKNode, initSDKNode);
        init();
    }

    /**
     * With a null target the constructor returns early and never calls init. The passed zoom, tilt
     * and bearing are then dropped, and all fields keep their Java defaults (target null, numbers
     * 0, isAbroad false).
     */
    public RVCameraPosition(RVLatLng target, float zoom, float tilt, float bearing) {
        super(target);

        if (target == null) {
            RVLogger.w(TAG, "latLng is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(target);
        try {
            // A Throwable from the factory is logged and swallowed. If no node results, init
            // copies nothing.
            mSDKNode = factory != null ? factory.newCameraPosition((ILatLng) target.getSDKNode(), zoom, tilt, bearing) : null;
        } catch (Throwable tr) {
            RVLogger.e(TAG, tr);
        }
        init();
    }

    private void init() {
        if (mSDKNode != null) {
            // Builds a new RVLatLng around the SDK target each time. A null SDK target leaves
            // target null.
            this.target = mSDKNode.target() != null ? new RVLatLng(mSDKNode.target()) : null;
            this.zoom = mSDKNode.zoom();
            this.tilt = mSDKNode.tilt();
            this.bearing = mSDKNode.bearing();
            this.isAbroad = mSDKNode.isAbroad();
        }
    }
}
