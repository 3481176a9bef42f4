/*
 * Lazily creates one AdapterEntry per valid platform name and keeps it in a shared static map, so
 * later lookups for that name reuse the same entry.
 */
package com.lorradex.adapter7;

import com.lorradex.ofo.Channel;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo({0, 1, 317, 72})
public class AdapterCache {
    public static Map<String, Channel> adapters = new ConcurrentHashMap<>();

    public static Channel getAdapter(String platform) {
        // Names rejected by NameValidator get null and are never stored in the map.
        if (!NameValidator.isValid(platform)) {
            return null;
        }
        Channel adapter = adapters.get(platform);
        if (adapter == null) {
            adapter = new AdapterEntry(platform);
            adapters.put(platform, adapter);
        }
        return adapter;
    }

    public static Set<String> getAdapterNames() {
        return adapters.keySet();
    }
}
