/* Stand-in for the dynamic-feature (split install) SDK: the feature plugins loaded in this process. */
package com.alibaba.android.split.manager;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private final Map<String, PluginContext> plugins = new HashMap<>();

    public synchronized void addPluginContext(PluginContext context) {
        plugins.put(context.getName(), context);
    }

    /** The loaded plugin of that feature, or null when it is not loaded. */
    public synchronized PluginContext getPluginContext(String featureName) {
        return plugins.get(featureName);
    }
}
