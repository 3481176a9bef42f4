/*
 * Decides when to ask the JarvisTrigger engine for a scroll rerank, a tab refresh, a back refresh
 * on page reappear, or a smart wind shop insertion, and hands each result to the host presenter.
 * Each public trigger first checks the host's block switch, an in-flight or pending flag, and the
 * exposed index against the child count. Only then does it have the host build an ExposureContext
 * and pass it to a private request method. The rerank, refresh and back-refresh flags are set
 * before triggerAction2 and cleared in that request's success and failure callbacks. Smart wind
 * state (pending flags, per-shop sets, throttle time, counters, pending callback) is also cleared
 * by SmartWindCallback and SmartWindTriggerListener, and resetState clears it wholesale.
 */
package me.ele.foodchannel.emagex.channel2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.foodchannel.emagex.exposure.ExposeRecord;
import me.ele.foodchannel.emagex.exposure.ExposureContext;
import me.ele.foodchannel.emagex.exposure.ResultCallback;

/**
 * 触发全量重排：刷新重排、滑动重排、后台重排
 */

public class ChannelScrollController {

    public static final String SCROLL_END_EVENT = "scrollEnd";
    public static final String CHANNEL_FEEDS_EDGE_AI = "ChannelFeedsEdgeAi";
    public static final String CHANNEL_EF_RERANK_ACTION = "CHANNEL_EFRerank";
    public static final String CHANNEL_EF_REFRESH_TAG = "CHANNEL_EFRefresh";
    public static final String CHANNEL_EF_BACK_REFRESH_TAG = "CHANNEL_EFBACKRefresh";
    public static final String PAGE_APPEAR_EVENT = "pageAppear";
    public static final String PAGE_CLICK_EVENT = "pageClick";
    public static final String PAGE_APPEAR_UEF_EVENT = "pageAppearUEF";

    /**
     * Presenter that reports positions, builds request contexts and applies results; the
     * constructor registers this controller with it through bindTracker when it is not null.
     */
    ChannelRerankPresenter host;

    /**
     * Running total of the second count returned by insertSuperVaneShops after smart wind inserts;
     * each windvane request receives it, and resetState sets it back to zero.
     */
    volatile int extraItemCount = 0;

    public ChannelScrollController(ChannelRerankPresenter host) {
        this.host = host;
        if (this.host != null) {
            this.host.bindTracker(this);
        }
    }

    /**
     * 暂停边滑边刷
     */
    public void pauseEdgeChecks() {
        if (host != null) {
            host.stopListening();
        }
    }

    /**
     * 恢复边滑边刷
     */
    public void resumeEdgeChecks() {
        if (host != null) {
            host.startListening();
        }
    }

    /**
     * pageAppear 事件需要清除数据，在下次触发边滑边刷时，不需要继续请求了
     */
    public void dropPendingClickOnAppear() {
        // needRetry is set only for click requests in triggerSmartWind, so only a pending click
        // smart wind request is finished here; a pending scroll request keeps running.
        if (pendingCallback != null && pendingCallback.isNeedRetry()) {
            pendingCallback.tryFinish(true, "RESULT_DATA_NULL_WHEN_PAGE_APPEAR", "dropped click data, data not back when page appear");
        }
    }

    public void onItemExposed(CardModel model, int index) {
        host.bindCard(model, index);
    }

    /**
     * True while a scroll-originated smart wind request is outstanding; further scroll triggers
     * are ignored, and a click trigger cancels that request.
     */
    volatile boolean edgeWindPending = false;
    /**
     * True while a click smart wind request is outstanding; every smart wind trigger, click or
     * scroll, is ignored until it clears.
     */
    volatile boolean clickWindPending = false;
    /**
     * Callback of the latest smart wind request; it is replaced by each new request and set to
     * null on failure dispatch, after cards are inserted, and by resetState.
     */
    ResultCallback pendingCallback = null;
    /**
     * Shop ids that already received a click-sourced smart wind result; such a shop is not
     * triggered by click again until resetState.
     */
    Set<String> clickTriggeredShops = new HashSet<>();
    /**
     * Same as above for scroll-sourced smart wind results.
     */
    Set<String> scrollTriggeredShops = new HashSet<>();
    /**
     * Time of the last accepted scroll smart wind trigger; starting at zero makes the first gap
     * huge, so the first scroll trigger always passes the throttle.
     */
    private long lastWindTimeMillis = 0;
    // smartvane（edgeai 触发）的序号
    private volatile int windCount = 0;

    /**
     * 触发事件重置
     */
    public void resetState() {
        if (host != null) {
            host.resetExposure();
        }

        // Clearing the flags here lets the next trigger of each kind proceed even if an earlier
        // request has not called back.
        scrollRequestInFlight = false;
        refreshRequestInFlight = false;
        clickWindPending = false;
        edgeWindPending = false;
        lastWindTimeMillis = 0;
        clickTriggeredShops.clear();
        scrollTriggeredShops.clear();

        // Finishes the outstanding smart wind request with DROP_SM_RESET before dropping the
        // reference, so the old request is marked finished.
        if (pendingCallback != null) {
            pendingCallback.tryFinish(true, "DROP_SM_RESET", "drop  by reset");
            pendingCallback = null;
        }
        // Both counters restart, so the next windvane request is built with sequence zero and no
        // extra items.
        extraItemCount = 0;
        windCount = 0;
    }

    /**
     * 滑动事件
     */
    public void onScrollEnd(String scene) {
        if (host == null) {
            return;
        }
        if (host.shouldBlockBehaviorRerank()) {
            return;
        }
        // Only one scroll rerank runs at a time; the flag is cleared in either callback of
        // requestScrollRerank.
        if (scrollRequestInFlight) {
            return;
        }
        int totalCount = host.getChildCount();
        if (totalCount <= 0) {
            return;
        }
        int curIndex = host.getExposedIndex();
        // Reranks only while the exposed index is more than getSortMinDistance items from the end:
        // with 20 children and a distance of 5, index 14 reranks and index 15 only tracks a 1005
        // prefetch event.
        if (curIndex < totalCount - ChannelConfig.getSortMinDistance()) {
            ExposureContext exposureContext = host.createRerankRequest(scene);
            if (exposureContext == null) {
                ChannelTracker.logErrorText(CHANNEL_EF_REFRESH_TAG, "input model null:" + scene);
                return;
            }
            requestScrollRerank(exposureContext);
        } else {
            host.trackPrefetch("1005", "remark", null);
        }
    }

    /**
     * PageAppearUEF事件
     */
    public void onPageAppearUef(JSONObject model) {
        if (host == null) {
            return;
        }
        if (host.shouldBlockBackRefresh()) {
            return;
        }
        // Only one back refresh runs at a time; requestBackRefresh clears the flag in both
        // callbacks.
        if (backRefreshInFlight) {
            return;
        }
        int totalCount = host.getChildCount();
        if (totalCount <= 0) {
            return;
        }
        // The request is built from the passed-in model; the child count above only has to be
        // positive.
        ExposureContext exposureContext = host.createRefreshRequest(PAGE_APPEAR_UEF_EVENT, model);
        if (exposureContext == null) {
            ChannelTracker.logErrorText(CHANNEL_EF_REFRESH_TAG, "input model null:" + PAGE_APPEAR_UEF_EVENT);
            return;
        }

        requestBackRefresh(exposureContext);
    }

    /**
     * 刷新事件
     */
    public void onRefreshTrigger(String scene) {
        if (host == null) {
            return;
        }
        if (host.shouldBlockRefresh()) {
            return;
        }
        if (refreshRequestInFlight) {
            return;
        }
        int totalCount = host.getChildCount();
        int curIndex = host.getExposedIndex();
        if (totalCount <= 0) {
            return;
        }

        // Number of children after the exposed one: 30 children with exposed index 9 leaves 20
        // unexposed.
        int notExposCount = totalCount - (curIndex + 1);
        int maxNotExpos = ChannelConfig.getTriggerThreshold();
        int minNotExpos = ChannelConfig.getTriggerMin();
        // Proceeds only when the unexposed count lies within getTriggerMin and getTriggerThreshold
        // inclusive. Too few tracks code 1005, too many tracks 1006, and both cases return.
        if (notExposCount < minNotExpos || notExposCount > maxNotExpos) {
            String rangeInfo = "POSITION_OUT_OF_RANGE_" + minNotExpos + "," + maxNotExpos + ",sizeNotExpos:" + notExposCount;
            ChannelTracker.logInfo(CHANNEL_EF_REFRESH_TAG, "not in range, reject:" + rangeInfo);
            if (notExposCount < minNotExpos) {
                host.trackPrefetch("1005", "refresh", null);
            }
            if (notExposCount > maxNotExpos) {
                host.trackPrefetch("1006", "refresh", null);
            }
            return;
        }
        ExposureContext exposureContext = host.createTabRefreshRequest(scene);
        if (exposureContext == null) {
            ChannelTracker.logErrorText(CHANNEL_EF_REFRESH_TAG, "input model null:" + scene);
            return;
        }
        requestRefresh(exposureContext);
    }

    public void onSmartWindTrigger(boolean isClick, String shopId, String scene) {
        if (host == null) {
            return;
        }

        if (host.shouldBlockWind()) {
            FeedUniqueIdUtil.logSmartWind("风向开关未打开，检查orange配置");
            return;
        }
        // A pending click request blocks every new smart wind trigger.
        if (clickWindPending) {
            return;
        }
        boolean cancelScroll = false;
        // While a scroll request is pending, another scroll trigger is dropped, but a click goes
        // ahead and asks triggerSmartWind to cancel the scroll request.
        if (edgeWindPending) {
            // 保证边滑边刷请求终止
            if (!isClick) {
                return;
            }
            cancelScroll = isClick;
        }
        // Click and scroll keep separate shop sets, so a shop already served by scroll can still
        // be triggered by a click, and the reverse.
        if (isClick) {
            if (clickTriggeredShops.contains(shopId)) {
                FeedUniqueIdUtil.logSmartWind("当前店铺已触发过风向标");
                return;
            }
        } else {
            if (scrollTriggeredShops.contains(shopId)) {
                FeedUniqueIdUtil.logSmartWind("当前店铺已触发过风向标");
                return;
            }
        }
        // Only scroll triggers are throttled. The timestamp is stored before the position checks
        // below, so a trigger rejected by those checks still starts a new gap.
        if (!isClick) {
            long gap = System.currentTimeMillis() - lastWindTimeMillis;
            if (gap < ChannelConfig.getEdgeSwipeGapTime()) {
                FeedUniqueIdUtil.logSmartWind("风向标两秒内只触发一次");
                return;
            }
            lastWindTimeMillis = System.currentTimeMillis();
        }
        int totalCount = host.getChildCount();
        if (totalCount <= 0) {
            return;
        }
        int curIndex = host.getExposedIndex();

        // Needs at least two children after the exposed one: with 10 children, index 7 passes and
        // index 8 does not.
        if (curIndex < totalCount - 2) {
            long startTimeInner = System.currentTimeMillis();
            // windCount and extraItemCount are passed as they stand before this request;
            // triggerSmartWind increments windCount afterwards, so the first request after a reset
            // carries 0.
            ExposureContext model = host.createWindvaneRequest(scene, windCount, extraItemCount);
            long timeCost = System.currentTimeMillis() - startTimeInner;
            ChannelTracker.logDebug("CHANNEL_SmartWind", "edge smart wind,build model time cost:" + timeCost);
            if (model == null) {
                ChannelTracker.logDebug("CHANNEL_SmartWind", "input model null:" + scene);
                return;
            }
            triggerSmartWind(cancelScroll, isClick, shopId, model);
        }
    }

    /**
     * In-flight flags for the scroll rerank, tab refresh and back refresh requests.
     */
    private volatile boolean scrollRequestInFlight = false;
    private volatile boolean refreshRequestInFlight = false;
    private volatile boolean backRefreshInFlight = false;

    private void requestScrollRerank(final ExposureContext exposureContext) {
        scrollRequestInFlight = true;
        final String act = exposureContext.getAction();
        final long startTimeInner = System.currentTimeMillis();

        JarvisTrigger.getInstance().triggerAction2("Page_APP_Native_Channel", "channel_native_scrollEnd", exposureContext.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map map) {
                Object resultVal = map.get("result");
                // A result that is neither a String nor a fastjson JSON value goes through
                // onFailure, which also clears the in-flight flag.
                if (!(resultVal instanceof String || resultVal instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                String result = resultVal.toString();
                // Packs the result text with the original context, action and start time for the
                // host to apply.
                ExposeRecord tmpModel = new ExposeRecord(exposureContext, result, act, startTimeInner);
                // Exceptions from applying the result are reported rather than thrown, so the
                // in-flight flag below is still cleared.
                try {
                    host.applyRerankResult(tmpModel, exposureContext);
                } catch (Exception ex) {
                    ChannelTracker.logError(CHANNEL_EF_RERANK_ACTION, "edge rerank, throw exception:", ex);
                    host.reportRerankError(exposureContext.getAction(), startTimeInner, "channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", ex.getLocalizedMessage());
                }
                scrollRequestInFlight = false;
                host.trackPrefetchLoose("2000", "remark", null);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                scrollRequestInFlight = false;
                ChannelTracker.logErrorText(CHANNEL_EF_RERANK_ACTION, "edge rerank,errorReport:" + "channel_native_scrollEnd" + ", errType:" + errorCode + ",errMsg:" + message);
                host.reportRerankError(exposureContext.getAction(), startTimeInner, "channel_native_scrollEnd", errorCode, message);
                // On failure, the error code and message ride along in the strategy map of the
                // 2000 prefetch event.
                HashMap<String, String> strategy = new HashMap<>();
                strategy.put("error", errorCode);
                strategy.put("type", message);
                host.trackPrefetch("2000", "remark", strategy);
            }
        });
    }
        private void requestBackRefresh(final ExposureContext exposureContext) {
        backRefreshInFlight = true;
        final String act = exposureContext.getAction();
        final long startTimeInner = System.currentTimeMillis();
        JarvisTrigger.getInstance().triggerAction2("Home_Page_Refresh", "home_page_refresh", exposureContext.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map map) {
                Object resultVal = map.get("result");
                // A bad result is both routed to onFailure, which clears the flag, and reported as
                // a page refresh without result.
                if (!(resultVal instanceof String || resultVal instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    ChannelTracker.reportPageRefresh(PAGE_APPEAR_UEF_EVENT, false, null, "没有result", null);
                    return;
                }
                try {
                    // The result is serialized and parsed into a JSONObject for onAecTrigger;
                    // catching Throwable keeps a parse or handler error from skipping the flag
                    // reset below.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(resultVal));

                    host.onAecTrigger(jsonObject);
                } catch (Throwable ex) {
                    ChannelTracker.logError(CHANNEL_EF_BACK_REFRESH_TAG, "edge back refresh, throw exception:", ex);
                    host.reportFailure(exposureContext.getAction(), "HANDLE_DATA_THROW_EX", ex.getLocalizedMessage());

                }
                backRefreshInFlight = false;
                host.trackPrefetchLoose("2000", "chanelbackrefresh", null);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                backRefreshInFlight = false;
                ChannelTracker.logErrorText(CHANNEL_EF_BACK_REFRESH_TAG, "edge rerank,errorReport:" + "home_page_refresh" + ", errType:" + errorCode + ",errMsg:" + message);
                // Uses the action captured before the request was sent.
                host.reportRerankError(act, startTimeInner, "home_page_refresh", errorCode, message);

                HashMap<String, String> strategy = new HashMap<>();
                strategy.put("error", errorCode);
                strategy.put("type", message);
                host.trackPrefetch("2000", "chanelbackrefresh", strategy);
            }
        });
    }

    private void requestRefresh(final ExposureContext exposureContext) {
        refreshRequestInFlight = true;
        final String act = exposureContext.getAction();
        ChannelTracker.logInfo(CHANNEL_EF_REFRESH_TAG, "real >>trigger action:" + act);
        exposureContext.setAction(act);
        final long startTimeInner = System.currentTimeMillis();
        JarvisTrigger.getInstance().triggerAction2("Page_Native_Channel_Refresh", "refresh_channel_native_scrollEnd", exposureContext.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map map) {
                Object resultVal = map.get("result");
                if (!(resultVal instanceof String || resultVal instanceof JSON)) {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                String result = resultVal.toString();
                ChannelTracker.logDebug(CHANNEL_EF_REFRESH_TAG, "edge refresh,trigger notify event:refresh_channel_native_scrollEnd, result:" + result);
                ExposeRecord tmpModel = new ExposeRecord(exposureContext, result, act, startTimeInner);
                try {
                    // Any Throwable from handling the refresh result is reported, so
                    // refreshRequestInFlight is still cleared afterwards.
                    host.handleRefreshResult(tmpModel, exposureContext);
                } catch (Throwable ex) {
                    ChannelTracker.logError(CHANNEL_EF_REFRESH_TAG, "edge refresh, throw exception:", ex);
                    host.reportRefreshError(exposureContext.getAction(), startTimeInner, "refresh_channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", ex.getLocalizedMessage());

                }
                refreshRequestInFlight = false;
                host.trackPrefetchLoose("2000", "refresh", null);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                ChannelTracker.logErrorText(CHANNEL_EF_REFRESH_TAG, "edge refresh,errorReport:refresh_channel_native_scrollEnd, errType:" + errorCode + ",errMsg:" + message);
                host.reportRefreshError(exposureContext.getAction(), startTimeInner, "refresh_channel_native_scrollEnd", errorCode, message);

                refreshRequestInFlight = false;
                HashMap<String, String> strategy = new HashMap<>();
                strategy.put("error", errorCode);
                strategy.put("type", message);
                host.trackPrefetch("2000", "remark", strategy);
            }
        });
    }

    public static final String CHANNEL_SMART_WIND_TAG = "CHANNEL_SmartWind";

    private void triggerSmartWind(boolean cancelScroll, final boolean isClick, final String shopId, final ExposureContext model) {
        // cancelScroll is true only for a click that arrived while a scroll request was pending.
        // The pending callback is finished with DROP_SM_CLICK_CANCEL_SCROLL and the scroll flag is
        // cleared, so the click takes over.
        if (cancelScroll) {
            // 点击事件取消进行中的滑动风向标请求
            if (pendingCallback != null) {
                pendingCallback.tryFinish(true, "DROP_SM_CLICK_CANCEL_SCROLL", "dropped by click event");
            }
            edgeWindPending = false;
        }
        // The flag for this source stays set until SmartWindCallback.dispatchFailure or
        // SmartWindTriggerListener.onCardsLoaded clears it.
        if (isClick) {
            clickWindPending = true;
        } else {
            edgeWindPending = true;
        }

        final String act = model.getAction();
        ChannelTracker.logInfo(CHANNEL_SMART_WIND_TAG, "real >>trigger action:" + act);
        model.setAction(act);
        final long startTimeInner = System.currentTimeMillis();

        windCount++;

        SmartWindCallback callback = new SmartWindCallback(this, model, act, startTimeInner, shopId);
        // The new callback replaces any earlier pending one. needRetry marks it as a click
        // request, which SmartWindCallback and dropPendingClickOnAppear use to tell the two
        // sources apart.
        pendingCallback = callback;
        pendingCallback.setNeedRetry(isClick);
        JarvisTrigger.getInstance().triggerAction2("Page_Home_Windvane", "windvane_scrollEnd", model.toMap(), callback);
    }


}
