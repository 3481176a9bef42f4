/*
 * Builds a string-valued config for a namespace through the ConfigClient singleton. It wires in a
 * provider from OrangeConfigProvider2 for that namespace and the shared Hawk-backed store. Unlike
 * ConfigFetcher, the fuzzy key map here holds String values rather than Boolean.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.epay.boolflag.ConfigClient;

public final class ConfigMapRequester {

    public static ConfigMapRequester getInstance() {
        return SingletonHolder.instance;
    }

    public ConfigClient.SimpleConfig fetchConfig(@NonNull String namespace,
                                                 @NonNull Map<String, String> fuzzyKeyMap,
                                                 boolean enableMatchKey) {
        final ConfigClient configClient = ConfigClient.getInstance();
        OrangeConfigProvider2 orangeConfigProvider = OrangeConfigProvider2.create(namespace);
        return configClient
                .createConfig(namespace, fuzzyKeyMap, enableMatchKey, orangeConfigProvider, HawkConfigProvider.getInstance());
    }

    private ConfigMapRequester() {
        // do nothing
    }

    private static final class SingletonHolder {
        private static final ConfigMapRequester instance = new ConfigMapRequester();
    }
}
