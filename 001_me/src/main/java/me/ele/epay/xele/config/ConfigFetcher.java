/*
 * Builds a boolean flag lookup for a namespace by handing the BooleanFlags singleton two sources:
 * a provider from OrangeConfigProvider2 for that namespace and the shared Hawk-backed store. The
 * overload that takes a MatchConfig routes to createWithMeta, while the other calls create.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.epay.boolflag.BooleanFlags;
import me.ele.epay.boolflag.meta.MatchConfig;

public final class ConfigFetcher {

    public static ConfigFetcher getInstance() {
        return SingletonHolder.instance;
    }

    public BooleanFlags.FlagLookup fetchConfig(
            @NonNull String namespace,
            @NonNull Map<String, Boolean> fuzzyKeyMap,
            boolean enableMatchKey) {

        final BooleanFlags flags = BooleanFlags.getInstance();
        // A provider is requested for this namespace on every call, whereas the local store passed
        // next to it is always the one HawkConfigProvider instance.
        OrangeConfigProvider2 orangeConfigProvider = OrangeConfigProvider2.create(namespace);
        return flags.create(namespace, fuzzyKeyMap, enableMatchKey,
                orangeConfigProvider,
                HawkConfigProvider.getInstance());
    }

    public BooleanFlags.FlagLookup fetchConfig(
            @NonNull String namespace,
            @NonNull Map<String, Boolean> fuzzyKeyMap,
            boolean enableMatchKey,
            @NonNull MatchConfig meta) {

        final BooleanFlags flags = BooleanFlags.getInstance();
        OrangeConfigProvider2 orangeConfigProvider = OrangeConfigProvider2.create(namespace);
        return flags.createWithMeta(namespace, fuzzyKeyMap, enableMatchKey, meta,
                orangeConfigProvider,
                HawkConfigProvider.getInstance());
    }

    private ConfigFetcher() {
        // do nothing
    }

    /**
     * Holder-class idiom: the JVM initializes this nested class, and so the instance, lazily and
     * thread-safely on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final ConfigFetcher instance = new ConfigFetcher();
    }
}
