/*
 * Starts three kinds of on-device feed requests for the home page (rerank, refresh and smart wind)
 * through PageEventTrigger, and hands their results back to an EdgeHost. Each public trigger
 * method first checks that a host exists, that the host has not disabled the feature and that no
 * request of the same kind is running. It then asks the host to build an EdgeFeedInfo and sends
 * that through the matching start method. Volatile running flags are set when a request is sent
 * and cleared from its asynchronous callbacks, so a new request of a kind is refused while one is
 * in flight, except that a click smart wind request may replace a scroll one. Smart wind state
 * (served keys, pending callback, counters) is shared with SmartWindCallback and
 * SmartWindResultListener in the same package, and reset clears it.
 */
package me.ele.homepage.feeds.edge;

import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.PageEventTrigger;
import me.ele.homepage.edgelog.EdgeEventRecord;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.smartwind.EdgeListSource;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;
import me.ele.homepage.feeds.edge.trigger.EdgeLoadCallback;

public class EdgeFeedTrigger {

    public static final String TAG_FEEDS_EDGE = "FeedsEdgeAi";

    /**
     * Log tags, one per request kind.
     */
    public static final String TAG_EDGE_AI = "EFEdgeAi";
    public static final String TAG_RERANK = "EFRerank";
    public static final String TAG_REFRESH = "EFRefresh";
    public static final String TAG_SMART_WIND = "EFSmartWind";

    /**
     * EVENT_SCROLL_END is sent as is for rerank and with a refresh_ prefix for refresh.
     */
    public static final String EVENT_TOP_SCROLL_END = "topScrollEnd";
    public static final String EVENT_SCROLL_END = "scrollEnd";
    public static final String EVENT_PAGE_APPEAR = "pageAppear";
    public static final String EVENT_PAGE_CLICK = "pageClick";

    /**
     * Supplies counts, models and disable switches, and receives results. It is package-visible so
     * the smart wind callbacks can reach it. When it is null, every trigger method returns at
     * once.
     */
    EdgeHost host;
    /**
     * These flags are volatile, so a write made from a callback is seen by the next trigger call
     * on any thread.
     */
    private volatile boolean rerankRunning = false;
    private volatile boolean refreshRunning = false;
    /**
     * smartWindRunning guards scroll requests and smartWindClickRunning guards click requests.
     * Both are cleared by SmartWindCallback.handleResult or by SmartWindResultListener.onSuccess.
     */
    volatile boolean smartWindRunning = false;
    volatile boolean smartWindClickRunning = false;

    /**
     * Smart wind reads the count and insert base from this list source and inserts items into it.
     * It must be set before triggerSmartWind, which uses it without a null check.
     */
    EdgeListSource adapter = null;

    /**
     * Time in ms of the last accepted scroll smart wind request. Scroll requests that come within
     * the configured swipe gap of it are dropped.
     */
    private long lastSmartWindTime=0;

    /**
     * Callback of the current smart wind request of either kind. The callbacks clear it when they
     * finish, and reset clears it too.
     */
    EdgeLoadCallback pendingClickCallback = null;
    /**
     * Event keys already served: clickedKeys for triggered results and scrolledKeys for the
     * others. A key in the matching set is not requested again until reset.
     */
    Set<String> clickedKeys = new HashSet<>();
    Set<String> scrolledKeys = new HashSet<>();
    private Set<String> refreshedKeys = new HashSet<>();

    /**
     * extraCount adds up the second value returned by insertSmartWindItems, and windIndex counts
     * the smart wind requests started. Both are passed to buildSmartWindModel and set back to zero
     * by reset.
     */
    volatile int  extraCount = 0;
    private volatile int windIndex=0;

    /**
     * attach hands the host this trigger so it can call back. A null host is kept as null, which
     * makes every trigger method a no-op.
     */
    public EdgeFeedTrigger(EdgeHost host) {
        this.host = host;
        if (this.host != null) {
            this.host.attach(this);
        }
    }

    public EdgeListSource getAdapter() {
        return adapter;
    }

    public void setAdapter(EdgeListSource adapter) {
        this.adapter = adapter;
    }

    public void onTopScrollEnd() {
        if (host != null) {
            host.onPageAppear2();
        }
    }

    /**
     * The callback's completed flag was set from fromClickWindvane in startSmartWind. So only a
     * pending click request is marked dropped when the page appears before its data is back.
     */
    public void dropClickOnPageAppear(){
        if (pendingClickCallback != null && pendingClickCallback.isCompleted()) {
            pendingClickCallback.markResult(true,"RESULT_DATA_NULL_WHEN_PAGE_APPEAR","dropped click data, data not back when page appear");
        }

    }

    public void onPageDisappear(){
        if (host != null){
            host.onPageStop();
        }
    }

    /**
     * Puts the trigger back in its starting state. It tells the host, clears every running flag so
     * new requests are accepted at once, forgets the served keys, the swipe time and the counters,
     * and drops the pending smart wind callback with DROP_SM_RESET.
     */
    public void reset() {
        if (host != null) {
            host.onPageReset();
        }
        rerankRunning = false;
        refreshRunning = false;
        smartWindClickRunning = false;
        smartWindRunning = false;

        lastSmartWindTime = 0;
        scrolledKeys.clear();

        clickedKeys.clear();

        refreshedKeys.clear();
        if(pendingClickCallback!=null){
            pendingClickCallback.markResult(true,"DROP_SM_RESET","drop  by reset");
            pendingClickCallback = null;
        }
        pendingClickCallback = null;
        extraCount = 0;
        windIndex = 0;

    }

    /**
     * Gate order: host present, rerank not disabled, no rerank running, at least one visible item,
     * then the item-count check below.
     */
    public void triggerRerank(String scene) {
        if (host == null) {
            return;
        }
        if (host.isRerankDisabled()) {
            return;
        }
        if(rerankRunning){
            return;
        }
        int visibleCount = host.getVisibleCount();
        if (visibleCount <= 0) {
            return;
        }
        // maxPos is the index of the last visible position.
        int maxPos = visibleCount - 1;
        int itemCount = host.getItemCount();
        // A rerank runs only when itemCount is below visibleCount - 2. Example: visibleCount 10
        // gives maxPos 9 and a limit of 8, so itemCount 7 runs and itemCount 8 does not.
        if (itemCount < maxPos - 1) {
            long time = System.currentTimeMillis();
            EdgeFeedInfo feedInfo = host.buildRerankModel(scene);
            EdgeLog.debugAndLog(TAG_RERANK, "edge rerank,build model time cost:" + (System.currentTimeMillis() - time));
            if (feedInfo == null) {
                EdgeLog.logError(TAG_RERANK, "input model null:" + scene);
                return;
            }
            startRerank(feedInfo);
        }
    }

    /**
     * Sets rerankRunning before sending, so overlapping triggers are refused. The model map goes
     * out as a scrollEnd event on Page_Home, and the callback clears the flag on both success and
     * failure.
     */
    private void startRerank(EdgeFeedInfo feedInfo) {
        rerankRunning = true;
        final String action = feedInfo.getAction();
        EdgeLog.info(TAG_RERANK, "real >>trigger action:" + action);
        feedInfo.setAction(action);
        // startTime goes into the EdgeEventRecord, the failure reports and the time-cost log.
        final long startTime = System.currentTimeMillis();
        PageEventTrigger.getInstance().trigger("Page_Home", EVENT_SCROLL_END, feedInfo.toMap(), new PageEventTrigger.TriggerCallback() {
            @Override
            public void onSuccess(java.util.Map map) {
                long time = System.currentTimeMillis();
                Object result = map.get("result");
                // Only a String or a fastjson JSON result is accepted. Any other value, including
                // a missing result, goes to onFailure, which already clears the flag, so the
                // return skips the second clear and the timing log.
                if (result instanceof String || result instanceof com.alibaba.fastjson.JSON) {
                    String resultJson = result.toString();
                    EdgeLog.debugAndLog(TAG_RERANK, "edge rerank,trigger notify event:" + EVENT_SCROLL_END + ", result:" + resultJson);
                    EdgeEventRecord eventRecord = new EdgeEventRecord(feedInfo, resultJson, action, startTime);
                    // If the host's result handling throws, the error is reported as
                    // HANDLE_DATA_THROW_EX through onRerankFailed and goes no further, so
                    // rerankRunning is still cleared below.
                    try {
                        host.onRerankResult(eventRecord, feedInfo);
                    } catch (Throwable t) {
                        EdgeLog.error(TAG_RERANK, "edge rerank, throw exception:", t);
                        host.onRerankFailed(feedInfo.getAction(), startTime, "HANDLE_DATA_THROW_EX", t.getLocalizedMessage());
                    }
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                rerankRunning = false;
                EdgeLog.debugAndLog(TAG_REFRESH, "edge rerank, time cost:"+(System.currentTimeMillis()-startTime)+","+(System.currentTimeMillis()-time));
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                EdgeLog.logError(TAG_RERANK, "edge rerank,errorReport:" + EVENT_SCROLL_END + ", errType:" + errType + ",errMsg:" + errMsg);
                host.onRerankFailed(feedInfo.getAction(), startTime, errType, errMsg);
                rerankRunning = false;
            }
        });
    }

    /**
     * A refresh runs only when the number of positions not yet exposed, maxPos - itemCount, lies
     * within the configured min and max, both inclusive.
     */
    public void triggerRefresh(String scene) {
        if (host == null) {
            return;
        }
        if (host.isRefreshDisabled()) {
            return;
        }
        if(refreshRunning){
            return;
        }
        int visibleCount = host.getVisibleCount();

        int itemCount = host.getItemCount();

        if (visibleCount <= 0) {
            return;
        }
        int maxPos = visibleCount - 1;
        // Example: visibleCount 20 and itemCount 15 give maxPos 19 and sizeNotExpos 4. With min 2
        // and max 6 the refresh runs; with min 5 it is rejected and only logged.
        int sizeNotExpos = maxPos - itemCount;
        final int max = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
        final int min = FeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
        if (sizeNotExpos < min || sizeNotExpos > max){
            String errMsg = "POSITION_OUT_OF_RANGE_"+min+","+max+",sizeNotExpos:"+sizeNotExpos;
            EdgeLog.info(TAG_REFRESH,"not in range, reject:"+errMsg);
            return;
        }
        EdgeFeedInfo feedInfo = host.buildRefreshModel(scene);
        if (feedInfo == null) {
            EdgeLog.logError(TAG_REFRESH, "input model null:" + scene);
            return;
        }
        startRefresh(feedInfo);
    }

    /**
     * Works like startRerank, but sends refresh_scrollEnd on Page_Home_Refresh and reports through
     * the host's refresh methods.
     */
    private void startRefresh(EdgeFeedInfo feedInfo) {
        refreshRunning = true;
        final String action = feedInfo.getAction();
        EdgeLog.info(TAG_REFRESH, "real >>trigger action:" + action);
        feedInfo.setAction(action);
        final long startTime = System.currentTimeMillis();
        PageEventTrigger.getInstance().trigger("Page_Home_Refresh", "refresh_" + EVENT_SCROLL_END, feedInfo.toMap(), new PageEventTrigger.TriggerCallback() {
            @Override
            public void onSuccess(java.util.Map map) {
                long time= System.currentTimeMillis();
                Object result = map.get("result");
                if (result instanceof String || result instanceof com.alibaba.fastjson.JSON) {
                    String resultJson = result.toString();
                    EdgeLog.debugAndLog(TAG_REFRESH, "edge refresh,trigger notify event:" + "refresh_" + EVENT_SCROLL_END + ", result:" + resultJson);
                    EdgeEventRecord eventRecord = new EdgeEventRecord(feedInfo, resultJson, action, startTime);
                    try {
                        host.onRefreshResult(eventRecord, feedInfo);
                    } catch (Throwable t) {
                        EdgeLog.error(TAG_REFRESH, "edge refresh, throw exception:", t);
                        host.onRefreshFailed(feedInfo.getAction(), startTime, "HANDLE_DATA_THROW_EX", t.getLocalizedMessage());
                    }
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                refreshRunning = false;
                EdgeLog.debugAndLog(TAG_REFRESH, "edge refresh, time cost:"+(System.currentTimeMillis()-startTime)+","+(System.currentTimeMillis()-time));
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                EdgeLog.logError(TAG_REFRESH, "edge refresh,errorReport:" + "refresh_" + EVENT_SCROLL_END + ", errType:" + errType + ",errMsg:" + errMsg);
                host.onRefreshFailed(feedInfo.getAction(), startTime, errType, errMsg);
                refreshRunning = false;
            }
        });
    }

    /**
     * Gate order: host present, smart wind not disabled, no click request running (this refuses
     * every request), then a running scroll request. A running scroll request refuses further
     * scrolls but lets a click cancel it. After that come the served-key check for this kind and,
     * for scrolls only, the swipe gap.
     */
    public void triggerSmartWind(boolean fromClickWindvane, String event, String scene) {
        boolean cancelScroll = false;
        if (host == null) {
            return;
        }
        if (host.isSmartWindDisabled()) {
            return;
        }
        if (smartWindClickRunning){
            return;
        }
        // cancelScroll is true only when a click arrives while a scroll request is running.
        if (smartWindRunning){
            if (fromClickWindvane){
                // 点击可以打断进行中的滑动请求
                cancelScroll = fromClickWindvane;
            }else {
                return;
            }
        }

        if (fromClickWindvane){
            if (clickedKeys.contains(event)){
                return;
            }
        }else {
            if (scrolledKeys.contains(event)){
                return;
            }

        }

        // The gap applies only to scroll requests. lastSmartWindTime is updated before the adapter
        // and model checks, so a scroll that is rejected later still starts a new gap.
        if (!fromClickWindvane){
            if ((System.currentTimeMillis() - lastSmartWindTime) < FeedsConfig.getInstance().getEdgeSwSwipeGapTime() ){
                return;
            }
            lastSmartWindTime = System.currentTimeMillis();

        }

        int count = adapter.getCount();

        if (count <= 0) {
            return;
        }
        int insertBase = adapter.getInsertBase();
        // The insert base must be more than two positions from the end of the list. With count 10,
        // insertBase 7 runs and 8 does not.
        if (insertBase<count-2){
            long time = System.currentTimeMillis();
            // The model receives the current windIndex and extraCount, before startSmartWind
            // increments windIndex.
            EdgeFeedInfo feedInfo = host.buildSmartWindModel(scene,windIndex,extraCount);
            EdgeLog.debugAndLog(TAG_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - time));
            if (feedInfo==null){
                EdgeLog.logError(TAG_SMART_WIND,"input model null:"+scene);
                return;
            }
            startSmartWind(cancelScroll,fromClickWindvane, event, feedInfo);

        }
    }

    private void startSmartWind(boolean cancelScroll, final boolean fromClickWindvane, final String event, EdgeFeedInfo feedInfo) {
        // 点击触发时，丢弃进行中的滑动请求
        if (cancelScroll){
            EdgeLoadCallback callback = pendingClickCallback;
            if (callback != null){
                callback.markResult(true,"DROP_SM_CLICK_CANCEL_SCROLL","dropped by click event");
            }
            smartWindRunning = false;
        }
        if (fromClickWindvane){
            smartWindClickRunning = true;
        }else {
            smartWindRunning = true;
        }
        String action = feedInfo.getAction();
        EdgeLog.info(TAG_SMART_WIND, "real >>trigger action:" + action);
        feedInfo.setAction(action);

        final long startTime = System.currentTimeMillis();

        windIndex++;
        // The new callback replaces pendingClickCallback for both kinds. setCompleted stores
        // fromClickWindvane, and SmartWindCallback reads that value to choose which running flag
        // to clear.
        SmartWindCallback callback = (SmartWindCallback) (this.pendingClickCallback = new SmartWindCallback(this, feedInfo, action, startTime, event));
        this.pendingClickCallback.setCompleted(fromClickWindvane);
        PageEventTrigger.getInstance().trigger("Page_Home_Windvane", "windvane_scrollEnd", feedInfo.toMap(), callback);

    }

    public void onPageResume() {

    }
}
