/*
 * A process-wide map from String tags to weakly held RequestDropRule objects. A rule can be found
 * by a request's tag without the map keeping it alive. All three methods ignore non-String tags.
 * ConcurrentHashMap allows them to run from several threads.
 */
package com.lorradex.adcache;

import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo({0, 1, 1180, 218})
public final class WeakTagRegistry {
    public static final ConcurrentHashMap<String, WeakReference<RequestDropRule>> registry =
            new ConcurrentHashMap<>();

    // A null rule is not stored, and a second put under the same tag replaces the first entry.
    public static void put(Object tag, RequestDropRule interceptor) {
        if (tag instanceof String && interceptor != null) {
            registry.put((String) tag, new WeakReference<>(interceptor));
        }
    }

    public static RequestDropRule get(Object tag) {
        if (!(tag instanceof String)) {
            return null;
        }
        final String key = (String) tag;
        final WeakReference<RequestDropRule> ref = registry.get(key);
        if (ref == null) {
            return null;
        }
        final RequestDropRule interceptor = ref.get();
        // Entries whose rule has been collected are pruned on lookup.
        if (interceptor == null) {
            registry.remove(key);
        }
        return interceptor;
    }

    // Removes the entry whether or not its rule is still reachable.
    public static void remove(Object tag) {
        if (!(tag instanceof String)) {
            return;
        }
        registry.remove(tag);
    }
}
