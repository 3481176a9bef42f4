/*
 * Drives four on-device edge computations for a channel feed through JarvisTrigger: a rerank when
 * scrolling ends, a refresh, a back refresh when the page reappears, and a smart wind request that
 * may insert cards. Each trigger entry point first checks for a null host, the host's blocking
 * switch and the feed size. It then asks the host to build an ExposureState and passes it to a
 * private method, which sets a running or pending flag before calling triggerAction2. The
 * callbacks clear that flag and pass results or errors back to the host, so a second request of
 * the same kind is ignored until the first one returns. Smart wind state is shared with
 * WindTriggerTask and WindModelCallback, which clear the pending flags, record shops and update
 * the counters, and reset() puts most of that state back to its start.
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
import me.ele.foodchannel.emagex.edgechannel.model.EdgeResult;
import me.ele.foodchannel.emagex.edgechannel.model.ExposureState;
import me.ele.foodchannel.emagex.edgechannel.model.ResultCallback;

public class ChannelEdgeController {

    public static final String SCROLL_END = "scrollEnd";
    public static final String CHANNEL_FEEDS_EDGE_AI = "ChannelFeedsEdgeAi";
    public static final String CHANNEL_EF_RERANK = "CHANNEL_EFRerank";
    public static final String CHANNEL_EF_REFRESH = "CHANNEL_EFRefresh";
    public static final String CHANNEL_EF_BACK_REFRESH = "CHANNEL_EFBACKRefresh";
    public static final String CHANNEL_SMART_WIND = "CHANNEL_SmartWind";
    public static final String PAGE_APPEAR = "pageAppear";
    public static final String PAGE_CLICK = "pageClick";
    public static final String PAGE_APPEAR_UEF = "pageAppearUEF";
    /**
     * True from triggerWindvane until WindTriggerTask.handleFailure,
     * WindModelCallback.onModelBuilt or reset clears it. While it is set, scroll triggers are
     * ignored and a click replaces the scroll request.
     */
    volatile boolean scrollWindPending = false;
    /**
     * While true, every smart wind trigger, click or scroll, is ignored.
     */
    volatile boolean clickWindPending = false;
    /**
     * Shop ids are added in WindModelCallback.onModelBuilt, to this set when the model succeeds
     * and to triggeredShops when it fails; reset empties both.
     */
    Set<String> triggeredShopsOnClick = new HashSet<>();//点击提前插
    Set<String> triggeredShops = new HashSet<>();//一轮滑动中每个店铺值触发过一次风向标
    /**
     * Time of the last scroll-driven wind request that passed the gap check; click requests
     * neither read nor update it.
     */
    private long lastWindTime = 0;

    /**
     * Running total of the second count returned by host.insertSuperVaneCards, passed to
     * buildWindvaneChannel together with windCount for the next request.
     */
    volatile int jiaMaCount = 0;
    /**
     * Number of windvane requests started since the last reset, incremented in triggerWindvane.
     */
    private volatile int windCount = 0;
    /**
     * The wind task in flight. Each triggerWindvane replaces it, and it is set back to null on
     * task failure, after cards are inserted, or by reset.
     */
    ResultCallback activeWindTask = null;
    /**
     * rerankRunning, refreshRunning and backRefreshRunning each hold off a second request of their
     * own flow until that flow's callback returns.
     */
    private volatile boolean rerankRunning = false;
    private volatile boolean refreshRunning = false;
    private volatile boolean backRefreshRunning = false;
    ChannelPagePresenter host;

    /**
     * Binds this controller into the host. A null host is allowed, and most entry points then
     * return early.
     */
    public ChannelEdgeController(ChannelPagePresenter host) {
        this.host = host;
        if (this.host != null) {
            this.host.bindPresenter(this);
        }
    }

    public void startListening() {
        if (host != null) {
            host.registerListeners();
        }
    }

    public void stopListening() {
        if (host != null) {
            host.unregisterListeners();
        }
    }

    /**
     * Only a click-triggered wind task is marked reported (see triggerWindvane). So only a click
     * request still waiting for data is dropped when the page appears, while a scroll request
     * keeps running.
     */
    public void dropPendingOnPageAppear() {
        if (activeWindTask != null && activeWindTask.isReported()) {
            //等待数据过程中页面切换，丢弃数据
            activeWindTask.tryComplete(true, "RESULT_DATA_NULL_WHEN_PAGE_APPEAR", "dropped click data, data not back when page appear");
        }
    }

    public void onEdgeWindChanged(CardModel rootCard, int position){
        host.setRootCard(rootCard, position);
    }

    /**
     * Clears the rerank and refresh flags, both wind pending flags, the gap timer, both shop sets
     * and both counters. It also ends any active wind task through tryComplete with DROP_SM_RESET
     * before nulling it.
     */
    public void reset() {
        if (host != null) {
            host.resetExposure();
        }
        rerankRunning = false;
        refreshRunning = false;
        clickWindPending = false;
        scrollWindPending = false;
        lastWindTime = 0;
        triggeredShopsOnClick.clear();
        triggeredShops.clear();
        if (activeWindTask != null) {
            activeWindTask.tryComplete(true, "DROP_SM_RESET", "drop  by reset");
            activeWindTask = null;
        }
        jiaMaCount = 0;
        windCount = 0;
    }

    /**
     * Starts an edge rerank only when enough cards remain beyond the exposed index; otherwise it
     * records prefetch code 1005 for remark.
     */
    public void onScrollEnd(String action) {
        if (this.host == null) {
            return;
        }
        if (this.host.isPrefetchBlocked()) {
            return;
        }
        if (rerankRunning) {
            //重精排流程中，不处理
            return;
        }
        int childCount = this.host.getChildCount();
        if (childCount <= 0) {
            return;//还未初始化
        }
        // With 20 cards and a minimum distance of 5, the exposed index must be 14 or less; at 15
        // the else branch tracks instead of reranking.
        if (this.host.getExposedIndex() < childCount - ChannelFeedsConfig.getSortMinDistance()) {
            ExposureState model = this.host.buildNativeChannel(action);
            if (model == null) {
                ChannelEdgeLog.logErrorMessage(CHANNEL_EF_REFRESH, "input model null:" + action);
                return;
            }
            rerankEdge(model);
        } else {
            this.host.trackPrefetch("1005", "remark", null);
        }
    }

    /**
     * Runs the back refresh when the page reappears with tracking arguments. Unlike onRefresh, it
     * has no range check on unexposed cards.
     */
    public void onPageAppearUef(JSONObject params) {
        if (this.host == null) {
            return;
        }
        if (this.host.isBackRefreshBlocked()) {
            return;
        }
        if (backRefreshRunning) {
            // 刷新流程中
            return;
        }
        int childCount = this.host.getChildCount();
        if (childCount <= 0) {
            return;//还未初始化
        }
        ExposureState model = this.host.buildChannelWithUtArgs(PAGE_APPEAR_UEF, params);
        if (model == null) {
            ChannelEdgeLog.logErrorMessage(CHANNEL_EF_REFRESH, "input model null:" + PAGE_APPEAR_UEF);
            return;
        }
        refreshEdge(model);
    }
    public void onRefresh(String action) {
        if (this.host == null) {
            return;
        }
        if (this.host.isRefreshBlocked()) {
            return;
        }
        if (refreshRunning) {
            // 刷新流程中
            return;
        }
        int childCount = this.host.getChildCount();
        int exposure = this.host.getExposedIndex();
        if (childCount <= 0) {
            return;//还未初始化
        }
        // Counts the cards after the exposed one: with 20 cards and exposed index 9, sizeNotExpos
        // is 10.
        int sizeNotExpos = childCount - (exposure + 1);
        int max = ChannelFeedsConfig.getTriggerThreshold();
        int min = ChannelFeedsConfig.getTriggerMinValue();
        // Both bounds are inclusive: with min 3 and max 10, counts 3 through 10 go ahead, 2 is
        // tracked as 1005 and 11 as 1006.
        if (sizeNotExpos < min || sizeNotExpos > max) {
            String errorMessage = "POSITION_OUT_OF_RANGE_" + min + "," + max + ",sizeNotExpos:" + sizeNotExpos;
            ChannelEdgeLog.logInfo(CHANNEL_EF_REFRESH, "not in range, reject:" + errorMessage);
            if (sizeNotExpos < min) {
                this.host.trackPrefetch("1005", "refresh", null);
            }
            if (sizeNotExpos > max) {
                this.host.trackPrefetch("1006", "refresh", null);
            }
            return;
        }
        ExposureState model = this.host.buildRefreshChannel(action);
        if (model == null) {
            ChannelEdgeLog.logErrorMessage(CHANNEL_EF_REFRESH, "input model null:" + action);
            return;
        }
        triggerEdgeRefresh(model);
    }

    /**
     * Gates a windvane request in a fixed order: host switch, click in flight, scroll in flight,
     * per-shop dedupe, scroll gap time, feed size and exposure position. Only after all of these
     * pass is the model built.
     */
    public void triggerSmartWind(boolean isClick, String shopId, String action) {
        if (this.host == null) {
            return;
        }
        if (this.host.isWindBlocked()) {
            ChannelFeedsUtil.logSmaetWind("风向开关未打开，检查orange配置");
            return;
        }

        boolean needDropPre = false;

        if (clickWindPending) {
            return;//点击逻辑处理中，不响应任何事件
        }

        // A click arriving while a scroll request runs goes ahead, and triggerWindvane drops the
        // scroll task; a scroll arriving then is ignored.
        if (scrollWindPending) {
            if (isClick) {
                //点击打断滑动
                needDropPre = true;
            } else {
                return;//滑动逻辑处理中，不处理
            }
        }

        // Click and scroll keep separate shop sets, so a shop already used by a scroll can still
        // fire once on click.
        if (isClick) {
            if (triggeredShopsOnClick.contains(shopId)) {
                ChannelFeedsUtil.logSmaetWind("当前店铺已触发过风向标");
                return;//每个店铺在点击时只触发一次
            }
        } else {
            if (triggeredShops.contains(shopId)) {
                ChannelFeedsUtil.logSmaetWind("当前店铺已触发过风向标");
                return;//每个店铺在滑动时只触发一次
            }
        }

        if (!isClick) {
            // The timestamp is updated as soon as the gap has passed, before the later checks. So
            // a scroll rejected below for feed size, position or a null model still starts a new
            // gap window.
            if (System.currentTimeMillis() - lastWindTime < ChannelFeedsConfig.getEdgeSwSwipeGapTime()) {
                ChannelFeedsUtil.logSmaetWind("风向标两秒内只触发一次");
                return;
            } else {
                lastWindTime = System.currentTimeMillis();
            }
        }

        int childCount = this.host.getChildCount();
        if (childCount <= 0) {
            return;//还未初始化
        }
        int exposure = this.host.getExposedIndex();
        // With 10 cards, exposed indexes 8 and 9 stop here.
        if (exposure >= childCount - 2) {
            //最后两个，不触发风向标
            return;
        }

        long now = System.currentTimeMillis();
        // windCount and jiaMaCount carry the counts from earlier requests since the last reset
        // into the model.
        ExposureState model = this.host.buildWindvaneChannel(action, windCount, jiaMaCount);
        ChannelEdgeLog.logDebug(CHANNEL_SMART_WIND, "edge smart wind,build model time cost:" + (System.currentTimeMillis() - now));
        if (model == null) {
            ChannelEdgeLog.logDebug(CHANNEL_SMART_WIND, "input model null:" + action);
            return;
        }
        triggerWindvane(needDropPre, isClick, shopId, model);
    }

    /**
     * Sends the scroll-end state to JarvisTrigger and applies the result through host.rerankCards.
     * rerankRunning stays true until one of the two callbacks clears it.
     */
    private void rerankEdge(ExposureState exposure) {
        rerankRunning = true;
        String action = exposure.getAction();
        long now = System.currentTimeMillis();

        JarvisTrigger.getInstance().triggerAction2("Page_APP_Native_Channel",
                "channel_native_scrollEnd", exposure.toMap(), new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        Object result = map.get("result");
                        // Only a String or fastjson JSON result is accepted. Anything else,
                        // including null, goes through onFailure, so the flag is still cleared and
                        // the error reported.
                        if (result instanceof String || result instanceof JSON) {
                            String res = result.toString();
                            EdgeResult rerankResult = new EdgeResult(exposure, res, action, now);
                            // An exception while applying the result is reported but not rethrown,
                            // so the flag below is still cleared and the 2000 tracking still sent.
                            try {
                                host.rerankCards(rerankResult, exposure);
                            } catch (Exception e) {
                                ChannelEdgeLog.logError(CHANNEL_EF_RERANK, "edge rerank, throw exception:", e);
                                host.reportRerankError(exposure.getAction(), now,
                                        "channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                            }
                            rerankRunning = false;
                            host.trackPrefetchFlagged("2000", "remark", null);
                        } else {
                            String errorType = "ResultFormat";
                            String errorMessage = "The result is error, must be a String or JSON";
                            onFailure(errorType, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(final String errorType, final String errorMessage) {
                        rerankRunning = false;
                        ChannelEdgeLog.logErrorMessage(CHANNEL_EF_RERANK,
                                "edge rerank,errorReport:"
                                        + "channel_native_scrollEnd" + ", errType:"
                                        + errorType + ",errMsg:" + errorMessage
                        );

                        host.reportRerankError(exposure.getAction(), now,
                                "channel_native_scrollEnd", errorType, errorMessage);
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("error", errorType);
                        extra.put("type", errorMessage);
                        host.trackPrefetch("2000", "remark", extra);
                    }
                });
    }


    /**
     * Back refresh flow guarded by backRefreshRunning: a String or JSON result is serialised and
     * reparsed into a JSONObject for host.handleAecRefresh.
     */
    private void refreshEdge(ExposureState exposure) {
        backRefreshRunning = true;
        String action = exposure.getAction();
        long now = System.currentTimeMillis();

        JarvisTrigger.getInstance().triggerAction2("Home_Page_Refresh",
                "home_page_refresh", exposure.toMap(), new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        Object result = map.get("result");
                        if (result instanceof String || result instanceof JSON) {
                            // Any Throwable here, including from parsing, is caught, so
                            // backRefreshRunning is still cleared afterwards.
                            try {
                                JSONObject refreshResult = JSONObject.parseObject(JSON.toJSONString(result));
                                host.handleAecRefresh(refreshResult);
                            } catch (Throwable e) {
                                ChannelEdgeLog.logError(CHANNEL_EF_BACK_REFRESH, "edge back refresh, throw exception:", e);
                                host.reportUtError(exposure.getAction(), "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                            }
                            backRefreshRunning = false;
                            host.trackPrefetchFlagged("2000", "chanelbackrefresh", null);
                        } else {
                            String errorType = "ResultFormat";
                            String errorMessage = "The result is error, must be a String or JSON";
                            // The format failure is also reported as a failed page refresh, after
                            // onFailure has already cleared the flag.
                            onFailure(errorType, errorMessage);
                            ChannelEdgeLog.reportPageRefresh(PAGE_APPEAR_UEF, false, null, "没有result", null);

                        }
                    }

                    @Override
                    public void onFailure(final String errorType, final String errorMessage) {
                        backRefreshRunning = false;
                        ChannelEdgeLog.logErrorMessage(CHANNEL_EF_BACK_REFRESH,
                                "edge rerank,errorReport:"
                                        + "home_page_refresh" + ", errType:"
                                        + errorType + ",errMsg:" + errorMessage
                        );

                        host.reportRerankError(action, now,
                                "home_page_refresh", errorType, errorMessage);
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("error", errorType);
                        extra.put("type", errorMessage);
                        host.trackPrefetch("2000", "chanelbackrefresh", extra);
                    }
                });
    }

    /**
     * Refresh flow guarded by refreshRunning. host.handleRefreshResult receives the result
     * together with the model, and a Throwable from it is reported while the flag is still
     * cleared.
     */
    private void triggerEdgeRefresh(ExposureState model) {
        refreshRunning = true;
        String action = model.getAction();
        ChannelEdgeLog.logInfo(CHANNEL_EF_REFRESH, "real >>trigger action:" + action);
        model.setAction(action);
        long now = System.currentTimeMillis();

        JarvisTrigger.getInstance().triggerAction2("Page_Native_Channel_Refresh",
                "refresh_channel_native_scrollEnd", model.toMap(), new JarvisTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        Object result = map.get("result");
                        if (result instanceof String || result instanceof JSON) {
                            String res = result.toString();
                            ChannelEdgeLog.logDebug(CHANNEL_EF_REFRESH, "edge refresh,trigger notify event:"
                                    + "refresh_channel_native_scrollEnd" + ", result:" + res);
                            EdgeResult refreshResult = new EdgeResult(model, res, action, now);
                            try {
                                host.handleRefreshResult(refreshResult, model);
                            } catch (Throwable e) {
                                ChannelEdgeLog.logError(CHANNEL_EF_REFRESH, "edge refresh, throw exception:", e);
                                host.reportRefreshError(model.getAction(), now,
                                        "refresh_channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                            }
                            refreshRunning = false;
                            host.trackPrefetchFlagged("2000", "refresh", null);
                        } else {
                            String errorType = "ResultFormat";
                            String errorMessage = "The result is error, must be a String or JSON";
                            onFailure(errorType, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(final String errorType, final String errorMessage) {
                        ChannelEdgeLog.logErrorMessage(CHANNEL_EF_REFRESH,
                                "edge refresh,errorReport:"
                                        + "refresh_channel_native_scrollEnd"
                                        + ", errType:" + errorType + ",errMsg:" + errorMessage
                        );

                        host.reportRefreshError(model.getAction(), now,
                                "refresh_channel_native_scrollEnd",
                                errorType, errorMessage);
                        refreshRunning = false;
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("error", errorType);
                        extra.put("type", errorMessage);
                        host.trackPrefetch("2000", "remark", extra);
                    }
                });
    }

    /**
     * Starts one windvane request: it drops any scroll task a click interrupts, sets the pending
     * flag for this kind, counts the request, and makes a new WindTriggerTask both the active task
     * and the JarvisTrigger callback.
     */
    private void triggerWindvane(boolean needDropPre, boolean isClick, String shopId, ExposureState model) {
        // Set only when a click interrupts a scroll. The old task is ended with a drop code and
        // the scroll flag cleared before the click sets its own flag.
        if (needDropPre) {
            if (activeWindTask != null) {
                activeWindTask.tryComplete(true, "DROP_SM_CLICK_CANCEL_SCROLL", "dropped by click event");
            }
            scrollWindPending = false;
        }
        if (isClick) {
            clickWindPending = true;
        } else {
            scrollWindPending = true;
        }
        String action = model.getAction();
        ChannelEdgeLog.logInfo(CHANNEL_SMART_WIND, "real >>trigger action:" + action);
        model.setAction(action);
        long now = System.currentTimeMillis();
        // Incremented before the task is built, so the next buildWindvaneChannel sees this request
        // counted.
        windCount++;
        WindTriggerTask task = new WindTriggerTask(this, model, action, now, shopId);
        activeWindTask = task;
        // Records that the task came from a click; dropPendingOnPageAppear,
        // WindTriggerTask.handleFailure and the vane request all read this flag.
        activeWindTask.setReported(isClick);
        JarvisTrigger.getInstance().triggerAction2("Page_Home_Windvane",
                "windvane_scrollEnd", model.toMap(), task);
    }
}
