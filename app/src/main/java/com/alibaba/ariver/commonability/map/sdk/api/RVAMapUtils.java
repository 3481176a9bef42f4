/*
 * Computes the straight-line distance between two RVLatLng points with the distance utility of
 * their map SDK. It works only when both points come from the same SDK. It returns 0 for a null
 * point, for mismatched SDKs, or when no utility is available.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVAMapUtils {
    private static transient IpChange $ipChange;

    /**
     * 0.0f serves as the "not computed" result, so callers cannot tell a real zero distance from a
     * failed lookup.
     */
    public static float calculateLineDistance(RVLatLng latLng1, RVLatLng latLng2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253185")) {
            return ((Float) ipChange.ipc$dispatch("253185", new Object[]{latLng1, latLng2})).floatValue();
        }
        float distance = 0.0f;
        if (!(latLng1 == null || latLng2 == null)) {
            MapSDKContext.MapSDK mapSDK1 = latLng1.getMapSDK();
            MapSDKContext.MapSDK mapSDK2 = latLng2.getMapSDK();
            // Points from different SDKs are never compared, because their SDK nodes are different
            // types and cannot be passed to one SDK's utility.
            if (mapSDK1 != mapSDK2) {
                return 0.0f;
            }
            // latLng1 serves as the context here; after the check above, it selects the same SDK
            // as latLng2.
            IMapSDKFactory factoryByContext = MapSDKManager.INSTANCE.getFactoryByContext(latLng1);
            IAMapUtils staticAMapUtils = factoryByContext != null ? factoryByContext.staticAMapUtils() : null;
            if (staticAMapUtils != null) {
                // Both wrappers are unwrapped to ILatLng SDK nodes, and the SDK's own
                // calculateLineDistance does the actual computation.
                distance = staticAMapUtils.calculateLineDistance((ILatLng) latLng1.getSDKNode(), (ILatLng) latLng2.getSDKNode());
            }
        }
        return distance;
    }
}
