/*
 * Works out which of two map SDK builds, 3D or 2D, is present and runs its map data loading.
 * is2dMapSdk probes classes by reflection and caches the result in sFlag, while getCurrentSDK
 * prefers an SDK stored in RVMapSDKSettings and falls back to that probe. Both paths lead to
 * doMapsInitialize, which reads sFlag when its task runs.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapSDKUtils {

    private static final int FLAG_SDK_2D = 0;
    private static final int FLAG_SDK_3D = 1;
    private static final int FLAG_SDK_UNKNOWN = -1;
    /**
     * Holds 1 for 3D, 0 for 2D and -1 until a probe succeeds. It is volatile so the unlocked first
     * reads in is2dMapSdk see values written under the class lock.
     */
    private static volatile int sFlag = FLAG_SDK_UNKNOWN;
    private static volatile boolean sMapsInitialized = false;

    public static final String TAG = "RVMapSDKUtils";

    public static final String PACKAGE_WALLET = "com.eg.android.AlipayGphone";

    public static final String CLASS_MAP_2D_INITIALIZER = "com.amap.api.maps2d.MapsInitializer";
    public static final String CLASS_MAP_INITIALIZER = "com.amap.api.maps.MapsInitializer";

    private static void doMapsInitialize() {
        if (sMapsInitialized) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    switch (sFlag) {
                        case FLAG_SDK_2D:
                            // The flag is set before loading, so later calls return early even if
                            // loading throws.
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap2D), true);
                            break;
                        case FLAG_SDK_3D:
                            sMapsInitialized = true;
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), true);
                            RVMapsInitializer.loadWorldVectorMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), false);
                            break;
                        // This branch runs when sFlag is still -1. It only logs and leaves
                        // sMapsInitialized false, so a later call tries again.
                        default:
                            RVLogger.e(TAG, "doMapsInitialize by default");
                            break;
                    }
                    RVLogger.d(TAG, "isMapBoxExists: " + isMapBoxExists());
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        };
        // On the main thread the task is posted to run after the current message. On any other
        // thread it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }

    public static boolean is2dMapSdk() {
        // The flag's state is captured before probing, so only a call that starts with it unknown
        // goes on to load the bundle or initialize.
        boolean loadBundle = sFlag == FLAG_SDK_UNKNOWN ? true : false;
        // Probe for the 3D SDK first, then fall back to the 2D SDK
        try {
            if (sFlag == FLAG_SDK_UNKNOWN) {
                synchronized (RVMapSDKUtils.class) {
                    if (sFlag == FLAG_SDK_UNKNOWN) {
                        Class.forName(CLASS_MAP_INITIALIZER);
                        sFlag = FLAG_SDK_3D;
                    }
                }
            }
        } catch (Throwable ignore) {
            // This is reached when the 3D class fails to load. For example, with only the 2D SDK
            // present, the first forName throws, sFlag becomes 0 and the method returns true.
            try {
                if (sFlag == FLAG_SDK_UNKNOWN) {
                    synchronized (RVMapSDKUtils.class) {
                        if (sFlag == FLAG_SDK_UNKNOWN) {
                            Class.forName(CLASS_MAP_2D_INITIALIZER);
                            sFlag = FLAG_SDK_2D;
                        }
                    }
                }
            } catch (Throwable ignore2) {
                RVLogger.e(TAG, "2D & 3D SDK is not found!");
            }
        }
        if (loadBundle) {
            // Neither class loaded, so the bundle is requested if a service is registered, and the
            // next call probes again.
            if (sFlag == FLAG_SDK_UNKNOWN) {
                RVMapBundleService mapBundleService = MapSDKProxyPool.INSTANCE.mapBundleService.get();
                if (mapBundleService != null) {
                    mapBundleService.requireMapBundle();
                }
            } else {
                doMapsInitialize();
            }
        }
        // Only 0 gives true, so an unknown flag reports 3D.
        return sFlag != FLAG_SDK_2D ? false : true;
    }

    public static boolean isWebSdkEnabled() {
        return RVMapSDKSettings.INSTANCE.isWebSdkEnabled();
    }

    public static boolean isMapBoxExists() {
        return RVMapSDKSettings.INSTANCE.isMapBoxExists();
    }

    public static MapSDKContext.MapSDK getCurrentSDK() {
        MapSDKContext.MapSDK mapSDK = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        // A stored SDK wins over probing. Its initialization task only logs if no probe has set
        // sFlag yet.
        if (mapSDK != null) {
            switch (mapSDK) {
                case AMap2D:
                case AMap3D:
                    doMapsInitialize();
                    break;
                default:
                    break;
            }
            return mapSDK;
        }
        return is2dMapSdk() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
    }

    public static void setCurrentSDK(MapSDKContext.MapSDK sdk) {
        RVMapSDKSettings.INSTANCE.setCurrentSDK(sdk);
    }
}
