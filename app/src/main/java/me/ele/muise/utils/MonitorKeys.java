/*
 * Holds string constants used as keys for monitoring data; it has no behavior, and the string
 * values, not the constant names, are what gets recorded, so changing a value changes the key
 * while renaming a constant does not.
 */
package me.ele.muise.utils;

/**
 * weex 监控相关通用key
 */
public class MonitorKeys {

    /**
     * The loaded keys come in four forms (an is-flag, a count, a _dai variant and a bare name),
     * and the unloaded keys below mirror them one for one.
     */
    public static final String KEY_IS_UNICORN_LOADED = "isUnicornLoaded";
    public static final String KEY_UNICORN_LOADED_COUNT = "unicornLoadedCount";
    public static final String KEY_UNICORN_LOADED_DAI = "unicornLoaded_dai";
    public static final String KEY_UNICORN_LOADED = "unicornLoaded";

    public static final String KEY_IS_UNICORN_UNLOADED = "isUnicornUnloaded";
    public static final String KEY_UNICORN_UNLOADED_COUNT = "unicornUnloadedCount";
    public static final String KEY_UNICORN_UNLOADED_DAI = "unicornUnloaded_dai";
    public static final String KEY_UNICORN_UNLOADED = "unicornUnloaded";


    public static final String KEY_DATA_PREFETCH_SUCCESS = "dataPrefetchSuccess";
    public static final String KEY_DATA_PREFETCH_SUCCESS_ALL = "dataPrefetchSuccessAll";
    public static final String KEY_FIRST_INVISIBLE_TIME = "firstInvisibleTime";
    public static final String KEY_ACCESSIBILITY_ENABLED = "accessibilityEnabled";


    /**
     * Unlike most keys here, this value and RESOURCE_RESULT_MONITOR_INFO use an upper-case
     * PKG_SDK_ prefix, so anything matching them must use that exact case.
     */
    public static final String KEY_DATA_PREFETCH_ID = "PKG_SDK_DATA_PREFETCH_ID";
    public static final String KEY_ACTIVITY_NAME = "activity_name";

    //instance build时机
    public static final String KEY_BUILD_INSTANCE_START = "build_instance_start";
    public static final String KEY_BUILD_INSTANCE_END = "build_instance_end";

    /**
     * Some values here are snake_case and others camelCase; each is matched exactly as written, so
     * new related keys should copy the casing of their group.
     */
    public static final String WEEX_PAGE_NAME = "eleme_weex_page";

    public static final String INIT_URL_TIMESTAMP = "ele_init_url_timestamp";

    public static final String WX_RENDER_SUCCESS = "wxRenderSuccess";
    public static final String WX_ROUTER_INIT = "wxRouterInit";
    public static final String WX_ELE_PAGE_NAME = "wxElePageName";
    public static final String WX_MINI_APP = "wx_mini_app";

    // 启动相关
    public static final String STARTUP_PREFIX = "Startup_";
    public static final String EXTLINK = "Extlink";

    // 资源加载监控信息
    public static final String RESOURCE_RESULT_MONITOR_INFO = "PKG_SDK_RESOURCE_RESULT_MONITOR_INFO";

    //预加载缓存信息
    public static final String HIT_CACHE = "hitCache";
    public static final String CACHE_FROM = "cacheFrom";
    public static final String IS_HIT_PRELOAD_CACHE = "isHitPreloadCache";
    public static final String HIT_PRELOAD_CACHE_DAI = "hitPreloadCache_dai";
    public static final String HIT_PRELOAD_CACHE = "hitPreloadCache";
    public static final String HIT_COUNT = "hitCount";
    public static final String BIZ_NAME = "bizName";

    /**
     * The no-hit keys repeat the hit group's flag, _dai, bare-name and count shape, but have no
     * counterparts for CACHE_FROM or BIZ_NAME.
     */
    public static final String IS_NO_HIT_PRELOAD_CACHE = "isNoHitPreloadCache";
    public static final String NO_HIT_PRELOAD_CACHE_DAI = "noHitPreloadCache_dai";
    public static final String NO_HIT_PRELOAD_CACHE = "noHitPreloadCache";
    public static final String NO_HIT_COUNT = "noHitCount";

    //预加载打分信息
    public static final String PRELOAD_ENGINE_DAI = "preloadEngine_dai";
    /**
     * PRELOAD_ENGINE_DAI and PRELOAD_ENGINE follow the same _dai and bare-name pairing as the
     * cache keys above.
     */
    public static final String PRELOAD_ENGINE = "preloadEngine";
    public static final String DAI_TYPE = "daiType";
    public static final String DAI_SCORES = "daiScores";
    public static final String PRELOAD_TYPE = "preloadType";
    public static final String PRELOAD_COUNT = "preloadCount";
}
