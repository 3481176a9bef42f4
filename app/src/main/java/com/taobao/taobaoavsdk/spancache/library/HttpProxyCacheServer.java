package com.taobao.taobaoavsdk.spancache.library;

/** The local cache proxy of the player; ProxyCache asks it whether sources are read in spans. */
public class HttpProxyCacheServer {
    private static volatile boolean sSupportSpanCache = true;

    public static boolean isSupportSpanCache() {
        return sSupportSpanCache;
    }
}
