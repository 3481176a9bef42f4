/*
 * Turns refresh requests for the home recommend list into refreshes of that list on a magex page.
 * Requests arrive as local broadcasts and WindVane H5 events carrying REFRESH_ACTION, and as UEF
 * page-appear and cart events. When UEF refresh is enabled, a request becomes an edge trigger:
 * triggerEdgeRefresh builds a FeedEdgeInfo from the recommend card's children and sends it to
 * JarvisTrigger, and handleEdgeResult uses the reply to pick an immediate PartialRefresh ("rank")
 * or an async list partial refresh ("recovery"). Otherwise handleRefreshType maps the refreshType
 * string directly and defers the "BackHome" kinds until onBackHome while the page is hidden. The
 * shared maps pendingParams, bizArgs, utArgs and triggerParams build up the request and are
 * emptied by clearPendingState.
 */
package me.ele.shopping.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.action.PartialRefresh;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.feed.ExposureItem;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.HomeRecommendLifeCycle;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterCard;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.EdgeRerankPresenter;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.shoplist.ExposureRecord;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * One instance serves one page context; the constructor attaches it to three event sources, and
 * unregisterListeners is the only place that detaches them.
 */
public class ComponentRefreshManager extends BroadcastReceiver implements WVEventListener {

    /**
     * The same name registers the UEF observer and is passed to UEF.unobserve, so both uses must
     * stay equal.
     */
    private static final String HOME_BIZ_OBSERVER_NAME = "homeBizRefreshUEF";
    private static final String TAG = "ComponentRefreshManager";

    /**
     * Used both as the local broadcast intent action and as the "event" value that onEvent accepts
     * from H5, so both channels share one name.
     */
    private static final String REFRESH_ACTION = "ActionChannel_HomePage_Component_Refresh";
    /**
     * These action names become the FeedEdgeInfo action; PAGE_APPEAR_EVENT is also the tag under
     * which every refresh result is reported, and handleEdgeResult checks it to clear pending
     * state when no refresh is triggered.
     */
    private static final String BIZ_REFRESH_EVENT = "bizRefresh";
    private static final String PAGE_APPEAR_EVENT = "pageAppearUEF";
    private static final String SHOP_DETAIL_FOOD_EVENT = "ShopDetailFoodItem";
    /**
     * Trigger name and event name passed to APFAnswers by reportCepMonitor.
     */
    private static final String CEP_TRIGGER_NAME = "ELECEPWindVaneTrigger";
    private static final String CEP_TRACE_EVENT = "monitor_cep_windvane_trace";
    /**
     * Sentinel for cachedExposureIndex meaning the index has not been computed, or no child has
     * been exposed yet.
     */
    public static final int INVALID_INDEX = -1;
    /**
     * Three strings passed in order as the arguments of AbTestHelper.getActivatedValueNew;
     * isAsyncRecoveryEnabled treats only a returned "1" as enabled.
     */
    private static final String[] REFRESH_ENABLE_CONFIG = {"home_recommendList_refreshEnable_tianjiang", "enable", "0"};

    /**
     * Most methods return early when this is null, so a manager without a page does nothing.
     */
    private PageContext2 magexPage;

    /**
     * Concurrent map that collects the arguments for the next PartialRefresh or
     * openPageWithCallback call; handleEdgeResult, applyEdgeQueryMode and both refresh methods
     * write to it, and clearPendingState empties it.
     */
    private final ConcurrentHashMap<String, Object> pendingParams = new ConcurrentHashMap<>();
    /**
     * Set when a "BackHome" or "BackHome_asycRecovery" request arrives while the page is hidden;
     * onBackHome reads them and the refresh callbacks reset them.
     */
    private boolean pendingBackHomeRefresh = false;
    private boolean pendingAsyncRecovery = false;


    /**
     * Read only when a request is handled; setting it to true does not run a deferred refresh by
     * itself.
     */
    private boolean pageVisible = false;
    /**
     * Index of the last child card in the leading run of exposed cards, or INVALID_INDEX until one
     * is found.
     */
    int cachedExposureIndex = INVALID_INDEX;

    /**
     * bizArgs is filled by notifyNativeRefresh, utArgs is replaced by every UEF update event, and
     * triggerParams is set by onThirdRefresh; buildEdgeModel and the refresh methods read them.
     */
    private Map<String, Object> bizArgs = new HashMap<>();
    private Map<String, Object> utArgs = new HashMap<>();
    private Map<String, Object> triggerParams = new HashMap<>();


    /**
     * The page is stored first because the listeners registered below may call into it right away.
     */
    public ComponentRefreshManager(PageContext2 page) {
        setMagexPage(page);

        // Receiver registration is wrapped so a failure is only logged and the WindVane and UEF
        // registrations below still happen.
        try {
            IntentFilter filter = new IntentFilter(REFRESH_ACTION);
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this, filter);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG, true, e, "registerReceiver error");
        }

        WVEventService.getInstance().addEventListener(this);

        // eventFilters supplies three filters, and updateEvent and beginEvent still test the event
        // fields themselves before acting.
        UEF.observe(new IUEFObserver() {
            @Override
            public void updateEvent(UEFEvent event) {
                // Replaced on every update event before any check, so buildEdgeModel attaches the
                // properties of the latest update, whatever its phase.
                utArgs = (Map<String, Object>) (Map) event.getProperties();
                // Any pageAppear with properties triggers a page-appear edge refresh; an event
                // that also meets the condition below triggers a second, shop-detail edge refresh
                // after it.
                if ("pageAppear".equals(event.getUefPhase()) && event.getProperties().keySet().size() > 0) {
                    triggerEdgeRefresh(PAGE_APPEAR_EVENT);
                }
                // This branch first dispatches the UEF message to the page's data loader; without
                // a data loader it returns before the shop-detail edge refresh.
                if ("a2ogi.11834775".equals(event.getSpm()) && "pageLifeCycle".equals(event.getUefBiz()) && "pageAppear".equals(event.getUefPhase()) && !event.getProperties().keySet().isEmpty()) {
                    Log.i("HomeTriggerEventInsertReceiver", "onReceive homeTriggerEventInsertReceiver UEF Native");
                    MessageCenter messageCenter = page.getDataLoader();
                    if (messageCenter == null) {
                        return;
                    }
                    Map<String, Object> message = new HashMap<>();
                    // prepareWindVaneArgs may swap the raw properties for the CEP-captured
                    // arguments, or for an empty map when CEP is on but nothing was captured.
                    message.put("utArgs", prepareWindVaneArgs(event.getProperties(), System.currentTimeMillis()));
                    message.put("triggerName", "home_windvane");
                    message.put("action", "UEFEvent");
                    messageCenter.dispatch(Message2.createPage("on-smartwind-in-detail-uef", message));
                    triggerEdgeRefresh(SHOP_DETAIL_FOOD_EVENT);
                }
            }

            @Override
            public void beginEvent(UEFEvent event) {
                // Cart and pay events only forward their raw properties to the data loader; they
                // start no edge refresh.
                if (("addcart".equals(event.getUefBiz()) || "cutcart".equals(event.getUefBiz()) || "gopay".equals(event.getUefBiz())) && event.getProperties().keySet().size() > 0) {
                    MessageCenter messageCenter = page.getDataLoader();
                    if (messageCenter == null) {
                        return;
                    }
                    Map<String, Object> message = new HashMap<>();
                    message.put("utArgs", event.getProperties());
                    message.put("triggerName", "home_windvane");
                    message.put("action", "UEFEvent");
                    messageCenter.dispatch(Message2.createPage("on-smartwind-in-store-uef", message));
                }
            }

            @Override
            public Set<EventFilter> eventFilters() {
                // filter2 sets neither spm nor phase, so it matches all three uefBiz values in any
                // phase; filter's spm pattern is anchored at both ends, while filter3's is
                // anchored only at its start.
                Set<EventFilter> filterSet = new HashSet<>();

                EventFilter filter = new EventFilter();
                filter.eventid = "19995";
                filter.arg1 = "UEF";
                filter.uefBiz = "pageLifeCycle";
                filter.uefPhase = "pageAppear";
                filter.spm = "^a2ogi.11834692$";
                EventFilter filter2 = new EventFilter();
                filter2.eventid = "19995";
                filter2.arg1 = "UEF";
                filter2.uefBiz = "addcart|cutcart|gopay";
                EventFilter filter3 = new EventFilter();
                filter3.eventid = "19995";
                filter3.arg1 = "UEF";
                filter3.uefBiz = "pageLifeCycle";
                filter3.spm = "^a2ogi.11834775";
                filter3.uefPhase = "pageAppear";

                filterSet.add(filter);
                filterSet.add(filter2);
                filterSet.add(filter3);
                return filterSet;
            }

            @Override
            public String observerName() {
                return HOME_BIZ_OBSERVER_NAME;
            }
        });
    }

    /**
     * With "useCepWindvane" at "0" (the default) the given properties are returned and the monitor
     * records a native run. Any other value takes "cepTime" and "utArgs" from
     * HomeRecommendLifeCycle.triggerEventParams and falls back to an empty map when they are
     * absent or fail to convert. The monitor's time is now minus triggerTime; a cepTime 300 ms in
     * the past reports 300.
     */
    private Map<String, String> prepareWindVaneArgs(Map<String, String> utEventProperties, long triggerTime) {
        EConfig eConfig = EConfig.instance();
        String configValue = eConfig.getPersistConfig("eleme_cep_windvane_config", "useCepWindvane", "0");
        HashMap<String, String> monitorArgs = new HashMap<>();
        monitorArgs.put("isNative", configValue.equals("0") ? "1" : "0");
        Map<String, String> resultUtArgs = utEventProperties;
        Map<String, String> emptyUtArgs = new HashMap<>();

        // enable cep
        if(!"0".equals(configValue)){
            Map<String, Object> eventObj = HomeRecommendLifeCycle.triggerEventParams;
            if (eventObj != null) {
                try {
                    // The cast to long throws when "cepTime" is missing or not a Long; the catch
                    // below then sends an empty map instead.
                    triggerTime = (long) eventObj.get("cepTime");
                    JSONObject utArgs = (JSONObject) eventObj.get("utArgs");

                    // Converts the fastjson object into a plain HashMap of its entries.
                    resultUtArgs = utArgs.toJavaObject(HashMap.class);
                } catch (Exception e) {
                    AppLogger.logError("HomePage", TAG, true, e.getMessage());
                    resultUtArgs = emptyUtArgs;
                }
            } else {
                resultUtArgs = emptyUtArgs;
            }
        }

        monitorArgs.put("isNative", configValue.equals("0") ? "1" : "0");
        reportCepMonitor(true, System.currentTimeMillis() - triggerTime, "WindVaneMonitor", monitorArgs, null);

        return resultUtArgs;
    }


    /**
     * Reverses the three registrations from the constructor; it leaves pending state and the page
     * reference in place.
     */
    public void unregisterListeners() {
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
        WVEventService.getInstance().removeEventListener(this);
        UEF.unobserve(HOME_BIZ_OBSERVER_NAME);
    }

    /**
     * Android端二方页面通过LocalBroadcastManager+Intent.putExtra(paramsMap)+REFRESH_ACTION来触发列表组件刷新
     * params = {sourceFrom,refreshType,componentId}
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The config switch gates the broadcast channel before the intent is even checked.
        if (!HomeConfigManager.getInstance().isActionChannelComponentRefresh()) {
            AppLogger.logWarn("HomePage", TAG, "allowChannelNotifyListRefresh is false");
            return;
        }

        AppLogger.logInfo("HomePage", TAG, "allowChannelNotifyListRefresh is true");

        if (intent == null) {
            AppLogger.logWarn("HomePage", TAG, true, "intent is null");
            return;
        }

        try {
            // The "params" extra must be a serializable Map; any other type throws
            // ClassCastException, which the catch below logs.
            Map<String, Object> params = (Map<String, Object>) intent.getSerializableExtra("params");
            if (CollectionUtils2.isMapEmpty(params)) {
                AppLogger.logWarn("HomePage", TAG, true, "params is empty");
                return;
            }

            String sourceFrom = (String) params.get("sourceFrom");
            String refreshType = (String) params.get("refreshType");
            String componentId = (String) params.get("componentId");
            String refreshBiz = (String) params.get("refreshBiz");
            // The nested "params" entry is used only when it is a Map; otherwise an empty map is
            // passed, so onThirdRefresh can read it without a null check.
            Map triggerParams = params.get("params") instanceof Map ? (Map) params.get("params") : new HashMap();
            onThirdRefresh(sourceFrom, refreshType, componentId, refreshBiz, triggerParams);
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG, true, e, "parse params error");
        }
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext evtCtx, Object... obj) {
        // Two switches must both be on: the H5 event switch for all ids, and the channel switch
        // for id 3005.
        if (!HomeConfigManager.getInstance().isAllowH5EventRefresh()) {
            AppLogger.logWarn("HomePage", TAG, "allowH5EventRefresh is false");
            return null;
        }
        if (id == 3005) {
            if (!HomeConfigManager.getInstance().isActionChannelComponentRefresh()) {
                AppLogger.logWarn("HomePage", TAG, "allowChannelNotifyListRefresh is false");
                return null;
            }

            AppLogger.logInfo("HomePage", TAG, "allowChannelNotifyListRefresh is true");

            Object data = obj[0];
            // The payload may be a JSON string or an already parsed JSONObject, and it must hold
            // both "event" and "param".
            if (data instanceof String || data instanceof JSONObject) {
                // 解析失败有异常event为空
                try {
                    // A string that is not valid JSON throws and is logged by the catch below; a
                    // string that parses to null is rejected by the check that follows.
                    JSONObject event = data instanceof String ? JSON.parseObject((String) data) : (JSONObject) data;
                    if (event == null || !event.containsKey("event") || !event.containsKey("param")) {
                        AppLogger.logWarn("HomePage", TAG, true, "H5 Event, missed params.");
                        return null;
                    }
                    String eventName = event.getString("event");
                    if (REFRESH_ACTION.equals(eventName)) {
                        JSONObject param = event.getJSONObject("param");
                        String sourceFrom = param.getString("sourceFrom");
                        String refreshType = param.getString("refreshType");
                        String componentId = (String) param.get("componentId");
                        String refreshBiz = (String) param.get("refreshBiz");
                        JSONObject triggerParams = param.getJSONObject("params");
                        onThirdRefresh(sourceFrom, refreshType, componentId, refreshBiz, triggerParams);
                        return new WVEventResult(true);
                    }
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "h5 event parsing data error");
                }
            }
        }
        return null;
    }

    /**
     * Only requests naming one of the two recommend-list component ids are accepted, and
     * sourceFrom, refreshType and componentId must all be non-null.
     */
    private void onThirdRefresh(String sourceFrom, String refreshType, String componentId, String refreshBiz, Map params) {
        if (sourceFrom == null || refreshType == null || componentId == null) {
            return;
        }

        if (!"shop_list_recommend_magex3".equals(componentId) && !"shop_list_recommend_magex3_tab".equals(componentId)) {
            return;
        }

        AppLogger.logInfoFormat("HomePage", TAG, true, "eventName: %s, sourceFrom: %s, refreshType: %s", "thirdRefresh", sourceFrom, refreshType);
        /*清理掉待触发的刷新信息*/
        clearPendingState();
        /*设置触发刷新的参数给到实例变量*/
        triggerParams = params;
        // The edge path is taken unless UEF refresh is off or "disableWalle" holds the string
        // "true"; a Boolean true does not equal the string and does not count.
        if (HomeConfigManager.getInstance().isHomePageUefRefreshEnabled() && !"true".equals(params.get("disableWalle"))) {
            notifyNativeRefresh("nativeNotify", sourceFrom, refreshType, componentId, refreshBiz, triggerParams);
        } else {
            handleRefreshType("nativeNotify", sourceFrom, refreshType, triggerParams);
        }
    }

    /**
     * Runs only when sourceFrom, refreshType and componentId are all non-empty; refreshBiz is
     * normalised to "" so bizArgs never holds null for it. The values reach the edge model through
     * buildEdgeModel.
     */
    private void notifyNativeRefresh(String actionFrom, String sourceFrom, String refreshType, String componentId, String refreshBiz, Map<String, Object> triggerParams) {
        AppLogger.logInfoFormat("HomePage", TAG, true, "eventName: %s, actionFrom: %s, sourceFrom: %s, refreshType: %s, componentId: %s, refreshBiz: %s", "thirdRefresh", actionFrom, sourceFrom, refreshType, componentId, refreshBiz == null ? "" : refreshBiz);
        if (!TextUtils.isEmpty(sourceFrom) && !TextUtils.isEmpty(refreshType) && !TextUtils.isEmpty(componentId)) {
            if (TextUtils.isEmpty(refreshBiz)) {
                refreshBiz = "";
            }
            bizArgs.put("refreshBiz", refreshBiz);
            bizArgs.put("sourceFrom", sourceFrom);
            bizArgs.put("refreshType", refreshType);
            bizArgs.put("triggerParams", triggerParams);
            //直接Trigger 刷新
            triggerEdgeRefresh(BIZ_REFRESH_EVENT);
        }
    }

    /**
     * Maps the four refreshType strings to flags 0 to 3; any other string, including a different
     * spelling of "asycRecovery", gives -1 and does nothing. For example "BackHome" while the page
     * is hidden only sets pendingBackHomeRefresh, and the refresh runs on the next onBackHome.
     */
    private void handleRefreshType(String actionFrom, String sourceFrom, String refreshType, Map triggerParams) {
        AppLogger.logInfoFormat("HomePage", TAG, true, "eventName: %s, actionFrom: %s, sourceFrom: %s, refreshType: %s", "thirdRefresh", actionFrom, sourceFrom, refreshType);
        if (TextUtils.isEmpty(sourceFrom)) {
            return;
        }
        if (TextUtils.isEmpty(refreshType)) {
            return;
        }
        int refreshFlag = -1;
        if ("Immediately".equals(refreshType)) {
            refreshFlag = 0;
        } else if ("BackHome".equals(refreshType)) {
            refreshFlag = 1;
        } else if ("Immediately_asycRecovery".equals(refreshType)) {
            refreshFlag = 2;
        } else if ("BackHome_asycRecovery".equals(refreshType)) {
            refreshFlag = 3;
        }

        switch (refreshFlag) {
            //立即刷新
            case 0:
                refreshImmediately(refreshType);
                break;
            //回首页刷新
            case 1:
                if (pageVisible) {
                    refreshImmediately(refreshType);
                } else {
                    pendingBackHomeRefresh = true;
                }
                break;
            //立即刷新采用new分区
            case 2:
                refreshPartialAsync(refreshType);
                break;
            //回首页刷新采用new分区
            case 3:
                if (pageVisible) {
                    refreshPartialAsync(refreshType);
                } else {
                    pendingAsyncRecovery = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     *
     * @param action    - trigger用的action名称
     */
    private void triggerEdgeRefresh(String action) {
        // When feeds are already aligned no edge request is sent for any action.
        if (DataHolderProcessor.isFeedsAligned()) return;
        if(magexPage == null){
            return;
        }
        // buildEdgeModel returns null when there is no recommend card or no unexposed item to
        // send, and then no request is made.
        FeedEdgeInfo edgeInfo = buildEdgeModel(action, "home");

        if (edgeInfo == null) {
            // Edge Model 为空, 不进行请求
            EdgeHomeReporter.logError(TAG, "input model null:" + action);
            return;
        }

        EdgeHomeReporter.logInfo(TAG, "real >>trigger action:" + action);
        // Taken before the trigger, so the reported durations include the round trip.
        long start = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Home_Page_Refresh", "home_page_refresh", edgeInfo.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onFailure(String errType, String errMsg) {
                EdgeHomeReporter.logError(TAG, "edge refresh,errorReport:" + "home_page_refresh" + ", errType:" + errType + ",errMsg:" + errMsg);
                reportRefreshError(edgeInfo.getAction(), start, false, errType, errMsg);
                EdgeUefLogger.reportResult(false, -1, action, null, null);
            }

            @Override
            public void onSuccess(Map map) {
                long startTimeMillis = System.currentTimeMillis();

                Object obj = map.get("result");
                String resultString;
                // The result must be a String or a fastjson JSON value; anything else goes through
                // onFailure as a "ResultFormat" error.
                if (obj instanceof String || obj instanceof JSON) {
                    resultString = obj.toString();
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                JSONObject input = null;
                if (!TextUtils.isEmpty(resultString)) {
                    try {
                        // A parse failure is only logged; input stays null and the result is
                        // reported with code -2.
                        input = JSON.parseObject(resultString);
                    } catch (Throwable e) {
                        EdgeHomeReporter.logInfo(TAG, "parseJson error: refresh result"+resultString);
                    }
                }

                if (input != null) {
                    // The parsed result is serialised again and carried as the ExposureRecord's
                    // sourceKey, which handleEdgeResult parses once more.
                    String result = input.toString();
                    String ut = edgeInfo.getAction();
                    EdgeHomeReporter.logDebug(TAG, "edge refresh,trigger notify event:" + "home_page_refresh" + ", result:" + result);
                    ExposureRecord request = new ExposureRecord(edgeInfo, result, ut, start);
                    try {
                        // Exceptions thrown while applying the result are caught and reported as
                        // "HANDLE_DATA_THROW_EX", so they never reach JarvisTrigger.
                        handleEdgeResult(request, edgeInfo);
                    } catch (Throwable e) {
                        EdgeHomeReporter.logErrorWithThrowable(TAG, "edge refresh, throw exception:", e);
                        reportRefreshError(edgeInfo.getAction(), start, false, "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                    }
                    EdgeHomeReporter.logDebug(TAG, "edge uef refresh, time cost:" + (System.currentTimeMillis() - start) + "," + (System.currentTimeMillis() - startTimeMillis));

                } else {
                    EdgeUefLogger.reportResult(false, -2, action, resultString, null);
                }
            }
        });
    }


    /**
     * Reads the reply: "trigger" decides whether to refresh, "refresh_style" the feedback shown,
     * "refresh_mode" the refresh kind, "triggerParams" extra arguments, and "edgeInfo" the model
     * passed on to the refresh request.
     */
    private void handleEdgeResult(ExposureRecord request, FeedEdgeInfo edgeInfo) {
        //处理结果
        String result = request.sourceKey;
        // An empty result is reported as "EMPTY_RESULT" without touching the page.
        if (TextUtils.isEmpty(result)) {
            EdgeHomeReporter.reportUefRefresh(true, edgeInfo.getAction(), false, false, LegacyHelper.consume(request.timestampMillis), "", "EMPTY_RESULT");
            return;
        }
        JSONObject data = JSON.parseObject(result);
        boolean isUpload = data.getBooleanValue("is_upload");
        String errorCode = data.getString("error_code");
        boolean trigger = data.getBoolean("trigger");
        JSONObject model = data.getJSONObject("edgeInfo");

        String refreshStyle = data.getString("refresh_style");
        String refreshMode = data.getString("refresh_mode");
        String refreshBiz = data.getString("refreshBiz");
        Map params = data.getJSONObject("triggerParams");

        // Without a trigger no refresh runs and code -3 is reported; only for the page-appear
        // action is pending state cleared, so state from other actions stays for a later request.
        if (!trigger) {
            //不刷新也需要上报Uef
            if (PAGE_APPEAR_EVENT.equals(edgeInfo.getAction())) {
                clearPendingState();
            }
            EdgeUefLogger.reportResult(false, -3, edgeInfo.getAction(), request.sourceKey, null);
            return;
        }
        //刷新的提示样式
        if (refreshStyle == null) {
            // With no style given the loading state is switched off directly instead of going
            // through showRefreshStyle.
            magexPage.setLoading(false);
        } else {
            showRefreshStyle(refreshStyle);
        }

        //本次交互从最后一次请求返回参数,由端 发起的参数补充
        if (params != null && params.size() > 0) {
            // Reply parameters are merged before applyEdgeQueryMode so the refresh request carries
            // them.
            pendingParams.putAll(params);
        }

        String queryMode;
        // A null or empty mode falls back to "rank"; for example a reply of {"trigger":true} runs
        // an immediate refresh with loading switched off.
        if (refreshMode == null || refreshMode.length() < 1) {
            queryMode = "rank";
        } else {
            queryMode = refreshMode;
        }
        //将FeedModel的信息,传递给重排接口
        applyEdgeQueryMode(model.toJSONString(), queryMode);

        //模型重排成功
        EdgeHomeReporter.reportUefRefresh(true, edgeInfo.getAction(), true, isUpload, LegacyHelper.consume(request.timestampMillis), errorCode, "");

        //清空队列
        clearPendingState();
    }

    /**
     * "recovery" stores the edge model as top-level queryParams and takes the async path; "rank"
     * nests it as params.queryParams and refreshes at once; both pass needUef true. Any other mode
     * only calls showLoading.
     */
    private void applyEdgeQueryMode(String feedModel, String queryMode) {
        JSONObject queryParams = new JSONObject();
        switch (queryMode) {
            case "recovery":
                queryParams.put("edgeInfo", feedModel);
                pendingParams.put("queryParams", queryParams);
                doPartialRefreshAsync(queryMode,true);
                break;

            case "rank":
                //立即刷新
                queryParams.put("edgeInfo", feedModel);
                Map<String, Object> params = new HashMap<>();
                params.put("queryParams", queryParams);
                pendingParams.put("params", params);
                refreshCardsImmediately(queryMode,true);
                break;

            default:
                magexPage.showLoading();
                break;
        }
    }


    /*立即刷新*/
    public void refreshImmediately(String trigger) {
        // The local path passes needUef false.
        refreshCardsImmediately(trigger,false);
    }

    /**
     * Needs at least one of the two recommend cards to be bound; with neither, showLoading is
     * called and nothing is sent.
     */
    public void refreshCardsImmediately(String trigger,boolean needUef) {
        if (magexPage != null) {
            // On the UEF path this step is skipped because handleEdgeResult has already applied
            // the refresh style.
            if(!HomeConfigManager.getInstance().isHomePageUefRefreshEnabled()){
                magexPage.setLoading(false);
            }

            String cardId = "shop_list_recommend_magex3";
            CardModel card = magexPage.getBinding(cardId);
            CardModel cardTab = magexPage.getBinding("shop_list_recommend_magex3_tab");

            if (card == null && cardTab == null) {
                magexPage.showLoading();
                return;
            }

            pendingParams.put("eventName", "thirdRefresh");
            pendingParams.put("supportBusinessError", true);
            pendingParams.put("needRefreshCard", true);
            pendingParams.put("forbidDefaultProcess",false);
            // The main card name is preferred and the tab card name is used only when the main
            // card is not bound.
            pendingParams.put("cardName", card == null ? "shop_list_recommend_magex3_tab" : "shop_list_recommend_magex3");
            // triggerParams are merged after the fixed keys, so a caller's "eventName" or
            // "cardName" replaces the value set above.
            if (CollectionUtils2.isMapNotEmpty(triggerParams)) {
                pendingParams.putAll(triggerParams);
            }
            //start partialReresh
            new PartialRefresh().invoke(magexPage, pendingParams, null, new ActionCallback() {
                @Override
                public void onComplete(PageContext2 pageContext, Object object, Map<String, Object> params) {
                    //刷新占位图
                    magexPage.showLoading();
                    pendingBackHomeRefresh = false;
                    try {
                        // A failure while resetting the filter bar is caught so the success report
                        // below is still sent.
                        resetFilterState();
                    } catch (Exception r) {
                        AppLogger.logError("HomePage", TAG, "sortFilterViewT3OneLine filteritems reset failed");
                    }

                    // Reported under PAGE_APPEAR_EVENT whatever trigger started the refresh;
                    // trigger only appears in the log line.
                    EdgeUefLogger.reportResultWithRefresh(true, 0, PAGE_APPEAR_EVENT, null,null,needUef);
                    AppLogger.logWarn("HomePage", TAG, true, "refresh success" + trigger + ", triggered by thirdRefresh");
                }

                @Override
                public void onError(PageContext2 pageContext, Object object, Map<String, Object> params) {
                    magexPage.showLoading();
                    pendingBackHomeRefresh = false;
                    Map map = null;
                    if (object instanceof Map) {
                        map = (Map) object;
                    }

                    // Only errors whose result map carries "businessError" are logged and
                    // reported, with code -4.
                    if (map.get("businessError") != null) {
                        AppLogger.logWarn("HomePage", TAG, true, "request error result" + map.get("businessError"));
                        EdgeUefLogger.reportResultWithRefresh(false, -4, PAGE_APPEAR_EVENT, map.get("businessError").toString(), null,needUef);
                    }
                }
            });
        }
    }


    public void refreshPartialAsync(String trigger) {
        // The local path passes needUef false.
        doPartialRefreshAsync(trigger,false);
    }

    /**
     * Each gate below returns without refreshing: the A/B value, the config switch, a missing
     * page, no bound recommend card, or no data source. An early return leaves
     * pendingAsyncRecovery set, so a later onBackHome tries again.
     */
    public void doPartialRefreshAsync(String trigger,boolean needUef) {
        if(!isAsyncRecoveryEnabled()){
            return;
        }

        if (!HomeConfigManager.getInstance().isThirdComponentRefreshAsyncRecoveryEnabled()) {
            AppLogger.logWarn("HomePage", TAG, "allowNativeNotifyHomePageRefreshAsycRecovery is false");
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "allowNativeNotifyHomePageRefreshAsycRecovery is true");
        if (magexPage == null) { return; }

        String cardId = "shop_list_recommend_magex3";
        CardModel card = magexPage.getBinding(cardId);
        CardModel cardTab = magexPage.getBinding("shop_list_recommend_magex3_tab");
        if(card == null && cardTab == null){return;}

         /*timeline里面的cardmodel*/
        PageModel2 pageModel2 = magexPage.getDataSource();
        if (pageModel2 == null) {return;}

        pendingParams.put("eventName", "listPartialRefresh");
        pendingParams.put("isForbidAutoScroll", true);
        pendingParams.put("needRefreshCard", false);
        pendingParams.put("supportBusinessError", true);
        pendingParams.put("needRefreshCard", true);
        pendingParams.put("forbidDefaultProcess", false);
        // The main card name is preferred, as in refreshCardsImmediately.
        pendingParams.put("cardName", card == null ? "shop_list_recommend_magex3_tab" : "shop_list_recommend_magex3");

        // triggerParams are merged last, so their keys replace the fixed values above.
        if (CollectionUtils2.isMapNotEmpty(triggerParams)) {
            pendingParams.putAll(triggerParams);
        }

        RefreshItem.RefreshCallback callback = new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
                magexPage.showLoading();
                pendingAsyncRecovery = false;
                EdgeUefLogger.reportResultWithRefresh(true, 0, PAGE_APPEAR_EVENT, null,null,needUef);
                AppLogger.logWarn("HomePage", TAG, true, "refresh success" + trigger + ", triggered by thirdRefresh");
                return false;
            }

            @Override
            public boolean onRefreshFailed(Throwable e, RefreshItem refreshItem) {
                magexPage.showLoading();
                pendingAsyncRecovery = false;
                EdgeUefLogger.reportResultWithRefresh(false, -4, PAGE_APPEAR_EVENT, e.getLocalizedMessage(), null,needUef);
                return false;
            }
        };

        // The card model is taken from the data source, trying the main id first and the tab id
        // second.
        CardModel cardModel = pageModel2.getCardModelById("shop_list_recommend_magex3");
        if (cardModel == null) {
            cardModel = pageModel2.getCardModelById("shop_list_recommend_magex3_tab");
        }
        // A card without fields sends nothing, and the callback is never called.
        if (cardModel != null && cardModel.getFields().size() != 0) {
            //寻址参数构建
            JSONObject queryParam = (JSONObject) pendingParams.get("queryParams");
            if(queryParam == null){queryParam = new JSONObject();}

            JSONArray componentData = new JSONArray();
            JSONArray componentItems = cardModel.getFields().getJSONArray("items");

            // Only the first min(items, configured max) items are described; with 30 items and a
            // max of 20, items 0 to 19 are sent.
            int componentRefreshAsycRecoveryMaxCount = HomeConfigManager.getInstance().getComponentRefreshAsyncRecoveryMaxCount();
            AppLogger.logInfo("HomePage", TAG, "getComponentRefreshAsycRecoveryMaxCount: " + componentRefreshAsycRecoveryMaxCount);
            int componentRefreshAsycRecoveryCount = Math.min(componentItems.size(),componentRefreshAsycRecoveryMaxCount);
            AppLogger.logInfo("HomePage", TAG, "componentItemsSize: " + componentItems.size() + ", componentRefreshAsycRecoveryCount: " + componentRefreshAsycRecoveryCount);

            // Each item is cut down to bizCode, cardType, itemType, uniqueId, and the restaurant's
            // shopIdSign and recommend.isAd.
            for (int i = 0; i < componentRefreshAsycRecoveryCount; i++) {
                JSONObject componentDataItem = new JSONObject();
                Object objItem = componentItems.get(i);
                if (objItem instanceof JSONObject) {
                    JSONObject jsonItem = (JSONObject) objItem;
                    componentDataItem.put("bizCode", jsonItem.getString("bizCode"));
                    //fields
                    JSONObject dataItemFields = jsonItem.getJSONObject("fields");
                    String cardType = dataItemFields.getString("cardType");
                    String itemType = dataItemFields.getString("itemType");
                    String uniqueID = dataItemFields.getString("uniqueId");
                    JSONObject componentDataFields = new JSONObject();
                    componentDataFields.put("cardType", cardType);
                    componentDataFields.put("itemType", itemType);
                    componentDataFields.put("uniqueId", uniqueID);
                    //fields-restaurant
                    JSONObject restaurant = dataItemFields.getJSONObject("restaurant");
                    JSONObject componentDataRestaurant = new JSONObject();
                    if(restaurant != null){
                        String shopId = restaurant.getString("shopIdSign");
                        // An item whose restaurant has no shopIdSign is skipped before the size
                        // check, while an item without a restaurant keeps an empty restaurant
                        // object.
                        if(shopId == null){continue;}// 如果为字符串“null”，正常解析，如果为null，直接忽略
                        JSONObject recommend = restaurant.getJSONObject("recommend");
                        JSONObject componentDataRecommend = new JSONObject();
                        if(recommend != null){
                            componentDataRecommend.put("isAd", recommend.getString("isAd"));
                        }
                        componentDataRestaurant.put("shopIdSign", shopId);
                        componentDataRestaurant.put("recommend", componentDataRecommend);
                    }
                    componentDataFields.put("restaurant", componentDataRestaurant);
                    componentDataItem.put("fields", componentDataFields);
                }
                // An item that is not a JSONObject leaves this object empty, and the whole refresh
                // is then abandoned with nothing sent.
                if(componentDataItem.size() <= 0){
                    AppLogger.logWarn("HomePage", TAG, "recommendList cardmodel data is error in format!");
                    return;
                }
                componentData.add(componentDataItem);
            }

            queryParam.put("componentData", componentData);
            // A fixed refreshBiz value is written here and replaces any refreshBiz already in the
            // query parameters.
            queryParam.put("refreshBiz", "tianjiang");
            pendingParams.put("queryParams", queryParam);
            // The card's own id and the "listPartialRefresh" event start the refresh; the callback
            // reports the result and resets pendingAsyncRecovery.
            magexPage.openPageWithCallback(cardModel.getId(), "listPartialRefresh", pendingParams, callback);
        }
    }


    /**
     * Runs the refreshes deferred by handleRefreshType; if both flags are set, both an immediate
     * and an async refresh run.
     */
    public void onBackHome() {
        // With UEF refresh enabled, deferred flags are not acted on here and stay set.
        if(HomeConfigManager.getInstance().isHomePageUefRefreshEnabled()){
            //走移动端逻辑，不执行下面
            return;
        }

        if (pendingBackHomeRefresh) {
            refreshImmediately("BackHome");
        }

        if(pendingAsyncRecovery){
            refreshPartialAsync("BackHome_asycRecovery");
        }
    }


    public void setMagexPage(PageContext2 magexPage) {
        WeakReference<PageContext2> weakReference = new WeakReference<PageContext2>(magexPage);
        this.magexPage = weakReference.get();
    }

    /**
     * Read only when a request arrives; moving to visible does not run a deferred refresh, which
     * is onBackHome's job.
     */
    public void setPageVisible(boolean visible) {
        this.pageVisible = visible;
    }


    /**
     * Takes the items after the last exposed one as candidates and the most recent exposed items
     * as context. For example, with the first five children exposed, toIndex is 4 and curIndex 5;
     * candidates run from 5 up to min(child count, 5 + the edge model max size), and exposed items
     * run from max(5 - the last-exposure count, 0) to 4. Positions are 1-based and repeated item
     * ids are dropped.
     */
    private FeedEdgeInfo buildEdgeModel(String ut, String fromPage) {
        CardModel model = getHomeCardModel();
        if (model == null) {
            return null;
        }
        // rankId, pvid and the two edge features stay "" when the card has no customized data.
        JSONObject customized = model.getCustomized();
        String rankId = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";
        String pvid = "";
        if (customized != null) {
            rankId = customized.getString("rankId");
            pvid = customized.getString("pvid");
            JSONObject tip = customized.getJSONObject("tip");
            if (tip != null) {
                userEdgeFeature = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }
        // When no child has been exposed toIndex is -1, and curIndex becomes 0 so candidates start
        // at the first child.
        int toIndex = getCachedExposureIndex();
        int curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }
        FeedEdgeInfo info = new FeedEdgeInfo();
        info.setRankId(rankId);
        info.setServerTime(System.currentTimeMillis());
        info.setUserId(HomePageUtils.getCachedInstance(AccountFacade.class).getUserId());
        info.setTrigger("BehaviR");
        info.setTriggerName("home_guess_rerank");
        info.setFromPage(fromPage);
        info.setUserEdgeFeature(userEdgeFeature);
        info.setWindvaneEdgeFeature(windvaneEdgeFeature);
        info.setToIndex(toIndex);
        info.setCurIndex(curIndex);
        info.setAction(ut);
        // bizArgs and utArgs are attached only when non-empty, so an empty map is never sent.
        if (bizArgs.size() > 0) {
            info.setBizArgs(bizArgs);
        }
        if (utArgs.size() > 0) {
            info.setUtArgs(utArgs);
        }
        List<CardModel> list = model.getChildCardList();

        List<ExposureItem> itemList = new ArrayList<>();
        JSONArray itemListJson = new JSONArray();

        int endIndex = HomeFeedsConfig.getInstance().getEdgeModelMaxSize() + curIndex;

        Set<String> itemIdSet = new HashSet<>();
        // The end is bounded by the child list size, so a large configured max never reads past
        // the list.
        int endPosition = Math.min(CollectionUtils2.collectionSize(list), endIndex);
        for (int i = curIndex; i < endPosition; i++) {

            ExposureItem item = EdgeRerankPresenter.buildCellEntity(list.get(i));

            String itemId = item.getItemId();
            if (itemIdSet.contains(itemId)) {
                EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, reject, repeat item:" + itemId);
                continue;
            } else {
                itemIdSet.add(itemId);
            }
            //业务数据填充
            item.setPosition(i + 1);
            item.setRankId(rankId);
            item.setPvid(pvid);
            itemList.add(item);

            itemListJson.add(JSON.toJSON(item));
            EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, receive, item:" + itemId);
        }
        // No candidates means no request, even when exposed items exist.
        if (itemList.isEmpty()) {
            //item为空，不进行请求(FeedsModel只有其他数据，没有业务数据)
            return null;
        }
        //刷模型接口需要的入参
        info.setItemList(itemListJson);
        // Cleared so exposed items are de-duplicated only among themselves, not against the
        // candidates.
        itemIdSet.clear();

        int lastExposureCount = Math.max(curIndex - HomeFeedsConfig.getInstance().getEdgeLastExposureCount(), 0);

        //发送曝光过的 item
        JSONArray lastPartItems = new JSONArray();
        for (int i = lastExposureCount; i < curIndex; i++) {
            try {
                ExposureItem guess = EdgeRerankPresenter.buildCellEntity(list.get(i));
                String itemId = guess.getItemId();
                if (itemIdSet.contains(itemId)) {
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList reject, repeat item:" + itemId);
                    continue;
                } else {
                    itemIdSet.add(itemId);
                }
                guess.setPosition(i + 1);
                guess.setRankId(rankId);
                guess.setPvid(pvid);
                lastPartItems.add(JSON.toJSON(guess));
                EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList, receive, item:" + itemId);
            } catch (Throwable throwable) {
                EdgeHomeReporter.logInfo("EFEdgeAi", throwable.getMessage());
                break;
            }
        }

        info.setLastExposedItemList(lastPartItems);

        info.setCellEntityList(itemList);

        return info;
    }

    /**
     * Computes only while the value is INVALID_INDEX; this class never resets it, so once a
     * non-negative index is found it is returned on every later call.
     */
    private int getCachedExposureIndex() {
        if (cachedExposureIndex == INVALID_INDEX) {
            cachedExposureIndex = computeExposureIndex();
        }
        return cachedExposureIndex;
    }


    /**
     * Counts the leading exposed children from -1, which gives the index of the last one in that
     * run; exposed, exposed, unexposed, exposed gives 1. It only ever raises the cached value, and
     * with no recommend card it returns INVALID_INDEX without changing the cache.
     */
    private int computeExposureIndex() {
        CardModel cardModel = getHomeCardModel();
        if (cardModel == null) {
            return INVALID_INDEX;
        }
        int exposureCount = -1;
        for (CardModel model : cardModel.getChildCardList()) {
            if (model.isExposured()) {
                exposureCount++;
            } else {
                break;
            }
        }

        if (exposureCount > cachedExposureIndex) {
            cachedExposureIndex = exposureCount;
        }
        return cachedExposureIndex;
    }

    public CardModel getHomeCardModel() {
        if (magexPage == null) {
            return null;
        }
        return findHomeCardModel(magexPage.getDataSource());
    }


    /**
     * Static so other code can find the recommend card in any data source; null in gives null out.
     */
    public static CardModel findHomeCardModel(PageModel2 dataSource) {
        if (dataSource == null) {
            return null;
        }
        return FeedCardUtils.getRecommendCard(dataSource);
    }

    /**
     * Tries the main filter binding, then the tab one, and clears both the filter bar item state
     * and the rapid filter selection.
     */
    private void resetFilterState() {
        if (magexPage == null) {
            return;
        }
        CardModel cardModel = magexPage.getBinding("page_filter_recommend");
        if (cardModel == null) {
            cardModel = magexPage.getBinding("page_filter_recommend_tab");
        }
        if (cardModel == null) {
            return;
        }
        // The bound card is assumed to be a SortFilterCard; any other type throws
        // ClassCastException, which refreshCardsImmediately catches.
        SortFilterCard card = (SortFilterCard) cardModel.getBindCard();
        SortFilterViewT3OneLine sortFilterViewT3OneLine = card.getSortFilterView();
        if (sortFilterViewT3OneLine == null) {
            return;
        }
        sortFilterViewT3OneLine.resetFilterBarItemState();
        sortFilterViewT3OneLine.clearRapidFilterChecked();
    }

    /**
     * Joins the error type and message into one text so they are reported as a single failure
     * reason.
     */
    private void reportRefreshError(String uefTag, long startTime, boolean success, String errType, String errMsg) {
        String message = "refreshErrorReport," + "errType:" + errType + ",errMsg:" + errMsg;
        EdgeHomeReporter.reportUefRefresh(true, uefTag, success, false, LegacyHelper.consume(startTime), "", message);
    }

    /**
     * 是否开启分区刷新
     */
    private boolean isAsyncRecoveryEnabled() {
         // Only the string "1" enables the async recovery refresh; any other value, including
         // null, disables it.
         boolean asyncRecovery = Objects.equals("1",AbTestHelper.getActivatedValueNew(REFRESH_ENABLE_CONFIG[0],REFRESH_ENABLE_CONFIG[1],REFRESH_ENABLE_CONFIG[2]));;
         return asyncRecovery;
    }

    /**
     * "toast" shows the partial-refresh layout centred and moved down by a sixth of the screen
     * height, "silent" shows nothing, and "loadding" (matched as spelled) switches loading off;
     * other values are only logged.
     */
    private void showRefreshStyle(String refreshStyle) {
        if (magexPage == null) {
            return;
        }
        switch (refreshStyle) {
            case "toast":
                int y = ScreenUtil2.getScreenHeight() / 6;
                HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(magexPage);
                // Without the home fragment there is no context to build the toast, so nothing is
                // shown.
                if (fragment != null) {
                    Context context = fragment.getContext();
                    Toast toast = new Toast(context);
                    toast.setView(LayoutInflater.from(context).inflate(R.layout.sp_recommendlist_partialrefresh_toast, null));
                    toast.setGravity(Gravity.CENTER, 0, y);
                    toast.show();
                }
                break;
            case "silent":
                break;
            case "loadding":
                magexPage.setLoading(false);
                break;
            default:
                AppLogger.logWarn("HomePage", TAG, "invalid value of refresh_style:" + refreshStyle);
                break;
        }
    }

    /**
     * Empties the four maps in place rather than replacing them, so any holder of the same map
     * objects sees them empty; the deferred refresh flags are left as they are.
     */
    private void clearPendingState() {
        if (pendingParams != null && pendingParams.size() > 0) {
            pendingParams.clear();
        }

        if (triggerParams != null && triggerParams.size() > 0) {
            triggerParams.clear();
        }

        if (bizArgs != null && bizArgs.size() > 0) {
            bizArgs.clear();
        }

        if (utArgs != null && utArgs.size() > 0) {
            utArgs.clear();
        }
    }


    private void putUtArg(String key, String value) {
        if (utArgs == null) {
            utArgs = new JSONObject();
        }
        utArgs.put(key, value);
    }

    /**
     * Writes "phase" and "success" into the map it is given, then passes a copy of that map to
     * APFAnswers along with the success flag and elapsed time as measures.
     */
    private static void reportCepMonitor(boolean success, long time, String phase, HashMap<String, String> utArgs, Map<String, Object> triggerParams) {
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("success", success ? 1 : 0);
        measures.put("time", time);

        utArgs.put("phase", phase);
        utArgs.put("success", String.valueOf(success ? 1 : 0));

        APFAnswers.getInstance().trackWebImageWithBuilder(CEP_TRACE_EVENT, measures, new HashMap<String, String>(utArgs), null, CEP_TRIGGER_NAME, LogLevel2.Info);
    }
}
