/*
 * Refreshes the home feed when the home page appears. startObserving registers a UEF observer
 * whose callback stores the event properties in the static utArgs and, when they are non-empty,
 * calls refreshHomeByUef. That method is gated by a config switch; it builds a FeedEdgeInfo from
 * the list card's children around the furthest exposed position and passes it to JarvisTrigger. A
 * usable result goes to handleRefreshData, which applies the requested refresh style, asks the
 * page to partially refresh the recommend card and then resets the filter bar. Failures at each
 * stage are reported through EdgeHomeReporter together with the time the round was scheduled.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.bridge.action.PartialRefresh;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.feed.ExposureItem;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterCard;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.shoplist.ExposureRecord;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;

/**
 * 灵敏首页刷新
 */

public class HomeEdgeRefresher {

    /**
     * Sentinel meaning no child has been exposed; updateExposedIndex starts counting from here, so
     * the first exposed child yields 0.
     */
    public static final int INVALID_INDEX = -1;
    /**
     * Name under which the observer is registered and later removed, also used as the log tag.
     */
    private static final String HOME_REFRESH_OBSERVER = "homeRefreshUEF";
    /**
     * Action string passed to refreshHomeByUef when a page-appear event starts a refresh.
     */
    private static final String PAGE_APPEAR_OBSERVER = "pageAppearUEF";
    /**
     * Properties of the most recent observed event, shared by all instances because the field is
     * static; copied into every FeedEdgeInfo built afterwards and cleared on start and stop.
     */
    public static HashMap<String, String> utArgs = null;
    //当前曝光过的最大index
    int maxExposedIndex = INVALID_INDEX;
    /**
     * Page whose data source supplies the list card and which receives loading state and partial
     * refreshes; getCurrentCard, resetFilterBar and applyRefreshStyle return early when it is
     * null.
     */
    private PageContext2 page = null;

    public HomeEdgeRefresher(PageContext2 page) {
        setPage(page);
    }

    public void setPage(PageContext2 page) {
        this.page = new WeakReference<>(page).get();
    }

    public void startObserving() {

        // Drops properties left over from an earlier session before registering; only events that
        // match the filter below reach updateEvent.
        if (utArgs != null) {
            utArgs.clear();
        }
        UEF.observe(new IUEFObserver() {
            @Override
            public void updateEvent(UEFEvent event) {
                // Every delivered event replaces utArgs with its property map, even when no
                // refresh follows.
                utArgs = (HashMap<String, String>) event.getProperties();
                if ("pageAppear".equals(event.getUefPhase())) {
                    // An event without properties does not start a refresh.
                    if (event.getProperties().keySet().size() > 0) {
                        refreshHomeByUef(PAGE_APPEAR_OBSERVER);
                    }
                }
            }

            @Override
            public Set<EventFilter> eventFilters() {
                // A single filter limits delivery to pageAppear lifecycle events from the home
                // page's spm.
                Set<EventFilter> filterSet = new HashSet<>();
                // 首页过滤器
                EventFilter homePageAppearUef = new EventFilter();
                homePageAppearUef.eventid = "19995";
                homePageAppearUef.arg1 = "UEF";
                homePageAppearUef.uefBiz = "pageLifeCycle";
                homePageAppearUef.uefPhase = "pageAppear";
                homePageAppearUef.spm = "^a2ogi.11834692$";
                filterSet.add(homePageAppearUef);
                return filterSet;
            }

            @Override
            public String observerName() {
                // Must match the name passed to UEF.unobserve in stopObserving.
                return HOME_REFRESH_OBSERVER;
            }
        });
    }

    public void stopObserving() {
        if (utArgs != null) {
            utArgs.clear();
        }
        // Removes the observer by the same name it was registered under.
        UEF.unobserve(HOME_REFRESH_OBSERVER);
    }

    /**
     * Runs one refresh round: it checks the config switch, builds the request from the current
     * list card and triggers the home_page_refresh task; the result arrives asynchronously in the
     * callback below.
     */
    private void refreshHomeByUef(String action) {

        if (!HomeConfigManager.getInstance().isHomePageUefRefreshEnabled()) {
            AppLogger.logWarn("HomePage", HOME_REFRESH_OBSERVER, "allowUEFRefreshHomepage is false");
            return;
        } else {
            AppLogger.logInfo("HomePage", HOME_REFRESH_OBSERVER, "allowUEFRefreshHomepage is true");
        }

        // Null when there is no list card or no unexposed child to send, and in that case nothing
        // is triggered.
        FeedEdgeInfo input = buildEdgeModel(action, "home");
        if (input == null) {
            EdgeHomeReporter.logError(HOME_REFRESH_OBSERVER, "input model null:" + action);
            return;
        }

        String actionNameSimple = input.getAction();
        String uefActionFullTmp = actionNameSimple;

        EdgeHomeReporter.logInfo(HOME_REFRESH_OBSERVER, "real >>trigger action:" + uefActionFullTmp);

        input.setAction(uefActionFullTmp);
        final FeedEdgeInfo info = input;
        // This timestamp is used for the latency log and for every refresh report in this round.
        final long scheduleTime = System.currentTimeMillis();
        JarvisTrigger.getInstance().trigger2("Home_Page_Refresh", "home_page_refresh", info.toMap(), new JarvisTrigger.TriggerCallback() {
            @Override
            public void onSuccess(Map result) {
                long coreStartTime = System.currentTimeMillis();

                // Only a String or a fastjson JSON value is accepted; anything else, including a
                // missing key, is routed to onFailure.
                Object resultStrObj = result.get("result");
                if (!(resultStrObj instanceof String) && !(resultStrObj instanceof JSON)) {
                    this.onFailure("ResultFormat", "The result is error, must be a String or JSON");
                    return;
                }
                String resultStr = resultStrObj.toString();
                JSONObject resultObj = null;
                // Empty text or unparseable JSON leaves resultObj null, so the round ends with a
                // log entry and no report.
                if (!TextUtils.isEmpty(resultStr)) {
                    try {
                        resultObj = JSON.parseObject(resultStr);
                    } catch (Throwable e) {
                        EdgeHomeReporter.logInfo(HOME_REFRESH_OBSERVER, "parseJson error: refresh result" + resultStr);
                    }
                }
                if (resultObj != null) {
                    final String resultJson = resultObj.toString();
                    EdgeHomeReporter.logDebug(HOME_REFRESH_OBSERVER, "edge refresh," + "trigger notify event:home_page_refresh, result:" + resultJson);

                    // Bundles the request, the normalized result, the action and the schedule time
                    // for handleRefreshData.
                    ExposureRecord record = new ExposureRecord(info, resultJson, uefActionFullTmp, scheduleTime);
                    // Exceptions thrown while handling are caught and reported as
                    // HANDLE_DATA_THROW_EX instead of leaving the callback.
                    try {
                        handleRefreshData(record, info);
                    } catch (Throwable e) {
                        EdgeHomeReporter.logErrorWithThrowable(HOME_REFRESH_OBSERVER, "edge refresh, throw exception:", e);
                        reportRefreshError(info.getAction(), scheduleTime, "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                    }

                    // Logs two durations: the total time since scheduling and the time spent
                    // inside this callback.
                    EdgeHomeReporter.logDebug(HOME_REFRESH_OBSERVER, "edge refresh, time cost:"
                            + (System.currentTimeMillis() - scheduleTime)
                            + ","
                            + (System.currentTimeMillis() - coreStartTime));
                }
            }

            @Override
            public void onFailure(String errType, String errMsg) {
                EdgeHomeReporter.logError(HOME_REFRESH_OBSERVER, "edge refresh,errorReport:" + "home_page_refresh,"
                        + " errType:" + errType + ",errMsg:" + errMsg);

                // Also reached from onSuccess when the result has the wrong type.
                reportRefreshError(info.getAction(), scheduleTime, errType, errMsg);
            }
        });
    }

    /**
     * Interprets the result. An empty source is reported as EMPTY_RESULT. A false trigger ends the
     * round silently with no report. Otherwise the style is applied, the partial refresh is
     * requested with edgeInfo, and success is reported with is_upload and error_code.
     */
    private void handleRefreshData(final ExposureRecord record, final FeedEdgeInfo info) {
        final String source = record.sourceKey;
        if (TextUtils.isEmpty(source)) {
            EdgeHomeReporter.reportUefRefresh(true, info.getAction(), false, false,
                    LegacyHelper.consume(record.timestampMillis), "", "EMPTY_RESULT");
            return;
        }
        final JSONObject result = JSON.parseObject(source);
        final boolean isUpload = result.getBooleanValue("is_upload");
        final String errCode = result.getString("error_code");
        final boolean trigger = result.getBoolean("trigger");
        final JSONObject edgeInfo = result.getJSONObject("edgeInfo");
        final String refreshType = result.getString("refresh_style");

        if (!trigger) {
            //不需要刷新,该轮次无效
            return;
        }
        //统一样式处理
        if (refreshType == null) {
            // With no refresh_style, loading is switched off directly, as in the loadding and
            // unknown-style cases of applyRefreshStyle.
            page.setLoading(false);
        } else {
            applyRefreshStyle(refreshType);
        }
        notifyThirdRefresh(edgeInfo.toJSONString());

        EdgeHomeReporter.reportUefRefresh(true, info.getAction(), false, isUpload,
                LegacyHelper.consume(record.timestampMillis), errCode, "");
    }

    /**
     * Asks the page to re-request the shop_list_recommend_magex3 card through a thirdRefresh
     * event, passing the edge info string as a query parameter; does nothing when the page has no
     * data source.
     */
    private void notifyThirdRefresh(String edgeInfo) {
        if (page.getDataSource() == null) {
            return;
        }
        JSONObject queryParams = new JSONObject();
        queryParams.put("edgeInfo", edgeInfo);

        Map<String, Object> params = new HashMap<>();
        params.put("queryParams", queryParams);

        Map<String, Object> data = new HashMap<>();
        data.put("params", params);
        data.put("eventName", "thirdRefresh");
        data.put("supportBusinessError", true);
        data.put("needRefreshCard", true);
        data.put("forbidDefaultProcess", false);
        data.put("cardName", "shop_list_recommend_magex3");

        // Both completion and error restore the loading indicator; only completion also resets the
        // filter bar, and a failure there is just logged.
        new PartialRefresh().invoke(page, data, null, new Action3.ActionCallback() {
            @Override
            public void onComplete(PageContext2 pageContext, Object result, Map<String, Object> extra) {
                page.showLoading();
                try {
                    resetFilterBar();
                } catch (Exception e) {
                    AppLogger.logError("HomePage", HOME_REFRESH_OBSERVER, "sortFilterViewT3OneLine filteritems reset failed");
                }
            }

            @Override
            public void onError(PageContext2 pageContext, Object result, Map<String, Object> extra) {
                page.showLoading();
            }

        });
    }

    /**
     * Common failure report that folds errType and errMsg into one message, with is_upload always
     * reported as false.
     */
    private void reportRefreshError(String action, long scheduleTime, String errType, String errMsg) {
        EdgeHomeReporter.reportUefRefresh(true, action, false, false,
                LegacyHelper.consume(scheduleTime), "", "refreshErrorReport,errType:" + errType + ",errMsg:" + errMsg);
    }

    /**
     * Builds the request from the list card's children. Items after the furthest exposed index, up
     * to the configured maximum, form the candidate list. Up to the configured count of items just
     * before that index form the recently exposed list. Returns null when there is no list card or
     * no candidate.
     */
    private FeedEdgeInfo buildEdgeModel(String action, String fromPage) {

        CardModel listCard = getCurrentCard();
        if (listCard == null) {
            return null;
        }

        //从real data的对应位置开始上传
        int startIndex = updateExposedIndex();
        // Example: if children 0 to 4 are exposed, startIndex is 4, toIndex is 4 and candidates
        // start at 5; with nothing exposed, startIndex is -1 and candidates start at 0.
        int edgeModelStartIndex = startIndex + 1;
        edgeModelStartIndex = edgeModelStartIndex >= 0 ? edgeModelStartIndex : 0;

        JSONObject attrs = listCard.getCustomized();
        String rankId = "";
        String pvid = "";
        String userEdgeFeature = "";
        String windvaneEdgeFeature = "";

        // Without customized attributes, the ids and features stay empty strings; with attributes
        // but missing keys they become null.
        if (attrs != null) {
            rankId = attrs.getString("rankId");
            pvid = attrs.getString("pvid");

            JSONObject tip = attrs.getJSONObject("tip");
            if (tip != null) {
                userEdgeFeature = tip.getString("userEdgeFeature");
                windvaneEdgeFeature = tip.getString("windvaneEdgeFeature");
            }
        }

        FeedEdgeInfo info = new FeedEdgeInfo();
        info.setRankId(rankId);
        info.setServerTime(System.currentTimeMillis());
        info.setUserId(HomePageUtils.getCachedInstance(AccountFacade.class).getUserId());
        final String trigger = "BehaviR";
        info.setTrigger(trigger);
        info.setTriggerName("home_guess_rerank");
        info.setFromPage(fromPage);
        info.setUserEdgeFeature(userEdgeFeature);
        info.setWindvaneEdgeFeature(windvaneEdgeFeature);
        info.setToIndex(startIndex);
        info.setCurIndex(edgeModelStartIndex);
        info.setAction(action);
        if (utArgs != null) {
            info.setUtArgs(utArgs);
        }
        List<CardModel> cardList = listCard.getChildCardList();
        List<ExposureItem> edgeItemList = new ArrayList<>();
        JSONArray rtPartList = new JSONArray();

        int edgeModelMaxSize = HomeFeedsConfig.getInstance().getEdgeModelMaxSize();
        // Example: a start of 5 and a max size of 10 give an end of 15; with 12 children the loop
        // covers indices 5 to 11.
        int end = edgeModelStartIndex + edgeModelMaxSize;
        Set<String> ids = new HashSet<>();
        for (int index = edgeModelStartIndex, size = Math.min(CollectionUtils2.collectionSize(cardList), end); index < size; index++) {
            ExposureItem item = EdgeRerankPresenter.buildCellEntity(cardList.get(index));
            String id = item.getItemId();
            // An item whose id repeats an earlier one is skipped, so the list can be shorter than
            // the range.
            if (ids.contains(id)) {
                //排除重复
                EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, reject, repeat item:" + id);
                continue;
            }
            ids.add(id);

            //相对位置位置
            item.setPosition(index + 1);
            item.setRankId(rankId);
            item.setPvid(pvid);

            edgeItemList.add(item);
            // Each kept item goes into both the typed list and, serialized, the JSON item list.
            rtPartList.add(JSON.toJSON(item));

            EdgeHomeReporter.logInfo("EFEdgeAi", "itemList, receive, item:" + id);
        }

        if (edgeItemList.isEmpty()) {
            return null;
        }
        info.setItemList(rtPartList);

        // The id set is reset, so the exposed list is deduplicated separately from the candidates.
        ids.clear();
        JSONArray lastExposureItemList = new JSONArray();
        //取最后xx个已曝光的，按顺序
        int lastExposureItemsCount = HomeFeedsConfig.getInstance().getEdgeLastExposureCount();
        // Example: a start of 5 with a count of 3 covers indices 2 to 4, and the lower bound is
        // clamped at 0.
        int startIndexTmp = Math.max(edgeModelStartIndex - lastExposureItemsCount, 0);
        // An error while building this list is only logged; the items collected so far are kept
        // and the request is still returned.
        try {
            for (int index = startIndexTmp; index < edgeModelStartIndex; index++) {
                ExposureItem item = EdgeRerankPresenter.buildCellEntity(cardList.get(index));
                String id = item.getItemId();
                if (ids.contains(id)) {
                    //排除重复
                    EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList reject, repeat item:" + id);
                    continue;
                }
                ids.add(id);

                //相对位置位置
                item.setPosition(index + 1);
                item.setRankId(rankId);
                item.setPvid(pvid);

                lastExposureItemList.add(JSON.toJSON(item));
                EdgeHomeReporter.logInfo("EFEdgeAi", "lastExposureItemList, receive, item:" + id);
            }

        } catch (Throwable e) {
            EdgeHomeReporter.logInfo("EFEdgeAi", e.getMessage());
        }

        info.setLastExposedItemList(lastExposureItemList);
        info.setCellEntityList(edgeItemList);

        return info;
    }

    /**
     * Counts the leading run of exposed children, stopping at the first unexposed one. It keeps
     * the highest value seen on this instance, so the index never moves back. Example: exposed,
     * exposed, not exposed gives 1, and a later call that finds none exposed still returns 1.
     */
    private int updateExposedIndex() {
        CardModel listCard = getCurrentCard();
        if (listCard == null) {
            return INVALID_INDEX;
        }

        int exposedIndex = INVALID_INDEX;
        for (CardModel childCard : listCard.getChildCardList()) {
            if (!childCard.isExposured()) {
                break;
            }
            exposedIndex++;
        }

        maxExposedIndex = exposedIndex > maxExposedIndex ? exposedIndex : maxExposedIndex;
        return maxExposedIndex;
    }

    public CardModel getCurrentCard() {
        if (page == null) {
            return null;
        }
        PageModel2 pageModel2 = page.getDataSource();
        return getListCard(pageModel2);
    }

    /**
     * Returns the first body card of type list, or null when there is no data source; it is static
     * so it works with any data source.
     */
    public static CardModel getListCard(PageModel2 dataSource) {
        if (dataSource == null) {
            return null;
        }
        return dataSource.getBodyFirstCardModelByType("list");
    }

    /**
     * Resets the recommend filter bar's item state and clears its rapid filter selection; returns
     * early when the page, the binding or the view is missing.
     */
    private void resetFilterBar() {
        if (page == null) {
            return;
        }
        CardModel sortFilterCardModel = page.getBinding("page_filter_recommend");
        if (sortFilterCardModel == null) {
            return;
        }
        SortFilterCard sortFilterCard = (SortFilterCard) sortFilterCardModel.getBindCard();
        SortFilterViewT3OneLine sortFilterViewT3OneLine = sortFilterCard.getSortFilterView();
        if (sortFilterViewT3OneLine == null) {
            return;
        }
        sortFilterViewT3OneLine.resetFilterBarItemState();
        sortFilterViewT3OneLine.clearRapidFilterChecked();
    }

    /**
     * 样式定义
     * silent:静默刷
     * toast:页面刷新,toast提示
     * loadding:页面刷新，loadding
     *
     * @param style 样式定义字符串
     */
    private void applyRefreshStyle(String style) {
        if (page == null) {
            return;
        }
        switch (style) {
            case "toast":
                //相对居中下移1/6屏高
                final int screenHeight = ScreenUtil2.getScreenHeight();
                // Example: a screen height of 1800 gives an offset of 300 pixels below the center.
                int bottomMargin = screenHeight / 6;

                // The toast is shown only when the home fragment can be found.
                HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(page);
                if (fragment != null) {
                    Context context = fragment.getContext();
                    Toast toast = new Toast(context);
                    View toastLayout = LayoutInflater.from(context)
                            .inflate(R.layout.sp_recommendlist_partialrefresh_toast, null);

                    toast.setView(toastLayout);
                    toast.setGravity(Gravity.CENTER, 0, bottomMargin);
                    toast.show();
                }
                break;
            case "loadding":
                page.setLoading(false);
                break;
            // silent leaves the page state untouched.
            case "silent":
                break;

            // An unknown style is logged and then handled like loadding.
            default:
                AppLogger.logWarn("HomePage", HOME_REFRESH_OBSERVER, "invalid value of refresh_style:" + style);
                page.setLoading(false);
        }
    }

}
