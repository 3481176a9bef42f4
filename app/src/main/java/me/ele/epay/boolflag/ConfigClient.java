/*
 * Turns a namespace plus a map of field keys to default text into a string-only SimpleConfig.
 * buildConfig wraps the arguments in an anonymous ConfigSource, and ConfigClientImpl passes that
 * source, the remote callbacks and the local store to ConfigFactory, keeping the Config2 it gets
 * back as its delegate. Both SimpleConfig lookups are forwarded to that delegate unchanged. The
 * source does not hold a field set; it rebuilds one from the captured map on each request.
 */
package me.ele.epay.boolflag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.convert.text.ConvertibleValue;
import me.ele.epay.mtop.model.ProviderCallbacks;

public final class ConfigClient {

    private static transient IpChange $ipChange;

    public static ConfigClient getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call is handed to ipChange with its
        // arguments and the body below is skipped; most methods in this file open with the same
        // check.
        if (AndroidInstantRuntime.support(ipChange, "17153")) {
            return (ConfigClient) ipChange.ipc$dispatch("17153", new Object[0]);
        }
        return ClientHolder.INSTANCE;
    }

    private ConfigClient() {}

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is created lazily and without explicit locking.
     */
    private static final class ClientHolder {
        private static final ConfigClient INSTANCE = new ConfigClient();
    }

    /**
     * Remote and local must not be null: ConfigClientImpl marks them non-null and the Config2 it
     * builds loads from local and registers a listener on remote as soon as it is created.
     */
    public SimpleConfig createConfig(
            @NonNull String namespace,
            @NonNull Map<String, String> fields,
            boolean cacheable,
            ProviderCallbacks<ConfigFactory.RemoteSource> remote,
            ConfigFactory.LocalStore local) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17139")) {
            return (SimpleConfig) ipChange.ipc$dispatch("17139", new Object[]{this, namespace, fields, cacheable, remote, local});
        }
        return buildConfig(namespace, fields, cacheable, remote, local);
    }

    private SimpleConfig buildConfig(
            @NonNull String namespace,
            @NonNull Map<String, String> fields,
            boolean cacheable,
            ProviderCallbacks<ConfigFactory.RemoteSource> remote,
            ConfigFactory.LocalStore local) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17131")) {
            return (SimpleConfig) ipChange.ipc$dispatch("17131", new Object[]{this, namespace, fields, cacheable, remote, local});
        }
        // The anonymous source captures namespace, fields and cacheable, so changes the caller
        // later makes to the map are seen by later getFields calls.
        ConfigFactory.ConfigSource source = new ConfigFactory.ConfigSource() {

            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public String getNamespace() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17108")) {
                    return (String) ipChange.ipc$dispatch("17108", new Object[]{this});
                }
                return namespace;
            }

            @NonNull
            @Override
            public Set<ConfigFactory.ConfigField> getFields() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17100")) {
                    return (Set) ipChange.ipc$dispatch("17100", new Object[]{this});
                }
                // A fresh set is built on every call, so each findField lookup and each load pass
                // converts the whole map again.
                return buildFields(fields);
            }

            @Override
            public boolean isCacheEnabled() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17110")) {
                    return (boolean) ipChange.ipc$dispatch("17110", new Object[]{this});
                }
                // Decides whether remotely fetched text also replaces the in-memory value or is
                // only written to the local store.
                return cacheable;
            }
        };

        return new ConfigClientImpl(source, remote, local);
    }

    @NonNull
    private static Set<ConfigFactory.ConfigField> buildFields(@NonNull Map<String, String> fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17122")) {
            return (Set<ConfigFactory.ConfigField>) ipChange.ipc$dispatch("17122", new Object[]{fields});
        }
        // Double-brace initialization: an anonymous HashSet subclass whose initializer fills the
        // set as it is created.
        return new HashSet<ConfigFactory.ConfigField>() {{
            for (Map.Entry<String, String> kv : fields.entrySet()) {
                String key = kv.getKey();
                String val = kv.getValue();
                // Entries with a null key or value are dropped, so a map {"a": "true", null: "x"}
                // yields a single field for "a".
                if (key == null || val == null) {
                    continue;
                }

                add(ConvertibleValue.create(key, val));
            }
        }};
    }

    public static final class ConfigClientImpl implements SimpleConfig {

        private static transient IpChange $ipChange;

        private final ConfigFactory.Config2 delegate;

        private ConfigClientImpl(
                @NonNull ConfigFactory.ConfigSource source,
                @NonNull ProviderCallbacks<ConfigFactory.RemoteSource> remote,
                @NonNull ConfigFactory.LocalStore local) {
            // Building the delegate reads every field from the local store on the calling thread
            // and registers the remote listener before this constructor returns.
            this.delegate = ConfigFactory.getInstance().createConfig(source, remote, local);
        }

        @Nullable
        @Override
        public String getString(@NonNull String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17084")) {
                return (String) ipChange.ipc$dispatch("17084", new Object[]{this, key});
            }
            return delegate.getString(key);
        }

        @NonNull
        @Override
        public String getString(@NonNull String key, @NonNull String defVal) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17091")) {
                return (String) ipChange.ipc$dispatch("17091", new Object[]{this, key, defVal});
            }
            return delegate.getString(key, defVal);
        }
    }

    /**
     * String-only view: the one-argument lookup may return null, while the two-argument lookup
     * substitutes defVal for null.
     */
    public interface SimpleConfig {

        @Nullable
        String getString(@NonNull String key);

        @NonNull
        String getString(@NonNull String key, @NonNull String defVal);
    }

}
