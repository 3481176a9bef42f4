package com.lorradex.ofo;

import java.util.Map;
import java.util.Set;

/**
 * Holds the channel adapters by platform name, with their cache and load state. AdapterDispatcher carries its calls across a Function.
 */
public interface Registry2 {
    Map<String, Map<String, Object>> getCache();

    boolean markLoaded(String platform);

    Channel getAdapter(String platform);

    Set<String> getAdapterNames();
}
