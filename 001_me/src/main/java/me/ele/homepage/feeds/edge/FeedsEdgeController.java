/*
 * Runs three on-device model flows for a home feed: rerank, refresh and smart-window card
 * insertion. Each public trigger first checks the gateway, an in-flight flag and how many loaded
 * items are still unexposed. It then asks the gateway for an EdgeFeedState and passes that state's
 * map to JarvisTrigger.trigger2 under a page and event name. The async callback either hands the
 * parsed result back to the gateway (bindConfig/unbindConfig) or, for smart window, to a
 * BaseCardHandler that inserts cards into the SmartWindowSource. The running flags, key sets,
 * counters, throttling timestamps and pendingWindTask are shared by all callbacks, and reset
 * clears them; setFeedsList must run before any smart-window trigger.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.cards.SmartWindowSource;
import me.ele.homepage.feeds.edge.refresh.BaseCardHandler;
import me.ele.homepage.feeds.edge.refresh.EdgeInsertListener;
import me.ele.homepage.feeds.edge.state.EdgeCallback;
import me.ele.homepage.feeds.edge.state.EdgeFeedState;
import me.ele.homepage.rerank.ExposureRecord;
import me.ele.log.LogFacade;

public class FeedsEdgeController {
    /**
     * Static hook checked at the top of every method: when AndroidInstantRuntime.support reports
     * the method's id, the call goes to ipChange.ipc$dispatch with the receiver and arguments, and
     * the local body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String EVENT_PAGE_APPEAR = "pageAppear";
    public static final String EVENT_PAGE_CLICK = "pageClick";
    public static final String EVENT_REFRESH_PAGE = "refreshPage";
    /**
     * Event name that startRerank passes to trigger2 for the "Page_Home" page.
     */
    public static final String EVENT_SCROLL_END = "scrollEnd";
    public static final String EVENT_TOP_SCROLL_END = "topScrollEnd";
    public static final String LOG_TAG_EDGE_AI = "EFEdgeAi";
    public static final String LOG_TAG_REFRESH = "EFRefresh";
    /**
     * Tags that group EdgeHomeTracker output for the rerank, refresh and smart-window flows, so
     * each flow's logs can be filtered separately.
     */
    public static final String LOG_TAG_RERANK = "EFRerank";
    public static final String LOG_TAG_SMART_WIND = "EFSmartWind";
    private static final String LOG_TAG_FEEDS_EDGE_AI = "FeedsEdgeAi";
    /**
     * Single-flight guards: each is set just before its trigger2 call and cleared in that call's
     * callbacks, so a second trigger of the same kind returns early while the first is in flight.
     */
    private volatile boolean rerankRunning = false;
    private volatile boolean refreshRunning = false;
    /**
     * Package-visible running flags for smart window. A click can preempt a running scroll task
     * (see triggerSmartWind), but a scroll is dropped while either flag is set.
     */
    volatile boolean scrollWindRunning = false;
    volatile boolean clickWindRunning = false;
    /**
     * List that smart-window results are inserted into; triggerSmartWind and
     * triggerSmartWindWithArgs read its item count and exposed index without a null check.
     */
    SmartWindowSource feedsList = null;
    /**
     * Timestamps of the last accepted scroll and args-driven trigger. They are compared against
     * FeedsConfig.getEdgeSwSwipeGapTime() to throttle each path separately.
     */
    private long lastScrollWindTime = 0;
    private long lastClickWindTime = 0;
    /**
     * entityId of the first card in the last successful insert. It is sent with the next
     * requestInsert call.
     */
    String lastEntityId = "";
    /**
     * Per-request context copied into reportResultDetail and requestInsert. The plain path reads
     * it from the gateway, and the args path reads it from the args map.
     */
    long shopClickTime = 0;
    String behaviorActionType = "";
    /**
     * The smart-window callback that has not yet finished. It is nulled on success or failure and
     * failed when preempted by a click, on reset, or by onPageAppear.
     */
    EdgeCallback pendingWindTask = null;
    /**
     * Key sets that dedupe smart-window triggers. Keys from onlyScrollOut inserts go into
     * succeededKeys and block later clicks with that key. Other keys go into failedKeys and block
     * later scrolls with that key.
     */
    Set<String> succeededKeys = new HashSet();
    Set<String> failedKeys = new HashSet();
    private Set<String> pendingKeys = new HashSet();
    /**
     * Counters passed to the gateway when building a smart-window model. windCount rises once per
     * task started, and jiaMaCount adds the second value returned by insertCards.
     */
    volatile int jiaMaCount = 0;
    private volatile int windCount = 0;
    /**
     * Upload limit reported by model results. Values from results are accepted only within 5..40,
     * so a result limit of 3 leaves the previous value (initially 20).
     */
    private volatile int uploadLimit = 20;
    /**
     * Gateway that supplies models, counts and visibility state and receives results. Every
     * trigger returns early when it is null.
     */
    FeedsEdgeGateway host;

    /**
     * Registers this controller with the gateway so the gateway can call back into it. A null host
     * leaves the controller inert for every trigger.
     */
    public FeedsEdgeController(FeedsEdgeGateway host) {
        this.host = host;
        if (this.host != null) {
            this.host.registerListener(this);
        }
    }

    /**
     * Read by the smart-window callback to give the card handler the same list that insertCards
     * later writes to.
     */
    public SmartWindowSource getFeedsList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43114") ? (SmartWindowSource) ipChange.ipc$dispatch("43114", new Object[]{this}) : this.feedsList;
    }

    public void setFeedsList(SmartWindowSource feedsList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43164")) {
            ipChange.ipc$dispatch("43164", new Object[]{this, feedsList});
        } else {
            this.feedsList = feedsList;
        }
    }

    /**
     * Reaching the top of the feed asks the gateway to drop its cache.
     */
    public void onTopScrollEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43146")) {
            ipChange.ipc$dispatch("43146", new Object[]{this});
        } else if (this.host != null) {
            this.host.clearCache();
        }
    }

    /**
     * When the page reappears, fails the pending smart-window task if its ready flag is set.
     * startSmartWindTask sets that flag from isClickEvent, so this targets pending click tasks.
     */
    public void onPageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43138")) {
            ipChange.ipc$dispatch("43138", new Object[]{this});
        } else if (this.pendingWindTask != null && this.pendingWindTask.isResultReady()) {
            this.pendingWindTask.fail(true, "RESULT_DATA_NULL_WHEN_PAGE_APPEAR", "dropped click data, data not back when page appear");
        }
    }

    /**
     * Has no local behaviour beyond the dispatch hook.
     */
    public void onPageDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43130")) {
            ipChange.ipc$dispatch("43130", new Object[]{this});
        }
    }

    /**
     * Each end of scrolling asks the gateway to start tracking.
     */
    public void onScrollEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43213")) {
            ipChange.ipc$dispatch("43213", new Object[]{this});
        } else if (this.host != null) {
            this.host.startTracking();
        }
    }

    /**
     * Releases the gateway and returns all shared state to its initial values so the next trigger
     * of any flow starts fresh. uploadLimit and lastEntityId are kept.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43156")) {
            ipChange.ipc$dispatch("43156", new Object[]{this});
            return;
        }
        if (this.host != null) {
            this.host.release();
        }
        this.rerankRunning = false;
        this.refreshRunning = false;
        this.clickWindRunning = false;
        this.scrollWindRunning = false;
        this.lastScrollWindTime = 0L;
        this.lastClickWindTime = 0L;
        this.failedKeys.clear();
        this.succeededKeys.clear();
        this.pendingKeys.clear();
        // The pending task is failed before it is dropped, so its notifyFailure reports the drop
        // and clears its running flag.
        if (this.pendingWindTask != null) {
            this.pendingWindTask.fail(true, "DROP_SM_RESET", "drop  by reset");
            this.pendingWindTask = null;
        }
        this.pendingWindTask = null;
        this.jiaMaCount = 0;
        this.windCount = 0;
    }

    /**
     * Starts a rerank only when the gateway exists, host.isEnabled() returns false, no rerank is
     * in flight, and enough items remain below the exposed position.
     */
    public void triggerRerank(final String layoutType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43056")) {
            ipChange.ipc$dispatch("43056", new Object[]{this, layoutType});
        } else if (this.host == null || this.host.isEnabled() || this.rerankRunning) {
        } else {
            int pendingSize = this.host.getPendingCount();
            if (pendingSize <= 0) {
                return;
            }
            int i = this.host.getCount();
            // Needs at least two items after the current count. With 10 pending, a count of 7
            // proceeds (7 < 8), but a count of 8 returns.
            if (i >= pendingSize - 2) {
                return;
            }
            // The timer measures only how long the gateway takes to build the model.
            long buildModelStart = System.currentTimeMillis();
            final EdgeFeedState edgeConfig = this.host.findConfig(layoutType);
            EdgeHomeTracker.debug(LOG_TAG_RERANK, "edge rerank,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
            if (edgeConfig == null) {
                EdgeHomeTracker.logError(LOG_TAG_RERANK, "input model null:" + layoutType);
            } else {
                startRerank(edgeConfig);
            }
        }
    }

    /**
     * Marks a rerank in flight and sends the model to the "Page_Home" scroll-end trigger. The
     * callback validates the result, binds it through the gateway, and may chain a refresh from
     * the same result.
     */
    private void startRerank(final EdgeFeedState edgeModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43180")) {
            ipChange.ipc$dispatch("43180", new Object[]{this, edgeModel});
            return;
        }
        // Set before the async call so that triggerRerank rejects overlapping requests until a
        // callback clears it.
        this.rerankRunning = true;
        final String action = edgeModel.getAction();
        EdgeHomeTracker.info(LOG_TAG_RERANK, "real >>trigger action:" + action);
        edgeModel.setAction(action);
        // startTime is captured by the callbacks. It is used for timing logs and passed with every
        // record sent to the gateway.
        final long startTime = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Page_Home", EVENT_SCROLL_END, edgeModel.toMap(), new JarvisTrigger.TriggerCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map result) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "43239")) {
                    ipChange2.ipc$dispatch("43239", new Object[]{this, result});
                    return;
                }
                // Separates callback handling time from the total time since startTime in the
                // final debug logs.
                long mergeStartTime = System.currentTimeMillis();
                Object wResult = result.get("result");
                // Only String or fastjson JSON results are handled. Anything else, including null,
                // goes to onFailure, which clears rerankRunning.
                if (!(wResult instanceof String) && !(wResult instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                } else if ((wResult instanceof JSONArray) && edgeModel.getItemList() != null && ((JSONArray) wResult).size() != edgeModel.getItemList().size()) {
                    onFailure("ResultCount", "端智能: 端智能入参列表count和出参列表count不一致");
                } else {
                    String strValue = wResult.toString();
                    EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_RERANK, "edge rerank,trigger notify event:scrollEnd, result:" + strValue);
                    // The raw result text is wrapped with the model, action and start time for the
                    // gateway.
                    ExposureRecord exposureRecord = new ExposureRecord(edgeModel, strValue, action, startTime);
                    try {
                        // A failure while binding is logged and recorded, but the flow continues
                        // to the refresh check below.
                        FeedsEdgeController.this.host.bindConfig(exposureRecord, edgeModel);
                    } catch (Throwable mergeEx) {
                        EdgeHomeTracker.logErrorWithStack(FeedsEdgeController.LOG_TAG_RERANK, "edge rerank, throw exception:", mergeEx);
                        FeedsEdgeController.this.host.addTimedRecord(edgeModel.getAction(), startTime, "HANDLE_DATA_THROW_EX", mergeEx.getLocalizedMessage());
                    }
                    JSONArray parseArray = null;
                    // The same text is parsed again as an array. A parse error leaves parseArray
                    // null, so no refresh follows.
                    if (!TextUtils.isEmpty(strValue)) {
                        try {
                            parseArray = JSON.parseArray(strValue);
                        } catch (Throwable jsonEx) {
                            EdgeHomeTracker.logErrorWithStack(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh, args format throw exception:", jsonEx);
                            FeedsEdgeController.this.host.removeTimedRecord(edgeModel.getAction(), startTime, "HANDLE_DATA_JSONArray_THROW_EX", jsonEx.getLocalizedMessage());
                        }
                    }
                    // Only the first array element carries the refresh instructions. An empty
                    // array means no refresh.
                    JSONObject needTrigger = (parseArray == null || parseArray.size() <= 0) ? null : parseArray.getJSONObject(0);
                    boolean isRefreshUpload = false;
                    if (needTrigger != null) {
                        isRefreshUpload = needTrigger.getBooleanValue("is_upload");
                        // Example: {"is_upload":true,"limit":30} sets uploadLimit to 30, and a
                        // limit of 50 is ignored.
                        if (isRefreshUpload && needTrigger.get("limit") != null) {
                            int limit = needTrigger.getIntValue("limit");
                            if (limit >= 5 && limit <= 40) {
                                FeedsEdgeController.this.uploadLimit = limit;
                            }
                        }
                    }
                    // A refresh chained from a rerank result bypasses triggerRefreshAt, but it
                    // applies the same unexposed-range check.
                    if (isRefreshUpload) {
                        FeedsEdgeController.this.refreshRunning = true;
                        int min = FeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
                        int pendingSize2 = FeedsEdgeController.this.host.getPendingCount();
                        int index = FeedsEdgeController.this.host.getCount();
                        if (pendingSize2 <= 0) {
                            return;
                        }
                        // Counts loaded items after the current position. With 20 pending and a
                        // count of 9, sizeNotExpos is 20 - 10 = 10, which must lie within the
                        // configured min..max.
                        int sizeNotExpos = pendingSize2 - (index + 1);
                        int max = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
                        if (sizeNotExpos >= min && sizeNotExpos <= max) {
                            String refreshConfigResult = needTrigger.toString();
                            ExposureRecord exposureRecord2 = new ExposureRecord(edgeModel, refreshConfigResult, action, startTime);
                            try {
                                // Only the first array element is passed on, as text, to
                                // unbindConfig.
                                FeedsEdgeController.this.host.unbindConfig(exposureRecord2, edgeModel);
                            } catch (Throwable ex2) {
                                EdgeHomeTracker.logErrorWithStack(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh, throw exception:", ex2);
                                FeedsEdgeController.this.host.removeTimedRecord(edgeModel.getAction(), startTime, "HANDLE_DATA_THROW_EX", ex2.getLocalizedMessage());
                            }
                        } else {
                            String msg = "POSITION_OUT_OF_RANGE_" + min + "," + max + ",sizeNotExpos:" + sizeNotExpos;
                            EdgeHomeTracker.info(FeedsEdgeController.LOG_TAG_REFRESH, "not in range, reject:" + msg);
                        }
                        FeedsEdgeController.this.refreshRunning = false;
                        EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh, time cost:" + (System.currentTimeMillis() - startTime) + "," + (System.currentTimeMillis() - mergeStartTime));
                    }
                    // Cleared on every path after the format checks, except the early return when
                    // no items are pending.
                    FeedsEdgeController.this.rerankRunning = false;
                    EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_RERANK, "edge rerank, time cost:" + (System.currentTimeMillis() - startTime) + "," + (System.currentTimeMillis() - mergeStartTime));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "43232")) {
                    ipChange2.ipc$dispatch("43232", new Object[]{this, code, msg});
                    return;
                }
                EdgeHomeTracker.logError(FeedsEdgeController.LOG_TAG_RERANK, "edge rerank,errorReport:scrollEnd, errType:" + code + ",errMsg:" + msg);
                FeedsEdgeController.this.host.addTimedRecord(edgeModel.getAction(), startTime, code, msg);
                FeedsEdgeController.this.rerankRunning = false;
            }
        });
    }

    /**
     * Uses the configured minimum unexposed count as the threshold.
     */
    public void triggerRefresh(String layoutType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43022")) {
            ipChange.ipc$dispatch("43022", new Object[]{this, layoutType});
        } else {
            triggerRefreshAt(layoutType, FeedsConfig.getInstance().getEdgeRefreshUnExpoMin());
        }
    }

    /**
     * index is a lower bound on the number of unexposed items, not a list position. The call
     * returns early when the host is null, host.isReady() is true, or a refresh is in flight.
     */
    public void triggerRefreshAt(String layoutType, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43028")) {
            ipChange.ipc$dispatch("43028", new Object[]{this, layoutType, Integer.valueOf(index)});
        } else if (this.host == null || this.host.isReady() || this.refreshRunning) {
        } else {
            int pendingSize = this.host.getPendingCount();
            int i = this.host.getCount();
            if (pendingSize <= 0) {
                return;
            }
            // Same arithmetic as the rerank path: 20 pending with a count of 9 gives 10. This
            // passes for index 5 only if the configured max is at least 10.
            int sizeNotExpos = pendingSize - (i + 1);
            int max = FeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
            if (sizeNotExpos >= index && sizeNotExpos <= max) {
                // The refresh model is looked up by key, unlike rerank, which uses findConfig.
                final EdgeFeedState edgeConfig = this.host.findConfigByKey(layoutType);
                if (edgeConfig == null) {
                    EdgeHomeTracker.logError(LOG_TAG_REFRESH, "input model null:" + layoutType);
                    return;
                } else {
                    startRefresh(edgeConfig);
                    return;
                }
            }
            // An out-of-range count is only logged. No callback runs, so refreshRunning is
            // untouched.
            String msg = "POSITION_OUT_OF_RANGE_" + index + "," + max + ",sizeNotExpos:" + sizeNotExpos;
            EdgeHomeTracker.info(LOG_TAG_REFRESH, "not in range, reject:" + msg);
        }
    }

    /**
     * Marks a refresh in flight and sends the model to the "Page_Home_Refresh" trigger. A
     * JSON-object result is passed to host.unbindConfig.
     */
    private void startRefresh(final EdgeFeedState edgeModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43174")) {
            ipChange.ipc$dispatch("43174", new Object[]{this, edgeModel});
            return;
        }
        this.refreshRunning = true;
        final String action = edgeModel.getAction();
        EdgeHomeTracker.info(LOG_TAG_REFRESH, "real >>trigger action:" + action);
        edgeModel.setAction(action);
        final long startTime = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Page_Home_Refresh", "refresh_scrollEnd", edgeModel.toMap(), new JarvisTrigger.TriggerCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map result) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42992")) {
                    ipChange2.ipc$dispatch("42992", new Object[]{this, result});
                    return;
                }
                long mergeStartTime = System.currentTimeMillis();
                Object wResult = result.get("result");
                // String and JSON results are both turned into text and parsed as a single JSON
                // object.
                if ((wResult instanceof String) || (wResult instanceof JSON)) {
                    JSONObject needTrigger = null;
                    String strValue = wResult.toString();
                    if (!TextUtils.isEmpty(strValue)) {
                        try {
                            // A parse error is only logged, and needTrigger stays null.
                            needTrigger = JSON.parseObject(strValue);
                        } catch (Throwable parseEx) {
                            EdgeHomeTracker.info(FeedsEdgeController.LOG_TAG_REFRESH, "parseJson error: refresh result" + strValue);
                        }
                    }
                    if (needTrigger != null) {
                        // The limit is applied only when is_upload is true and the value lies
                        // within 5..40.
                        if (needTrigger.getBooleanValue("is_upload")) {
                            int limit = needTrigger.getIntValue("limit");
                            if (needTrigger.get("limit") != null && limit >= 5 && limit <= 40) {
                                FeedsEdgeController.this.uploadLimit = limit;
                            }
                        }
                        // The whole parsed object is re-serialised and handed to the gateway as
                        // the refresh config.
                        String refreshConfigResult = needTrigger.toString();
                        EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh,trigger notify event:refresh_scrollEnd, result:" + refreshConfigResult);
                        ExposureRecord exposureRecord = new ExposureRecord(edgeModel, refreshConfigResult, action, startTime);
                        try {
                            FeedsEdgeController.this.host.unbindConfig(exposureRecord, edgeModel);
                        } catch (Throwable ex) {
                            EdgeHomeTracker.logErrorWithStack(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh, throw exception:", ex);
                            FeedsEdgeController.this.host.removeTimedRecord(edgeModel.getAction(), startTime, "HANDLE_DATA_THROW_EX", ex.getLocalizedMessage());
                        }
                        FeedsEdgeController.this.refreshRunning = false;
                        EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh, time cost:" + (System.currentTimeMillis() - startTime) + "," + (System.currentTimeMillis() - mergeStartTime));
                    }
                    // The callback ends here whether or not needTrigger parsed.
                    return;
                }
                // Non-text results go through this anonymous class's own onFailure, which clears
                // refreshRunning.
                onFailure("ResultFormat", "The result is error, must be a String or JSON");
            }

            @Override
            public void onFailure(String code, String msg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42988")) {
                    ipChange2.ipc$dispatch("42988", new Object[]{this, code, msg});
                    return;
                }
                EdgeHomeTracker.logError(FeedsEdgeController.LOG_TAG_REFRESH, "edge refresh,errorReport:refresh_scrollEnd, errType:" + code + ",errMsg:" + msg);
                // Failures are recorded with removeTimedRecord under the refresh action and start
                // time.
                FeedsEdgeController.this.host.removeTimedRecord(edgeModel.getAction(), startTime, code, msg);
                FeedsEdgeController.this.refreshRunning = false;
            }
        });
    }

    /**
     * Entry point for scroll- and click-driven smart-window requests. key identifies the item for
     * dedupe, and biz selects the model.
     */
    public void triggerSmartWind(boolean isClickEvent, String key, String biz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43067")) {
            ipChange.ipc$dispatch("43067", new Object[]{this, Boolean.valueOf(isClickEvent), key, biz});
            return;
        }
        boolean pollFirst = false;
        // Nothing runs while host.isVisible() is true.
        if (this.host == null || this.host.isVisible()) {
            return;
        }
        if (this.clickWindRunning) {
            return;
        }
        // A scroll request is dropped while a scroll task runs. A click instead sets pollFirst, so
        // its start fails the running scroll task and takes its place.
        if (this.scrollWindRunning) {
            if (!isClickEvent) {
                return;
            }
            pollFirst = true;
        }
        // Clicks are deduped against succeededKeys and scrolls against failedKeys. For example,
        // once a scroll with key "a" has inserted, later scrolls with "a" return here.
        if (isClickEvent) {
            if (this.succeededKeys.contains(key)) {
                return;
            }
        } else if (this.failedKeys.contains(key)) {
            return;
        }
        // Only scrolls are throttled. The timestamp is updated before the list checks below, so an
        // attempt rejected by those checks still starts a new gap.
        if (!isClickEvent) {
            if (System.currentTimeMillis() - this.lastScrollWindTime < FeedsConfig.getInstance().getEdgeSwSwipeGapTime()) {
                return;
            }
            this.lastScrollWindTime = System.currentTimeMillis();
        }
        int pendingSize = this.feedsList.getItemCount();
        if (pendingSize <= 0) {
            return;
        }
        int i = this.feedsList.getExposedIndex();
        // As in rerank, at least two items must follow the exposed index. With 10 items, an index
        // of 8 returns.
        if (i >= pendingSize - 2) {
            return;
        }
        long buildModelStart = System.currentTimeMillis();
        // The model depends on how many windows have been started and how many extra cards have
        // been inserted so far.
        EdgeFeedState edgeConfig = this.host.findConfigAt(biz, this.windCount, this.jiaMaCount);
        EdgeHomeTracker.debug(LOG_TAG_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
        if (edgeConfig == null) {
            EdgeHomeTracker.logError(LOG_TAG_SMART_WIND, "input model null:" + biz);
            return;
        }
        // The click time is taken from the gateway by casting it to EdgeAiController, and the
        // action type is cleared for this path.
        this.shopClickTime = ((EdgeAiController) this.host).getShopClickTime();
        this.behaviorActionType = "";
        startSmartWind(pollFirst, isClickEvent, key, edgeConfig);
    }

    /**
     * Args-driven variant: it skips the running flags and key-set dedupe, throttles on
     * lastClickWindTime, and reads click time and action type from args.
     */
    public void triggerSmartWindWithArgs(String key, String biz, HashMap<String, Object> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43096")) {
            ipChange.ipc$dispatch("43096", new Object[]{this, key, biz, args});
        } else if (this.host != null && !this.host.isVisible()) {
            if (System.currentTimeMillis() - this.lastClickWindTime >= FeedsConfig.getInstance().getEdgeSwSwipeGapTime()) {
                this.lastClickWindTime = System.currentTimeMillis();
                int pendingSize = this.feedsList.getItemCount();
                if (pendingSize <= 0) {
                    return;
                }
                int i = this.feedsList.getExposedIndex();
                if (i >= pendingSize - 2) {
                    return;
                }
                long buildModelStart = System.currentTimeMillis();
                EdgeFeedState edgeConfig = this.host.findConfigWithArgs(biz, this.windCount, this.jiaMaCount, args);
                EdgeHomeTracker.debug(LOG_TAG_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
                if (edgeConfig == null) {
                    EdgeHomeTracker.logError(LOG_TAG_SMART_WIND, "input model null:" + biz);
                    return;
                }
                // args must contain a Long under "shopClickCurrentTime". A missing or differently
                // typed value throws here.
                this.shopClickTime = ((Long) args.get("shopClickCurrentTime")).longValue();
                String _actionType = "";
                this.behaviorActionType = "";
                // The optional "utArgs" map supplies the action type. Without it,
                // behaviorActionType stays empty.
                HashMap utArgs = (HashMap) args.get("utArgs");
                if (utArgs != null) {
                    if (utArgs.get("lbehavor_actiontype") != null) {
                        _actionType = utArgs.get("lbehavor_actiontype").toString();
                    }
                    this.behaviorActionType = _actionType;
                }
                // fromArgs=true leaves the running flags unchanged, and this flag is carried into
                // insertCards.
                startSmartWindTask(false, false, key, edgeConfig, true);
            }
        }
    }

    /**
     * Delegates to startSmartWindTask with fromArgs=false, so the running flags are managed.
     */
    private void startSmartWind(boolean forceClick, boolean isClickEvent, String key, EdgeFeedState feedsModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43185")) {
            ipChange.ipc$dispatch("43185", new Object[]{this, Boolean.valueOf(forceClick), Boolean.valueOf(isClickEvent), key, feedsModel});
        } else {
            startSmartWindTask(forceClick, isClickEvent, key, feedsModel, false);
        }
    }

    /**
     * Registers a new pending callback and sends the model to the "Page_Home_Windvane" trigger. A
     * positive result leads to a card-insert request whose listener writes into feedsList.
     */
    private void startSmartWindTask(boolean forceClick, boolean isClickEvent, final String key, final EdgeFeedState feedsModel, final boolean fromArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43194")) {
            ipChange.ipc$dispatch("43194", new Object[]{this, Boolean.valueOf(forceClick), Boolean.valueOf(isClickEvent), key, feedsModel, Boolean.valueOf(fromArgs)});
            return;
        }
        if (!fromArgs) {
            // Preemption by a click: the old pending task is failed before the flags switch, so
            // its failure report comes first.
            if (forceClick) {
                if (this.pendingWindTask != null) {
                    this.pendingWindTask.fail(true, "DROP_SM_CLICK_CANCEL_SCROLL", "dropped by click event");
                }
                this.scrollWindRunning = false;
            }
            if (isClickEvent) {
                this.clickWindRunning = true;
            } else {
                this.scrollWindRunning = true;
            }
        }
        final String action = feedsModel.getAction();
        EdgeHomeTracker.info(LOG_TAG_SMART_WIND, "real >>trigger action:" + action);
        feedsModel.setAction(action);
        final long startTime = System.currentTimeMillis();
        // Counted per attempt, before any result, so failed attempts also advance the model input.
        this.windCount++;
        EdgeCallback callback = new EdgeCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void notifySuccess(final EdgeCallback callback2, Map result) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42961")) {
                    ipChange2.ipc$dispatch("42961", new Object[]{this, callback2, result});
                } else if (callback2.isFailed()) {
                    onFailure(callback2.getErrorCode(), callback2.getErrorMessage());
                } else {
                    final long mergeStartTime = System.currentTimeMillis();
                    Object wResult = result.get("result");
                    if ((wResult instanceof String) || (wResult instanceof JSON)) {
                        String strValue = wResult.toString();
                        EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_SMART_WIND, "edge smart wind,trigger notify event:windvane_scrollEnd, result:" + strValue);
                        ExposureRecord exposureRecord = new ExposureRecord(feedsModel, strValue, action, startTime);
                        try {
                            // The record's key field is read as the payload JSON. An empty key
                            // ends the task as EMPTY_RESULT.
                            String mergeConfigResult = exposureRecord.key;
                            if (TextUtils.isEmpty(mergeConfigResult)) {
                                onFailure("EMPTY_RESULT", "edge result empty");
                                return;
                            }
                            // The payload supplies trigger, edgeInfo, maxScrollCnt and error_code.
                            // A missing trigger reads as false and ends the task as
                            // SM_TRIGGER_FALSE.
                            JSONObject json = JSON.parseObject(mergeConfigResult);
                            final boolean trigger = json.getBooleanValue("trigger");
                            final String edgeInfo = json.getString("edgeInfo");
                            final int maxScrollCnt = json.getIntValue("maxScrollCnt");
                            final String errorCode = json.getString("error_code");
                            if (!trigger) {
                                onFailure("SM_TRIGGER_FALSE", "result trigger empty");
                                return;
                            }
                            // The gateway's current handler is reused: it gets this controller's
                            // list and a listener bound to this task's key, model and start time.
                            BaseCardHandler handler = FeedsEdgeController.this.host.getCurrentStatus();
                            handler.setFeedsList(FeedsEdgeController.this.getFeedsList());
                            handler.setInsertListener(new EdgeInsertListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public boolean isActive() {
                                    IpChange ipChange3 = $ipChange;
                                    return AndroidInstantRuntime.support(ipChange3, "42942") ? ((Boolean) ipChange3.ipc$dispatch("42942", new Object[]{this})).booleanValue() : !callback2.isFailed();
                                }

                                @Override
                                public void onInsert(boolean onlyScrollOut, int curPosition, List modelList) {
                                    IpChange ipChange3 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange3, "42946")) {
                                        ipChange3.ipc$dispatch("42946", new Object[]{this, Boolean.valueOf(onlyScrollOut), Integer.valueOf(curPosition), modelList});
                                        return;
                                    }
                                    try {
                                        // An onlyScrollOut insert ends a click task and records
                                        // its key in succeededKeys. Any other insert ends a scroll
                                        // task and records its key in failedKeys.
                                        if (onlyScrollOut) {
                                            FeedsEdgeController.this.clickWindRunning = false;
                                            FeedsEdgeController.this.succeededKeys.add(key);
                                        } else {
                                            FeedsEdgeController.this.scrollWindRunning = false;
                                            FeedsEdgeController.this.failedKeys.add(key);
                                        }
                                        if (!onlyScrollOut) {
                                            int size = FeedsEdgeController.this.host.getCount();
                                            int index2 = feedsModel.getCurIndex();
                                            if (index2 < 0) {
                                                index2 = 0;
                                            }
                                            // Rows passed since the model was built. A count of 30
                                            // with curIndex 25 gives 5, and a negative index is
                                            // treated as 0.
                                            int sizeNotExpos = size - index2;
                                            if (sizeNotExpos < 0) {
                                                sizeNotExpos = 0;
                                            }
                                            // When the result has no positive maxScrollCnt, the
                                            // configured drop count applies. If 5 rows have passed
                                            // and the limit is 5, the insert is dropped as
                                            // RESULT_SCROLL_OUT.
                                            int max = maxScrollCnt;
                                            if (max <= 0) {
                                                max = FeedsConfig.getInstance().getSwDropScrollOutCount();
                                            }
                                            if (sizeNotExpos >= max) {
                                                handleFailure(true, "RESULT_SCROLL_OUT", "drop item,scroll out:" + sizeNotExpos);
                                                return;
                                            }
                                        }
                                        // Requires a non-empty modelList whose first card has an
                                        // entityId field. Otherwise the catch below reports
                                        // RESULT_INSERT_TO_LIST_EXCEPTION.
                                        FeedsEdgeController.this.lastEntityId = ((CardModel) modelList.get(0)).getFields().get("entityId").toString();
                                        // insertCards returns a pair: first is the number of cards
                                        // inserted, and second is the number of extra cards to add
                                        // to jiaMaCount.
                                        Pair pair = FeedsEdgeController.this.feedsList.insertCards(onlyScrollOut, curPosition, modelList, maxScrollCnt, true, fromArgs);
                                        int insertCount = ((Integer) pair.first).intValue();
                                        int addJiaMaCount = ((Integer) pair.second).intValue();
                                        FeedsEdgeController.this.jiaMaCount = FeedsEdgeController.this.jiaMaCount + addJiaMaCount;
                                        // Reported as a success only when at least one card was
                                        // inserted, and always with the result marked ready.
                                        FeedsEdgeController.this.host.reportResultDetail(insertCount > 0, true, feedsModel.getAction(), FeedsEdgeController.this.behaviorActionType, startTime, errorCode, "", "successCount:" + insertCount + ",jiaMaCount:" + addJiaMaCount);
                                        EdgeHomeTracker.debug(FeedsEdgeController.LOG_TAG_SMART_WIND, "edge smart wind, time cost:" + (System.currentTimeMillis() - startTime) + "," + (System.currentTimeMillis() - mergeStartTime));
                                        // Clearing the pending task here means onPageAppear and
                                        // reset no longer act on this finished task.
                                        FeedsEdgeController.this.pendingWindTask = null;
                                    } catch (Throwable mergeEx) {
                                        handleFailure(true, "RESULT_INSERT_TO_LIST_EXCEPTION", LogFacade.stackTraceOf(mergeEx));
                                    }
                                }

                                @Override
                                public void onError(String code, String msg, boolean isAI) {
                                    IpChange ipChange3 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange3, "42944")) {
                                        ipChange3.ipc$dispatch("42944", new Object[]{this, code, msg, Boolean.valueOf(isAI)});
                                    } else {
                                        handleFailure(true, code, msg);
                                    }
                                }
                            });
                            handler.requestInsert("FeedsEdgeAi", key, edgeInfo, FeedsEdgeController.this.shopClickTime, FeedsEdgeController.this.lastEntityId);
                        } catch (Throwable ex) {
                            EdgeHomeTracker.logErrorWithStack(FeedsEdgeController.LOG_TAG_SMART_WIND, "edge smart wind, throw exception:", ex);
                            onFailure("RESULT_EXCEPTION_HANDLE_RESULT", ex.getLocalizedMessage());
                        }
                    } else {
                        onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    }
                }
            }

            // Clears the running flag that matches the task, reports the failure with its
            // readiness flag, and clears the pending task.
            @Override
            public void notifyFailure(EdgeCallback callback2, boolean resultReady, String code, String msg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "42958")) {
                    ipChange2.ipc$dispatch("42958", new Object[]{this, callback2, Boolean.valueOf(resultReady), code, msg});
                    return;
                }
                // the task's own click flag decides which running state is released
                if (this.clickEvent) {
                    FeedsEdgeController.this.clickWindRunning = false;
                } else {
                    FeedsEdgeController.this.scrollWindRunning = false;
                }
                EdgeHomeTracker.logError(FeedsEdgeController.LOG_TAG_SMART_WIND, "edge smart wind,errorReport:windvane_scrollEnd, errType:" + code + ",errMsg:" + msg);
                // Failures are reported with an empty error_code and the failure code in its
                // place.
                FeedsEdgeController.this.host.reportResultDetail(false, resultReady, feedsModel.getAction(), FeedsEdgeController.this.behaviorActionType, startTime, "", code, msg);
                FeedsEdgeController.this.pendingWindTask = null;
            }
        };
        // The callback is stored before trigger2 runs, so a preempting click, onPageAppear or
        // reset can fail it while it is in flight.
        this.pendingWindTask = callback;
        // Click tasks are flagged ready at the start. Scroll tasks are not, so onPageAppear skips
        // them.
        callback.setResultReady(isClickEvent);
        JarvisTrigger.getInstance().trigger2("Page_Home_Windvane", "windvane_scrollEnd", feedsModel.toMap(), callback);
    }

    public int getUploadLimit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43122") ? ((Integer) ipChange.ipc$dispatch("43122", new Object[]{this})).intValue() : this.uploadLimit;
    }

    /**
     * Unlike results, this setter applies no 5..40 range check.
     */
    public void setUploadLimit(int uploadLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43169")) {
            ipChange.ipc$dispatch("43169", new Object[]{this, Integer.valueOf(uploadLimit)});
        } else {
            this.uploadLimit = uploadLimit;
        }
    }
}
