/*
 * Builds string-backed configuration stores that answer typed lookups for a declared set of
 * fields. A ConfigStore first fills an in-memory key-to-string map from a LocalStore, then
 * registers with a Provider2 so that each delivered RemoteSource is queried field by field. Each
 * non-null remote value is saved locally and, when the source enables caching, also written into
 * the map. Lookups find the field by key, read its string from the map and turn it into the
 * requested type with the field's converter and ClassCaster, falling back to the field's own
 * default value.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.epay.provider.Converter2;
import me.ele.epay.observer.Provider2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.logger.XUtilLogger;
import me.ele.epay.mtop.convert.ClassCaster;

public final class ConfigFactory {

    private static final String TAG = "ConfigFactory";
    private static final LoggerFactory2.TaggedLogger LOGGER = XUtilLogger.getLogger(false);

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and JVM class initialisation keeps that creation thread-safe.
     */
    public static ConfigFactory getInstance() {
        return FactoryHolder.INSTANCE;
    }

    /**
     * Each call builds a new store; its constructor reads the local store synchronously before
     * returning.
     */
    public ConfigReader createStore(@NonNull ConfigSource source, @NonNull Provider2<RemoteSource> remote, @NonNull LocalStore local) {
        return new ConfigStore(source, remote, local);
    }

    /**
     * Writes an empty line before the content so that each remote load stands apart in the log.
     */
    private static void logSection(@NonNull String content) {
        logDebug("");
        logDebug(content);
    }

    private static void logDebug(@NonNull String content) {
        LOGGER.info(TAG, content);
    }

    /**
     * Errors go out at warn level; nothing is thrown, and callers carry on with a default.
     */
    private static void logError(@NonNull String content) {
        LOGGER.warn(TAG, content);
    }

    private static final class FactoryHolder {

        private static final ConfigFactory INSTANCE = new ConfigFactory();

    }

    /**
     * Supplies the namespace and the field set. The store calls getFields on every lookup and
     * load, so it should return the same fields each time.
     */
    public interface ConfigSource {

        @NonNull String getNamespace();

        @NonNull Set<ConfigField> getFields();

        boolean isCacheEnabled();

    }

    /**
     * A key names the field in the map and in both stores. The converter turns the stored string
     * into an object, and the default value is used when no usable string exists.
     */
    public interface ConfigField {

        @NonNull String getKey();

        @NonNull ConfigValue getDefaultValue();

        @NonNull Converter2<Object, String> getConverter();

    }

    /**
     * The def argument gets the default's display string; a null return means the store keeps its
     * current value and saves nothing.
     */
    public interface RemoteSource {

        @Nullable String fetch(@NonNull String namespace, @NonNull String key, @Nullable String def);

    }

    /**
     * load also gets the display string as def; returning null leaves that key out of the map.
     */
    public interface LocalStore {

        boolean save(@NonNull String namespace, @NonNull String key, @NonNull String value);

        @Nullable String load(@NonNull String namespace, @NonNull String key, @Nullable String def);

    }

    /**
     * getValue supplies the typed default for lookups, while getDisplay is the string form passed
     * as the fallback to load and fetch.
     */
    public interface ConfigValue {

        @NonNull Object getValue();

        @NonNull String getDisplay();

    }

    /**
     * The OrNull methods return null only for an unknown name or a null conversion; the methods
     * that take def return it in exactly those cases.
     */
    public interface ConfigReader {

        @Nullable String getStringOrNull(@NonNull String name);

        @Nullable Integer getIntegerOrNull(@NonNull String name);

        @Nullable Long getLongOrNull(@NonNull String name);

        @Nullable Boolean getBooleanOrNull(@NonNull String name);

        @Nullable <T> T getTyped(@NonNull ConfigField field, Class<T> cls);

        int getInt(@NonNull String name, int def);

        long getLong(@NonNull String name, long def);

        boolean getBoolean(@NonNull String name, boolean def);

        @NonNull String getString(@NonNull String name, @NonNull String def);

    }

    public static final class ConfigStore implements ConfigReader {

        @NonNull
        private final ConfigSource source;

        @NonNull
        private final Provider2<RemoteSource> remote;

        @NonNull
        private final LocalStore local;

        /**
         * Keyed by field key and holding raw strings. Every read and write locks on this map,
         * because remote loads may run on another thread than lookups.
         */
        private final Map<String, String> values = new HashMap<>();


        private ConfigStore(@NonNull ConfigSource source, @NonNull Provider2<RemoteSource> remote, @NonNull LocalStore local) {
            this.source = source;
            this.remote = remote;
            this.local = local;
            // seed from local storage, then refresh whenever a remote source is delivered
            loadLocal();
            // Seeding before subscribing means a remote value always writes over the local one for
            // the same key, never the other way round.
            this.remote.addSubscriber(this::loadRemote);
        }

        /**
         * A linear scan returning the first field whose key matches exactly, or null; cost grows
         * with the field count on every lookup.
         */
        @Nullable
        public ConfigField findField(@NonNull String name) {
            for (ConfigField field : this.source.getFields()) {
                if (field.getKey().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        @Nullable
        @Override
        public String getStringOrNull(@NonNull String key) {
            // The four OrNull methods differ only in the target class passed to getTyped.
            final ConfigField field = findField(key);
            if (field == null) {
                logError("---[getString]---getField-return-null---" + key);
                return null;
            }
            return getTyped(field, String.class);
        }

        @Nullable
        @Override
        public Integer getIntegerOrNull(@NonNull String key) {
            final ConfigField field = findField(key);
            if (field == null) {
                logError("---[getInteger]---getField-return-null---" + key);
                return null;
            }
            return getTyped(field, Integer.class);
        }

        @Nullable
        @Override
        public Long getLongOrNull(@NonNull String key) {
            final ConfigField field = findField(key);
            if (field == null) {
                logError("---[getLong]---getField-return-null---" + key);
                return null;
            }
            return getTyped(field, Long.class);
        }

        @Nullable
        @Override
        public Boolean getBooleanOrNull(@NonNull String key) {
            final ConfigField field = findField(key);
            if (field == null) {
                logError("---[getBoolean]---getField-return-null---" + key);
                return null;
            }
            return getTyped(field, Boolean.class);
        }

        @NonNull
        @Override
        public String getString(@NonNull String key, @NonNull String def) {
            // def is used only when the field is unknown or the typed result is null. A known
            // field with no stored value returns its own default: with a field default of "on" and
            // nothing loaded, getString(key, "off") yields "on".
            final String remoteValue = getStringOrNull(key);
            if (remoteValue == null) {
                logError("---[getString]---getString-return-null---" + key);
                return def;
            }
            return remoteValue;
        }

        @Override
        public int getInt(@NonNull String key, int def) {
            final Integer remoteValue = getIntegerOrNull(key);
            if (remoteValue == null) {
                logError("---[getInteger]---getInteger-return-null---" + key);
                return def;
            }
            return remoteValue;
        }

        @Override
        public long getLong(@NonNull String key, long def) {
            final Long remoteValue = getLongOrNull(key);
            if (remoteValue == null) {
                logError("---[getLong]---getLong-return-null---" + key);
                return def;
            }
            return remoteValue;
        }

        @Override
        public boolean getBoolean(@NonNull String key, boolean def) {
            final Boolean remoteValue = getBooleanOrNull(key);
            if (remoteValue == null) {
                logError("---[getBoolean]---getBoolean-return-null---" + key);
                return def;
            }
            return remoteValue;
        }

        @Override
        @Nullable
        public <T> T getTyped(@NonNull ConfigField field, Class<T> cls) {
            final String key = field.getKey();
            final Converter2<Object, String> converter = field.getConverter();

            // The default is cast before taking the lock, so that step does not hold the map while
            // it runs.
            final Object def = ClassCaster.cast(cls, field.getDefaultValue().getValue());
            logDebug("---[get]---def---" + def);

            final T val;
            synchronized (this.values) {
                if (!this.values.containsKey(key)) {
                    logError("---[get]--fields-containsKey-return-false---" + key);
                    // The cast to T is unchecked; the caller's cls must match what ClassCaster
                    // produced.
                    return (T) def;
                }
                final String remoteString = this.values.get(key);
                if (remoteString == null) {
                    logError("---[get]--fields-get-return-null---" + key);
                    return (T) def;
                }
                // Conversion runs inside the lock, so a slow converter delays concurrent loads and
                // lookups.
                val = convertValue(converter, remoteString, (T) def, cls);
            }
            return val;
        }

        @Nullable
        private static <T> T convertValue(@NonNull Converter2<Object, String> converter, @NonNull String remoteString, @Nullable T def, Class<T> cls) {
            final Object val = converter.convert(remoteString);
            final Object obj = ClassCaster.cast(cls, val);
            if (obj == null) {
                logError("---[convert]---Cast.cast-return-null---" + cls);
                logError("---[convert]---Cast.cast-return-null---" + val);
                return def;
            }
            return (T) obj;
        }

        /**
         * Runs once per store from the constructor; each field is put under its own short lock, so
         * lookups can interleave with seeding.
         */
        private void loadLocal() {
            for (ConfigField field : this.source.getFields()) {
                final String value = this.local.load(
                        this.source.getNamespace(),
                        field.getKey(),
                        field.getDefaultValue().getDisplay()
                );
                // A null load skips the key, which makes getTyped return the field default for it.
                if (value == null) {
                    logError("---[getLocal]---local.get-return-null---" + this.source.getNamespace());
                    logError("---[getLocal]---local.get-return-null---" + field.getKey());
                    logError("---[getLocal]---local.get-return-null---" + field.getDefaultValue().getDisplay());
                    continue;
                }
                synchronized (this.values) {
                    this.values.put(field.getKey(), value);
                }
            }
        }

        /**
         * Every declared field is fetched in turn each time a remote source is delivered; one
         * field's null result does not stop the rest.
         */
        private void loadRemote(@NonNull RemoteSource remote) {
            logSection("---[getRemote]-----------------------------------------------------------------------");
            logDebug("---[getRemote]---remote---" + remote);
            for (ConfigField field : this.source.getFields()) {
                loadRemoteField(remote, field);
            }
        }

        /**
         * Fetches one field, updates memory only when caching is enabled, then saves the value
         * locally.
         */
        private void loadRemoteField(@NonNull RemoteSource remote, @NonNull ConfigField field) {
            logSection("---[getRemoteField]------------------------------------------------------------------");
            logDebug("---[getRemoteField]---remote---" + remote);
            logDebug("---[getRemoteField]---field----" + field);
            final String remoteValue = remote.fetch(
                    this.source.getNamespace(),
                    field.getKey(),
                    field.getDefaultValue().getDisplay()
            );
            // Returning here keeps both the map and the local store at their previous value for
            // this key.
            if (remoteValue == null) {
                logError("---[getRemoteField]---remote.get-return-null---" + this.source.getNamespace());
                logError("---[getRemoteField]---remote.get-return-null---" + field.getKey());
                logError("---[getRemoteField]---remote.get-return-null---" + field.getDefaultValue().getDisplay());
                return;
            }
            // With caching disabled the map keeps the value loaded at construction; the fresh
            // remote value reaches readers only through a store built later, which loads it from
            // local storage.
            if (this.source.isCacheEnabled()) {
                synchronized (this.values) {
                    this.values.put(field.getKey(), remoteValue);
                }
            }
            // Saving happens whether or not caching is enabled, and the returned boolean is not
            // checked.
            this.local.save(
                    this.source.getNamespace(),
                    field.getKey(),
                    remoteValue
            );
        }

    }

}
