/*
 * Holds one preloaded brand-zone Drawable in memory under a string key, so a later screen can
 * reuse it. Both methods do nothing while CommonUtils.closePreloadBrandZone() is true: adding
 * stores nothing and getting returns null.
 */
package com.alibaba.triver.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BrandZoneDrawableUtils {
    private static transient IpChange $ipChange;

    /**
     * With a capacity of 1, only the latest entry is kept; putting key B after key A evicts A.
     */
    private static LruCache<String, Drawable> mDrawableCache = new LruCache<>(1);

    public static void addDrawable(String str, Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172058")) {
            change.ipc$dispatch("172058", new Object[]{str, drawable});
            return;
        }
        // An empty key or a null drawable is ignored.
        if (!TextUtils.isEmpty(str) && drawable != null) {
            if (CommonUtils.closePreloadBrandZone()) {
                return;
            }
            mDrawableCache.put(str, drawable);
        }
    }

    public static Drawable getDrawable(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172068")) {
            return (Drawable) change.ipc$dispatch("172068", new Object[]{str});
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (CommonUtils.closePreloadBrandZone()) {
            return null;
        }
        return mDrawableCache.get(str);
    }
}
