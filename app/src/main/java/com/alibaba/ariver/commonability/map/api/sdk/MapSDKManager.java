/*
 * Process-wide singleton that maps a map SDK kind to its factory, taken from the matching
 * MapSDKProxyPool entry with get(true). A null context or a null SDK kind returns null without a
 * lookup.
 */
package com.alibaba.ariver.commonability.map.api.sdk;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapSDKManager {
    private static final String TAG = "MapSDKManager";

    public final static MapSDKManager INSTANCE = new MapSDKManager();

    private MapSDKManager() {
    }

    /**
     * Reads the SDK kind from the context and delegates to getFactoryBySDK.
     */
    public IMapSDKFactory getFactoryByContext(MapSDKContext mapSDKContext) {
        if (mapSDKContext != null) {
            return getFactoryBySDK(mapSDKContext.getMapSDK());
        }
        return null;
    }

    public IMapSDKFactory getFactoryBySDK(MapSDKContext.MapSDK mapSDK) {
        if (mapSDK == null) {
            return null;
        }
        IMapSDKFactory factory = null;
        // Each of the four handled kinds reads its own pool entry; any other enum value logs an
        // error, and null is returned.
        switch (mapSDK) {
            case Google:
                factory = MapSDKProxyPool.INSTANCE.googleSDKFactory.get(true);
                break;
            case AMap2D:
                factory = MapSDKProxyPool.INSTANCE.aMap2DSDKFactory.get(true);
                break;
            case AMap3D:
                factory = MapSDKProxyPool.INSTANCE.aMap3DSDKFactory.get(true);
                break;
            case WebMap:
                factory = MapSDKProxyPool.INSTANCE.webMapSDKFactory.get(true);
                break;
            default:
                RVLogger.e(TAG, "map sdk factory is not found for default");
                break;
        }
        return factory;
    }

}
