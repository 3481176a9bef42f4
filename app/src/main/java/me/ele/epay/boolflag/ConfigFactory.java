/*
 * Creates configuration objects and defines the interfaces they read from. A CachedConfig keeps a
 * map from field key to raw text: it fills the map from the LocalStore on construction, then, each
 * time the ProviderCallbacks listener delivers a RemoteSource, fetches every declared field, saves
 * it locally and, when caching is enabled, replaces the in-memory text. Typed getters find the
 * declared field by key, read its text under the map's lock, and turn it into a value with the
 * field's converter followed by ClassCaster. A key with no declared field gives null; absent text
 * or a failed cast gives the field's default, itself cast to the requested type.
 */
package me.ele.epay.boolflag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.epay.mtop.convert.ClassCaster;
import me.ele.epay.provider.Converter2;
import me.ele.epay.mtop.model.ProviderCallbacks;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.logger.XUtilLogger;

public final class ConfigFactory {

    private static transient IpChange $ipChange;

    private static final String TAG = "ConfigFactory";

    private static final LoggerFactory2.TaggedLogger logger = XUtilLogger.getLogger(false);

    public static ConfigFactory getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call is dispatched to ipChange and the
        // rest of the method is skipped; most methods below open with the same check.
        if (AndroidInstantRuntime.support(ipChange, "17044")) {
            return (ConfigFactory) ipChange.ipc$dispatch("17044", new Object[0]);
        }
        // The holder class is initialized once, on first use, giving a lazy singleton without
        // explicit locking.
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {

        private static final ConfigFactory INSTANCE = new ConfigFactory();
    }

    /**
     * Each call builds an independent CachedConfig, so two configs for the same namespace keep
     * separate maps and register separate listeners.
     */
    public Config2 createConfig(@NonNull ConfigSource source, @NonNull ProviderCallbacks<RemoteSource> remote, @NonNull LocalStore store) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17031")) {
            return (Config2) ipChange.ipc$dispatch("17031", new Object[]{this, source, remote, store});
        }
        return new CachedConfig(source, remote, store);
    }

    /**
     * The empty line logged first separates each section from earlier output.
     */
    private static void logSection(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17025")) {
            ipChange.ipc$dispatch("17025", new Object[]{msg});
            return;
        }
        logInfo("");
        logInfo(msg);
    }

    private static void logInfo(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17047")) {
            ipChange.ipc$dispatch("17047", new Object[]{msg});
            return;
        }
        logger.info(TAG, msg);
    }

    /**
     * Despite its name this writes at warn level, so these messages are emitted wherever the
     * logger emits warnings.
     */
    private static void logDebug(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17050")) {
            ipChange.ipc$dispatch("17050", new Object[]{msg});
            return;
        }
        logger.warn(TAG, msg);
    }

    /**
     * getValue is the typed default that getField casts; getStringValue is the text passed as
     * defVal to LocalStore.load and RemoteSource.fetch.
     */
    public interface ConfigValue {

        @NonNull
        Object getValue();

        @NonNull
        String getStringValue();
    }

    /**
     * findField matches on getKey, and getField feeds the stored text through getConverter before
     * casting the result.
     */
    public interface ConfigField {

        @NonNull
        String getKey();

        @NonNull
        ConfigValue getDefault();

        @NonNull
        Converter2<Object, String> getConverter();
    }

    public interface ConfigSource {

        @NonNull
        String getNamespace();

        @NonNull
        Set<ConfigField> getFields();

        boolean isCacheEnabled();
    }

    /**
     * A null result means no value: the field is neither cached nor saved.
     */
    public interface RemoteSource {

        @Nullable
        String fetch(@NonNull String namespace, @NonNull String key, @Nullable String defVal);
    }

    /**
     * A null load leaves the key absent, so reads use the default; the boolean returned by save is
     * ignored by CachedConfig.
     */
    public interface LocalStore {

        @Nullable
        String load(@NonNull String namespace, @NonNull String key, @Nullable String defVal);

        boolean save(@NonNull String namespace, @NonNull String key, @NonNull String val);
    }

    /**
     * Each type has a nullable lookup and an overload that swaps null for the given default.
     */
    public interface Config2 {

        @Nullable
        Boolean getBoolean(@NonNull String key);

        boolean getBoolean(@NonNull String key, boolean defVal);

        @Nullable
        Integer getInteger(@NonNull String key);

        int getInteger(@NonNull String key, int defVal);

        @Nullable
        Long getLong(@NonNull String key);

        long getLong(@NonNull String key, long defVal);

        @Nullable
        String getString(@NonNull String key);

        @NonNull
        String getString(@NonNull String key, @NonNull String defVal);

        @Nullable
        <T> T getField(@NonNull ConfigField field, Class<T> clazz);
    }

    public static final class CachedConfig implements Config2 {

        private static transient IpChange $ipChange;

        @NonNull
        private final ConfigSource source;
        @NonNull
        private final ProviderCallbacks<RemoteSource> remote;
        @NonNull
        private final LocalStore local;
        /**
         * Raw text by key, read and written only while holding this map's own lock; keys appear
         * here only after a non-null local or remote value was found.
         */
        private final Map<String, String> fields = new HashMap<>();

        private CachedConfig(@NonNull ConfigSource source, @NonNull ProviderCallbacks<RemoteSource> remote, @NonNull LocalStore local) {
            this.source = source;
            this.remote = remote;
            this.local = local;

            // Local text is loaded before the listener is registered, so a remote delivery
            // overwrites local values rather than being overwritten by them.
            loadLocal();
            remote.addListener(remoteSource -> loadRemote(remoteSource));
        }

        @Nullable
        @Override
        public Boolean getBoolean(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17129")) {
                return (Boolean) ipChange.ipc$dispatch("17129", new Object[]{this, key});
            }
            // Keys not declared in the source yield null here, so callers cannot read arbitrary
            // keys that merely sit in the stores.
            ConfigField field = findField(key);
            if (field == null) {
                logDebug("---[getBoolean]---getField-return-null---" + key);
                return null;
            }

            return getField(field, Boolean.class);
        }

        @Override
        public boolean getBoolean(@NonNull String key, boolean defVal) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17134")) {
                return (boolean) ipChange.ipc$dispatch("17134", new Object[]{this, key, defVal});
            }
            // For example getBoolean("k", true) with no field named "k" gets null from
            // getBoolean(key) and returns true.
            Boolean val = getBoolean(key);
            if (val == null) {
                logDebug("---[getBoolean]---getBoolean-return-null---" + key);
                return defVal;
            } else {
                return val;
            }
        }

        @Nullable
        @Override
        public Integer getInteger(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17144")) {
                return (Integer) ipChange.ipc$dispatch("17144", new Object[]{this, key});
            }
            ConfigField field = findField(key);
            if (field == null) {
                logDebug("---[getInteger]---getField-return-null---" + key);
                return null;
            }

            return getField(field, Integer.class);
        }

        @Override
        public int getInteger(@NonNull String key, int defVal) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17148")) {
                return (int) ipChange.ipc$dispatch("17148", new Object[]{this, key, defVal});
            }
            Integer val = getInteger(key);
            if (val == null) {
                logDebug("---[getInteger]---getInteger-return-null---" + key);
                return defVal;
            } else {
                return val;
            }
        }

        @Nullable
        @Override
        public Long getLong(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17163")) {
                return (Long) ipChange.ipc$dispatch("17163", new Object[]{this, key});
            }
            ConfigField field = findField(key);
            if (field == null) {
                logDebug("---[getLong]---getField-return-null---" + key);
                return null;
            }

            return getField(field, Long.class);
        }

        @Override
        public long getLong(@NonNull String key, long defVal) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17170")) {
                return (long) ipChange.ipc$dispatch("17170", new Object[]{this, key, defVal});
            }
            Long val = getLong(key);
            if (val == null) {
                logDebug("---[getLong]---getLong-return-null---" + key);
                return defVal;
            } else {
                return val;
            }
        }

        @Nullable
        @Override
        public String getString(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17196")) {
                return (String) ipChange.ipc$dispatch("17196", new Object[]{this, key});
            }
            ConfigField field = findField(key);
            if (field == null) {
                logDebug("---[getString]---getField-return-null---" + key);
                return null;
            }

            return getField(field, String.class);
        }

        @NonNull
        @Override
        public String getString(@NonNull String key, @NonNull String defVal) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17205")) {
                return (String) ipChange.ipc$dispatch("17205", new Object[]{this, key, defVal});
            }
            String val = getString(key);
            if (val == null) {
                logDebug("---[getString]---getString-return-null---" + key);
                return defVal;
            } else {
                return val;
            }
        }

        @Nullable
        @Override
        public <T> T getField(@NonNull ConfigField field, Class<T> clazz) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17116")) {
                return (T) ipChange.ipc$dispatch("17116", new Object[]{this, field, clazz});
            }
            // Only the field's key is used to read the map, so any ConfigField with a matching key
            // reads the same stored text.
            String key = field.getKey();
            Converter2<Object, String> cvt = field.getConverter();
            // The default is cast before any lookup. If ClassCaster.cast returns null for a type
            // mismatch, a missing value comes back as null and the typed getters use their defVal.
            Object def = ClassCaster.cast(clazz, field.getDefault().getValue());
            logInfo("---[get]---def---" + def);
            // The lock is held through conversion, so the converter runs while other readers and
            // loaders wait.
            synchronized (fields) {
                // An absent key means neither the local nor the remote load produced text, so the
                // cast default applies.
                if (!fields.containsKey(key)) {
                    logDebug("---[get]--fields-containsKey-return-false---" + key);
                    return (T) def;
                }
                String text = fields.get(key);
                if (text == null) {
                    logDebug("---[get]--fields-get-return-null---" + key);
                    return (T) def;
                }

                // With text "12" and a converter producing an Integer, casting to Integer.class
                // yields 12; if the cast returns null, convertValue returns def.
                return convertValue(cvt, text, (T) def, clazz);
            }
        }

        /**
         * Falls back to def only when the cast result is null; an exception thrown by cvt.convert
         * propagates out of getField, and leaving the synchronized block releases the lock.
         */
        @Nullable
        private static <T> T convertValue(@NonNull Converter2<Object, String> cvt, @NonNull String val, @Nullable T def, Class<T> clazz) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17105")) {
                return (T) ipChange.ipc$dispatch("17105", new Object[]{cvt, val, def, clazz});
            }
            Object obj = cvt.convert(val);
            T rs = ClassCaster.cast(clazz, obj);
            if (rs == null) {
                logDebug("---[convert]---ClassCaster.cast-return-null---" + clazz);
                logDebug("---[convert]---ClassCaster.cast-return-null---" + obj);
                return def;
            }

            return rs;
        }

        /**
         * Linear scan returning the first field whose key matches; with ConfigClient's source,
         * getFields rebuilds the whole set on every call.
         */
        @Nullable
        public ConfigField findField(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17138")) {
                return (ConfigField) ipChange.ipc$dispatch("17138", new Object[]{this, key});
            }
            for (ConfigField field : source.getFields()) {
                if (field.getKey().equals(key)) {
                    return field;
                }
            }

            return null;
        }

        /**
         * The default's text is passed to load as defVal; a null result leaves the key absent
         * rather than storing anything.
         */
        private void loadLocal() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17155")) {
                ipChange.ipc$dispatch("17155", new Object[]{this});
                return;
            }
            for (ConfigField field : source.getFields()) {
                String txt = local.load(source.getNamespace(), field.getKey(), field.getDefault().getStringValue());
                if (txt == null) {
                    logDebug("---[getLocal]---local.get-return-null---" + source.getNamespace());
                    logDebug("---[getLocal]---local.get-return-null---" + field.getKey());
                    logDebug("---[getLocal]---local.get-return-null---" + field.getDefault().getStringValue());
                    continue;
                }
                // The lock is taken per entry, so readers can run between puts and may briefly see
                // only some keys loaded.
                synchronized (fields) {
                    fields.put(field.getKey(), txt);
                }
            }
        }

        /**
         * Runs on every remote delivery and refetches all declared fields one after another on the
         * thread that invokes the listener.
         */
        private void loadRemote(@NonNull RemoteSource remote) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17175")) {
                ipChange.ipc$dispatch("17175", new Object[]{this, remote});
                return;
            }
            logSection("---[getRemote]-----------------------------------------------------------------------");
            logInfo("---[getRemote]---remote---" + remote);
            for (ConfigField field : source.getFields()) {
                loadRemoteField(remote, field);
            }
        }

        private void loadRemoteField(@NonNull RemoteSource remote, @NonNull ConfigField field) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17182")) {
                ipChange.ipc$dispatch("17182", new Object[]{this, remote, field});
                return;
            }
            logSection("---[getRemoteField]------------------------------------------------------------------");
            logInfo("---[getRemoteField]---remote---" + remote);
            logInfo("---[getRemoteField]---field----" + field);
            // The default text is passed as defVal, so a remote source may answer with it when it
            // has no value of its own.
            String txt = remote.fetch(source.getNamespace(), field.getKey(), field.getDefault().getStringValue());
            // On null, both the cache and the local store keep their earlier text for this key.
            if (txt == null) {
                logDebug("---[getRemoteField]---remote.get-return-null---" + source.getNamespace());
                logDebug("---[getRemoteField]---remote.get-return-null---" + field.getKey());
                logDebug("---[getRemoteField]---remote.get-return-null---" + field.getDefault().getStringValue());
                return;
            }

            // With caching disabled, the in-memory value stays as loadLocal read it; the fetched
            // text reaches readers only through a config created later that loads it from the
            // local store.
            if (source.isCacheEnabled()) {
                synchronized (fields) {
                    fields.put(field.getKey(), txt);
                }
            }

            // The text is saved whether or not caching is enabled, and the result of save is not
            // checked.
            local.save(source.getNamespace(), field.getKey(), txt);
        }
    }

}
