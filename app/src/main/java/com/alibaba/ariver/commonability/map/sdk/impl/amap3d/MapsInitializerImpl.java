/*
 * Bridges the map-initializer interface to AMap's static MapsInitializer. Most calls go straight
 * to its static methods. Cache-update disabling, exception logging and world vector map loading
 * are instead handed to optional invokers fetched from the shared MapSDKProxyPool. When a factory
 * or invoker is absent those calls do nothing, and any Throwable they raise is logged under TAG
 * rather than reaching the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapsInitializer;

/**
 * Adapter implements MapsInitializer.
 */
public class MapsInitializerImpl extends AMap3DSDKNode<MapsInitializer> implements IMapsInitializer<MapsInitializer> {

    private static final String TAG = "MapsInitializerImpl";

    /**
     * Wraps no node (null) because every call here goes through static MapsInitializer methods or
     * through invokers that are handed this adapter.
     */
    public MapsInitializerImpl() {
        super(null);
    }

    @Override
    public void initialize(Context context) {
        // The checked RemoteException from initialization is logged and swallowed, so callers get
        // no signal that initialization failed.
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void loadWorldGridMap(boolean isLoad) {
        MapsInitializer.loadWorldGridMap(isLoad);
    }

    @Override
    public void disableCachedMapDataUpdate(boolean b) {
        // The factory and its invoker may each be null, meaning the limited SDK is not available;
        // in that case the flag is silently dropped.
        ILimitedMapSDKFactory limitedMapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (limitedMapSDKFactory != null) {
            ILimitedMapsInitializerInvoker invoker = limitedMapSDKFactory.getMapsInitializerInvoker();
            if (invoker != null) {
                try {
                    invoker.disableCachedMapDataUpdate(this, b);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setExceptionLogger(IExceptionLogger exceptionLogger) {
        // Same null-tolerant lookup as disableCachedMapDataUpdate; the logger is only installed
        // when the limited SDK's invoker exists.
        ILimitedMapSDKFactory limitedMapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (limitedMapSDKFactory != null) {
            ILimitedMapsInitializerInvoker invoker = limitedMapSDKFactory.getMapsInitializerInvoker();
            if (invoker != null) {
                try {
                    invoker.setExceptionLogger(this, exceptionLogger);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean b) {
        MapsInitializer.setDownloadCoordinateConvertLibrary(b);
    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    @Override
    public void loadWorldVectorMap(boolean b) {
        // Resolved through the MapBox factory rather than AMap; passing this lets the invoker act
        // on behalf of this initializer.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxMapsInitializerInvoker invoker = mapBoxSDKFactory.getMapsInitializerInvoker();
            if (invoker != null) {
                try {
                    invoker.loadWorldVectorMap(this, b);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

}
