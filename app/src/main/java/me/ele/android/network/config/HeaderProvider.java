package me.ele.android.network.config;

import java.util.Map;

/**
 * Supplies the values returned by {@link RemoteConfigManager#getHeaders()}.
 */
public interface HeaderProvider {
    /**
     * Called by RemoteConfigManager on every header lookup. Returning null is allowed and is
     * treated as an empty map.
     */
    Map<String, String> getHeaders();
}
