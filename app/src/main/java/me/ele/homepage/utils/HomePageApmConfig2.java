/*
 * Reads the home-page APM feature switches and tuning values, all from the "HomePageApm"
 * namespace, through one process-wide reader. The base reader's resolveConfig hook is overridden
 * to look a key up in this order: a per-namespace memory cache, the live EConfig value, the
 * persisted EConfig snapshot, then the caller's default. Whatever a lookup ends with is cached, so
 * later reads of the same key skip EConfig. The public getters only fix a key and its default and
 * pass them to the inherited typed helpers.
 */
package me.ele.homepage.utils;

import com.ralrolia.android.econfig.EConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomePageApmConfig2 extends AbstractConfigReader {
    private static final String apmName = "HomePageApm";

    /**
     * Namespace to persisted EConfig map, filled at most once per namespace; a null snapshot is
     * never stored, so it is fetched again on the next miss.
     */
    private final Map<String, Map<String, String>> persistCache = new ConcurrentHashMap<>();
    /**
     * Namespace to the values already resolved for each key; a null result is kept as
     * nullPlaceholder so a miss is remembered too.
     */
    private final Map<String, Map<String, String>> memoryCache = new ConcurrentHashMap<>();

    private HomePageApmConfig2() {

    }

    /**
     * The holder class is initialized on the first call, so the single instance is built once
     * under the JVM's class-initialization lock, without explicit synchronization.
     */
    public static HomePageApmConfig2 getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {

        private static final HomePageApmConfig2 instance = new HomePageApmConfig2();

    }

    private Map<String, String> loadPersistConfig(String namespace) {
        Map<String, String> configs = persistCache.get(namespace);
        if (configs == null) {
            //单个namespace加单一锁
            synchronized (namespace.intern()) {
                // Checked again inside the lock because another thread may have loaded the same
                // namespace while this one waited.
                configs = persistCache.get(namespace);
                if (configs == null) {
                    // The snapshot is cast unchecked to String values, and this map itself is what
                    // gets cached.
                    configs = (Map<String, String>) EConfig.instance().getPersistConfigs(namespace);
                    if (configs != null) {
                        persistCache.put(namespace, configs);
                    }
                }
            }
        }
        return configs;
    }

    @Override
    protected String resolveConfig(String namespace, String key, String defaultValue) {
        Map<String, String> configs = memoryCache.get(namespace);
        if (configs == null) {
            synchronized (namespace.intern()) {
                configs = memoryCache.get(namespace);
                if (configs == null) {
                    configs = new ConcurrentHashMap<>();
                    memoryCache.put(namespace, configs);
                }
            }
        }

        String value = configs.get(key);
        // A placeholder hit means an earlier lookup ended with null, so null comes back without
        // asking EConfig again, whatever default is passed now.
        if (nullPlaceholder.equals(value)) {
            return null;
        } else if (value != null) {
            return value;
        }
        // A live value wins; only when it is null is the persisted snapshot consulted.
        value = EConfig.instance().getConfig(namespace, key, null);
        if (value == null) {
            Map<String, String> persistConfigs = loadPersistConfig(namespace);
            if (persistConfigs != null) {
                value = persistConfigs.get(key);
            }
        }
        if (value == null) {
            value = defaultValue;
        }

        //防止使用null占位，后续getConfig(namespace, key, defaultValue)时，如果defaultValue不同，取不到新值
        if (value == null) {
            // ConcurrentHashMap rejects null values, so the placeholder stands in for them.
            configs.put(key, nullPlaceholder);
        } else {
            configs.put(key, value);
        }

        return value;
    }

    //------------------------配置读取方法------------------------
    private String getApmString(String key, String defaultValue) {
        return getConfigValue(apmName, key, defaultValue);
    }

    private int getApmInt(String key, int defaultValue) {
        return getConfigInt(apmName, key, defaultValue);
    }

    private long getApmLong(String key, long defaultValue) {
        return getConfigLong(apmName, key, defaultValue);
    }

    /**
     * Boolean defaults are passed as strings such as "0" or "1" and handed unchanged to
     * isConfigEnabled.
     */
    private boolean getApmBoolean(String key, String defaultValue) {
        return isConfigEnabled(apmName, key, defaultValue);
    }

    //-----------------------------------具体的apm配置kv---------------------------------------
    //是否使用imageCache
    public boolean isUseImageCache() {
        return getApmBoolean("useImageCache", "0");
    }

    //是否使用imageCacheLow
    public boolean isUseImageCacheLow() {
        return getApmBoolean("useImageCacheLow", "1");
    }

    //是否使用文件缓存
    public boolean isUseFileCache() {
        return getApmBoolean("useFileCache", "1");
    }

    //是否使用数据优化
    public boolean isDataOptimize() {
        return getApmBoolean("dataOptimize", "1");
    }

    /**
     * 图片淡入特效配置
     */
    public String getImageFadeIn() {
        // With a null default, callers get null whenever neither a live nor a persisted value
        // exists.
        return getApmString("imageFadeIn", null);
    }

    public String getFadeInDuration() {
        return getApmString("fadeInDuration", null);
    }

    //是否直连Mtop
    public boolean isMtopDirect() {
        return getApmBoolean("mtopDirect", "1");
    }

    //是否同步请求Mtop
    public boolean isMtopSync() {
        return getApmBoolean("mtopSync", "1");
    }

    //是否禁用wua
    public boolean isForbidWua() {
        return getApmBoolean("forbidWua", "1");
    }

    //提前拉取
    public boolean isSoonPreload() {
        return getApmBoolean("soonPreload", "1");
    }

    //RenderThread绑定核
    public int getRenderThreadBindCPU() {
        return getApmInt("renderThreadBindCPU", -1);
    }

    //开启请求升级
    public boolean isUpgradeRequest() {
        return getApmBoolean("upgradeRequest", "1");
    }

    //签名态开关
    public boolean isExemptSign() {
        return getApmBoolean("exemptSign", "0");
    }

    //刷新签名态开关
    public boolean isExemptSignRefresh() {
        return getApmBoolean("exemptSignRefresh", "0");
    }

    //签名态次数上限
    public int getExemptSignCount() {
        return getApmInt("exemptSignCount", 10);
    }

    //页面渲染优化
    public int getPageRenderOptimize() {
        return getApmInt("pageRenderOptimize", 0);
    }

    //页面渲染提前
    public boolean isViewInitEnabled() {
        // True for any mode above zero; with the default of 2 it stays true unless the config sets
        // 0 or a negative value.
        return getViewInitialize() > 0;
    }

    //页面渲染提前的模式，默认2
    public int getViewInitialize() {
        return this.getApmInt("viewInitialize", 2);
    }

    //Apm打点的线程配置
    public String getTrackInWorkThread() {
        return this.getApmString("trackInWorkThread", null);
    }
    //-----------------------------------具体的apm配置kv---------------------------------------

    //延迟全局触发
    public boolean isDelayGlobalTrigger() {
        return getApmBoolean("delayGlobalTrigger", "0");
    }

    /**
     * Defaults to "0", so the switch is off unless configured otherwise.
     */
    public boolean isDelayWalleInit() {
        return getApmBoolean("delayWalleInit", "0");
    }

    public boolean isClearStrategyData() {
        // Unlike the two getters above, this one defaults to "1".
        return getApmBoolean("clearStrategyData", "1");
    }

}
