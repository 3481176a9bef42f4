package com.taobao.android.weex_framework.adapter;

import java.util.Map;

/**
 * The host's config for the page engine.
 */
public interface IWeexConfigAdapter {

    /** The value under namespace and key, or defaultValue. */
    String getConfig(String namespace, String key, String defaultValue);

    /** Every value of the namespace; empty when it has none. */
    Map<String, String> getConfigs(String namespace);

    /** Calls the listener with the namespace's values each time they are updated. */
    void registerListener(String namespace, ConfigListener listener);

    interface ConfigListener {
        void onConfigUpdate(Map<String, String> config);
    }
}
