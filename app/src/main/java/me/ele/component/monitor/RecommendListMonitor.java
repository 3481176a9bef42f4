/*
 * Builds the dimension map for recommend-list reports and hands it to HomepageMonitor. Each method
 * makes a fresh dimension map, so the additions HomepageMonitor makes to it never reach the
 * caller. The extra map the caller passes is forwarded as is and gains entries such as
 * externalLink.
 */
package me.ele.component.monitor;

import java.util.HashMap;

/**
 * 首页监控 - 信息流上报数据
 */

public class RecommendListMonitor {

    /**
     * Reports under RECOMMEND_LIST_ANDROID with pagename fixed to homepage; null arguments are
     * stored as null values. Only phase and status decide the event: render, fetchTemplate,
     * request or all with end are registered and go out as _count at Error, anything else as
     * _trace at Info.
     */
    public static void reportRecommendList(String scene, String phase, String status, String tabType, String event, String requestType, String success, String errorCode, String pageId, String sync, String tabTitle, HashMap<String, Object> extra) {
        HashMap<String, String> functionParam = new HashMap<>();
        functionParam.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        functionParam.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        functionParam.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        functionParam.put(HomepageMonitor.DimensionKeys.SUB_BIZ, tabType);
        functionParam.put(HomepageMonitor.DimensionKeys.EVENT, event);
        functionParam.put(HomepageMonitor.DimensionKeys.TYPE, requestType);
        functionParam.put(HomepageMonitor.DimensionKeys.TAB_TITLE, tabTitle);
        functionParam.put(HomepageMonitor.DimensionKeys.PAGE_NAME, "homepage");
        functionParam.put(HomepageMonitor.DimensionKeys.PAGE_ID, pageId);
        functionParam.put(HomepageMonitor.DimensionKeys.SYNC, sync);
        HomepageMonitor.logEvent(HomepageMonitor.PageNames.RECOMMEND_LIST_ANDROID, phase, status, functionParam, extra);
    }

    // 缓存配置
    public static void reportCache(String scene, String status, String tabType,
                                   String success, HashMap<String, Object> cacheConfig) {
        // Always reports the request phase under RECOMMEND_LIST_CACHE, for which initMonitoredKeys
        // registers no triple, so these events go out at Info as
        // monitor_recommendList_cache_trace, with cacheConfig as the extra map.
        HashMap<String, String> functionParam = new HashMap<>();
        functionParam.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        functionParam.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        functionParam.put(HomepageMonitor.DimensionKeys.SUB_BIZ, tabType);
        HomepageMonitor.logEvent(HomepageMonitor.PageNames.RECOMMEND_LIST_CACHE, HomepageMonitor.StageValues.REQUEST, status, functionParam, cacheConfig);
    }

    // 重排
    public static void reportRerank(String scene, String tabType, String success, String errorCode, HashMap<String, Object> rerankConfig) {
        // Phase and status are fixed to request and end, a registered triple, so each rerank
        // report goes out at Error as monitor_recommendList_rerank_count.
        HashMap<String, String> functionParam = new HashMap<>();
        functionParam.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        functionParam.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        functionParam.put(HomepageMonitor.DimensionKeys.SUB_BIZ, tabType);
        functionParam.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        HomepageMonitor.logEvent(HomepageMonitor.PageNames.RECOMMEND_LIST_RERANK, HomepageMonitor.StageValues.REQUEST, HomepageMonitor.PhaseValues.END, functionParam, rerankConfig);
    }

    public static final String INSERT = "insert";
    public static final String FIRST_PAGE = "firstPage";
    public static final String NEXT_PAGE = "nextPage";
    public static final String FILTER = "filter";

    /**
     * Same dimensions as reportRecommendList but sent through logTiming, so registered triples
     * produce monitor_recommendList_android_timing carrying _timing.
     */
    public static void reportRecommendListTiming(String scene, String phase, String status, String tabType, String event, String requestType, String success, String errorCode, String pageId, String sync, String tabTitle, long _timing, HashMap<String, Object> extra) {
        HashMap<String, String> functionParam = new HashMap<>();
        functionParam.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        functionParam.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        functionParam.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        functionParam.put(HomepageMonitor.DimensionKeys.SUB_BIZ, tabType);
        functionParam.put(HomepageMonitor.DimensionKeys.EVENT, event);
        functionParam.put(HomepageMonitor.DimensionKeys.TYPE, requestType);
        functionParam.put(HomepageMonitor.DimensionKeys.TAB_TITLE, tabTitle);
        functionParam.put(HomepageMonitor.DimensionKeys.PAGE_NAME, "homepage");
        functionParam.put(HomepageMonitor.DimensionKeys.PAGE_ID, pageId);
        functionParam.put(HomepageMonitor.DimensionKeys.SYNC, sync);
        HomepageMonitor.logTiming(HomepageMonitor.PageNames.RECOMMEND_LIST_ANDROID, phase, status, functionParam, extra, _timing);
    }
}
