/*
 * Keeps one process-wide IIntelligent implementation in a static field, and passes initial pack
 * URLs straight to the ZCache core proxy.
 */
package com.taobao.zcache;

import com.taobao.zcache.core.ZCacheCoreProxy;
import com.taobao.zcache.intelligent.IIntelligent;

import java.util.Set;

public class ZCacheModuleManager {
    /**
     * Null until setIntelligent is called; each later call replaces the previous value.
     */
    static IIntelligent intelligentImpl;

    public static void setIntelligent(IIntelligent impl) {
        
            intelligentImpl = impl;
    }

    public static IIntelligent getIntelligent() {
        
            return intelligentImpl;
    }

    public static void setInitialPacks(Set<String> urls) {
        
            ZCacheCoreProxy.core().setInitialPacks(urls);
    }
}
