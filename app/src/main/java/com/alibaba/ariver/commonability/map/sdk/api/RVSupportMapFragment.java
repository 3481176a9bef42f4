/*
 * Wraps a support map fragment supplied by the current map SDK. The constructor settles which SDK
 * to use, runs that SDK's initializer and asks the SDK's factory for the fragment, which it keeps
 * in mSDKNode. The two accessors unwrap that node and return null when construction failed or no
 * factory was found.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * ISupportMapFragment
 *
 */
public class RVSupportMapFragment<T> extends RVMapSDKNode<ISupportMapFragment<T>> {

    private static final String TAG = "RVSupportMapFragment";

    public RVSupportMapFragment() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    public RVSupportMapFragment(IAMapOptions options) {
        try {
            Context context = ProcessUtils.getContext();
            mMapSDK = RVMapSDKUtils.getCurrentSDK();
            // When the current SDK is the web map, it is replaced by AMap2D or AMap3D, chosen by
            // is2dMapSdk, so the initializer and the factory lookup below use that SDK instead.
            if (isWebMapSdk()) {
                mMapSDK = RVMapSDKUtils.is2dMapSdk() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
            }
            // The initializer runs only for a 2D or 3D SDK; any other SDK goes straight to the
            // factory lookup.
            if (is2dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            } else if (is3dMapSdk()) {
                RVMapsInitializer.initialize(new RVMapSDKContext(mMapSDK), context);
            }
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
            if (factory != null) {
                mSDKNode = (options != null) ? factory.newSupportMapFragment(options) : factory.newSupportMapFragment();
            }
        } catch (Throwable th) {
            // Any failure is only logged, which leaves mSDKNode unset, so both getters return
            // null.
            RVLogger.e(TAG, "th=" + th);
        }
    }

    public T getSupportMapFragment() {
        if (mSDKNode != null) {
            return mSDKNode.getSupportMapFragment();
        }
        return null;
    }

    public RVAMap getMap() {
        if (mSDKNode != null) {
            IAMap map = mSDKNode.getMap();
            if (map != null) {
                // A new RVAMap wrapper is built on every call, so two calls never return the same
                // object.
                return new RVAMap(map);
            }
        }
        return null;
    }
}
