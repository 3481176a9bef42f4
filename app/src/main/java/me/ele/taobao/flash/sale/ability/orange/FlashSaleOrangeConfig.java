/*
 * Reads feature switches and settings from Orange namespaces, keeping an in-memory cache per
 * namespace and a SharedPreferences copy as fallback. init registers each namespace once. Each
 * gets an update listener, which re-reads the whole namespace, merges it into the cache and saves
 * it to disk on the executor, and a startup task, which caches the current values or, if Orange
 * has none yet, restores the declared keys from the preferences file. The typed getters go through
 * getValue, which answers from the cache, then Orange, then preferences, and remembers whatever it
 * found, null included. A location sampler provider is also installed; it reads strings through
 * the same getters and JSON maps from A/B test values.
 */
package me.ele.taobao.flash.sale.ability.orange;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location2.LocationSampler;
import me.ele.taobao.flash.sale.ability.abtest.AbTestManager;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;

/**
 * Orange 配置管理类
 */
public class FlashSaleOrangeConfig {
    /**
     * Public so callers can pass them to the getters that take a namespace; init registers each of
     * these namespaces with its own preferences file name.
     */
    public static final String FLASH_SALE_TAB_URL_NAMESPACE = "et_flash_sale_tab_url";
    public static final String TAB_PREFETCH_CONFIG_NAMESPACE = "et_flash_sale_tab_prefetch_config";
    public static final String LOCATION_CONFIG_NAMESPACE = "et_location_config";
    public static final String VORTEX_NAMESPACE = "et_flash_sale_vortex";
    public static final String VORTEX_PREFIX_NAMESPACE = "et_flash_sale_vortex_prefix";
    public static final String MSG_TAB_BROADCAST_NAMESPACE = "et_msg_tab_broadcast";
    public static final String LTRACKER_NAMESPACE = "LTracker";
    public static final String USER_SESSION_CHECKER_NAMESPACE = "et_user_session_checker";
    public static final String LBEHAVIOR_NAMESPACE = "LBehavior";
    public static final String MAP_CONFIG_NAMESPACE = "et_flash_sale_map_config";
    public static final String UNFEELING_NAMESPACE = "et_flash_sale_unfeeling";
    public static final String PERFORMANCE_EXTENSION_NAMESPACE = "et_performance_extension_android";
    /**
     * These two are not read as Orange namespaces here: init passes them as the preferences file
     * names for LTracker and LBehavior.
     */
    public static final String LTRACKER_ORANGE_NAMESPACE = "ltracker_orange";
    public static final String LBEHAVIOR_ORANGE_NAMESPACE = "lbehavior_orange";

    private static final String LOG_TAG = "ETOrange";
    /**
     * Default namespace: every getter overload without a namespace argument reads from it.
     */
    private static final String FLASH_SALE_NAMESPACE = "et_flash_sale";
    /**
     * Holds the same string as USER_SESSION_CHECKER_NAMESPACE, so that namespace's preferences
     * file has the namespace's own name.
     */
    private static final String SESSION_CHECKER_NAMESPACE_LEGACY = "et_user_session_checker";

    /**
     * Each of these names a SharedPreferences file, opened through FlashSalePrefs.getPrefs, that
     * mirrors one namespace; LOCATION_CONFIG_KEY likewise equals its namespace string.
     */
    private static final String FLASH_SALE_ORANGE_NAMESPACE = "et_flash_sale_orange";
    private static final String FLASH_SALE_ORANGE_TAB_URL_KEY = "et_flash_sale_orange_tab_url";
    private static final String FLASH_SALE_ORANGE_TAB_PREFETCH_KEY = "et_flash_sale_orange_tab_prefetch_config";
    private static final String VORTEX_ORANGE_KEY = "et_flash_sale_vortex_orange";
    private static final String VORTEX_PREFIX_ORANGE_KEY = "et_flash_sale_vortex_prefix_orange";
    private static final String MSG_TAB_BROADCAST_ORANGE_KEY = "et_msg_tab_broadcast_orange";
    private static final String MAP_CONFIG_ORANGE_KEY = "et_map_config";
    private static final String LOCATION_CONFIG_KEY = "et_location_config";
    private static final String UNFEELING_ORANGE_KEY = "et_flash_sale_unfeeling_orange";
    private static final String PERFORMANCE_EXTENSION_ORANGE_KEY = "et_performance_extension_orange";

    /**
     * Declared keys per namespace. They only matter when restoring from preferences, because
     * loadFromPreferences reads just the listed keys, while getValue and the update path accept
     * any key.
     */
    private static final List<String> PREFETCH_SWITCHES = new ArrayList<>();
    private static final List<String> TAB_URL_KEYS = new ArrayList<>();
    private static final List<String> TAB_PREFETCH_KEYS = new ArrayList<>();
    private static final List<String> LOCATION_KEYS = new ArrayList<>();
    private static final List<String> VORTEX_KEYS = new ArrayList<>();
    private static final List<String> VORTEX_PREFIX_KEYS = new ArrayList<>();
    private static final List<String> MSG_TAB_BROADCAST_KEYS = new ArrayList<>();
    private static final List<String> MAP_CONFIG_KEYS = new ArrayList<>();
    private static final List<String> UNFEELING_KEYS = new ArrayList<>();

    /**
     * Guards init so that registration runs at most once per process, even when init is called
     * concurrently.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Maps a namespace to its declared keys; filled in the static block and read only by
     * loadFromPreferences.
     */
    private static final Map<String, List<String>> keysByNamespace = new HashMap<>();
    /**
     * Maps a namespace to a key/value map. An entry may hold null, which getValue treats as a
     * cached answer rather than a miss.
     */
    private static final Map<String, Map<String, String>> valueCache = new HashMap<>();
    /**
     * Maps a namespace to its preferences file name. The listener and refresh task fill it when
     * they are built, so getValue can fall back to disk for keys that Orange does not return.
     */
    private static final Map<String, String> fallbackNamespaces = new HashMap<>();

    static {
        // 预加载相关开关
        PREFETCH_SWITCHES.add("enablePrefetch");            // 是否开启预加载模块
        PREFETCH_SWITCHES.add("prefetchTtid");              // 预加载特殊ttid
        PREFETCH_SWITCHES.add("prefetchUa");                // 预加载特殊UA
        PREFETCH_SWITCHES.add("prefetchFirstUrl");          // 预加载首个链接
        PREFETCH_SWITCHES.add("prefetchSecondUrl");         // 预加载二个链接
        PREFETCH_SWITCHES.add("prefetchStrategy");          // 预加载策略
        PREFETCH_SWITCHES.add("updateUrlLocationWhitelist");
        PREFETCH_SWITCHES.add("updateUrlLocationCheckPermissions");
        PREFETCH_SWITCHES.add("searchBarData");             // 搜索条信息
        PREFETCH_SWITCHES.add("searchBarDataTest");         // 测试用的搜索条链接
        PREFETCH_SWITCHES.add("enableRequestElemeABTestByCDN"); // 是否启用CDN预请求
        PREFETCH_SWITCHES.add("requestScheduleManifest");   // manifest整个请求开关
        PREFETCH_SWITCHES.add("searchUIFallbackZCacheCompareVersion");
        PREFETCH_SWITCHES.add("preLocationCacheFullConfidenceTimeLimit"); // 预加载时是否定位：定位缓存十足把握的缓存时间
        PREFETCH_SWITCHES.add("preRequestFullConfidence"); // 预请求是否依赖定位：是否十足把握预请求
        PREFETCH_SWITCHES.add("preRequestForSearch"); // 搜索是否需要使用预请求过来的数据
        PREFETCH_SWITCHES.add("forceManifestH5Version"); // 强制拉取某个 H5 版本包的 Manifest 文件
        PREFETCH_SWITCHES.add("tabPreRequestInstanceDataZCacheCompareVersion");
        PREFETCH_SWITCHES.add("tabAsyncPreRequestLocateExpiredTime");
        PREFETCH_SWITCHES.add("tabAsyncPreRequestLocateWaitTime");
        PREFETCH_SWITCHES.add("etScheduleManifestCacheMaxSize"); // 协议的zcache缓存个数
        PREFETCH_SWITCHES.add("elemeABTestXWhiteList"); // 统一配置ABTes中X参数
        PREFETCH_SWITCHES.add("enableAnswerLocation");
        PREFETCH_SWITCHES.add("defaultHomeManifest");   // 默认首页Manifest
        PREFETCH_SWITCHES.add("compensatePagePropertiesParamsEnable"); // 是否针对PageProperties中不存在的参数进行删减
        PREFETCH_SWITCHES.add("updatePageUrlEnable"); // 是否支持updatePageUrl回调
        PREFETCH_SWITCHES.add("updatePageUrlOnResumeEnable"); // 是否onResume中回调updatePageUrl
        PREFETCH_SWITCHES.add("enableTabOutLinkPassParams"); // tab中的outlink是否携带tab特有的参数
        PREFETCH_SWITCHES.add("preloadFirstChunkIntervalTime");
        PREFETCH_SWITCHES.add("preloadFirstChunkMaxSize"); // preloadFirstChunk 缓存上限
        PREFETCH_SWITCHES.add("preRequestWhiteList"); // 白名单
        PREFETCH_SWITCHES.add("isNeedProcessUCSupport"); // ucsdk内核部分适配
        PREFETCH_SWITCHES.add("isCanPreloadFirstChunk"); // 是否使用preloadFirstChunk
        PREFETCH_SWITCHES.add("enableShowRecoverSurfaceForWeex");
        PREFETCH_SWITCHES.add("enableElemeSearchQueryParams");
        PREFETCH_SWITCHES.add("preRequestCacheInterfaceList"); //是否使用preRequest接口数据
        keysByNamespace.put(FLASH_SALE_NAMESPACE, PREFETCH_SWITCHES);

        TAB_PREFETCH_KEYS.add("etSchedulerForTabPreRequestWhiteList");      // 闪购频道页tab预加载
        TAB_PREFETCH_KEYS.add("etSchedulerForTabPreRequestH5VersionBlackList");
        TAB_PREFETCH_KEYS.add("enablePrefetchStreamMode");
        TAB_PREFETCH_KEYS.add("enablePrefetchStreamModeH5Version");
        TAB_PREFETCH_KEYS.add("etPreRequestRealtimeCompensateList");
        keysByNamespace.put(TAB_PREFETCH_CONFIG_NAMESPACE, TAB_PREFETCH_KEYS);

        // 闪购频道相关
        TAB_URL_KEYS.add("tabFallbackUrl");
        keysByNamespace.put(FLASH_SALE_TAB_URL_NAMESPACE, TAB_URL_KEYS);

        // 定位SDK相关配置
        LOCATION_KEYS.add("isCwifiEnable");                 // CWifi定位开关
        LOCATION_KEYS.add("update_fingerprint_checktime");  // CWifi指纹库更新定时任务
        LOCATION_KEYS.add("isNativeLocationEnable");        // 原生定位开关
        LOCATION_KEYS.add("isMegaPreWarmEnable");           // Mega订阅实例
        LOCATION_KEYS.add("isCwifiPreWarmEnable");          // CWIFI订阅实例
        LOCATION_KEYS.add("localCacheLimit");               // 定位本地缓存个数
        LOCATION_KEYS.add("localCacheEnable");              // 定位本地缓存开关
        LOCATION_KEYS.add("megaCacheTimeout");              // Mega定位缓存时间
        LOCATION_KEYS.add("callbackTimeout");               // 回调时间
        LOCATION_KEYS.add("initIdleCacheTime");             // 原生SDK初始化缓存有效时长
        LOCATION_KEYS.add("skipTbLruCache");                // 跳过TbLruCache
        LOCATION_KEYS.add("tbLocationFillWeexData");        // 开关：定位成功后是否填充淘宝WEEX数据
        LOCATION_KEYS.add("legacyCheckPermissionEnable");
        keysByNamespace.put(LOCATION_CONFIG_NAMESPACE, LOCATION_KEYS);

        // 闪购地图相关
        MAP_CONFIG_KEYS.add("enableElemeMapStyle");         // 是否开启新版地图样式
        MAP_CONFIG_KEYS.add("enableElemapHostRegistry");    // 是否开启elemap注册host白名单
        keysByNamespace.put(MAP_CONFIG_NAMESPACE, MAP_CONFIG_KEYS);

        // Vortex闪购内配置注册管理
        VORTEX_KEYS.add("vortexEnableNavProcessor");
        VORTEX_KEYS.add("et_router_prefetch_schedule_config"); // 协议prefetch调度
        VORTEX_KEYS.add("et_router_prerender_config_v2"); // 协议prerender配置
        VORTEX_KEYS.add("et_router_forward_prefetch_in_fenav_config"); // 前端协议做prefetch的转发prefetch的配置
        VORTEX_KEYS.add("enable_request_after_config_async_update"); // 配置异步更新后，是否立即请求
        VORTEX_KEYS.add("enable_router_schedule_launch_setup"); // 是否开启预加载异步lunach任务场景
        VORTEX_KEYS.add("et_router_url_should_add_location"); // url拼接location配置
        VORTEX_KEYS.add("et_router_wx_snapshot_key_white_list");
        VORTEX_KEYS.add("et_router_wx_snapshot_key_black_list");
        VORTEX_KEYS.add("vortexDefaultManifestExpireTime"); // 默认Manifest文件过期时间
        VORTEX_KEYS.add("vortexEnableNoZCache");
        VORTEX_KEYS.add("vortexForwardPrefetchInFeNav"); // 前端协议做prefetch的转发prefetch的路由
        VORTEX_KEYS.add("et_router_opt_disable_not_weex"); // 是否开启针对web页直接普通跳转的优化
        VORTEX_KEYS.add("vortexEnablePrefetchDisableTabCheck"); // 前端协议做预加载时，是否可以跳过tab主页是否已经预加载的顺寻检测
        VORTEX_KEYS.add("vortexEnableMultiConfig"); // 是否开启多配置
        VORTEX_KEYS.add("vortexAppendParamsSupportHash");
        keysByNamespace.put(VORTEX_NAMESPACE, VORTEX_KEYS);

        // 前缀匹配控制
        VORTEX_PREFIX_KEYS.add("prefixes");
        keysByNamespace.put(VORTEX_PREFIX_NAMESPACE, VORTEX_PREFIX_KEYS);

        // 消息tab预加载请求
        MSG_TAB_BROADCAST_KEYS.add("preRequestPacksForImOnOff");   // 启用消息Tab预加载广播
        MSG_TAB_BROADCAST_KEYS.add("preRequestPacksForIm");     // 消息tab预加载唯一标示组合，字符串数组
        keysByNamespace.put(MSG_TAB_BROADCAST_NAMESPACE, MSG_TAB_BROADCAST_KEYS);

        // 中台SDK-LTracker
        keysByNamespace.put(LTRACKER_NAMESPACE, Arrays.asList("ltracker_native_enabled", "ltracker_biz_codes",
                "ltracker_global_prop_list", "track_torch_pass", "auto_tran_spmurl_name", "auto_tran_click_props",
                "auto_tran_enabled", "spm_url_switch_list"));

        // 首页无感知打开相关
        UNFEELING_KEYS.add("enablePreheatingRealtimeMode"); // 预热期间模式
        UNFEELING_KEYS.add("preheatingRealtimeExpireTime");
        UNFEELING_KEYS.add("preheatingCrowdTime");
        UNFEELING_KEYS.add("preheatingQuickCrowdTime");
        UNFEELING_KEYS.add("preheatingMatchUrlIgnoreKeyList"); // 无感知-快速无感知-Page匹配url时忽略列表
        UNFEELING_KEYS.add("testForPreheatingRealtimeMode");
        UNFEELING_KEYS.add("enablePreheating");
        UNFEELING_KEYS.add("enablePreheatingH5Version");
        UNFEELING_KEYS.add("preheatingPrepareTime");        // 预热的期间时长
        UNFEELING_KEYS.add("preheatingLaunchDelay");        // 监听到app退后台后，多久时间后挂起app
        UNFEELING_KEYS.add("enablePreheatingPreLayout");    // 开启无感知预热preLayout
        keysByNamespace.put(UNFEELING_NAMESPACE, UNFEELING_KEYS);

        // 点击类图层埋点接入
        List<String> lbehavior = new ArrayList<>();
        lbehavior.add("lbehavior_switch");
        lbehavior.add("lbehavior_switch_cep");
        lbehavior.add("uef_switch");
        lbehavior.add("rtfeature_switch");
        lbehavior.add("uef_page_stay_run_list");
        lbehavior.add("user_behaviors_switch");
        lbehavior.add("lbehavior_property_value_length_limit");
        lbehavior.add("lbehavior_property_value_length_whitelist");
        lbehavior.add("uef_taobao_ut_whitelist");
        lbehavior.add("uef_taobao_page_whitelist");
        lbehavior.add("shop_behaviors_spm_whitelist");
        lbehavior.add("in_shop_behaviors_row_limit");
        lbehavior.add("shop_ext_uef_config_list");
        lbehavior.add("behaviors_table_row_limit");
        lbehavior.add("user_behaviors_ext_event_config");
        lbehavior.add("hw_switch");
        keysByNamespace.put(LBEHAVIOR_NAMESPACE, lbehavior);

        // Arrays.asList gives fixed-size lists; these lists are only iterated, never modified.
        keysByNamespace.put(USER_SESSION_CHECKER_NAMESPACE,
                Arrays.asList("userSessionCheckEnable", "clearCookieTimeout"));

        keysByNamespace.put(PERFORMANCE_EXTENSION_NAMESPACE,
                Arrays.asList("performance_extension_enable", "pageSpmConfig", "performance_extension_config",
                        "prefetch_zcache_whitelist", "read_zcache_after_prefetch_enable", "read_zcache_gap_count",
                        "uef_event_delay", "global_performance_extension_config", "prerender_white_list",
                        "global_extension_lifecycle", "prerender_hook_pre_request"));
    }

    /**
     * The class has no instance state, so the object from getInstance gives callers only a handle;
     * every member they use is static.
     */
    private FlashSaleOrangeConfig() {
        // 单例模式，防止外部new实例
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call, made thread-safe by class
     * initialisation.
     */
    public static FlashSaleOrangeConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The listener is registered before the refresh is queued, so an update that arrives in
     * between is already handled; both constructors record fallbackName in fallbackNamespaces.
     */
    private static void registerOrangeNamespace(String namespace, String fallbackName) {
        OrangeConfig.getInstance().registerListener(new String[] {
                namespace
        }, new OrangeUpdateListener(namespace, fallbackName), true);
        // Runs off the caller's thread, so init returns before the namespace is cached; a getter
        // called before then falls through to Orange and preferences directly.
        ExecutorHelper.execute(new OrangeRefreshTask(namespace, fallbackName));
    }

    public static void init() {
        // compareAndSet sets the flag before any work, so a second or concurrent call returns at
        // once, even if the first call later fails.
        if (initialized.compareAndSet(false, true)) {
            try {
                // Installed first, so location sampling reads its settings through these getters
                // even if a later registration throws.
                LocationSampler.setConfigProvider(new VictoriaConfigProvider());
                // 注册监听orange配置
                registerOrangeNamespace(FLASH_SALE_NAMESPACE, FLASH_SALE_ORANGE_NAMESPACE);
                // Each pair is a namespace, then its preferences file name; thirteen namespaces
                // are registered in total.
                registerOrangeNamespace(FLASH_SALE_TAB_URL_NAMESPACE, FLASH_SALE_ORANGE_TAB_URL_KEY);
                registerOrangeNamespace(TAB_PREFETCH_CONFIG_NAMESPACE, FLASH_SALE_ORANGE_TAB_PREFETCH_KEY);
                registerOrangeNamespace(LOCATION_CONFIG_NAMESPACE, LOCATION_CONFIG_KEY);
                registerOrangeNamespace(MAP_CONFIG_NAMESPACE, MAP_CONFIG_ORANGE_KEY);
                registerOrangeNamespace(VORTEX_NAMESPACE, VORTEX_ORANGE_KEY);
                registerOrangeNamespace(MSG_TAB_BROADCAST_NAMESPACE, MSG_TAB_BROADCAST_ORANGE_KEY);
                registerOrangeNamespace(LTRACKER_NAMESPACE, LTRACKER_ORANGE_NAMESPACE);
                registerOrangeNamespace(UNFEELING_NAMESPACE, UNFEELING_ORANGE_KEY);
                registerOrangeNamespace(LBEHAVIOR_NAMESPACE, LBEHAVIOR_ORANGE_NAMESPACE);
                registerOrangeNamespace(USER_SESSION_CHECKER_NAMESPACE, SESSION_CHECKER_NAMESPACE_LEGACY);
                registerOrangeNamespace(PERFORMANCE_EXTENSION_NAMESPACE, PERFORMANCE_EXTENSION_ORANGE_KEY);
                registerOrangeNamespace(VORTEX_PREFIX_NAMESPACE, VORTEX_PREFIX_ORANGE_KEY);
            } catch (Throwable e) {
                // A throw skips every later registration, and because the flag is already set,
                // later calls to init do not try again.
                Logger2.log(LOG_TAG, "registerListener, e:" + e.getMessage());
            }
        }
    }

    /**
     * Merges rather than replaces: keys in configs overwrite cached values, and keys absent from
     * configs keep theirs. For example, a cache of {a=1,b=2} plus {b=3} gives {a=1,b=3}.
     */
    private static void cacheConfigs(@NonNull String namespace, @Nullable Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }

        Map<String, String> cachedConfigs = valueCache.get(namespace);
        if (cachedConfigs != null) {
            cachedConfigs.putAll(configs);
            valueCache.put(namespace, cachedConfigs);
            return;
        }

        // Copies so the cache never shares a map with the caller; onConfigUpdate hands the same
        // map to a background task.
        cachedConfigs = new HashMap<>(configs);
        valueCache.put(namespace, cachedConfigs);
    }

    /**
     * Restores one namespace from its preferences file when Orange has nothing yet, reading only
     * the keys declared in keysByNamespace.
     */
    @WorkerThread
    private static void loadFromPreferences(@NonNull String namespace, @NonNull String fallbackName) {
        SharedPreferences prefs = FlashSalePrefs.getPrefs(fallbackName);
        List<String> keys = keysByNamespace.get(namespace);
        if (prefs == null || keys == null || keys.isEmpty()) {
            return;
        }

        Map<String, String> configs = new HashMap<>();
        for (String key : keys) {
            // Keys that were never saved are skipped rather than cached as null, so getValue still
            // asks Orange for them.
            String value = prefs.getString(key, null);
            if (value != null) {
                configs.put(key, value);
                // The map is installed as soon as one key is found and is filled in place after
                // that. It replaces, rather than merges with, any map already cached for the
                // namespace; if no key is found, nothing is installed.
                valueCache.put(namespace, configs);
            }
        }
    }

    /**
     * Writes every entry as a string into the named file; keys missing from configs stay on disk
     * with their old values.
     */
    @WorkerThread
    private static void saveToPreferences(@Nullable String fallbackName, @Nullable Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        SharedPreferences prefs = FlashSalePrefs.getPrefs(fallbackName);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure.
        editor.apply();
    }

    /**
     * 获取Boolean类型的orange配置，
     *
     * @param key
     * @param defaultVal 默认值
     * @return boolean
     */
    public static boolean getBoolean(@Nullable String key, boolean defaultVal) {
        // Reads from the default namespace; the namespace overload does the parsing.
        return getBoolean(FLASH_SALE_NAMESPACE, key, defaultVal);
    }

    /**
     * 在指定的命名空间下获取Boolean类型的orange配置，
     *
     * @param namespace
     * @param key
     * @param defaultVal 默认值
     * @return boolean
     */
    public static boolean getBoolean(@NonNull String namespace, @Nullable String key, boolean defaultVal) {
        if (TextUtils.isEmpty(key)) {
            return defaultVal;
        }
        String value = getValue(namespace, key);
        // Null and "" both fall back to the default, so an empty Orange value cannot force false.
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }

        // Only an exact "true" or "1" gives true; any other non-empty text, such as "TRUE", "yes"
        // or "0", gives false rather than the default.
        return TextUtils.equals("true", value) || TextUtils.equals("1", value);
    }

    /**
     * 获取String类型的orange配置，
     *
     * @param key
     * @param defaultVal 默认值
     * @return
     */
    public static String getString(@Nullable String key, @Nullable String defaultVal) {
        // Reads from the default namespace.
        return getString(FLASH_SALE_NAMESPACE, key, defaultVal);
    }

    /**
     * 在指定的命名空间下获取String类型的orange配置，
     *
     * @param namespace 命名空间
     * @param key
     * @param defaultVal 默认值
     * @return
     */
    public static String getString(@NonNull String namespace, @Nullable String key, @Nullable String defaultVal) {
        if (TextUtils.isEmpty(key)) {
            return defaultVal;
        }
        String value = getValue(namespace, key);
        // An empty string counts as unset, so "" from Orange yields defaultVal.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultVal;
    }

    /**
     * 获取int类型的orange配置，
     *
     * @param key
     * @param defaultVal 默认值
     * @return int
     */
    public static int getInt(@Nullable String key, int defaultVal) {
        // Reads from the default namespace.
        return getInt(FLASH_SALE_NAMESPACE, key, defaultVal);
    }

    /**
     * 在指定的命名空间下获取int类型的orange配置，
     *
     * @param namespace 命名空间
     * @param key
     * @param defaultVal 默认值
     * @return int
     */
    public static int getInt(@NonNull String namespace, @Nullable String key, int defaultVal) {
        if (TextUtils.isEmpty(key)) {
            return defaultVal;
        }
        // parseInt is strict: "12" gives 12, while null, " 12", "1.5" or a value beyond int range
        // throws and leaves defaultVal.
        int value = defaultVal;
        String strValue = getValue(namespace, key);
        try {
            value = Integer.parseInt(strValue);
        } catch (Throwable t) {
            // 解析失败时返回默认值
        }
        return value;
    }

    /**
     * Looks up the cache, then Orange, then the namespace's preferences file. Whatever comes out,
     * null included, is cached, so later calls skip Orange and disk until an update or refresh
     * overwrites that key.
     */
    private static String getValue(@NonNull String namespace, @NonNull String key) {
        try {
            Map<String, String> configs = valueCache.get(namespace);
            if (configs == null) {
                // Temporary map, stored below only if the namespace still has no cache entry at
                // that point.
                configs = new HashMap<String, String>();
            }

            // Uses containsKey rather than a null check, so a key cached with null returns null
            // without asking Orange again.
            if (configs.containsKey(key)) {
                return configs.get(key);
            }

            String value = OrangeConfig.getInstance().getConfig(namespace, key, null);
            // An empty value also triggers the fallback. If the file lacks the key, the value
            // becomes null; if there is no file name or no file, the empty or null Orange value is
            // kept.
            if (TextUtils.isEmpty(value)) {
                String fallbackName = fallbackNamespaces.get(namespace);
                if (!TextUtils.isEmpty(fallbackName)) {
                    SharedPreferences prefs = FlashSalePrefs.getPrefs(fallbackName);
                    if (prefs != null) {
                        value = prefs.getString(key, null);
                    }
                }
            }

            // Looks the map up again instead of reusing configs, since another path may have
            // installed a map for this namespace after the first lookup.
            Map<String, String> cachedConfigs = valueCache.get(namespace);
            if (cachedConfigs != null) {
                cachedConfigs.put(key, value);
                valueCache.put(namespace, cachedConfigs);
            } else {
                configs.put(key, value);
                valueCache.put(namespace, configs);
            }
            return value;
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "getValue, e:" + e.getMessage());
            // Any failure reads as unset, which every typed getter turns into its default.
            return null; // fallback to null
        }
    }

    /**
     * Logs each pair, or a single line when nothing was found.
     */
    private static void logConfigs(String namespace, Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            Logger2.log(LOG_TAG, "No config found or config is empty. namespace:" + namespace);
            return;
        }
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            Logger2.log(LOG_TAG, "namespace:" + namespace
                    + ", key:" + entry.getKey()
                    + ", value:" + entry.getValue());
        }
    }

    /**
     * 在指定的命名空间下获取Set<String>
     *
     * @param namespace
     * @param key
     * @return Set<String>
     */
    public static Set<String> getStringSet(@NonNull String namespace, String key) {
        // Values are separated by ';': "a;b;a" gives {a,b}, "a;;b" also includes an empty string,
        // and split drops trailing separators, so "a;b;" gives {a,b}.
        try {
            String value = getString(namespace, key, null);

            if (TextUtils.isEmpty(value)) {
                return new HashSet<>();
            }

            // Without a separator, the whole value is the only element.
            if (value.contains(";")) {
                return new HashSet<>(Arrays.asList(value.split(";")));
            } else {
                Set<String> result = new HashSet<>();
                result.add(value);
                return result;
            }
        } catch (Throwable th) {
            return new HashSet<>();
        }
    }

    /**
     * 获取Set<String>
     *
     * @param key
     * @return Set<String>
     */
    public static Set<String> getStringSet(String key) {
        // Reads from the default namespace.
        return getStringSet(FLASH_SALE_NAMESPACE, key);
    }

    /**
     * Serves LocationSampler: string settings come from the Orange getters, and map settings come
     * from A/B test values parsed as JSON.
     */
    public static class VictoriaConfigProvider implements LocationSampler.ConfigProvider2 {
        /**
         * Parsed maps per configId. An entry is kept for the life of the provider, so later A/B
         * test changes for that id are not seen.
         */
        Map<String, JSONObject> victoriaConfigCache = new ConcurrentHashMap<>();

        VictoriaConfigProvider() {
        }

        @Override
        public String getConfigWithDefault(String configId, String tag, String defaultValue) {
            // configId is used as the Orange namespace and tag as the key, with the same rule as
            // getString that an empty value means the default.
            return FlashSaleOrangeConfig.getString(configId, tag, defaultValue);
        }

        @Override
        public Map<String, Object> getConfigMap(String configId) {
            // fastjson's JSONObject implements Map<String,Object>, so a cached object is returned
            // as is.
            JSONObject ret = victoriaConfigCache.get(configId);
            if (ret != null) {
                return ret;
            }
            String configJson = AbTestManager.getAbTestValue(configId);
            // A missing A/B test value returns null without caching, so the next call tries again.
            if (null == configJson) {
                return null;
            }

            try {
                // Parse failures and null results are not cached either, so a bad value is parsed
                // again on each call.
                ret = JSON.parseObject(configJson);
                if (ret != null) {
                    victoriaConfigCache.put(configId, ret);
                }
            } catch (Throwable t) {
                Logger2.log(LOG_TAG, "error occur while getVictoriaConfigV2, parseJson failed. e:" + t.getMessage());
                ret = null;
            }
            return ret;
        }

        @Override
        @Deprecated
        public String getConfig(String configId) {
            // Always returns null; only the two methods above return data.
            return null;
        }
    }

    private static class SingletonHolder {
        private static final FlashSaleOrangeConfig INSTANCE = new FlashSaleOrangeConfig();
    }

    /**
     * One listener per namespace; its constructor records the namespace's preferences file name in
     * fallbackNamespaces.
     */
    public static final class OrangeUpdateListener implements OConfigListener {
        private final String namespace;
        private final String fallbackName;

        private OrangeUpdateListener(String namespace, String fallbackName) {
            this.namespace = namespace;
            this.fallbackName = fallbackName;
            fallbackNamespaces.put(namespace, fallbackName);
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configs) {
            try {
                // The configs argument is not used; the whole current namespace is fetched from
                // Orange instead, so cache and disk get every key, not only the changed ones.
                Map<String, String> allCurrentConfigs = OrangeConfig.getInstance().getConfigs(this.namespace);
                // Copying a null result throws, which the catch below logs, and the update is
                // skipped.
                Map<String, String> newConfigs = new HashMap<>(allCurrentConfigs);
                // The cache is updated on the callback thread before the disk write, so getters
                // see the new values at once.
                cacheConfigs(namespace, newConfigs);
                // Logging and saving run on the executor; this map is not shared with the cache,
                // because cacheConfigs copies or merges it.
                ExecutorHelper.execute(() -> applyUpdate(namespace, newConfigs));
            } catch (Exception e) {
                Logger2.log(LOG_TAG, "onConfigUpdate, e:" + e.getMessage());
            }
        }

        /**
         * Mirrors the values into this listener's preferences file, so a later start without
         * Orange data can restore them.
         */
        private void applyUpdate(String namespace, Map<String, String> configs) {
            logConfigs(namespace, configs);
            saveToPreferences(fallbackName, configs);
        }
    }

    /**
     * Startup load for one namespace, queued by init after the listener is registered.
     */
    public static class OrangeRefreshTask implements Runnable {
        private final String namespace;
        private final String fallbackName;

        private OrangeRefreshTask(String namespace, String fallbackName) {
            this.namespace = namespace;
            this.fallbackName = fallbackName;
            fallbackNamespaces.put(namespace, fallbackName);
        }

        @Override
        public void run() {
            // Orange values come first; preferences are read only when Orange returns null or
            // empty, and nothing is written back to disk here.
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
            logConfigs(namespace, configs);
            if (configs == null || configs.isEmpty()) {
                loadFromPreferences(namespace, fallbackName);
                return;
            }
            // Merged with anything getValue may already have cached for this namespace.
            cacheConfigs(namespace, configs);
        }
    }
}
