/*
 * Creates one ContextRegistry per integer type on first request and keeps it in a static map.
 * getModule returns the stored instance when present; otherwise it builds the concrete registry
 * matching types 0 through 6, stores it and returns it. Any other type returns null and stores
 * nothing, so a later call with that type goes through the switch again.
 */
package com.lorradex.lifecycle2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adloader.DrawAdCache;
import com.lorradex.adloader.ConfigCache2;
import com.lorradex.adloader.ExpiringCache;
import com.lorradex.adloader.FullScreenAdCache;
import com.lorradex.adloader.PreloadCache2;
import com.lorradex.adloader.StreamCache;
import com.lorradex.adloader.ThumbnailCache;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo(value={0,1,738, 23})
public class ModuleFactory {
    private static transient IpChange $ipChange;
    // Static and shared by all callers; nothing here removes entries, so each created registry
    // lives as long as the class.
    public static final Map<Integer, ContextRegistry<?, ?>> instances = new ConcurrentHashMap();

    public static ContextRegistry<?, ?> getModule(int type) {
        if (AndroidInstantRuntime.support($ipChange, "224546")) {
            return (ContextRegistry)$ipChange.ipc$dispatch("224546", new Object[]{type});
        }

        // The int is boxed to Integer for the lookup, so key 3 here matches the key 3 used in put.
        ContextRegistry cached = instances.get(type);
        if (cached != null) {
            return cached;
        } else {
            Object created = null;
            switch(type) {
                case 0:
                    created = new ExpiringCache();
                    break;
                case 1:
                    created = new FullScreenAdCache();
                    break;
                case 2:
                    created = new PreloadCache2();
                    break;
                case 3:
                    created = new DrawAdCache();
                    break;
                case 4:
                    created = new ConfigCache2();
                    break;
                case 5:
                    created = new ThumbnailCache();
                    break;
                case 6:
                    created = new StreamCache();
                    break;
                default:
                    // cached is null on this branch, so an unknown type leaves module null and
                    // skips the put, which ConcurrentHashMap would reject anyway.
                    created = cached;
            }

            ContextRegistry module = (ContextRegistry)created;
            if (module != null) {
                instances.put(type, module);
            }

            return module;
        }
    }
}
