// Stand-in for the video SDK's player environment (com.taobao.taobaoavsdk.cache.PlayerEnvironment): the SDK's local
// caching proxy for video streams is not rebuilt here, so its cache is never available and nothing is preloaded.
package com.taobao.taobaoavsdk.cache;

import android.content.Context;

public class PlayerEnvironment {
    private static final CacheProxy PROXY = new CacheProxy();

    /** The process's video caching proxy. */
    public static CacheProxy getProxy(Context context) {
        return PROXY;
    }

    /** The local proxy that would serve and cache video streams. */
    public static class CacheProxy {
        /** Whether videos can be cached ahead of play: never here. */
        public boolean isCacheAvaiable() {
            return false;
        }
    }
}
