// Stand-in for the Weex engine's default config source (com.taobao.android.weex_framework.adapter.impl.OrangeConfigAdapter).
package com.taobao.android.weex_framework.adapter.impl;

import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Map;

/** Reads the engine's settings from the app's remote config. */
public class OrangeConfigAdapter implements IWeexConfigAdapter {

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
        return configs == null ? Collections.<String, String>emptyMap() : configs;
    }

    @Override
    public void registerListener(final String namespace, final ConfigListener listener) {
        OrangeConfig.getInstance().registerListener(new String[]{namespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String updated, Map<String, String> args) {
                listener.onConfigUpdate(getConfigs(updated));
            }
        });
    }
}
