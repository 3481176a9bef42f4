/*
 * Builds string flag readers: build wraps a group name, a map of field keys to default strings and
 * a cacheable switch in an anonymous ConfigFactory.ConfigGroup, whose entries come from Mapping.of
 * for each map pair with a non-null key and value. StringFlagReaderImpl then gets a ConfigReader
 * for that group from ConfigFactory together with the remote storage source and local storage. The
 * StringReader2 methods forward each lookup to that reader.
 */
package me.ele.epay.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.epay.convert.string.Mapping;
import me.ele.epay.provider.Dispatcher2;

/**
 * 字符串 Flag，最终获取到的值都是 String
 */
public final class StringFlagFactory {

    /**
     * Created once, on the first call to getInstance, by the class-loading rules of the holder
     * idiom.
     */
    private static final class InstanceHolder {
        private static final StringFlagFactory INSTANCE = new StringFlagFactory();
    }

    /**
     * 获取构造工厂实例
     *
     * @return 工厂实例
     */
    public static StringFlagFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 快捷创建字符串 Flag 读取器
     *
     * @param groupName           Flag Group 名
     * @param fields              fields 列表
     * @param enabled             所有的配置都是可缓存的？
     * @param remoteStorageSource 远端配置提供仓库
     * @param localStorage        本地配置存储区
     * @return Flag 读取器
     */
    public StringReader2 create(@NonNull String groupName, @NonNull Map<String, String> fields, boolean enabled, Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, ConfigFactory.LocalStorage localStorage) {
        // There is no meta variant for strings, so create passes its arguments straight to build.
        return build(groupName, fields, enabled, remoteStorageSource, localStorage);
    }

    /**
     * 构造字符串 Flag 读取器
     *
     * @param name      Flag 名称
     * @param fields    fields 列表
     * @param enabled   所有的配置都是可缓存的？
     * @param remoteStorageSource — 远端配置提供仓库
     * @param localStorage — 本地配置存储区
     * @return Flag 读取器
     */
    private StringReader2 build(@NonNull final String name, @NonNull final Map<String, String> fields,
                                final boolean enabled, Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, ConfigFactory.LocalStorage localStorage) {
        // Parameters are captured, not copied; the group reports the given name and answers
        // isCacheable with enabled.
        ConfigFactory.ConfigGroup configGroup = new ConfigFactory.ConfigGroup() {
            @Override
            @NonNull
            public String getName() {
                return name;
            }

            @Override
            @NonNull
            public Set<ConfigFactory.ConfigEntry> getEntries() {
                // Each call rebuilds the entry set from the captured map, so it reflects the map's
                // contents at that moment.
                return buildFieldSet(fields);
            }

            @Override
            public boolean isCacheable() {
                return enabled;
            }
        };

        return new StringFlagReaderImpl(configGroup, remoteStorageSource, localStorage);
    }

    @NonNull
    private static Set<ConfigFactory.ConfigEntry> buildFieldSet(@NonNull final Map<String, String> fields) {
        return new HashSet<ConfigFactory.ConfigEntry>() {
            {
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    String key = entry.getKey();
                    String defaultValue = entry.getValue();
                    // Pairs with a null key or a null default are dropped without error; e.g.
                    // {"a":"x","b":null} yields a single entry, for "a".
                    if (key == null || defaultValue == null) {
                        continue;
                    }
                    add(Mapping.of(key, defaultValue));
                }
            }
        };
    }

    private StringFlagFactory() {
        /* cannot be instantiated */
    }

    public interface StringReader2 {

        @Nullable
        String getString(@NonNull String key);

        @NonNull
        String getStringOrDefault(@NonNull String key, @NonNull String defaultValue);
    }

    public static final class StringFlagReaderImpl implements StringReader2 {

        private final ConfigFactory.ConfigReader delegate;

        private StringFlagReaderImpl(@NonNull ConfigFactory.ConfigGroup group, @NonNull Dispatcher2<ConfigFactory.RemoteStorage> remoteStorageSource, @NonNull ConfigFactory.LocalStorage localStorage) {
            // One ConfigReader per reader instance, made at construction and reused for all
            // lookups.
            this.delegate = ConfigFactory.getInstance().createReader(group, remoteStorageSource, localStorage);
        }

        @Override
        @Nullable
        public String getString(@NonNull String key) {
            // Passes the delegate's nullable result through unchanged.
            return delegate.getStringOrNull(key);
        }

        @Override
        @NonNull
        public String getStringOrDefault(@NonNull String key, @NonNull String defaultValue) {
            // The non-null result relies on the delegate's getString being given the caller's
            // non-null default.
            return delegate.getString(key, defaultValue);
        }
    }
}
