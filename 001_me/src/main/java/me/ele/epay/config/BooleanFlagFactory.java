/*
 * Builds boolean flag readers from a group name, a map of field keys to default booleans and a
 * cacheable switch. build wraps these in an anonymous ConfigFactory.ConfigGroup whose entries are
 * one BooleanFlag per map key. BooleanFlagReaderImpl then asks ConfigFactory for a ConfigReader
 * over that group plus the given remote storage source and local storage. Both public entry points
 * funnel into build and differ only in whether a BooleanMeta is supplied. Reads go through the
 * BooleanReader interface and are handed straight to that delegate reader.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.flag.meta.BooleanFlag;
import me.ele.epay.flag.meta.BooleanMeta;
import me.ele.epay.provider.Dispatcher2;

/**
 * Boolean Flag，最终获取到的值都是 Boolean
 */
public final class BooleanFlagFactory {

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static final class InstanceHolder {
        private static final BooleanFlagFactory INSTANCE = new BooleanFlagFactory();
    }

    /**
     * 获取构造工厂实例
     *
     * @return 工厂实例
     */
    public static BooleanFlagFactory getInstance() {
        return BooleanFlagFactory.InstanceHolder.INSTANCE;
    }

    /**
     * 快捷创建布尔 Flag 读取器
     *
     * @param name                Flag 名称
     * @param fields              fields 列表
     * @param enabled             所有的配置都是可缓存的？
     * @param remoteStorageSource 远端配置提供仓库
     * @param localStorage        本地配置存储区
     * @return Flag 读取器
     */
    public BooleanReader create(@NonNull String name, @NonNull Map<String, Boolean> fields, boolean enabled, Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, ConfigFactory.LocalStorage localStorage) {
        // Passing a null meta makes every entry use the "1"/"0" default literals and the shared
        // default converter.
        return build(name, fields, enabled, null, remoteStorageSource, localStorage);
    }


    /**
     * 构造 boolean Flag 读取器
     *
     * <p>
     * 使用此方法，
     * <ul>
     *   <li> {@link me.ele.epay.flag.meta.TruthValue TruthValue} 的 <code>stringValue</code> 将会用 <code>BooleanMeta</code> 进行计算，
     *        而不是直接使用 <code>1/0</code> 字面量。
     * </ul>
     *
     * @param name                Flag 名称
     * @param fields              fields 列表
     * @param enabled             所有的配置都是可缓存的？
     * @param booleanMeta         比 <code>true/false</code> 字面量更人性化的布尔对象元信息
     * @param remoteStorageSource 远端配置提供仓库
     * @param localStorage        本地配置存储区
     * @return Flag 读取器
     */
    public BooleanReader createWithMeta(@NonNull final String name, @NonNull final Map<String, Boolean> fields, final boolean enabled,
                                        @NonNull final BooleanMeta booleanMeta
            , Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, ConfigFactory.LocalStorage localStorage) {
        // With a meta, each entry's default literal is meta.strings[0].trueString or falseString;
        // e.g. strings[0] = ("on","off") and a field default of false give the literal "off".
        return build(name, fields, enabled, booleanMeta, remoteStorageSource, localStorage);
    }

    /**
     * 构造布尔 Flag 读取器
     *
     * @param name                Flag 名称
     * @param fields              所有字段名和值组成的 Map
     * @param enabled             所有的配置都是可缓存的？
     * @param booleanMeta         比 true/false 字面量更人性化的布尔对象元信息
     * @param remoteStorageSource 远端配置提供仓库
     * @param localStorage        本地配置存储区
     * @return Flag 读取器
     */
    private BooleanReader build(@NonNull final String name, @NonNull final Map<String, Boolean> fields, final boolean enabled,
                                @Nullable final BooleanMeta booleanMeta, Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, ConfigFactory.LocalStorage localStorage) {
        // The group captures the parameters instead of copying them, so its name, entries and
        // cacheability all come from the caller's values.
        ConfigFactory.ConfigGroup configGroup = new ConfigFactory.ConfigGroup() {
            @Override
            @NonNull
            public String getName() {
                return name;
            }

            @Override
            @NonNull
            public Set<ConfigFactory.ConfigEntry> getEntries() {
                // A new entry set is built on every call from the captured map, so keys later
                // added to or removed from that map show up in the next call.
                return buildFieldSet(fields, booleanMeta);
            }

            @Override
            public boolean isCacheable() {
                return enabled;
            }
        };

        return new BooleanFlagReaderImpl(configGroup, remoteStorageSource, localStorage);
    }

    @NonNull
    private static Set<ConfigFactory.ConfigEntry> buildFieldSet(@NonNull final Map<String, Boolean> fields, @Nullable final BooleanMeta booleanMeta) {
        // Anonymous HashSet subclass filled by its instance initializer; each map entry becomes
        // one BooleanFlag carrying that entry's key and default.
        return new HashSet<ConfigFactory.ConfigEntry>() {
            {
                for (Map.Entry<String, Boolean> entry : fields.entrySet()) {
                    String key = entry.getKey();
                    Boolean defaultValue = entry.getValue();
                    // A null meta selects the single-argument BooleanFlag constructor; otherwise
                    // the meta-aware constructor chooses between the default converter and
                    // BooleanMetaConverter.of(meta).
                    if (booleanMeta == null) {
                        // The anonymous subclass supplies getKey from the captured map key, while
                        // BooleanFlag itself holds only the default value and the converter.
                        add(new BooleanFlag(defaultValue) {
                            @Override
                            @NonNull
                            public String getKey() {
                                return key;
                            }
                        });
                    } else {
                        add(new BooleanFlag(defaultValue, booleanMeta) {
                            @Override
                            @NonNull
                            public String getKey() {
                                return key;
                            }
                        });
                    }
                }
            }
        };
    }

    private BooleanFlagFactory() {
        /* cannot be instantiated */
    }

    public static final class BooleanFlagReaderImpl implements BooleanReader {

        private final ConfigFactory.ConfigReader delegate;

        /**
         * The ConfigReader is created once per reader and reused for every lookup.
         */
        private BooleanFlagReaderImpl(@NonNull ConfigFactory.ConfigGroup group, @NonNull Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, @NonNull ConfigFactory.LocalStorage localStorage) {
            this.delegate = ConfigFactory.getInstance().createReader(group,
                    remoteStorageSource, localStorage
            );
        }

        @Override
        @Nullable
        public Boolean getBoolean(@NonNull String key) {
            // Passes the delegate's nullable result through unchanged.
            return delegate.getBooleanOrNull(key);
        }

        @Override
        public boolean getBooleanOrDefault(@NonNull String key, boolean defaultValue) {
            // The caller's defaultValue is forwarded to the delegate's getBoolean, which decides
            // when it applies.
            return delegate.getBoolean(key, defaultValue);
        }
    }

    public interface BooleanReader {

        @Nullable
        Boolean getBoolean(@NonNull String key);

        boolean getBooleanOrDefault(@NonNull String key, boolean defaultValue);
    }
}
