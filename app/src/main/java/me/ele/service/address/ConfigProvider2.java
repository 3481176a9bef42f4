/*
 * Deprecated singleton contract for reading key/value configuration. A ConfigSource subclass is
 * bound to one key and handed to registerSource; its load method receives a map of config values.
 * The constants repeat values held in ConfigKeys.
 */
package me.ele.service.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
@Deprecated
public interface ConfigProvider2 {
    @Deprecated
    String ANDROID_CONFIG_KEY = "android_ele_config";

    @Deprecated
    String WINDVANE_PROGRESSIVE_KEY = "android_windvane_progressive";

    @Deprecated
    String API_PREFETCH_KEY = "api_prefetch";

    @Deprecated
    String LAYER_MANAGER_KEY = "android_layermanager";

    @Deprecated
    String POPLAYER_KEY = "android_poplayer";

    @Deprecated
    String POPLAYER_APP_KEY = "android_poplayer_app";

    @Deprecated
    String POPLAYER_VIEW_KEY = "android_poplayer_view";

    @Deprecated
    String getConfig(String key);

    /**
     * Overload that supplies a fallback value for the single-argument getConfig.
     */
    String getConfig(String key, String defaultValue);

    void registerSource(ConfigSource configSource);

    Map<String, String> getConfigs(String key);

    void refresh();

    String getValue(String key);

    abstract class ConfigSource {
        private static transient IpChange $ipChange;
        private String key;

        @Deprecated
        public ConfigSource() {
            this(ANDROID_CONFIG_KEY);
        }

        /**
         * The key is fixed at construction; there is no setter, so a source cannot be moved to
         * another key afterwards.
         */
        public ConfigSource(String key) {
            this.key = key;
        }

        public abstract void load(Map<String, String> config);

        /**
         * Returns the bound key unless the dispatch target accepts the call.
         */
        public String getKey() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151862")) {
                return (String) change.ipc$dispatch("151862", new Object[]{this});
            } else {
                return key;
            }
        }
    }
}
