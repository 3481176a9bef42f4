package com.lorradex.registry;

import com.lorradex.handler3.AdapterFactory;

/**
 * Services that the host installs once for every template engine.
 */
public class GlobalRegistry {
    private static final GlobalRegistry INSTANCE = new GlobalRegistry();

    public volatile AdapterFactory adapterFactory;

    public static GlobalRegistry getInstance() {
        return INSTANCE;
    }

    public AdapterFactory getAdapterFactory() {
        return adapterFactory;
    }

    public void setAdapterFactory(AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }
}
