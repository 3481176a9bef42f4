/*
 * Stand-in for the payment SDK's plug-in registry (com.alipay.android.phone.inside.framework.plugin.PluginManager):
 * plug-ins registered here lend their services to ServiceExecutor by name.
 */
package com.alipay.android.phone.inside.framework.plugin;

import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginManager {
    private static final List<IInsidePlugin> PLUGINS = new CopyOnWriteArrayList<>();

    private PluginManager() {
    }

    public static void register(IInsidePlugin plugin) {
        if (!PLUGINS.contains(plugin)) {
            PLUGINS.add(plugin);
            plugin.onRegisted(null);
        }
    }

    public static void unregister(IInsidePlugin plugin) {
        if (PLUGINS.remove(plugin)) {
            plugin.onUnRegisted(null);
        }
    }

    /** The service registered under this name, or null when no plug-in holds it. */
    public static IInsideService b(String name) {
        for (IInsidePlugin plugin : PLUGINS) {
            IInsideService service = plugin.getService(name);
            if (service != null) {
                return service;
            }
        }
        return null;
    }
}
