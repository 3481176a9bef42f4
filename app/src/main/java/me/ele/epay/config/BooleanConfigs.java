/*
 * Turns a map of field keys to boolean defaults into a BooleanResolver. create wraps the
 * namespace, the defaults, the cache flag and an optional BooleanMeta in an anonymous
 * ConfigSource. ResolverWrapper then hands that source, with the remote provider and local store,
 * to ConfigFactory to get a ConfigReader. Each field becomes an AbstractBooleanConfig whose
 * default value and text converter come from the meta, and lookups through the resolver go
 * straight to the reader's boolean getters.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.observer.Provider2;
import me.ele.epay.config.ConfigFactory.ConfigField;
import me.ele.epay.config.ConfigFactory.ConfigReader;
import me.ele.epay.config.ConfigFactory.ConfigSource;
import me.ele.epay.config.ConfigFactory.LocalStore;
import me.ele.epay.config.ConfigFactory.RemoteSource;
import me.ele.epay.config.meta.AbstractBooleanConfig;
import me.ele.epay.config.meta.BooleanMeta;

/**
 * Provides the ability to combine config fields to a reader.
 * These config fields may have specific value
 * and have specific {@link BooleanMeta} and {@link AbstractBooleanConfig} implementation.
 * But still referred by boolean primitive version methods of reader.
 */
public final class BooleanConfigs {
    /**
     * Private, so the instance built lazily in InstanceHolder is the only one.
     */
    private BooleanConfigs() {
    }

    @NonNull
    public static BooleanConfigs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Uses the default parsing rules: with no meta, each field gets MetaResolver's default
     * converter and a default display text of 1 or 0.
     */
    @NonNull
    public BooleanResolver create(
        @NonNull String namespace,
        @NonNull Map<String, Boolean> fieldToDefaultValue,
        boolean cacheEnabled,
        Provider2<RemoteSource> remoteSourceProvider,
        LocalStore localStore
    ) {
        return createResolver(namespace, fieldToDefaultValue, cacheEnabled, null, remoteSourceProvider, localStore);
    }

    /**
     * Like the other overload, but every field parses its text with booleanMeta; passing the
     * default instance itself gives the same result as passing none.
     */
    @NonNull
    public BooleanResolver create(
        @NonNull String namespace,
        @NonNull Map<String, Boolean> fieldToDefaultValue,
        boolean cacheEnabled,
        @NonNull BooleanMeta booleanMeta,
        Provider2<RemoteSource> remoteSourceProvider,
        LocalStore localStore
    ) {
        return createResolver(namespace, fieldToDefaultValue, cacheEnabled, booleanMeta, remoteSourceProvider, localStore);
    }

    /**
     * Shared by both create overloads; booleanMeta is null only when the first overload is used.
     */
    @NonNull
    private BooleanResolver createResolver(
        @NonNull final String namespace,
        @NonNull final Map<String, Boolean> fieldToDefaultValue,
        final boolean cacheEnabled,
        @Nullable final BooleanMeta booleanMeta,
        Provider2<RemoteSource> remoteSourceProvider,
        LocalStore localStore
    ) {
        // The source captures the arguments rather than copying them, so later changes to
        // fieldToDefaultValue show up in the next getFields call.
        final ConfigSource configTemplate = new ConfigSource() {
            @NonNull
            @Override
            public String getNamespace() {
                return namespace;
            }

            @NonNull
            @Override
            public Set<ConfigField> getFields() {
                // Builds a fresh set of field objects on every call instead of caching one.
                return buildEntries(fieldToDefaultValue, booleanMeta);
            }

            @Override
            public boolean isCacheEnabled() {
                return cacheEnabled;
            }
        };

        // Creating the wrapper creates the ConfigReader at once, so the source reaches
        // ConfigFactory here rather than at the first lookup.
        return new ResolverWrapper(configTemplate, remoteSourceProvider, localStore);
    }

    /**
     * Makes one config field per map entry, keyed by the entry's key; the HashSet is an anonymous
     * subclass filled in its instance initializer.
     */
    @NonNull
    private static Set<ConfigField> buildEntries(@NonNull final Map<String, Boolean> fieldToDefaultValue, @Nullable final BooleanMeta booleanMeta) {
        return new HashSet<ConfigField>() {{
            for (Map.Entry<String, Boolean> entry : fieldToDefaultValue.entrySet()) {
                final String key = entry.getKey();
                // Unboxing here throws NullPointerException if the map holds a null default.
                final boolean defaultValue = entry.getValue();
                // Picks the constructor so that a missing meta keeps the default resolver and the
                // 1/0 display text.
                if (booleanMeta == null) {
                    add(new AbstractBooleanConfig(defaultValue) {
                        @NonNull
                        @Override
                        public String getKey() {
                            return key;
                        }
                    });
                } else {
                    add(new AbstractBooleanConfig(defaultValue, booleanMeta) {
                        @NonNull
                        @Override
                        public String getKey() {
                            return key;
                        }
                    });
                }
            }
        }};
    }

    /**
     * like {@link ConfigReader}， but only read config value for boolean type
     */
    public interface BooleanResolver {
        /**
         * parse a boolean value from raw text
         *
         * @param key the config key
         * @return parsed boolean value, may be null
         */
        @Nullable
        Boolean parse(@NonNull String key);

        /**
         * parse a boolean value from raw text
         *
         * @param key          the config key
         * @param defaultValue the default boolean value
         * @return the parsed boolean value, or the default value
         */
        boolean parseOrDefault(@NonNull String key, boolean defaultValue);
    }

    /**
     * Adapts a ConfigReader to BooleanResolver; its constructor is private, so instances come only
     * from create.
     */
    public static final class ResolverWrapper implements BooleanResolver {
        private final ConfigReader resolver;

        private ResolverWrapper(
            @NonNull ConfigSource source,
            @NonNull Provider2<RemoteSource> remoteSourceProvider,
            @NonNull LocalStore localStore
        ) {
            // The reader is built once per wrapper and kept for all later lookups.
            resolver = ConfigFactory.getInstance().createStore(source, remoteSourceProvider, localStore);
        }

        @Nullable
        @Override
        public Boolean parse(@NonNull String key) {
            // Delegates unchanged; when null comes back is decided by getBooleanOrNull.
            return resolver.getBooleanOrNull(key);
        }

        @Override
        public boolean parseOrDefault(@NonNull String key, boolean defaultValue) {
            // This defaultValue goes to the reader and is separate from the field default given in
            // fieldToDefaultValue.
            return resolver.getBoolean(key, defaultValue);
        }
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on the first call to getInstance, without explicit
     * locking.
     */
    private static final class InstanceHolder {
        private static final BooleanConfigs INSTANCE = new BooleanConfigs();
    }
}
