package com.alibaba.wireless.aliprivacyext.plugins;

/**
 * Tells which web containers the privacy plugin was registered for. Both containers hand their
 * calls to PluginCore; this records that registration happened once per container.
 */
public class ApPluginManager {
    private static boolean sWeexRegistered;
    private static boolean sWindVaneRegistered;

    public static void registerPlugins() {
        registerWeexPlugin();
        registerWindVanePlugin();
    }

    public static synchronized void registerWeexPlugin() {
        sWeexRegistered = true;
    }

    public static synchronized void registerWindVanePlugin() {
        sWindVaneRegistered = true;
    }

    public static synchronized boolean isWeexRegistered() {
        return sWeexRegistered;
    }

    public static synchronized boolean isWindVaneRegistered() {
        return sWindVaneRegistered;
    }
}
