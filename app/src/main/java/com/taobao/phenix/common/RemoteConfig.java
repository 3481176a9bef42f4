/*
 * Holds a process-wide flag for bitmap cache use, off until setUseBitmapCache turns it on.
 */
package com.taobao.phenix.common;

/**
 * remote config
 */
public class RemoteConfig {

    private static boolean useBitmapCache = false;

    public static boolean isUseBitmapCache() {
        return useBitmapCache;
    }

    public static void setUseBitmapCache(boolean userBitmapCache) {
        RemoteConfig.useBitmapCache = userBitmapCache;
    }
}
