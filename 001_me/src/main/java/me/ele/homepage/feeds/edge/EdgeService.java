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

    /**
     * Activity, scrolling and floor state are exposed as separate flags.
     */
    boolean isActive();

    boolean isScrolling();

    boolean isFloorActive();

    boolean isEnabled();

    SmartWindBase getReport();

    Map<String, Object> getParams();

    int getEndIndex();

    void setListener(EdgeListener listener);

    /**
     * This overload and the next differ only by the id passed after bizScene.
     */
    void reportRequest(boolean success, boolean first, String bizScene, long requestStartTime, String msg, String timeLine, String params);

    void reportRequest(boolean success, boolean first, String bizScene, String id, long requestStartTime, String msg, String timeLine, String params);

    void onExposureStart(ExposureRecord record, FeedEdgeInfo info);

    void onExposureEnd(ExposureRecord record, FeedEdgeInfo info);

    void onExposureResult(boolean result, String message, ExposureRecord record, FeedEdgeInfo info);

    FeedEdgeInfo getEdgeInfo(String id);

    FeedEdgeInfo findEdgeInfo(String id);

    void traceRequest(String id, long requestStartTime, String msg, String timeLine);

    void traceResponse(String id, long requestStartTime, String msg, String timeLine);

    /**
     * Overloads look up by id alone, or by id with feed position and block size, optionally plus a
     * page index map.
     */
    FeedEdgeInfo getEdgeInfo(String id, int feedIndex, int blockFeedsNum);

    FeedEdgeInfo getEdgeInfo(String id, int feedIndex, int blockFeedsNum, HashMap<String, Object> pageIndexMap);

    int getCount();

}
