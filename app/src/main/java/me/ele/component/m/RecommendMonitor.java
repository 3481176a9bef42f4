package me.ele.component.m;

import java.util.HashMap;

/**
 * Builds recommend-list dimension maps and forwards them to HomepageMonitor. Whether a call
 * reports at Error or Info depends on the keys registered there.
 */
public class RecommendMonitor {

    /**
     * 推荐流插入逻辑埋点
     *
     * @param scene       场景描述标识,如下拉firstPage,nextPage
     * @param stage       大的阶段，请求网络或者加载缓存时可以选择request, 其他的可以选择render
     * @param status      状态，如start，end
     * @param subBiz      业务线id
     * @param event       事件，如success，failed
     * @param type        类型，如mtop，pizza，小程序
     * @param success     是否成功
     * @param errorCode   错误码，成功时置为-1
     * @param pageId      页面id
     * @param sync        是否是分屏
     * @param tabTitle    推荐流的tab名称
     * @param customExtra 其他的可变参数
     */
    public static void trackRecommendInsert(String scene, String stage, String status, String subBiz,
                                            String event, String type, String success, String errorCode,
                                            String pageId, String sync, String tabTitle, HashMap<String, Object> customExtra) {
        // A fresh map per call keeps HomepageMonitor's in-place additions away from the caller.
        // customExtra is passed on without copying and receives added entries while reporting is
        // on.
        HashMap<String, String> dimenssionParams = new HashMap<>();
        // insert|filter
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        // 成功是1，失败是0
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        // 错误码
        dimenssionParams.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        // 业务线
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUB_BIZ, subBiz);
        // 事件名称
        dimenssionParams.put(HomepageMonitor.DimensionKeys.EVENT, event);
        dimenssionParams.put(HomepageMonitor.DimensionKeys.TYPE, type);
        // tab名称
        dimenssionParams.put(HomepageMonitor.DimensionKeys.TAB_TITLE, tabTitle);
        // 固定homepage
        dimenssionParams.put(HomepageMonitor.DimensionKeys.PAGE_NAME, "homepage");
        dimenssionParams.put(HomepageMonitor.DimensionKeys.PAGE_ID, pageId);
        // 是否分屏
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SYNC, sync);

        // RECOMMEND_ANDROID is registered for render, fetchTemplate, request and all, each with
        // status end. Those go out as _count at Error, any other stage or status as _trace at
        // Info.
        HomepageMonitor.trackStage(HomepageMonitor.MonitorNames.RECOMMEND_ANDROID, stage, status, dimenssionParams, customExtra);
    }

    /**
     * Values meant for the scene argument.
     */
    public static final String INSERT = "insert";
    public static final String FIRST_PAGE = "firstPage";
    public static final String NEXT_PAGE = "nextPage";

    public static final String FILTER = "filter";


    /**
     * 推荐流缓存请求埋点
     *
     * @param scene       场景描述标识
     * @param status      状态，如start，end
     * @param subBiz      业务线id
     * @param success     是否成功
     * @param customExtra 其他的可变参数
     */
    public static void trackRecommendCache(String scene, String status, String subBiz, String success, HashMap<String, Object> customExtra) {
        HashMap<String, String> dimenssionParams = new HashMap<>();
        // insert|filter
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        // 成功是1，失败是0
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        // 业务线
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUB_BIZ, subBiz);
        // RECOMMEND_CACHE has no registered key, so these calls always report as _trace at Info.
        HomepageMonitor.trackStage(HomepageMonitor.MonitorNames.RECOMMEND_CACHE, HomepageMonitor.Stage2.REQUEST, status, dimenssionParams, customExtra);
    }

    /**
     * 兜底刷新上报
     *
     * @param scene       场景描述标识,如下拉firstPage,nextPage
     * @param subBiz      业务线id
     * @param success     请求是否成功
     * @param errorCode   错误码，如果是端内的，定义-1
     * @param customExtra 其他信息
     */
    public static void trackRerank(String scene, String subBiz, String success,
                                   String errorCode, HashMap<String, Object> customExtra) {
        HashMap<String, String> dimenssionParams = new HashMap<>();
        // rerank
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        // 成功是1，失败是0
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        // 业务线
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUB_BIZ, subBiz);
        // 错误码
        dimenssionParams.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        // Status is fixed to end, matching the registered rerank/request/end key. Every call
        // therefore reports as _count at Error.
        HomepageMonitor.trackStage(HomepageMonitor.MonitorNames.RECOMMEND_RERANK, HomepageMonitor.Stage2.REQUEST, HomepageMonitor.Phase.END, dimenssionParams, customExtra);
    }

    /**
     * 更新业务状态，业务监控埋点专用，带时间
     *
     * @param scene       场景描述标识,如下拉firstPage,nextPage
     * @param stage       大的阶段，请求网络或者加载缓存时可以选择request, 其他的可以选择render
     * @param status      状态，如start，end
     * @param subBiz      业务线id
     * @param event       事件，如success，failed
     * @param type        类型，如mtop，pizza，小程序
     * @param success     是否成功
     * @param errorCode   错误码，业务成功时置为-1
     * @param pageId      页面id
     * @param sync        是否是分屏
     * @param tabTitle    推荐流的tab名称
     * @param customExtra 其他的可变参数
     * @param time        当前阶段的耗时
     */

    public static void trackRecommendTiming(String scene, String stage,
                                            String status, String subBiz, String event,
                                            String type, String success,
                                            String errorCode,
                                            String pageId, String sync, String tabTitle,
                                            long time,
                                            HashMap<String, Object> customExtra) {
        HashMap<String, String> dimenssionParams = new HashMap<>();
        // insert|filter
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SCENE, scene);
        // 成功是1，失败是0
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUCCESS, success);
        // 错误码
        dimenssionParams.put(HomepageMonitor.DimensionKeys.ERROR_CODE, errorCode);
        // 业务线
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SUB_BIZ, subBiz);
        // 事件名称
        dimenssionParams.put(HomepageMonitor.DimensionKeys.EVENT, event);
        dimenssionParams.put(HomepageMonitor.DimensionKeys.TYPE, type);
        // tab名称
        dimenssionParams.put(HomepageMonitor.DimensionKeys.TAB_TITLE, tabTitle);
        // 固定homepage
        dimenssionParams.put(HomepageMonitor.DimensionKeys.PAGE_NAME, "homepage");
        dimenssionParams.put(HomepageMonitor.DimensionKeys.PAGE_ID, pageId);
        // 是否分屏
        dimenssionParams.put(HomepageMonitor.DimensionKeys.SYNC, sync);

        // Registered stage/status pairs report as _timing at Error. Unlike trackRecommendInsert,
        // this path adds no newDomain entry to customExtra.
        HomepageMonitor.trackTiming(HomepageMonitor.MonitorNames.RECOMMEND_ANDROID, stage, status, dimenssionParams, customExtra, time);
    }

}
