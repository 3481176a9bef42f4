package com.taobao.zcache;

/**
 * Starts ZCache with the app's parameters.
 */
public class ZCacheSDK {

    private static volatile ZCacheParams params;

    public static void init(ZCacheParams zCacheParams) {
        if (zCacheParams == null) {
            return;
        }
        params = zCacheParams;
        ZCache.setContext(zCacheParams.context);
    }

    /** The parameters of the last init, or null before it. */
    public static ZCacheParams getParams() {
        return params;
    }
}
