/*
 * Builds config accessors from a namespace and a key-to-default-string map by adapting them to
 * ConfigFactory's source interface, and exposes only string reads. Each map entry with a non-null
 * key and value becomes a field through CompositeKey.of; entries with a null key or value are
 * dropped. The returned ConfigDelegate forwards reads to a ConfigStore, which loads local values
 * at construction and refreshes from the remote provider.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.observer.Provider2;
import me.ele.epay.config.ConfigFactory.ConfigField;
import me.ele.epay.config.ConfigFactory.ConfigSource;
import me.ele.epay.config.ConfigFactory.LocalStore;
import me.ele.epay.config.ConfigFactory.RemoteSource;
import me.ele.epay.convert.string.CompositeKey;

public final class ConfigManager2 {

    private ConfigManager2() {
    }

    public static ConfigManager2 getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public ConfigAccessor createStore(@NonNull String namespace, @NonNull Map<String, String> map, boolean enableCache, Provider2<RemoteSource> remote, LocalStore local) {
        return buildStore(namespace, map, enableCache, remote, local);
    }

    private ConfigAccessor buildStore(@NonNull String namespace, @NonNull Map<String, String> map, boolean enableCache, Provider2<RemoteSource> remote, LocalStore local) {
        final ConfigSource source = new ConfigSource() {
            @NonNull
            @Override
            public String getNamespace() {
                return namespace;
            }

            @NonNull
            @Override
            public Set<ConfigField> getFields() {
                // A new field set is built from the captured map on every call, and ConfigStore
                // calls this on each lookup and load, so later changes to the map affect which
                // names later reads can resolve.
                return buildFields(map);
            }

            @Override
            public boolean isCacheEnabled() {
                return enableCache;
            }
        };
        // Creating the delegate builds the store at once, which reads local storage and subscribes
        // to the remote provider before this returns.
        return new ConfigDelegate(source, remote, local);
    }

    @NonNull
    private static Set<ConfigField> buildFields(@NonNull Map<String, String> map) {
        // Populated in the instance initializer of an anonymous HashSet subclass.
        return new HashSet<ConfigField>() {
            {
                final Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    final String key = entry.getKey();
                    final String val = entry.getValue();
                    if (key == null || val == null) {
                        continue;
                    }
                    add(CompositeKey.of(key, val));
                }
            }
        };
    }

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches ManagerHolder, and
     * class initialization guarantees a single instance.
     */
    private static final class ManagerHolder {

        private static final ConfigManager2 INSTANCE = new ConfigManager2();

    }

    /**
     * A narrow view that offers only string lookups from the underlying ConfigReader.
     */
    public interface ConfigAccessor {

        @Nullable String getStringOrNull(@NonNull String name);

        @NonNull String getString(@NonNull String name, @NonNull String def);

    }

    public static final class ConfigDelegate implements ConfigAccessor {

        private final ConfigFactory.ConfigReader store;

        private ConfigDelegate(@NonNull ConfigSource source, @NonNull Provider2<RemoteSource> remote, @NonNull LocalStore local) {
            this.store = ConfigFactory.getInstance().createStore(source, remote, local);
        }

        @Nullable
        @Override
        public String getStringOrNull(@NonNull String name) {
            return this.store.getStringOrNull(name);
        }

        @NonNull
        @Override
        public String getString(@NonNull String name, @NonNull String def) {
            return this.store.getString(name, def);
        }

    }

}
