package me.ele.service.address;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

/**
 * 配置中心服务
 */
@Deprecated
@ModuleMarker
@Singleton
public interface ConfigStore {

    /**
     * 总配置
     */
    @Deprecated
    String eleConfig = "android_ele_config";
    /**
     * webview预加载配置
     * android_windvane_progressive
     */

    @Deprecated
    String windvaneConfig = "android_windvane_progressive";
    /**
     * 接口prefetch相关配置
     * api_prefetch
     */

    @Deprecated
    String prefetchConfig = "api_prefetch";
    /**
     * 容器服务配置
     */

    @Deprecated
    String layerConfig = "android_layermanager";
    /**
     * 元素弹层服务配置
     */

    @Deprecated
    String popLayerConfig = "android_poplayer";

    /**
     * app弹层服务配置
     */

    @Deprecated
    String popLayerAppConfig = "android_poplayer_app";

    /**
     * ele弹层服务配置
     */

    @Deprecated
    String popLayerViewConfig = "android_poplayer_view";

    void addSubscriber(ConfigSubscriber cs);

    /**
     * Subscribes a listener, which is a subscriber under another name.
     */
    default void addListener(ConfigListener listener) {
        addSubscriber(listener);
    }

    @Deprecated
    String getConfig(String key);

    Map<String, String> getConfigMap(String key);

    /**
     * One key of a config group: the value in the group's map, null when the group or key is
     * missing.
     */
    default String getConfig(String group, String key) {
        Map<String, String> configMap = getConfigMap(group);
        return configMap == null ? null : configMap.get(key);
    }

    void refreshConfig();

    String getConfigItem(String group);

    String getConfigOrDefault(String s, String defaultValue);

    /**
     * 配置中心的观察者类
     * 观察者可以依据configName来区分
     * 这里没有为observer定义删除功能
     * 所以必须在create时就准备好configName，而后不允许更改
     */
    abstract class ConfigSubscriber {

        private String configName;

        @Deprecated
        public ConfigSubscriber() {
            // Subscribes to android_ele_config, the same value as ConfigStore.eleConfig and
            // ConfigKeys.eleConfigGroup.
            this("android_ele_config");
        }

        /**
         * Nothing checks configName here, so a null or empty name is stored as given.
         */
        public ConfigSubscriber(String configName) {
            this.configName = configName;
        }

        public String getConfigName() {
            return configName;
        }

        public abstract void onConfigLoaded(Map<String, String> configMap);
    }

    /**
     * A subscriber that hears each loaded config as a change.
     */
    abstract class ConfigListener extends ConfigSubscriber {

        public ConfigListener(String configName) {
            super(configName);
        }

        public abstract void onConfigChanged(Map<String, String> configMap);

        @Override
        public void onConfigLoaded(Map<String, String> configMap) {
            onConfigChanged(configMap);
        }
    }
}
