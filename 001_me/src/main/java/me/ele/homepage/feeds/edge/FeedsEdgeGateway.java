/*
 * Declares what a feeds edge gateway offers: lifecycle control, status flags, per-key state lookup
 * with optional start, count and extras arguments, exposure bookkeeping tied to a state, and
 * timing and report calls. The interface holds no state of its own and imposes no call order.
 */
package me.ele.homepage.feeds.edge;

import java.util.HashMap;
import java.util.Map;

import me.ele.homepage.rerank.ExposureRecord;
import me.ele.homepage.feeds.edge.refresh.BaseCardHandler;
import me.ele.homepage.feeds.edge.state.EdgeFeedState;

public interface FeedsEdgeGateway {

    int getCount();

    void setController(FeedsEdgeController edgeController);

    EdgeFeedState getState(String key);

    EdgeFeedState getState(String key, int start, int count);

    /**
     * The getState overloads differ only in how many arguments they take; how the shorter forms
     * fill in start, count and extras is left to implementations.
     */
    EdgeFeedState getState(String key, int start, int count, HashMap<String, Object> extras);

    void trackStart(String key, long time, String type, String message);

    /**
     * addExposure, updateExposure and removeExposure each pair an exposure record with the state
     * it is recorded against.
     */
    void addExposure(ExposureRecord exposureRecord, EdgeFeedState edgeFeedState);

    void updateExposure(boolean enabled, String key, ExposureRecord exposureRecord, EdgeFeedState edgeFeedState);

    void report(boolean first, boolean second, String key, long time, String type, String message, String extra);

    /**
     * Takes the same parameters as report plus a name.
     */
    void reportWithName(boolean first, boolean second, String key, String name, long time, String type, String message, String extra);

    int getIndex();

    EdgeFeedState findState(String key);

    void trackEnd(String key, long time, String type, String message);

    void removeExposure(ExposureRecord exposureRecord, EdgeFeedState edgeFeedState);

    void start();

    void stop();

    void reset();

    boolean isEnabled();

    boolean isReady();

    boolean isRunning();

    boolean isDebug();

    BaseCardHandler getCardHandler();

    Map<String, Object> getExtraParams();
}
