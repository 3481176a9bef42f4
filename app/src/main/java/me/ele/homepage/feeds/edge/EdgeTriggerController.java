/*
 * Gates and sends three kinds of on-device model requests for the home feed through
 * JarvisTrigger.trigger2: rerank, refresh and smart-wind insertion. Each public trigger method
 * checks the host, an in-flight or scrolling flag and the list position before asking the
 * EdgeService host to build a FeedEdgeInfo. The perform/do methods then raise the matching flag,
 * and the trigger callback lowers it and passes the result back to the host. A smart-wind request
 * is tracked as pendingWindTask, a WindvaneCallback; that callback and WindvaneTaskCallback clear
 * windScrolling or clickBlocked and record handled keys here. reset() returns every flag, key set
 * and counter to its start value and drops any pending task.
 */
package me.ele.homepage.feeds.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.insert.EdgeInsertSource;
import me.ele.homepage.feeds.edge.windvane.EdgeResultCallback;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.shoplist.ExposureRecord;

public class EdgeTriggerController {
    public static final String TAG_EDGE_AI = "EFEdgeAi";
    public static final String TAG_RERANK = "EFRerank";
    public static final String TAG_REFRESH = "EFRefresh";
    public static final String TAG_SMART_WIND = "EFSmartWind";
    public static final String TOP_SCROLL_END = "topScrollEnd";
    public static final String SCROLL_END = "scrollEnd";
    public static final String PAGE_APPEAR = "pageAppear";
    public static final String PAGE_CLICK = "pageClick";
    public static final String REFRESH_PAGE = "refreshPage";
    private static final String FEEDS_TAG = "FeedsEdgeAi";
    /**
     * May be null; every trigger and lifecycle method returns early or does nothing when it is.
     * The constructor registers this controller with it through attach.
     */
    EdgeService host;

    /**
     * Raised by performRerank and lowered by its callback, so a second rerank cannot start while
     * one is in flight. The volatile flags make writes made on a callback thread visible to later
     * trigger calls.
     */
    private volatile boolean rerankRunning = false;
    private volatile boolean refreshRunning = false;
    /**
     * Raised when a scroll smart-wind request starts and lowered by the callback's result or
     * failure. While it is set, non-click smart-wind triggers are ignored.
     */
    volatile boolean windScrolling = false;
    /**
     * Raised for a request sent as a same-screen click. While it is set, triggerSmartWind ignores
     * every trigger, click or not.
     */
    volatile boolean clickBlocked = false; // 强业务，用于点击触发的同屏
    /**
     * Both smart-wind triggers call this without a null check, so setAdapter must run before they
     * do.
     */
    EdgeInsertSource listAdapter = null;
    /**
     * Throttle timestamp for scroll-triggered smart wind only; clicks never read or write it.
     */
    private long lastSmartWindTime = 0L;
    /**
     * Separate throttle timestamp for triggerSmartWindWithArgs, so the two paths do not throttle
     * each other.
     */
    private long lastSmartWindArgsTime= 0L;
    /**
     * Entity id of the first card inserted by the last successful smart-wind result, passed into
     * the next wind request.
     */
    String lastEntityId = "";

    /**
     * Shop click time forwarded with each wind request. It is taken from the presenter, or from
     * the args map on the args path.
     */
    long shopClickTime = 0;
    String lastBehaviorType = "";

    /**
     * The smart-wind request in flight. A new request replaces it; failure and successful
     * insertion clear it.
     */
    EdgeResultCallback pendingWindTask = null;
    /**
     * Keys of click-driven wind results already inserted. handledScrollKeys does the same for
     * scroll-driven ones, so each key yields at most one insertion of its kind.
     */
    Set<String> handledSmartWindKeys = new HashSet<>(); // 用于智能寻风频次控制,防止重复请求
    Set<String> handledScrollKeys = new HashSet<>();
    private Set<String> pendingKeys = new HashSet<>();

    /**
     * Running total of the second value returned by insertItems, passed into every smart-wind
     * request builder.
     */
    volatile int jiaMaCount = 0; // 用于智能寻风报表，加码控制

    public EdgeTriggerController(EdgeService host) {
        this.host = host;
        if (this.host != null) {
            this.host.attach(this);
        }
    }

    // 组件化的Adapter存在
    public EdgeInsertSource getAdapter() {
        return listAdapter;
    }

    public void setAdapter(EdgeInsertSource listAdapter) {
        this.listAdapter = listAdapter;
    }

    public void onPageStop() {
        if (this.host != null) {
            this.host.start();
        }
    }

    /**
     * 页面appear
     */
    public void onPageAppear() {
        // A pending task that reports isReported() is failed with a dropped-click result here, so
        // its data is not inserted after the page reappears.
        if (pendingWindTask != null && pendingWindTask.isReported()) {
            pendingWindTask.dispatchResult(true, "RESULT_DATA_NULL_WHEN_PAGE_APPEAR", "dropped click data, data not back when page appear");
        }
    }

    public void onPageStart() {
        if (this.host != null) {
            this.host.stop();
        }
    }

    public void onPageResume() {

    }

    /**
     * The host is reset first, then every local flag, timestamp, key set and counter returns to
     * its start value.
     */
    public void reset() {
        if (this.host != null) {
            this.host.reset();
        }
        rerankRunning = false;
        refreshRunning = false;
        windScrolling = false;
        clickBlocked = false;
        lastSmartWindTime = 0;
        lastSmartWindArgsTime = 0;
        handledScrollKeys.clear();
        handledSmartWindKeys.clear();
        pendingKeys.clear();
        // 清空数据，可以考虑上传报表
        if(null != pendingWindTask) {
            pendingWindTask.dispatchResult(true, "DROP_SM_RESET", "drop  by reset");
            pendingWindTask = null;
        }
        pendingWindTask = null;
        jiaMaCount = 0;
        windIndex = 0;
    }

    /**
     * Gives up without a report when there is no host, the host is active, a rerank is running,
     * the list is empty or too few items remain.
     */
    public void triggerRerank(String key) {
        if (this.host == null) {
            return;
        }
        if (this.host.isActive()) {
            return;
        }
        if (rerankRunning) {
            return;
        }

        int endIndex = this.host.getEndIndex();
        if (endIndex <= 0) {
            return;
        }
        // Requires at least three positions between count and endIndex. For example, with endIndex
        // 10 a count of 8 returns, while a count of 7 goes on to build the request.
        if (this.host.getCount() >= endIndex - 2) {
            return;
        }

        long buildModelStart = System.currentTimeMillis();
        FeedEdgeInfo feedInfo = this.host.buildRerankRequest(key);
        EdgeHomeReporter.logDebug(TAG_RERANK, "edge rerank,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
        if (feedInfo == null) {
            EdgeHomeReporter.logError(TAG_RERANK, "input model null:" + key);
            return;
        }

        performRerank(feedInfo);
    }

    /**
     * Sends the request under page "Page_Home" with the scrollEnd event. A success may also carry
     * a refresh directive, which is handled inline before rerankRunning is lowered.
     */
    private void performRerank(final FeedEdgeInfo info) {
        rerankRunning = true;
        String action = info.getAction();
        EdgeHomeReporter.logInfo(TAG_RERANK, "real >>trigger action:" + action);
        info.setAction(action);
        final long startTime = System.currentTimeMillis();

        String jarvisPageName = "Page_Home";
        JarvisTrigger.getInstance().trigger2(jarvisPageName, SCROLL_END, info.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map result) {
                long buildModelStart = System.currentTimeMillis();
                Object resultObj = result.get("result");
                // Only String or fastjson JSON results are accepted; anything else goes through
                // onFailure, which lowers rerankRunning.
                if (!(resultObj instanceof String) && !(resultObj instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                // 比较当前feeds列表数据和result数据size一致性
                if (resultObj instanceof JSONArray) {
                    if (info.getItemList() != null && ((JSONArray) resultObj).size() != info.getItemList().size()) {
                        onFailure("ResultCount", "端智能: 端智能入参列表count和出参列表count不一致");
                        return;
                    }
                }

                String jsonResult = resultObj.toString();
                EdgeHomeReporter.logDebug(TAG_RERANK, "edge rerank,trigger notify event:" + SCROLL_END + ", result:" + jsonResult);
                ExposureRecord record = new ExposureRecord(info, jsonResult, action, startTime);
                // Errors from applying the rerank are reported but do not stop the refresh check
                // below.
                try {
                    host.applyRerankResult(record, info);
                } catch (Throwable e) {
                    EdgeHomeReporter.logErrorWithThrowable(TAG_RERANK, "edge rerank, throw exception:", e);
                    host.reportRerankError(info.getAction(), startTime, "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                }

                // The same result is parsed again as an array, and its first object is read for
                // the is_upload refresh directive.
                JSONArray jsonArray = null;
                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        jsonArray = JSON.parseArray(jsonResult);
                    } catch (Throwable throwable) {
                        EdgeHomeReporter.logErrorWithThrowable(TAG_REFRESH, "edge refresh, args format throw exception:", throwable);
                        host.reportRefreshError(info.getAction(), startTime, "HANDLE_DATA_JSONArray_THROW_EX", throwable.getLocalizedMessage());
                    }
                }

                JSONObject ob = null;
                if (jsonArray != null && jsonArray.size() > 0) {
                    ob = jsonArray.getJSONObject(0);
                }

                // A limit is taken only when is_upload is true and the value lies in 5 to 40. For
                // example, 30 replaces uploadLimit, while 50 or 3 leaves it unchanged.
                boolean isUpload = false;
                if (ob != null) {
                    isUpload = ob.getBooleanValue("is_upload");
                    if (isUpload && ob.get("limit") != null) {
                        int limitValue = ob.getIntValue("limit");
                        if (limitValue >= 5 && limitValue <= 40) {
                            uploadLimit = limitValue;
                        }
                    }
                }
                // The refresh applies only when the unexposed gap is inside the configured
                // min..max window, the same rule triggerRefreshAt uses. Only the first array
                // element is passed to handleRefreshResult.
                if (isUpload) {
                    refreshRunning = true;
                    int gapStart = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMin();
                    int endIndex = host.getEndIndex();
                    int dataIndex = host.getCount();

                    if (endIndex <= 0) {
                        return;
                    }

                    // Items after the last exposed one. For example, endIndex 30 and count 19 give
                    // 30 - 20 = 10.
                    int sizeNotExpos = endIndex - (dataIndex + 1); // 剩余没被曝光的长度
                    int gapEnd = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMax();
                    if (sizeNotExpos >= gapStart && sizeNotExpos <= gapEnd) {
                        jsonResult = ob.toString();
                        record = new ExposureRecord(info, jsonResult, action, startTime);
                        try {
                            host.handleRefreshResult(record, info);
                        } catch (Throwable e) {
                            EdgeHomeReporter.logErrorWithThrowable(TAG_REFRESH, "edge refresh, throw exception:", e);
                            host.reportRefreshError(info.getAction(), startTime, "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                        }
                    } else {
                        String reason = "POSITION_OUT_OF_RANGE_" + gapStart +"," +gapEnd + ",sizeNotExpos:" + sizeNotExpos;
                        EdgeHomeReporter.logInfo(TAG_REFRESH, "not in range, reject:" + reason);
                    }
                    refreshRunning = false;
                    EdgeHomeReporter.logDebug(TAG_REFRESH, "edge refresh, time cost:" + (System.currentTimeMillis() - startTime) +
                            "," + (System.currentTimeMillis() - buildModelStart));
                }
                rerankRunning = false;
                EdgeHomeReporter.logDebug(TAG_RERANK, "edge rerank, time cost:" + (System.currentTimeMillis() - startTime) +
                        "," + (System.currentTimeMillis() - buildModelStart));
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                // Any failure, including the format and count checks above, is reported to the
                // host and frees the rerank slot.
                EdgeHomeReporter.logError(TAG_RERANK, "edge rerank,errorReport:" + SCROLL_END + ", errType:" + errType + ",errMsg:" + errMsg);
                host.reportRerankError(info.getAction(), startTime, errType, errMsg);
                rerankRunning = false;
            }
        });
    }

    /**
     * Uses the configured minimum unexposed gap as the lower bound.
     */
    public void triggerRefresh(String key) {
        triggerRefreshAt(key, HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMin());
    }

    /**
     * Rejects the request while the host is scrolling, a refresh is running or the list is empty.
     * The unexposed gap must also lie in gapStart..configured max.
     */
    public void triggerRefreshAt(String key, int gapStart) {
        if (this.host == null) {
            return;
        }
        if (this.host.isScrolling()) {
            return;
        }
        if (refreshRunning) {
            return;
        }

        int endIndex = this.host.getEndIndex();
        int dataIndex = this.host.getCount();
        if (endIndex <= 0) {
            return;
        }

        int sizeNotExpos = endIndex - (dataIndex + 1); // 剩余没被曝光的长度
        int gapEnd = HomeFeedsConfig.getInstance().getEdgeRefreshUnExpoMax();

        // For example, with gapStart 5, max 15 and 10 items unexposed, the request goes ahead;
        // with 3 unexposed it is logged and dropped.
        if (sizeNotExpos < gapStart || sizeNotExpos > gapEnd) {
            String reason = "POSITION_OUT_OF_RANGE_" + gapStart +"," +gapEnd + ",sizeNotExpos:" + sizeNotExpos;
            EdgeHomeReporter.logInfo(TAG_REFRESH, "not in range, reject:" + reason);
            return;
        }

        FeedEdgeInfo feedInfo = this.host.buildRefreshRequest(key);
        if (feedInfo == null) {
            EdgeHomeReporter.logError(TAG_REFRESH, "input model null:" + key);
            return;
        }

        performRefresh(feedInfo);
    }

    /**
     * Sends under page "Page_Home_Refresh" with event "refresh_scrollEnd". The result is expected
     * to be a single JSON object.
     */
    private void performRefresh(final FeedEdgeInfo info) {
        refreshRunning = true;
        String action = info.getAction();
        EdgeHomeReporter.logInfo(TAG_REFRESH, "real >>trigger action:" + action);
        info.setAction(action);
        final long startTime = System.currentTimeMillis();

        String jarvisPageName = "Page_Home_Refresh";
        JarvisTrigger.getInstance().trigger2(jarvisPageName, "refresh_scrollEnd", info.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map result) {
                long buildModelStart = System.currentTimeMillis();
                Object resultObj = result.get("result");
                if (!(resultObj instanceof String) && !(resultObj instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }

                String jsonResult = resultObj.toString();
                JSONObject jsonObject = null;

                // A parse error is only logged; jsonObject then stays null and nothing is handed
                // to the host.
                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        jsonObject = JSON.parseObject(jsonResult);
                    } catch (Throwable throwable) {
                        EdgeHomeReporter.logInfo(TAG_REFRESH, "parseJson error: refresh result" + jsonResult);
                    }
                }

                if (jsonObject != null) {
                    // The same 5 to 40 range rule as in rerank decides whether the returned limit
                    // replaces uploadLimit.
                    if (jsonObject.getBooleanValue("is_upload")) {
                        int limitValue = jsonObject.getIntValue("limit");
                        if (jsonObject.get("limit") != null && limitValue >= 5 && limitValue <= 40) {
                            uploadLimit = limitValue;
                        }
                    }

                    jsonResult = jsonObject.toString();
                    EdgeHomeReporter.logDebug(TAG_REFRESH, "edge refresh,trigger notify event:refresh_scrollEnd, result:" + jsonResult);
                    // The re-serialized object, not the raw result, is what handleRefreshResult
                    // receives.
                    ExposureRecord record = new ExposureRecord(info, jsonResult, action, startTime);
                    try {
                        host.handleRefreshResult(record, info);
                    } catch (Throwable e) {
                        EdgeHomeReporter.logErrorWithThrowable(TAG_REFRESH, "edge refresh, throw exception:", e);
                        host.reportRefreshError(info.getAction(), startTime, "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                    }
                    refreshRunning = false;
                    EdgeHomeReporter.logDebug(TAG_REFRESH, "edge refresh, time cost:" + (System.currentTimeMillis() - startTime) +
                            "," + (System.currentTimeMillis() - buildModelStart));
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                EdgeHomeReporter.logError(TAG_REFRESH, "edge refresh,errorReport:refresh_scrollEnd, errType:" + errType + ",errMsg:" + errMsg);
                host.reportRefreshError(info.getAction(), startTime, errType, errMsg);
                refreshRunning = false;
            }
        });
    }

    /**
     * Count of smart-wind requests sent, passed to each request builder; doSmartWind increments it
     * and reset zeroes it.
     */
    private volatile int windIndex = 0;
    /**
     * Upload limit shared by rerank and refresh results; it starts at 20 and model results may
     * only set it within 5 to 40.
     */
    private volatile int uploadLimit = 20;

    /**
     * Scroll triggers are dropped while windScrolling is set, for a key already handled, or within
     * the configured swipe gap. Clicks pass those checks but are still dropped for a handled key
     * or while clickBlocked is set.
     */
    public void triggerSmartWind(final boolean isClick, String key, String sceneCode) {
        boolean cancelScroll = false;
        if (this.host == null) {
            return;
        }
        if (this.host.isFloorActive()) {
            return;
        }
        if (clickBlocked) {
            return;
        }
        // 滚动中不上行任务
        if (windScrolling) {
            if (!isClick) {
                return;
            }
            // A click arriving during a scroll request is marked to cancel that request.
            cancelScroll = isClick;
        }

        // 保证一次性处理
        if (isClick) {
            if (handledSmartWindKeys.contains(key)) {
                return;
            }
        } else {
            if (handledScrollKeys.contains(key)) {
                return;
            }
        }
        // 点击不做频次控制
        if (!isClick) {
            if (System.currentTimeMillis() - lastSmartWindTime < HomeFeedsConfig.getInstance().getEdgeSwSwipeGapTime()) {
                return;
            }
            lastSmartWindTime = System.currentTimeMillis();
        }

        int endIndex = listAdapter.getTotalCount();
        if (endIndex <= 0) {
            return;
        }

        // Same three-position rule as rerank, but read from the adapter's total count and base
        // index instead of the host.
        if (listAdapter.getBaseIndex() >= endIndex - 2) {
            return;
        }

        long buildModelStart = System.currentTimeMillis();
        FeedEdgeInfo feedInfo = this.host.buildSmartWindRequest(sceneCode, windIndex, jiaMaCount);
        EdgeHomeReporter.logDebug(TAG_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
        if (feedInfo == null) {
            EdgeHomeReporter.logError(TAG_SMART_WIND, "input model null:" + sceneCode);
            return;
        }

        // The host must be an EdgeRerankPresenter here, or the cast throws.
        shopClickTime = ((EdgeRerankPresenter) host).getLastShopClickTime();
        lastBehaviorType = "";
        // cancelScroll becomes the isClick argument and isClick becomes isClickSameScreen. So
        // every click is sent as same-screen, and only a click during scrolling cancels the
        // pending task.
        dispatchSmartWind(cancelScroll, isClick, key, feedInfo);
    }

    /**
     * Has its own throttle and skips the scrolling, clickBlocked and handled-key checks. args must
     * be non-null.
     */
    public void triggerSmartWindWithArgs(final String scrollEndKey,String popupSceneCode, HashMap<String, Object> args) {
        if (this.host == null) {
            return;
        }
        if (this.host.isFloorActive()) {
            return;
        }
        if (System.currentTimeMillis() - lastSmartWindArgsTime < HomeFeedsConfig.getInstance().getEdgeSwSwipeGapTime()) {
            return;
        }
        lastSmartWindArgsTime = System.currentTimeMillis();

        int endIndex = listAdapter.getTotalCount();
        if (endIndex <= 0) {
            return;
        }

        if (listAdapter.getBaseIndex() >= endIndex - 2) {
            return;
        }

        long buildModelStart = System.currentTimeMillis();
        FeedEdgeInfo feedInfo = this.host.buildSmartWindRequestWithMap(popupSceneCode,windIndex, jiaMaCount,args);
        EdgeHomeReporter.logDebug(TAG_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - buildModelStart));
        if (feedInfo == null) {
            EdgeHomeReporter.logError(TAG_SMART_WIND, "input model null:" + popupSceneCode);
            return;
        }
        // shopClickCurrentTime, when present, must be a Long, and utArgs must be a HashMap, or the
        // casts throw.
        if (args.get("shopClickCurrentTime") != null){
            shopClickTime = (Long) args.get("shopClickCurrentTime");
        }
        lastBehaviorType = "";
        HashMap utArgs = (HashMap)args.get("utArgs");
        if (utArgs != null){
            lastBehaviorType = utArgs.get("lbehavor_actiontype") != null ? utArgs.get("lbehavor_actiontype").toString():"";
        }
        // withArgs is true here, so doSmartWind leaves windScrolling and clickBlocked untouched.
        doSmartWind(false, false, scrollEndKey, feedInfo, true);
    }

    private void dispatchSmartWind(boolean isClick, boolean isClickSameScreen, String key,
                                   final FeedEdgeInfo info) {
        doSmartWind(isClick, isClickSameScreen, key, info, false);
    }

    /**
     * Unless isClickUseTime is set, a click first fails any pending task and lowers windScrolling.
     * Then either clickBlocked is raised (same-screen) or windScrolling is (scroll).
     */
    private void doSmartWind(final boolean isClick, final boolean isClickSameScreen,
                             final String key, final FeedEdgeInfo info, final boolean isClickUseTime) {

        if (!isClickUseTime) {
            if (isClick) { // 如果点击，将未完成请求取消
                if (pendingWindTask != null) {
                    pendingWindTask.dispatchResult(true, "DROP_SM_CLICK_CANCEL_SCROLL", "dropped by click event");
                }
                windScrolling = false;
            }
            if (isClickSameScreen) {
                // 将新在途请求置为点击同屏
                clickBlocked = true;
            } else {
                windScrolling = true;
            }
        }

        String action = info.getAction();
        EdgeHomeReporter.logInfo(TAG_SMART_WIND, "real >>trigger action:" + action);
        info.setAction(action);

        final long startTime = System.currentTimeMillis();

        // Incremented before sending, so the next request built sees the new index.
        windIndex++;

        // The new callback replaces pendingWindTask without failing the old one, unless the click
        // branch above already did.
        WindvaneCallback task = new WindvaneCallback(this, info, action, startTime, key, isClickUseTime);
        pendingWindTask = task;

        task.setClickSameScreen(isClickSameScreen);

        String jarvisPageName = "Page_Home_Windvane";
        // The callback object is the trigger listener itself, so its result and failure handlers
        // run when the model answers.
        JarvisTrigger.getInstance().trigger2(jarvisPageName, "windvane_scrollEnd", info.toMap(), task);
    }

    public int getUploadLimit() {
        return uploadLimit;
    }

    public void setUploadLimit(int limit) {
        uploadLimit = limit;
    }
}
