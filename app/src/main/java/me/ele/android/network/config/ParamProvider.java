package me.ele.android.network.config;

import java.util.Map;

/**
 * Supplies the values returned by {@link RemoteConfigManager#getParams()}.
 */
public interface ParamProvider {
    /**
     * Called by RemoteConfigManager on every param lookup. Returning null is allowed and is
     * treated as an empty map.
     */
    Map<String, String> getParams();
}
