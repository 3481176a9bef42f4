/*
 * Creates bitmap descriptor wrappers from a bitmap, a view or a resource id through the SDK
 * factory registered for a context. Resource loads can be served from a small process-wide cache
 * keyed by resource id, which a config switch turns on or off. When there is no factory or the SDK
 * returns no descriptor, each path returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

import java.lang.ref.SoftReference;

/**
 * BitmapDescriptorFactory
 */
public class RVBitmapDescriptorFactory {
    /**
     * Tri-state flag: -1 until the config is first read, then 1 for enabled or 0 for disabled.
     */
    private static int sResourceBitmapCacheEnabled = -1;
    /**
     * Holds at most 20 resource ids, each mapped to a soft reference. An entry can drop out
     * through LRU eviction, or its bitmap can be cleared by the garbage collector under memory
     * pressure.
     */
    private static final LruCache<Integer, SoftReference<Bitmap>> sResourceBitmapCaches = new LruCache<>(20);

    private static IBitmapDescriptorFactory getBitmapDescriptorFactory(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        return factory != null ? factory.staticBitmapDescriptorFactory() : null;
    }

    public static RVBitmapDescriptor fromBitmap(MapSDKContext context, Bitmap bitmap) {
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(context);
        if (bitmapDescriptorFactory != null) {
            IBitmapDescriptor bitmapDescriptor = bitmapDescriptorFactory.fromBitmap(bitmap);
            if (bitmapDescriptor != null) {
                return new RVBitmapDescriptor(bitmapDescriptor);
            }
        }

        return null;
    }

    public static RVBitmapDescriptor fromView(MapSDKContext context, View view) {
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(context);
        if (bitmapDescriptorFactory != null) {
            IBitmapDescriptor bitmapDescriptor = bitmapDescriptorFactory.fromView(view);
            if (bitmapDescriptor != null) {
                return new RVBitmapDescriptor(bitmapDescriptor);
            }
        }

        return null;
    }

    /**
     * Prefers a bitmap already cached for the same resId when caching is enabled, and otherwise
     * loads the resource through the SDK.
     */
    public static RVBitmapDescriptor fromResource(MapSDKContext context, int resId) {
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(context);
        if (bitmapDescriptorFactory != null) {
            boolean resourceBitmapCacheEnabled = isResourceBitmapCacheEnabled();
            Bitmap cacheBmp = null;
            if (resourceBitmapCacheEnabled) {
                SoftReference<Bitmap> ref = sResourceBitmapCaches.get(resId);
                if (ref != null) {
                    cacheBmp = ref.get();
                }
            }

            // A missing entry, a cleared soft reference or a recycled bitmap all fall through to a
            // fresh resource load, and that load replaces the cache entry for resId. If a usable
            // cached bitmap exists but the SDK builds no descriptor from it, the method returns
            // null instead of reloading.
            if (cacheBmp != null && !cacheBmp.isRecycled()) {
                IBitmapDescriptor bitmapDescriptor = bitmapDescriptorFactory.fromBitmap(cacheBmp);
                if (bitmapDescriptor != null) {
                    return new RVBitmapDescriptor(bitmapDescriptor);
                }
            } else {
                IBitmapDescriptor bitmapDescriptor = bitmapDescriptorFactory.fromResource(resId);
                if (bitmapDescriptor != null) {
                    if (resourceBitmapCacheEnabled) {
                        Bitmap bmp = bitmapDescriptor.getBitmap();
                        if (bmp != null) {
                            // Stores the result of Bitmap.createBitmap on the descriptor's bitmap,
                            // and later calls rebuild descriptors from it through fromBitmap. No
                            // entry is written when the descriptor has no bitmap.
                            sResourceBitmapCaches.put(resId, new SoftReference<>(Bitmap.createBitmap(bmp)));
                        }
                    }
                    return new RVBitmapDescriptor(bitmapDescriptor);
                }
            }
        }

        return null;
    }

    /**
     * Reads the config key only on the first call, passing true as the default. The result is
     * cached in the static flag, so a later change to the config is not picked up in this process.
     */
    private static boolean isResourceBitmapCacheEnabled() {
        if (sResourceBitmapCacheEnabled == -1) {
            sResourceBitmapCacheEnabled = RVMapConfigUtils.getConfigBooleanOfIntString(
                    "ta_map_res_bmp_cache", true) ? 1 : 0;
        }
        return sResourceBitmapCacheEnabled == 1;
    }
}
