/*
 * Singleton compliance cache that reports cache type 8 and is bound to the context from
 * AppContext2.
 */
package com.lorradex.ads2;

import android.content.Context;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.meta.VersionInfo;

@VersionInfo(values = {0, 1, 924, 57})
public class SplashCache extends ComplianceInfoImpl {
    private SplashCache(Context context) {
        super(context);
    }
    // Built when the class loads, so AppContext2 must already supply a context by then.
    public static final SplashCache INSTANCE =
            new SplashCache(AppContext2.getContext());
    public static SplashCache getInstance() {
        return INSTANCE;
    }
    @Override
    public int getCacheType() {
        return 8;
    }
}
