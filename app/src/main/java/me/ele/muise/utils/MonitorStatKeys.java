/*
 * Holds string constants used as keys and names for Weex page performance and statistics records.
 * Only constants are defined here, with no logic. Several metrics come as a family of keys: a key,
 * an is-flag, a count and a "_dai" variant.
 */
package me.ele.muise.utils;

/**
 * wx性能各种统计的key
 */
public class MonitorStatKeys {
    /**
     * unicorn 加载情况：已加载 Unicorn 和未加载 Unicorn
     */
    public static final String UNICORN_LOADED_KEY = "unicornLoaded";
    /**
     * Flag, count and _dai variants belong to the Unicorn-loaded family keyed by
     * UNICORN_LOADED_KEY.
     */
    public static final String UNICORN_LOADED_FLAG = "isUnicornLoaded";
    public static final String UNICORN_LOADED_COUNT = "unicornLoadedCount";
    public static final String UNICORN_LOADED_DAI = "unicornLoaded_dai";
    /**
     * Counterpart family for pages where Unicorn was not loaded; it uses the same suffix pattern
     * as the loaded keys.
     */
    public static final String UNICORN_UNLOADED_KEY = "unicornUnloaded";
    public static final String UNICORN_UNLOADED_FLAG = "isUnicornUnloaded";
    public static final String UNICORN_UNLOADED_COUNT = "unicornUnloadedCount";
    public static final String UNICORN_UNLOADED_DAI = "unicornUnloaded_dai";


    public static final String DATA_PREFETCH_SUCCESS = "dataPrefetchSuccess"; //数据是否预取成功
    /**
     * Companion to DATA_PREFETCH_SUCCESS under a separate key name.
     */
    public static final String DATA_PREFETCH_SUCCESS_ALL = "dataPrefetchSuccessAll";

    public static final String FIRST_INVISIBLE_TIME = "firstInvisibleTime"; //第一次不可见的时间

    public static final String ACCESSIBILITY_ENABLED = "accessibilityEnabled";

    /**
     * Unlike most keys here, this value is upper-case with a PKG_SDK prefix, like
     * RESOURCE_RESULT_MONITOR_INFO.
     */
    public static final String PREFETCH_DATA_ID_KEY = "PKG_SDK_DATA_PREFETCH_ID";

    public static final String ACTIVITY_NAME = "activity_name";//页面名称

    /**
     * A start and end pair of names, so a duration can be taken between the two points.
     */
    public static final String BUILD_INSTANCE_START = "build_instance_start";
    public static final String BUILD_INSTANCE_END = "build_instance_end";

    public static final String WEEX_PAGE_NAME = "eleme_weex_page";

    /**
     * 用于搜集初始化URL时的时间戳
     */
    public static final String INIT_URL_TIMESTAMP = "ele_init_url_timestamp";

    /**
     * 同步render是否成功
     */
    public static final String WX_RENDER_SUCCESS = "wxRenderSuccess";

    /**
     * 耗时打点
     */
    public static final String WX_ROUTER_INIT = "wxRouterInit";

    /**
     * Differs from WEEX_PAGE_NAME: that one holds a fixed page name value, while this is a key.
     */
    public static final String WX_ELE_PAGE_NAME = "wxElePageName";

    public final static String WX_MINI_APP = "wx_mini_app";
    /**
     * 启动阶段weex性能检测时需要用到的前缀
     */
    public final static String STARTUP_PREFIX = "Startup_";

    /**
     * 统计外链
     */
    public static final String EXTERNAL_LINK = "Extlink";

    /**
     * monitor string
     */
    public static final String RESOURCE_RESULT_MONITOR_INFO = "PKG_SDK_RESOURCE_RESULT_MONITOR_INFO";

    /**
     * The hit key goes with CACHE_FROM, which names where the cache came from.
     */
    public static final String HIT_CACHE="hitCache";

    /**
     * 缓存来源
     */
    public static final String CACHE_FROM = "cacheFrom";

    /**
     * 大盘及实时数据需要的key
     */
    public static final String IS_HIT_PRELOAD_CACHE = "isHitPreloadCache";
    /**
     * Preload cache hits follow the same flag, name, _dai and count pattern as the Unicorn keys.
     */
    public static final String HIT_PRELOAD_CACHE_DAI = "hitPreloadCache_dai";

    public static final String HIT_PRELOAD_CACHE = "hitPreloadCache";
    public static final String HIT_COUNT = "hitCount";

    public static final String BIZ_NAME = "bizName";

    /**
     * These keys mirror the preload-hit keys for misses.
     */
    public static final String IS_NO_HIT_PRELOAD_CACHE = "isNoHitPreloadCache";
    public static final String NO_HIT_PRELOAD_CACHE_DAI = "noHitPreloadCache_dai";

    public static final String NO_HIT_PRELOAD_CACHE = "noHitPreloadCache";

    public static final String NO_HIT_COUNT = "noHitCount";

    /**
     * The same _dai and plain naming pair, here for the preload engine.
     */
    public static final String PRELOAD_ENGINE_DAI = "preloadEngine_dai";
    public static final String PRELOAD_ENGINE = "preloadEngine";

    /**
     * Type and score keys for the _dai records.
     */
    public static final String DAI_TYPE = "daiType";
    public static final String DAI_SCORES = "daiScores";

    // 大盘打点 statistics类型
    public static final String PRELOAD_TYPE = "preloadType";
    /**
     * Pairs with PRELOAD_TYPE as the count key for the same statistic.
     */
    public static final String PRELOAD_COUNT = "preloadCount";

}
