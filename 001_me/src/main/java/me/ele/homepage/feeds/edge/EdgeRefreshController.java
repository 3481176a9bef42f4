/*
 * Listens for home page appear events, runs an on-device task that decides whether the
 * recommendation list should be reordered, and applies that decision by refreshing the list card.
 * startObserve registers an observer whose updateEvent stores the event properties in the static
 * utArgs and calls triggerRefresh. triggerRefresh builds a request from the list card's children
 * through buildRequestModel and hands it to LWalleManager. On success the JSON result goes to
 * handleResult, which may show a toast or loading state and then fires a RefreshEvent through
 * refreshRecommendList; failures are tracked through reportError. maxExposedIndex persists across
 * calls, so the exposed position only moves forward, and stopObserve unregisters by the same
 * observer name.
 */
package me.ele.homepage.feeds.edge;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.event.LMagexEvent;
import me.ele.android.lmagex.event.impl.refresh.RefreshEvent;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lwalle.LWalleManager;
import me.ele.android.lwalle.utils.TimeUtil;
import me.ele.base.AppLog;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.model.CellEntity;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.EMagexUtils;
import me.ele.homepage.emagex.card.OneLineFilter.OneLineFilterCard;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.common.FeedsLogger;
import me.ele.homepage.feeds.edge.model.EdgeRequestModel;
import me.ele.homepage.model.EdgeRefreshResult;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.UserService;

/**
 * 监听首页 pageAppear 事件，触发端侧计算后刷新推荐列表
 */
public class EdgeRefreshController {
    /**
     * When the runtime reports support for a method's key, the methods below forward their
     * arguments to this object's dispatch and skip their own body, returning the dispatched value
     * where they return one.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returned from observerName, passed to unobserve in stopObserve and used as the log tag, so
     * all three stay tied to one registration.
     */
    private static final String OBSERVER_NAME = "homeRefreshUEF";

    /**
     * Action passed to triggerRefresh by the observer; it becomes the request's action and the
     * action recorded by tracking.
     */
    private static final String PAGE_APPEAR_EVENT = "pageAppearUEF";

    public static final int INVALID_INDEX = -1;

    /**
     * Highest index of the leading run of exposed cards seen so far. It starts at -1 and only
     * grows in getExposedIndex, so a later scan that finds fewer exposed cards still returns the
     * earlier mark.
     */
    int maxExposedIndex = INVALID_INDEX;

    /**
     * Static, so every controller shares it. updateEvent replaces it with each event's property
     * map, startObserve and stopObserve empty that map, and buildRequestModel attaches it to the
     * request.
     */
    public static HashMap<String, String> utArgs;

    /**
     * Page context used to read the page model, show and hide loading, find the filter card and
     * send the refresh event.
     */
    private PageContext2 container = null;

    public EdgeRefreshController(PageContext2 contianer) {
        setContainer(contianer);
    }

    public void setContainer(PageContext2 contianer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43297")) {
            ipChange.ipc$dispatch("43297", new Object[]{this, contianer});
            return;
        }
        container = new WeakReference<>(contianer).get();
    }

    public void startObserve() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43282")) {
            ipChange.ipc$dispatch("43282", new Object[]{this});
            return;
        }
        // Empties the map kept from an earlier event, so a request built before the next event
        // carries no old arguments.
        if (utArgs != null) {
            utArgs.clear();
        }
        UEF.observe(new IUEFObserver() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String observerName() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43017")) {
                    return (String) ipChange.ipc$dispatch("43017", new Object[]{this});
                }
                return OBSERVER_NAME;
            }

            // 监听页面出现的UEF事件
            @Override
            public void updateEvent(UEFEvent uefEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43019")) {
                    ipChange.ipc$dispatch("43019", new Object[]{this, uefEvent});
                    return;
                }
                // utArgs is replaced before the phase check, so events that do not trigger a
                // refresh still change the shared arguments.
                Map map = uefEvent.getProperties();
                utArgs = (HashMap<String, String>) map;
                if ("pageAppear".equals(uefEvent.getUefPhase())) {
                    // A refresh runs only for the pageAppear phase and only when the event carries
                    // at least one property; an empty property set skips it.
                    if (uefEvent.getProperties().keySet().size() > 0) {
                        EdgeRefreshController.this.triggerRefresh(PAGE_APPEAR_EVENT);
                    }
                }
            }

            @Override
            public Set<EventFilter> eventFilters() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43009")) {
                    return (Set<EventFilter>) ipChange.ipc$dispatch("43009", new Object[]{this});
                }
                // Returns a set holding a single filter that combines the event id, arg1,
                // business, phase and spm fields given here.
                Set<EventFilter> filters = new HashSet<>();
                EventFilter filter = new EventFilter();
                filter.eventid = "19995";
                filter.arg1 = "UEF";
                filter.uefBiz = "pageLifeCycle";
                filter.uefPhase = "pageAppear";
                filter.spm = "^a2ogi.11834692$";
                filters.add(filter);
                return filters;
            }
        });
    }

    public void stopObserve() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43316")) {
            ipChange.ipc$dispatch("43316", new Object[]{this});
            return;
        }

        if (utArgs != null) {
            utArgs.clear();
        }

        // 取消监听
        UEF.unobserve(OBSERVER_NAME);
    }

    private void triggerRefresh(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43314")) {
            ipChange.ipc$dispatch("43314", new Object[]{this, event});
            return;
        }
        // When edge refresh is switched off in FeedsConfig, nothing is built or run.
        FeedsConfig prefetch = FeedsConfig.getInstance();
        // When edge refresh is switched off in FeedsConfig, nothing is built or run.
        if (!prefetch.isEnableHomeEdgeRefresh()) {
            return;
        }
        // buildRequestModel returns null when there is no list card or no item falls in the
        // window; then only a warning is logged.
        EdgeRequestModel requestModel = buildRequestModel(event, "home");
        if (null == requestModel) {
            FeedsLogger.warn(OBSERVER_NAME, "input model null:" + event);
            return;
        }
        String action = requestModel.getAction();
        FeedsLogger.debug(OBSERVER_NAME, "real >>trigger action:" + action);
        requestModel.setAction(action);
        // Taken before the task runs; the success log, handleResult tracking and reportError all
        // measure elapsed time from it.
        final long start = System.currentTimeMillis();
        // The request goes to the task as a map, and the callback below receives either the result
        // map or an error type and message.
        LWalleManager.getInstance().runTask("Home_Page_Refresh", "home_page_refresh", requestModel.toMap(), new LWalleManager.Callback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(Map resultMap) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43161")) {
                    ipChange.ipc$dispatch("43161", new Object[]{this, resultMap});
                    return;
                }
                final long handel = System.currentTimeMillis();
                final Object result = resultMap.get("result");
                // A missing result key gives null, which fails both instanceof checks, so it is
                // reported as ResultFormat through onFailure just like a value of another type.
                if (!(result instanceof String) && !(result instanceof JSON)) {
                    this.onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                JSONObject json = null;
                String resultJson = result.toString();
                // An empty string or a parse failure leaves json null; then the callback ends with
                // only a debug log and nothing is tracked.
                if (!TextUtils.isEmpty(resultJson)) {
                    try {
                        json = JSON.parseObject(resultJson);
                    } catch (Throwable t) {
                        FeedsLogger.debug(OBSERVER_NAME, "parseJson error: refresh result" + resultJson);
                    }
                }
                if (json != null) {
                    // The re-serialized JSON becomes the result's data, which handleResult parses
                    // a second time.
                    final String jsonString = json.toString();
                    FeedsLogger.info(OBSERVER_NAME, "edge refresh,trigger notify event:home_page_refresh, result:" + jsonString);
                    EdgeRefreshResult requestModelResult = new EdgeRefreshResult(requestModel, jsonString, action, start);
                    // Exceptions from handleResult are tracked as HANDLE_DATA_THROW_EX, for
                    // example a result without a trigger key, whose null Boolean fails to unbox,
                    // or one without edgeInfo.
                    try {
                        EdgeRefreshController.this.handleResult(requestModelResult, requestModel);
                    } catch (Throwable t) {
                        FeedsLogger.info(OBSERVER_NAME, "edge refresh, throw exception:", t);
                        EdgeRefreshController.this.reportError(requestModel.getAction(), start, "HANDLE_DATA_THROW_EX", t.getLocalizedMessage());
                    }
                    // Logs two durations: the total since before the task ran, and the time spent
                    // inside this callback.
                    FeedsLogger.info(OBSERVER_NAME, "edge refresh, time cost:" + (System.currentTimeMillis() - start) + "," + (System.currentTimeMillis() - handel));
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43151")) {
                    ipChange.ipc$dispatch("43151", new Object[]{this, errType, errMsg});
                    return;
                }
                FeedsLogger.warn(OBSERVER_NAME, "edge refresh,errorReport:home_page_refresh, errType:" + errType + ",errMsg:" + errMsg);
                // Failures reported by the task and the ResultFormat case above both reach
                // tracking here with the request's action and the elapsed time.
                EdgeRefreshController.this.reportError(requestModel.getAction(), start, errType, errMsg);
            }
        });
    }

    private void handleResult(EdgeRefreshResult requestModelResult, EdgeRequestModel requestModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43264")) {
            ipChange.ipc$dispatch("43264", new Object[]{this, requestModelResult, requestModel});
            return;
        }
        final String data = requestModelResult.data;
        // An empty data string is tracked with the EMPTY_RESULT reason and nothing is refreshed.
        if (TextUtils.isEmpty(data)) {
            FeedsLogger.trackEdgeRefresh(true, requestModel.getAction(), false, false, TimeUtil.consume(requestModelResult.startTime), "", "EMPTY_RESULT");
            return;
        }
        JSONObject result = JSON.parseObject(data);
        // getBooleanValue treats a missing is_upload as false, while trigger is read as a boxed
        // Boolean.
        boolean isUploadSuccess = result.getBooleanValue("is_upload");
        String errorCode = result.getString("error_code");
        boolean trigger = result.getBoolean("trigger");
        JSONObject jsObject = result.getJSONObject("edgeInfo");
        String refreshStyle = result.getString("refresh_style");
        // When trigger is false the method returns before any UI change, and no tracking call is
        // made.
        if (!trigger) {
            return;
        }
        // A missing refresh_style shows loading, the same as the loadding value and unknown values
        // in applyRefreshStyle; the RefreshEvent callbacks hide it again.
        if (refreshStyle == null) {
            container.showLoading(false);
        } else {
            applyRefreshStyle(refreshStyle);
        }

        // edgeInfo is sent as a JSON string; tracking runs once the refresh event has been
        // dispatched, not after its callback.
        refreshRecommendList(jsObject.toJSONString());
        FeedsLogger.trackEdgeRefresh(true, requestModel.getAction(), false, isUploadSuccess, TimeUtil.consume(requestModelResult.startTime), errorCode, "");
    }

    private void refreshRecommendList(String edgeJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43258")) {
            ipChange.ipc$dispatch("43258", new Object[]{this, edgeJson});
            return;
        }
        // Without a page model no refresh event is sent.
        if (container.getPageModel() == null) {
            return;
        }
        // The event data nests the edge string as params.queryParams.edgeInfo and targets the card
        // named shop_list_recommend_magex3 with the thirdRefresh event name.
        JSONObject queryParams = new JSONObject();
        queryParams.put("edgeInfo", edgeJson);
        Map<String, Object> params = new HashMap<>();
        params.put("queryParams", queryParams);
        Map<String, Object> data = new HashMap<>();
        data.put("params", params);
        data.put("eventName", "thirdRefresh");

        data.put("supportBusinessError", true);
        data.put("needRefreshCard", true);
        data.put("forbidDefaultProcess", false);
        data.put("cardName", "shop_list_recommend_magex3");

        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.invoke(container, data, null, new LMagexEvent.Callback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(PageContext2 context, Object result, Map<String, Object> extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43125")) {
                    ipChange.ipc$dispatch("43125", new Object[]{this, context, result, extra});
                    return;
                }
                // Loading is hidden on both outcomes, but the filter bar is reset only after a
                // successful refresh; any exception from that reset, including the card cast, is
                // logged and dropped.
                EdgeRefreshController.this.container.hideLoading();
                try {
                    EdgeRefreshController.this.resetFilterBar();
                } catch (Exception e) {
                    AppLog.error("HomePage", OBSERVER_NAME, "sortFilterViewT3OneLine filteritems reset failed");
                }
            }

            @Override
            public void onError(PageContext2 context, Object error, Map<String, Object> extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43117")) {
                    ipChange.ipc$dispatch("43117", new Object[]{this, context, error, extra});
                    return;
                }
                // On error the list keeps its current content, and only the loading state is
                // cleared.
                EdgeRefreshController.this.container.hideLoading();
            }
        });

    }

    /**
     * Tracks a failure with a reason built from both parts; for example errType ResultFormat
     * yields refreshErrorReport,errType:ResultFormat,errMsg: followed by the message.
     */
    private void reportError(String action, long start, String errType, String errMsg) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43270")) {
            ipChange.ipc$dispatch("43270", new Object[]{this, action, start, errType, errMsg});
            return;
        }
        FeedsLogger.trackEdgeRefresh(true, action, false, false,
                TimeUtil.consume(start), "",
                "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    private EdgeRequestModel buildRequestModel(String action, String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43190")) {
            return (EdgeRequestModel) ipChange.ipc$dispatch("43190", new Object[]{this, action, from});
        }
        // Without a list card there is nothing to rank, so no request is built.
        CardModel cardModelCard = getListCardModel();
        if (null == cardModelCard) {
            return null;
        }
        JSONObject customData = cardModelCard.getCustomized();
        // The values stay empty strings only when the customized data or its tip object is absent;
        // a present object without the key gives null.
        String rankId = "", windvaneEdgeFeature = "", userEdgeFeature = "", userPvId = "";
        if (null != customData) {
            rankId = customData.getString("rankId");
            userPvId = customData.getString("pvid");
            JSONObject tipJson = customData.getJSONObject("tip");
            if (null != tipJson) {
                userEdgeFeature = tipJson.getString("userEdgeFeature");
                windvaneEdgeFeature = tipJson.getString("windvaneEdgeFeature");
            }
        }
        // toIndex is the last card of the leading exposed run and curIndex the first card after
        // it; three exposed cards give toIndex 2 and curIndex 3, none gives -1 and 0.
        int toIndex = getExposedIndex(), curIndex = toIndex + 1;
        if (curIndex < 0) {
            curIndex = 0;
        }
        EdgeRequestModel requestModel = new EdgeRequestModel();

        requestModel.setRankId(rankId);
        requestModel.setServerTime(System.currentTimeMillis());
        requestModel.setUserId(HomePageUtils.getCachedInstance(UserService.class).getUserId());
        requestModel.setTrigger("BehaviR");
        requestModel.setTriggerName("home_guess_rerank");
        requestModel.setFromPage(from);

        requestModel.setUserEdgeFeature(userEdgeFeature);
        requestModel.setWindvaneEdgeFeature(windvaneEdgeFeature);

        requestModel.setToIndex(toIndex);
        requestModel.setCurIndex(curIndex);
        requestModel.setAction(action);

        // Attached whenever the shared map exists, even if it was emptied by startObserve or
        // stopObserve.
        if (null != utArgs) {
            requestModel.setUtArgs(utArgs);
        }
        List<CardModel> cardModels = cardModelCard.getChildCardList();
        List<CellEntity> cellEntitiesList = new ArrayList<>();
        JSONArray cellEntitiesJSONArray = new JSONArray();
        // The item window starts at curIndex and spans up to getItemListSize cards, cut at the
        // list end; with curIndex 3, size 10 and 8 children, indexes 3 to 7 are read.
        int loopFromIndex = curIndex, loopTo = FeedsConfig.getInstance().getItemListSize() + loopFromIndex;
        Set<String> itemSet = new HashSet<>();
        for (int i = loopFromIndex, len = Math.min(ListUtils.size(cardModels), loopTo); i < len; ++i) {
            CardModel inner = cardModels.get(i);
            CellEntity cellEntity = CellEntityConverter.convert(inner);
            String id = cellEntity.getItemId();
            // Repeated item ids keep only their first occurrence; the window is counted in
            // positions, so duplicates shrink the item list.
            if (itemSet.contains(id)) {
                FeedsLogger.debug("EFEdgeAi", "itemList, reject, repeat item:" + id);
                continue;
            } else {
                itemSet.add(id);
            }
            // Position is the card's one-based place in the whole list, not in the window.
            cellEntity.setPosition(i + 1);
            cellEntity.setRankId(rankId);
            cellEntity.setPvid(userPvId);
            cellEntitiesList.add(cellEntity);
            cellEntitiesJSONArray.add(JSON.toJSON(cellEntity));
            FeedsLogger.debug("EFEdgeAi", "itemList, receive, item:" + id);
        }
        // A window with no items makes the whole request null, so triggerRefresh stops before the
        // task runs.
        if (cellEntitiesList.isEmpty()) {
            return null;
        }
        requestModel.setItemList(cellEntitiesJSONArray);
        // The id set is emptied so the exposed list is de-duplicated on its own, independent of
        // the item list.
        itemSet.clear();
        JSONArray cellEntitiesLastJSONArray = new JSONArray();
        // Covers up to getLastExposedListSize cards just before curIndex; with curIndex 3 and size
        // 5 the range is 0 to 2. A throw stops the loop but keeps what was collected.
        for (int i = Math.max(loopFromIndex - FeedsConfig.getInstance().getLastExposedListSize(), 0), len = loopFromIndex; i < len; ++i) {
            try {
                CardModel inner = cardModels.get(i);
                CellEntity cellEntity = CellEntityConverter.convert(inner);
                String id = cellEntity.getItemId();
                if (itemSet.contains(id)) {
                    FeedsLogger.debug("EFEdgeAi", "lastExposureItemList reject, repeat item:" + id);
                    continue;
                } else {
                    itemSet.add(id);
                }
                cellEntity.setPosition(i + 1);
                cellEntity.setRankId(rankId);
                cellEntity.setPvid(userPvId);
                cellEntitiesLastJSONArray.add(JSON.toJSON(cellEntity));
                FeedsLogger.debug("EFEdgeAi", "lastExposureItemList, receive, item:" + id);
            } catch (Throwable t) {
                FeedsLogger.debug("EFEdgeAi", t.getMessage());
                break;
            }
        }
        requestModel.setLastExposedItemList(cellEntitiesLastJSONArray);
        // Holds the same de-duplicated entities as the item list, as objects rather than JSON.
        requestModel.setCellEntityList(cellEntitiesList);
        return requestModel;
    }

    private int getExposedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43229")) {
            return (int) ipChange.ipc$dispatch("43229", new Object[]{this});
        }

        CardModel bodyCard = getListCardModel();
        if (bodyCard == null) {
            // Returns -1 without touching maxExposedIndex.
            return -1;
        }

        List<CardModel> elements = bodyCard.getChildCardList();

        // 从头统计连续已曝光的卡片，记录的位置只增不减
        int curIndex = -1;
        // Counts only the leading run of exposed cards; exposed, exposed, unexposed, exposed gives
        // index 1.
        for (CardModel child : elements) {
            if (child.isExposured()) {
                ++curIndex;
            } else {
                break;
            }
        }
        // A larger count raises the stored mark; a smaller one leaves it, so the returned index
        // never goes back within this controller.
        if (curIndex > maxExposedIndex) {
            maxExposedIndex = curIndex;
        }
        return maxExposedIndex;
    }

    public CardModel getListCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43244")) {
            return (CardModel) ipChange.ipc$dispatch("43244", new Object[]{this});
        }

        if (this.container == null) {
            return null;
        }
        final PageModel2 body = this.container.getPageModel();
        return findListCardModel(body);
    }

    public static CardModel findListCardModel(PageModel2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43252")) {
            return (CardModel) ipChange.ipc$dispatch("43252", new Object[]{body});
        }
        if (body == null) {
            return null;
        }
        // The list card is the first body card of type list, or null when the page has none.
        CardModel bodyCard = body.getBodyFirstCardModelByType("list");
        return bodyCard;
    }

    private void resetFilterBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43289")) {
            ipChange.ipc$dispatch("43289", new Object[]{this});
            return;
        }
        if (container == null) {
            return;
        }
        // The filter card is looked up by its name; when it or its view is missing, the reset is
        // skipped.
        CardModel sftCardModel = container.findCardModel("page_filter_recommend");
        if (sftCardModel == null) {
            return;
        }
        // The cast assumes the bound card is a OneLineFilterCard; exceptions here are caught in
        // the refresh success callback.
        OneLineFilterCard sftCard = (OneLineFilterCard) sftCardModel.getBindCard();
        SortFilterViewT3OneLine sftView = sftCard.getFilterView();
        if (sftView == null) {
            return;
        }
        // Both the bar item state and the rapid filter selection are reset.
        sftView.resetFilterBarItemState();
        sftView.clearRapidFilterChecked();
    }

    private void applyRefreshStyle(String refreshStyle) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43303")) {
            ipChange.ipc$dispatch("43303", new Object[]{this, refreshStyle});
            return;
        }
        if (container == null) {
            return;
        }
        // Only called with a non-null style, since handleResult takes the loading branch for null.
        switch (refreshStyle) {
            case "silent":
                // 静默刷新，不做任何提示
                break;
            case "toast":
                // The toast sits at screen centre moved down by a sixth of the screen height; a
                // 1920 pixel screen gives a 320 pixel offset.
                int topMargin = ScreenUtils.getScreenHeight() / 6;
                HomePageFragment homePageFragment = EMagexUtils.getHomePageFragment(container);
                // Without the home fragment no toast is shown, and no loading state is set either.
                if (homePageFragment != null) {
                    Context context = homePageFragment.getContext();
                    Toast toast = new Toast(context);
                    View toastView = LayoutInflater.from(context).inflate(R.layout.sp_recommendlist_partialrefresh_toast, null);
                    toast.setView(toastView);
                    toast.setGravity(Gravity.CENTER, 0, topMargin);
                    toast.show();
                }

                break;
            case "loadding":
                container.showLoading(false);
                break;
            default:
                // Unknown styles are logged and then fall back to showing loading, the same as the
                // loadding case.
                AppLog.warn("HomePage", OBSERVER_NAME, "invalid value of refresh_style:" + refreshStyle);
                container.showLoading(false);
                break;
        }

    }
}
