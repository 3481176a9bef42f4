package com.lorrezo.android.mist.module;

import java.util.Map;

/**
 * Both getters return null in this base class, meaning no node creators and no addon stubs.
 */
public class NodeModule extends BaseModule {
    /**
     * get node creator
     */
    public Map<String, String> getNodeCreator() {
        return null;
    }

    /**
     * get Node stub map.
     * using for app-x addon node
     */
    public Map<String, String> getAppXAddonNodeStub() {
        return null;
    }
}
