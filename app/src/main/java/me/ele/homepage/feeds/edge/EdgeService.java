/*
 * Declares the contract for a feed service built around an edge trace id. It has lifecycle calls
 * (start, stop, reset) and state queries. For rerank, refresh and smart-wind, a builder turns the
 * trace id into a FeedEdgeInfo request, and a handler or reporter takes back an ExposureRecord
 * with that FeedEdgeInfo, or a start time with error details. An EdgeTriggerController is linked
 * in through attach.
 */
package me.ele.homepage.feeds.edge;

import java.util.HashMap;
import java.util.Map;

import me.ele.homepage.feeds.edge.smartwind.SmartWindBase;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.shoplist.ExposureRecord;

public interface EdgeService {

    void start();

    void stop();

    void reset();

    boolean isActive();

    boolean isScrolling();

    boolean isFloorActive();

    boolean isEnabled();

    SmartWindBase getReport();

    Map<String, Object> getParams();

    int getEndIndex();

    void attach(EdgeTriggerController edgeTriggerController);

    void reportRerankError(String edgeTraceId, long startTime, String errType, String errMsg);

    void reportRefreshError(String edgeTraceId, long startTime, String errType, String errMsg);

    FeedEdgeInfo buildRerankRequest(String edgeTraceId);

    FeedEdgeInfo buildRefreshRequest(String edgeTraceId);

    void applyRerankResult(ExposureRecord record, FeedEdgeInfo info);

    void handleRefreshResult(ExposureRecord record, FeedEdgeInfo info);

    FeedEdgeInfo buildSmartWindRequest(String edgeTraceId, int requestCnt, int overWeightCnt);

    /**
     * Differs from buildSmartWindRequest only by the extra utMap argument, typed as a concrete
     * HashMap rather than Map, so callers must pass a HashMap.
     */
    FeedEdgeInfo buildSmartWindRequestWithMap(String edgeTraceId, int requestCnt, int overWeightCnt, HashMap<String, Object> utMap);

    void reportSmartWind(boolean suc, boolean rspFromCache, String edgeTraceId, long startTime, String errorCode, String errType, String errMsg);

    /**
     * Same arguments as reportSmartWind plus an exposure string.
     */
    void reportSmartWindDetail(boolean suc, boolean rspFromCache, String edgeTraceId, String exposure, long startTime, String errorCode, String errType, String errMsg);

    boolean shouldSkipSmartWind();

    void onSmartWindResult(boolean suc, String result, ExposureRecord record, FeedEdgeInfo info);

    int getCount();

}
