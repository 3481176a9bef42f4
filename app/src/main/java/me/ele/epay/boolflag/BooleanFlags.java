/*
 * Builds boolean flag lookups for a namespace. A caller passes a map of keys to default values,
 * optional match rules, a cache switch, a remote source callback and a local store, and gets back
 * a FlagLookup. Both public factory methods go through build, which wraps those inputs in an
 * anonymous ConfigFactory.ConfigSource and hands it, with the remote and local sources, to
 * WrappedFlags. WrappedFlags asks ConfigFactory for a Config2 once, at construction, and answers
 * each lookup through it. Key defaults reach ConfigFactory as AbstractFlagEntry objects made by
 * toEntries, which pair each default with a matcher for parsing string values.
 */
package me.ele.epay.boolflag;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.boolflag.meta.AbstractFlagEntry;
import me.ele.epay.boolflag.meta.MatchConfig;
import me.ele.epay.mtop.model.ProviderCallbacks;

/**
 * Single shared instance that holds no instance fields, so it only serves as the entry point for
 * the factory methods.
 */
public final class BooleanFlags {
    private static transient IpChange $ipChange;

    /**
     * Returns the holder's instance, which is created on first access to InstanceHolder, so
     * creation is lazy and happens once.
     */
    public static BooleanFlags getInstance() {
        IpChange change = $ipChange;
        // When the $ipChange hook supports id "17098", the call is forwarded to it and its result
        // is cast back. Most methods below use the same guard, with their arguments boxed into an
        // Object array, and run their own body only when the hook declines.
        if (AndroidInstantRuntime.support(change, "17098")) {
            return (BooleanFlags) change.ipc$dispatch("17098", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Read side handed to callers: lookup may yield null, where lookupOrDefault substitutes the
     * caller's default. WrappedFlags implements both by delegating to Config2.getBoolean.
     */
    public interface FlagLookup {
        @Nullable
        Boolean lookup(@NonNull String key);

        boolean lookupOrDefault(@NonNull String key, boolean def);
    }

    // 直接以`Map`初始化, 所有的`Key`都使用默认的匹配规则(1/0|true/false|yes/no)
    public FlagLookup create(@NonNull String namespace,
                             @NonNull Map<String, Boolean> fields,
                             boolean enableAllowBackUp,
                             ProviderCallbacks<ConfigFactory.RemoteSource> mRemoteSource,
                             ConfigFactory.LocalStore localStore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17081")) {
            return (FlagLookup) change.ipc$dispatch("17081", new Object[]{this, namespace, fields, Boolean.valueOf(enableAllowBackUp), mRemoteSource, localStore});
        }
        // A null meta makes toEntries use the one-argument AbstractFlagEntry constructor, which
        // picks the default matcher and the shared "1"/"0" values.
        return build(namespace, fields, enableAllowBackUp, null, mRemoteSource,localStore);
    }

    // 需要自定义每一个`Key`的匹配规则
    public FlagLookup createWithMeta(@NonNull String namespace,
                                     @NonNull Map<String, Boolean> fields,
                                     boolean enableAllowBackUp,
                                     @NonNull MatchConfig meta,
                                     ProviderCallbacks<ConfigFactory.RemoteSource> mRemoteSource,
                                     ConfigFactory.LocalStore localStore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17089")) {
            return (FlagLookup) change.ipc$dispatch("17089", new Object[]{this, namespace, fields, Boolean.valueOf(enableAllowBackUp), meta, mRemoteSource, localStore});
        }
        // The one meta applies to every key in fields. A meta equal to MatchConfig.defaults() ends
        // up with the same default matcher and values as create.
        return build(namespace, fields, enableAllowBackUp, meta, mRemoteSource,localStore);
    }

    private FlagLookup build(@NonNull String namespace,
                             @NonNull Map<String, Boolean> fields,
                             boolean enableAllowBackUp,
                             @Nullable MatchConfig meta,
                             ProviderCallbacks<ConfigFactory.RemoteSource> mRemoteSource,
                             ConfigFactory.LocalStore localStore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17070")) {
            return (FlagLookup) change.ipc$dispatch("17070", new Object[]{this, namespace, fields, Boolean.valueOf(enableAllowBackUp), meta, mRemoteSource, localStore});
        }
        // The anonymous source captures namespace, fields, meta and enableAllowBackUp. The map is
        // a captured reference, so it is read whenever getFields runs, not when build is called.
        return new WrappedFlags(new ConfigFactory.ConfigSource() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public String getNamespace() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "17034")) {
                    return (String) change1.ipc$dispatch("17034", new Object[]{this});
                }
                return namespace;
            }

            @NonNull
            @Override
            public Set<ConfigFactory.ConfigField> getFields() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "17022")) {
                    return (Set) change1.ipc$dispatch("17022", new Object[]{this});
                }
                // Builds a new set on each call from the current contents of fields.
                return toEntries(fields, meta);
            }

            @Override
            public boolean isCacheEnabled() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "17045")) {
                    return ((Boolean) change1.ipc$dispatch("17045", new Object[]{this})).booleanValue();
                }
                // enableAllowBackUp is reported unchanged as the cache switch.
                return enableAllowBackUp;
            }
        }, mRemoteSource,localStore);
    }

    @NonNull
    private static Set<ConfigFactory.ConfigField> toEntries(@NonNull final Map<String, Boolean> fields,
                                                            @Nullable final MatchConfig booleanMeta) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17059")) {
            return (Set) change.ipc$dispatch("17059", new Object[]{fields, booleanMeta});
        }
        // An anonymous HashSet subclass whose instance initializer fills it, so the returned set
        // is a HashSet subclass with one entry per map key.
        return new HashSet<ConfigFactory.ConfigField>() {
            {
                for (Map.Entry<String, Boolean> e : fields.entrySet()) {
                    final String key = e.getKey();
                    // The Boolean is unboxed at the constructor call below, so a null value in the
                    // map throws NullPointerException.
                    final Boolean value = e.getValue();
                    if (booleanMeta == null) {
                        // Each entry is an anonymous subclass that only adds getKey, returning the
                        // captured map key. The default value and converter come from
                        // AbstractFlagEntry.
                        add(new AbstractFlagEntry(value) {
                            private static transient IpChange $ipChange;

                            @NonNull
                            public String getKey() {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "17158")) {
                                    return (String) change1.ipc$dispatch("17158", new Object[]{this});
                                }
                                return key;
                            }
                        });
                    } else {
                        // This constructor takes its text and matcher from booleanMeta, unless
                        // booleanMeta equals the defaults.
                        add(new AbstractFlagEntry(value, booleanMeta) {
                            private static transient IpChange $ipChange;

                            @NonNull
                            public String getKey() {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "17102")) {
                                    return (String) change1.ipc$dispatch("17102", new Object[]{this});
                                }
                                return key;
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * A FlagLookup backed by one Config2. The constructor is private, so instances come only from
     * build.
     */
    public static final class WrappedFlags implements FlagLookup {
        private static transient IpChange $ipChange;
        /**
         * Created once in the constructor; both lookup methods go through it.
         */
        private final ConfigFactory.Config2 delegate;

        private WrappedFlags(@NonNull ConfigFactory.ConfigSource source,
                             @NonNull ProviderCallbacks<ConfigFactory.RemoteSource> mRemoteSource,
                             @NonNull ConfigFactory.LocalStore localStore) {
            // The source is passed to ConfigFactory together with both callbacks, during the
            // create or createWithMeta call.
            delegate = ConfigFactory.getInstance().createConfig(source, mRemoteSource,localStore);
        }

        @Nullable
        @Override
        public Boolean lookup(@NonNull String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17137")) {
                return (Boolean) change.ipc$dispatch("17137", new Object[]{this, key});
            }
            // The result comes straight from Config2.getBoolean, so the handling of unknown or
            // unparsable keys is decided there.
            return delegate.getBoolean(key);
        }

        @Override
        public boolean lookupOrDefault(@NonNull String key, boolean def) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17143")) {
                return ((Boolean) change.ipc$dispatch("17143", new Object[]{this, key, Boolean.valueOf(def)})).booleanValue();
            }
            // def is passed through unchanged, and the two-argument getBoolean decides when to
            // return it.
            return delegate.getBoolean(key, def);
        }
    }

    /**
     * Holder idiom: class initialization runs once, on first use, which gives a lazily created
     * singleton without explicit locking.
     */
    private static final class InstanceHolder {
        private static final BooleanFlags instance = new BooleanFlags();
    }

    /**
     * The private constructor leaves getInstance as the only source of instances.
     */
    private BooleanFlags() {
    }

}
