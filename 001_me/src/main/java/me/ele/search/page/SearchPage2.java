/*
 * Hosts the search results page inside an activity and routes page events to it. It owns one
 * current SearchResultPage (built as an XSearchResultViewBridge), a SearchRequestParams helper
 * that holds entry settings and sends requests, and a SearchResultCache state object. Events from
 * the greenrobot EventBus come in through onEventMainThread, which maps NxHandleEvent names to
 * handlers that set up the data source and start searches, and through onEvent(LoginEvent), which
 * refreshes the shown results. The constructor registers on the EventBus and onPageDestroy2
 * unregisters, so the two must be paired. Before running its body, each method asks
 * AndroidInstantRuntime whether $ipChange handles that method's string id, and if so passes its
 * arguments there and returns that result instead.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.utils.ObjectUuidRegistry;
import me.ele.search.utils.performance.SrpImproveHelper;
import me.ele.search.views.rapidfilter.model.RapidFilterItem;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchResultCache;
import me.ele.search.xsearch.SearchRightToolbar;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.muise.VaneRequester;
import me.ele.service.account.event.LoginEvent;

import org.jetbrains.annotations.NotNull;

public class SearchPage2 extends BaseSearchPage implements SearchPageHost {

    /**
     * When set and reporting support for a method's id, this static handler takes over that
     * method's call; while it is null, every method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The literal 1 used as the fallback search mode in initResultView and getTabIndex equals
     * MODE_DEFAULT, and the 3 passed to switchSearchMode in the sort path equals MODE_BANNER's
     * value.
     */
    public static final int MODE_AUCTION = 2;
    public static final int MODE_BANNER = 3;
    public static final int MODE_DEFAULT = 1;
    public static final String NONE = "none";
    public static final String FILTER_BAR_TEXT = "filterBarText";
    public static final String FILTER_BAR_ICON = "filterBarIcon";
    public static final String NAV_BAR = "navBar";
    /**
     * Current result view; null until initResultView first runs. Lifecycle methods and the getters
     * guard against null, while the event handlers rely on onEventMainThread creating the view
     * before it dispatches.
     */
    private SearchResultPage resultView;
    /**
     * Keeps the view that initResultView replaced, so it is destroyed only when
     * destroyPreviousView is called and not at the moment of replacement.
     */
    private SearchResultPage previousResultView;
    /**
     * State object returned by getState; initResultView clears it each time it builds a new view.
     * Not related to the JSONObject parameters that are also named searchParams.
     */
    private final SearchResultCache searchParams = new SearchResultCache();
    /**
     * One-shot flag: when true, the next onPageResume still resumes the result view but skips
     * notifyPageAppear, and resets the flag to false.
     */
    public boolean skipNextResume = false;

    /**
     * Built once in the constructor; it holds the entry code, origin word search type and factors,
     * and sends the genius bar, claim and password requests.
     */
    private final SearchRequestParams presenter;

    /**
     * The presenter receives viewProvider as it stands after the base constructor has returned.
     * From registration on, this instance receives EventBus events until onPageDestroy2
     * unregisters it.
     */
    public SearchPage2(Activity activity, @NotNull SearchPageController controller, String entrySource, String entryId) {
        super(activity, controller);
        presenter = new SearchRequestParams(this, viewProvider, activity);
        presenter.setEntry(entryId, entrySource);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the same SearchResultCache instance for the whole life of the page; callers see it
     * emptied whenever initResultView rebuilds the view.
     */
    @Override
    public SearchResultCache getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22380")) {
            return (SearchResultCache) ipChange.ipc$dispatch("22380", new Object[]{this});
        }
        return searchParams;
    }

    /**
     * Picks the query in priority order: the search session's non-empty page id, then the data
     * source's non-empty page id string, then the base class query. For example, a session page id
     * of "" with a data source page id of "abc" returns "abc".
     */
    @Override
    public String buildQuery(XSearchDatasource dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22346")) {
            return (String) ipChange.ipc$dispatch("22346", new Object[]{this, dataSource});
        }
        if (searchContext.getSearchSession() != null) {
            String pageId = searchContext.getSearchSession().getPageId();
            if (StringUtils2.isNotEmpty(pageId)) {
                return pageId;
            }
        }
        if (dataSource != null && StringUtils2.isNotEmpty(dataSource.getPageIdString())) {
            return dataSource.getPageIdString();
        }
        return super.getQuery();
    }

    /**
     * Hands the request straight to presenter.requestGeniusBar and returns the MtopBusiness it
     * builds, with the callback passed through unchanged.
     */
    @Override
    public MtopBusiness buildMtopBusiness(String str, SearchRequestParams.GeniusBarCallback geniusBarCallback, XSearchDatasource xSearchDataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22473")) {
            return (MtopBusiness) ipChange.ipc$dispatch("22473", new Object[]{this, str, geniusBarCallback, xSearchDataSource});
        }
        return presenter.requestGeniusBar(str, geniusBarCallback, xSearchDataSource);
    }

    /**
     * Despite its name, this delegates to presenter.claimSearchPacket with the given genius bar
     * info and claim callback.
     */
    public MtopBusiness requestGeniusBar(@NonNull SearchResponseMeta.GeniusBarInfo geniusBarInfo, SearchRequestParams.ClaimCallback claimCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22471")) {
            return (MtopBusiness) ipChange.ipc$dispatch("22471", new Object[]{this, geniusBarInfo, claimCallback});
        }
        return presenter.claimSearchPacket(geniusBarInfo, claimCallback);
    }

    /**
     * Replaces the result view while keeping its search mode: if the old view reported mode 3, the
     * new one is set to 3; on the first call it defaults to 1. The old view moves to
     * previousResultView instead of being destroyed here.
     */
    public void initResultView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22415")) {
            ipChange.ipc$dispatch("22415", new Object[]{this});
            return;
        }
        int searchMode = 1;
        if (this.resultView != null) {
            searchMode = this.resultView.getSearchMode();
            this.previousResultView = this.resultView;
        }
        // Delayed work for this activity and the cached state are cleared before the new view
        // exists, so nothing left over from the old view reaches it.
        SrpImproveHelper.clearDelayed(this.activity);
        getState().clear();
        this.resultView = new XSearchResultViewBridge(this.activity);
        // The base page is torn down before createPage2 so that it then holds only the new view
        // under the "XSearchLayout" name.
        destroyPage();
        createPage2(this.resultView.getView(), "XSearchLayout");
        // The search mode is set before init, so init runs with the mode carried over from the old
        // view.
        this.resultView.setSearchMode(searchMode);
        this.resultView.init(this, this.searchContext, this.viewProvider, null, null);
    }

    /**
     * Calling it again does nothing, because the reference is cleared after the destroy.
     */
    public void destroyPreviousView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22250")) {
            ipChange.ipc$dispatch("22250", new Object[]{this});
            return;
        }
        if (this.previousResultView != null) {
            this.previousResultView.destroy();
            this.previousResultView = null;
        }
    }

    /**
     * The result view is always resumed first; the skipNextResume check affects only whether
     * notifyPageAppear runs.
     */
    public void onPageResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22446")) {
            ipChange.ipc$dispatch("22446", new Object[]{this});
            return;
        }
        if (this.resultView != null) {
            this.resultView.onResume();
        }
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        notifyPageAppear();
    }

    public void onPagePause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22444")) {
            ipChange.ipc$dispatch("22444", new Object[]{this});
            return;
        }
        if (this.resultView != null) {
            this.resultView.onPause();
        }
    }

    /**
     * After stopping the result view it reports the disappearance with skipCycle false, which runs
     * this class's override and so clears the factors and posts the marker event.
     */
    public void onPageStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22457")) {
            ipChange.ipc$dispatch("22457", new Object[]{this});
            return;
        }
        if (this.resultView != null) {
            this.resultView.onStop();
        }
        notifyPageDisappear(false);
    }

    /**
     * Order matters: delayed work is cleared first, then the current view and the base page are
     * destroyed, the activity's uuid registration is removed, and finally EventBus delivery stops.
     * previousResultView is not touched here.
     */
    public void onPageDestroy2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22243")) {
            ipChange.ipc$dispatch("22243", new Object[]{this});
            return;
        }
        SrpImproveHelper.clearDelayed(this.activity);
        if (this.resultView != null) {
            this.resultView.destroy();
        }
        destroyPage();
        ObjectUuidRegistry.getInstance().unregister(this.activity);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Besides the base behaviour, it resets the presenter's factors to an empty string and posts a
     * SearchModels.Marker2 on the default EventBus each time the page disappears.
     */
    @Override
    public void notifyPageDisappear(boolean skipCycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22437")) {
            ipChange.ipc$dispatch("22437", new Object[]{this, Boolean.valueOf(skipCycle)});
            return;
        }
        super.notifyPageDisappear(skipCycle);
        presenter.setFactors("");
        EventBus.getDefault().post(new SearchModels.Marker2());
    }

    /**
     * With hasMore true, or with no view yet, a new view is built; otherwise the current view is
     * reset in place. The origin word search type is read first and written back afterwards, so
     * the value held before the call survives either path.
     */
    public void refreshResultView(boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22478")) {
            ipChange.ipc$dispatch("22478", new Object[]{this, Boolean.valueOf(hasMore)});
            return;
        }
        int i = presenter.getOriginWordSearchType();
        if (hasMore || this.resultView == null) {
            initResultView();
        } else {
            this.resultView.reset();
        }
        presenter.setOriginWordSearchType(i);
    }

    /**
     * Returns the current result view without creating one; it can be null before the first
     * initResultView.
     */
    @Override
    public SearchResultPage getResult() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22363") ? (SearchResultPage) ipChange.ipc$dispatch("22363", new Object[]{this}) : this.resultView;
    }

    /**
     * Reports the current view's search mode, or 1 when no view exists.
     */
    @Override
    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22369")) {
            return ((Integer) ipChange.ipc$dispatch("22369", new Object[]{this})).intValue();
        }
        return this.resultView != null ? this.resultView.getSearchMode() : 1;
    }

    /**
     * Reports the current view's list type, or -1 when no view exists.
     */
    @Override
    public int getTabCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22339")) {
            return ((Integer) ipChange.ipc$dispatch("22339", new Object[]{this})).intValue();
        }
        return this.resultView != null ? this.resultView.getListType() : -1;
    }

    /**
     * False when there is no view or no data source; otherwise it reports whether the data source
     * has a task running.
     */
    public boolean isDataLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22391")) {
            return ((Boolean) ipChange.ipc$dispatch("22391", new Object[]{this})).booleanValue();
        }
        if (this.resultView == null || this.resultView.getDataSource() == null) {
            return false;
        }
        return this.resultView.getDataSource().isTaskRunning();
    }

    /**
     * EventBus calls this on the main thread. A null event or an empty event name is ignored. When
     * no result view exists, one is built before dispatch, because the handlers dereference
     * resultView and getResult() directly.
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent nxHandleEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22429")) {
            ipChange.ipc$dispatch("22429", new Object[]{this, nxHandleEvent});
        } else if (nxHandleEvent != null && !TextUtils.isEmpty(nxHandleEvent.event)) {
            if (getResult() == null) {
                refreshResultView(true);
            }
            String eventName = nxHandleEvent.event;
            // 65535 is a sentinel that no case below matches, so an unknown event name ends in the
            // default branch and does nothing.
            char c = 65535;
            switch (eventName) {
                case "uniSearch":
                    c = 0;
                    break;
                case "filterSearchMode":
                    c = 4;
                    break;
                case "vaneExpose":
                    c = 7;
                    break;
                case "search":
                    c = 1;
                    break;
                case "expandFoldedShop":
                    c = 6;
                    break;
                case "vaneClick":
                    c = 8;
                    break;
                case "bannerFilterSearch":
                    c = 3;
                    break;
                case "replaceSearch":
                    c = 5;
                    break;
                case "auctionSearch":
                    c = 2;
                    break;
                case "shopExpose":
                    c = 9;
                    break;
            }
            // Each case passes only the event's params object to its handler; none of them read
            // the event name again.
            switch (c) {
                case 0:
                    handleSearchRequest(nxHandleEvent.params);
                    return;
                case 1:
                    handleOpenSearch(nxHandleEvent.params);
                    return;
                case 2:
                    handleAuctionEvent(nxHandleEvent.params);
                    return;
                case 3:
                    handleBannerFilterEvent(nxHandleEvent.params);
                    return;
                case 4:
                    handleSearchModeEvent(nxHandleEvent.params);
                    return;
                case 5:
                    handleReplaceSearchEvent(nxHandleEvent.params);
                    return;
                case 6:
                    handleExpandShopEvent(nxHandleEvent.params);
                    return;
                case 7:
                    handleVaneExposeEvent(nxHandleEvent.params);
                    return;
                case 8:
                    handleVaneClickEvent(nxHandleEvent.params);
                    return;
                case 9:
                    handleShopExposeEvent(nxHandleEvent.params);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * On a login event, the current query is refreshed with true only while results are showing
     * and the search session has no filter; otherwise login changes nothing here.
     */
    public void onEvent(LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22422")) {
            if (this.viewProvider.isResultShowing() && !SearchSession.getInstance(this.activity).hasFilter()) {
                this.viewProvider.refresh(this.viewProvider.getQuery(), true);
            }
        } else {
            ipChange.ipc$dispatch("22422", new Object[]{this, loginEvent});
        }
    }

    /**
     * Does nothing unless searchType is present. The config block can set the tracking keyword,
     * the entry code, the search box text and two flags; then tracking info, flat params and a
     * chain of TPP processors go onto the data source before searchType picks the action.
     */
    private void handleSearchRequest(final JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22290")) {
            ipChange.ipc$dispatch("22290", new Object[]{this, searchParams});
        } else if (searchParams.containsKey("searchType")) {
            String searchType = searchParams.getString("searchType");
            JSONObject config = null;
            String keyword = null;
            boolean keepSearchMode = false;
            boolean keepTopBar = false;
            if (searchParams.containsKey("config")) {
                config = searchParams.getJSONObject("config");
                if (config.containsKey("guideTrack")) {
                    SearchGlobal.getInstance(this.activity).setKeyword(config.getString("guideTrack"));
                }
                if (config.containsKey("searchEntryCode")) {
                    this.presenter.setSearchEntryCode(config.getIntValue("searchEntryCode"));
                }
                // The search box and last query are updated from config.keyword for every type
                // except "upword" and "subtleReplace", which use the keyword in their own way
                // below.
                if (config.containsKey("keyword") && !searchType.equals("upword") && !searchType.equals("subtleReplace")) {
                    String keyword2 = config.getString("keyword");
                    this.searchContext.setLastQuery(keyword2);
                    this.viewProvider.setSearchText(keyword2);
                    SearchSession.defaultKeyword = keyword2;
                }
                if (config.containsKey("keepSearchMode")) {
                    keepSearchMode = config.getBooleanValue("keepSearchMode");
                }
                if (config.containsKey("keyword")) {
                    keyword = config.getString("keyword");
                }
                if (config.containsKey("keepTopbar")) {
                    keepTopBar = config.getBooleanValue("keepTopbar");
                }
            }
            // With trackInfo present, the data source expects 1 pending search for "auction" and 2
            // for every other type.
            if (searchParams.containsKey("trackInfo")) {
                this.resultView.getDataSource().setExtraStatus(searchParams.getJSONObject("trackInfo"));
                this.resultView.getDataSource().setPendingSearchCount(TextUtils.equals("auction", searchType) ? 1 : 2);
            }
            // Every value under "params" is stored as its string form, so a number 5 becomes "5".
            final Map<String, Object> params = new HashMap<>();
            if (searchParams.containsKey("params")) {
                JSONObject newParams = searchParams.getJSONObject("params");
                for (String key : newParams.keySet()) {
                    params.put(key, newParams.getString(key));
                }
            }
            XSearchDatasource.TppParamProcessor processTppParam = null;
            // The search mode is read now, at event time, and is written as "searchMode" into the
            // TPP params each time they are processed later.
            if (keepSearchMode) {
                final int searchMode = this.resultView.getSearchMode();
                processTppParam = new XSearchDatasource.TppParamProcessor() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void afterProcessTPPParam(JSONObject param) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "22497")) {
                            param.put("searchMode", Integer.valueOf(searchMode));
                        } else {
                            ipChange.ipc$dispatch("22497", new Object[]{this, param});
                        }
                    }
                };
            }
            // The override processor runs the keep-mode processor first and then writes its own
            // keys, so an override key "searchMode" replaces the kept mode. Null values are
            // skipped, and JSONObject or JSONArray values are sent as JSON strings.
            if (searchParams.containsKey("overrideParams")) {
                final XSearchDatasource.TppParamProcessor before = processTppParam;
                // Runs the previous processor first, then applies the override params on top
                processTppParam = new XSearchDatasource.TppParamProcessor() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void afterProcessTPPParam(JSONObject param) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "22516")) {
                            if (before != null) {
                                before.afterProcessTPPParam(param);
                            }
                            JSONObject overrideParams = searchParams.getJSONObject("overrideParams");
                            for (String key : overrideParams.keySet()) {
                                Object value = overrideParams.get(key);
                                if (value != null) {
                                    if ((value instanceof JSONObject) || (value instanceof JSONArray)) {
                                        value = JSON.toJSONString(value);
                                    }
                                    param.put(key, value);
                                }
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("22516", new Object[]{this, param});
                    }
                };
            }
            // Always set, even to null when neither flag applies, so a processor left by an
            // earlier event does not stay on the data source.
            this.resultView.getDataSource().setTppProcessor(processTppParam);
            this.resultView.getDataSource().extraParams = params;
            // Same sentinel pattern: an unknown searchType reaches the default branch, and only
            // the data source setup above takes effect.
            char c = 65535;
            switch (searchType) {
                case "subtleReplace":
                    c = 3;
                    break;
                case "filter":
                    c = 5;
                    break;
                case "upword":
                    c = 0;
                    break;
                case "auction":
                    c = 1;
                    break;
                case "full":
                    c = 2;
                    break;
                case "sort":
                    c = 4;
                    break;
            }
            switch (c) {
                // "upword" searches with config.keyword and the flat params through onEvent3;
                // without a config it only keeps the data source setup.
                case 0:
                    if (config != null) {
                        onEvent3(config.getString("keyword"), params);
                        return;
                    }
                    return;
                case 1:
                    this.resultView.onRefreshTabSearch(params, config);
                    return;
                // "full" clears any active up-word from the search bar before searching with the
                // presenter's entry code and the flat params.
                case 2:
                    if (this.viewProvider.getSearchBar().isUseUpWord()) {
                        this.viewProvider.getSearchBar().clearUpWord();
                    }
                    this.searchContext.searchWithEntry(this.presenter.getSearchEntryCode(), null, params, false, null);
                    return;
                // "subtleReplace" replaces the search with a one-key object holding
                // config.keyword, which is null when config or its keyword is absent, and keeps
                // the top bar only if keepTopbar was true.
                case 3:
                    JSONObject pair = new JSONObject();
                    pair.put("keyword", (Object) keyword);
                    this.resultView.replaceSearch(pair, params, keepTopBar);
                    return;
                // If sortItem marks a food query and the mode is not 3, the mode is switched to 3
                // first. Then single-entry maps are built: for key "k", value 2 and name "n", the
                // sort map is {k: 2} and the name map is {k: "n"}. The sort is applied and a
                // HomeFilterHolder is posted.
                case 4:
                    JSONObject sortItem = config == null ? null : config.getJSONObject("sortItem");
                    if (sortItem != null) {
                        if (JSONUtils.getBoolean(sortItem, "isFoodQuery", false) && this.resultView.getSearchMode() != 3) {
                            this.resultView.getCurrentXSearchLayout().getFilterFunctionProvider().getSearchModeSwitcher().switchSearchMode(3, false);
                        }
                        int value = sortItem.getInteger("value").intValue();
                        String key2 = sortItem.getString("key");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(key2, Integer.valueOf(value));
                        HashMap<String, Object> sortName = new HashMap<>();
                        sortName.put(key2, sortItem.getString("name"));
                        this.resultView.getCurrentXSearchLayout().getFilterFunctionProvider().applySort(map, sortName, true);
                        this.resultView.getDataSource().postEvent(new SearchModels.HomeFilterHolder(sortItem));
                        return;
                    }
                    return;
                // The filter item is converted to a RapidFilterItem, its selected state comes from
                // config.selected (false when absent), the filter is applied, and a one-item
                // FilterList is posted to the data source.
                case 5:
                    JSONObject filterItem = config == null ? null : config.getJSONObject("filterItem");
                    boolean getSelected = JSONUtils.getBoolean(config, "selected", false);
                    RapidFilterItem itemFilter = filterItem == null ? null : (RapidFilterItem) filterItem.toJavaObject(RapidFilterItem.class);
                    if (itemFilter != null) {
                        itemFilter.setSelected(getSelected);
                        this.resultView.getCurrentXSearchLayout().getFilterFunctionProvider().applyFilter(itemFilter.getKey(), itemFilter.getValues(), itemFilter.name, getSelected, true, itemFilter.smartFilterId, false);
                        List<RapidFilterItem> remoteFilterList = new ArrayList<>();
                        remoteFilterList.add(itemFilter);
                        this.resultView.getDataSource().postEvent(new SearchModels.FilterList(remoteFilterList));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * With a non-empty keyword it sets the keyword and searches with the given params; with a null
     * or empty keyword it searches with null params, dropping the map.
     */
    @Override
    public void onEvent3(String keyword, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22461")) {
            ipChange.ipc$dispatch("22461", new Object[]{this, keyword, params});
        } else if (StringUtils2.isNotEmpty(keyword)) {
            this.viewProvider.setKeyword(keyword);
            this.searchContext.searchWithEntry(this.presenter.getSearchEntryCode(), null, params, false, null);
        } else {
            this.searchContext.searchWithEntry(this.presenter.getSearchEntryCode(), null, null, false, null);
        }
    }

    /**
     * Resets the entry code to 100 and the origin word search type to -1, then lets config
     * override the entry code. The search mode is reset on the old view before
     * refreshResultView(true), which always builds a new view and copies that reset mode into it.
     */
    private void handleOpenSearch(final JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22271")) {
            ipChange.ipc$dispatch("22271", new Object[]{this, searchParams});
            return;
        }
        this.presenter.setSearchEntryCode(100);
        this.presenter.setOriginWordSearchType(-1);
        Map<String, Object> params = new HashMap<>();
        if (searchParams.containsKey("config")) {
            JSONObject config = searchParams.getJSONObject("config");
            if (config.containsKey("guideTrack")) {
                SearchGlobal.getInstance(this.activity).setKeyword(config.getString("guideTrack"));
            }
            if (config.containsKey("searchEntryCode")) {
                this.presenter.setSearchEntryCode(config.getIntValue("searchEntryCode"));
            }
        }
        JSONObject newParams = searchParams.getJSONObject("params");
        if (newParams != null) {
            for (String key : newParams.keySet()) {
                params.put(key, newParams.getString(key));
            }
        }
        getResult().resetSearchMode();
        // The keyword steps run only when params holds a non-empty "keyword", and then any active
        // up-word is cleared first.
        if (!(newParams == null || !newParams.containsKey("keyword") || TextUtils.isEmpty(newParams.getString("keyword")))) {
            if (this.viewProvider.getSearchBar().isUseUpWord()) {
                this.viewProvider.getSearchBar().clearUpWord();
            }
            String keyword = newParams.getString("keyword");
            this.searchContext.setLastQuery(keyword);
            this.viewProvider.setSearchText(keyword);
            SearchSession.defaultKeyword = keyword;
        }
        refreshResultView(true);
        // The new view loads with a copy of the flat params. After that the right bar is shown for
        // an XSearchActivity, the replaced view is destroyed, and this page is added as a search
        // listener.
        getResult().load(new HashMap(params), null, false, null);
        if (this.activity instanceof XSearchActivity) {
            ((XSearchActivity) this.activity).getPageState().showRightBar();
        }
        destroyPreviousView();
        this.searchContext.addSearchListener(this);
    }

    /**
     * Passes params and config to the auction search; either can be null when its key is absent.
     */
    private void handleAuctionEvent(JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22255")) {
            ipChange.ipc$dispatch("22255", new Object[]{this, searchParams});
            return;
        }
        JSONObject params = searchParams.getJSONObject("params");
        getResult().doAuctionSearch(params, JSONUtils.getJSONObject(searchParams, "config", null));
    }

    /**
     * Banner filters are stored only when params is present, but the banner filter search runs
     * every time.
     */
    private void handleBannerFilterEvent(JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22259")) {
            ipChange.ipc$dispatch("22259", new Object[]{this, searchParams});
            return;
        }
        JSONObject params = searchParams.getJSONObject("params");
        if (params != null) {
            getResult().setBannerPacketFilters(params);
        }
        getResult().doNewSearchByBannerFilter();
    }

    /**
     * Needs searchMode to be present; resetFilter defaults to false when absent.
     */
    private void handleSearchModeEvent(JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22280")) {
            ipChange.ipc$dispatch("22280", new Object[]{this, searchParams});
        } else if (searchParams != null && searchParams.containsKey("searchMode")) {
            this.resultView.onWeexUpdateSearchMode(searchParams.getInteger("searchMode").intValue(), searchParams.containsKey("resetFilter") ? searchParams.getBoolean("resetFilter").booleanValue() : false);
        }
    }

    /**
     * The whole params object is passed as the folded-shop description.
     */
    private void handleExpandShopEvent(JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22319")) {
            ipChange.ipc$dispatch("22319", new Object[]{this, searchParams});
        } else if (searchParams != null) {
            getResult().expandFoldedShop(searchParams);
        }
    }

    /**
     * The params object itself serves as the replace pair, with no extra params and the top bar
     * not kept, unlike the "subtleReplace" path.
     */
    private void handleReplaceSearchEvent(JSONObject searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22467")) {
            ipChange.ipc$dispatch("22467", new Object[]{this, searchParams});
        } else if (searchParams != null) {
            getResult().replaceSearch(searchParams, null, false);
        }
    }

    /**
     * The whole exposure object is added to the pending clicks list, which getUrl later
     * serializes.
     */
    private void handleVaneExposeEvent(JSONObject param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22465")) {
            ipChange.ipc$dispatch("22465", new Object[]{this, param});
            return;
        }
        this.resultView.getVaneRequestData().addPendingClick(param);
    }

    /**
     * Card index (0 when missing), shop id, rank id and tab id are all set on the click context
     * before requestVane runs; the shop id is recorded as the last clicked shop only after the
     * request call.
     */
    private void handleVaneClickEvent(JSONObject param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22449")) {
            ipChange.ipc$dispatch("22449", new Object[]{this, param});
            return;
        }
        int index = param.getIntValue("index");
        String shopId = param.getString("shopId");
        VaneRequester.VaneClickContext pager = this.resultView.getVaneRequestData();
        pager.setCardInfo(index, shopId);
        pager.setRankId(this.resultView.getRankId());
        pager.setUnionTabId(this.resultView.getTabId());
        VaneRequester.requestVane(pager, getResult().getDataSource());
        pager.addLastPageClkShopId(shopId);
    }

    /**
     * Only the shopId string of the exposure is recorded, as a pending id.
     */
    private void handleShopExposeEvent(JSONObject param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22454")) {
            ipChange.ipc$dispatch("22454", new Object[]{this, param});
            return;
        }
        this.resultView.getVaneRequestData().addPendingId(param.getString("shopId"));
    }

    /**
     * Forwards the keyword and callback to presenter.queryPassword.
     */
    public void bindCallback(String keyword, SearchRequestParams.PasswordCallback passwordCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22481")) {
            ipChange.ipc$dispatch("22481", new Object[]{this, keyword, passwordCallback});
        } else {
            this.presenter.queryPassword(keyword, passwordCallback);
        }
    }

    /**
     * Casts the activity to XSearchActivity, so a page hosted by any other activity throws
     * ClassCastException here.
     */
    @Override
    @NonNull
    public SearchRightToolbar getSearchConfig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22335") ? (SearchRightToolbar) ipChange.ipc$dispatch("22335", new Object[]{this}) : ((XSearchActivity) this.activity).getPageState();
    }

    /**
     * Returns the presenter built in the constructor, the same instance every time.
     */
    @Override
    public SearchRequestParams getSearchInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22358") ? (SearchRequestParams) ipChange.ipc$dispatch("22358", new Object[]{this}) : this.presenter;
    }

    /**
     * Reports whether the search context is on the result page.
     */
    @Override
    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22396") ? ((Boolean) ipChange.ipc$dispatch("22396", new Object[]{this})).booleanValue() : this.searchContext.isOnResultPage();
    }

    /**
     * Reports whether the search bar is using an up-word.
     */
    @Override
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22412") ? ((Boolean) ipChange.ipc$dispatch("22412", new Object[]{this})).booleanValue() : this.viewProvider.getSearchBar().isUseUpWord();
    }

    /**
     * Returns the current view's rank id, or "" when no view exists.
     */
    @Override
    public String getSearchKeyword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22352")) {
            return (String) ipChange.ipc$dispatch("22352", new Object[]{this});
        }
        return this.resultView != null ? this.resultView.getRankId() : "";
    }

    /**
     * Returns the current view's filter rank id, or "" when no view exists.
     */
    @Override
    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22329")) {
            return (String) ipChange.ipc$dispatch("22329", new Object[]{this});
        }
        return this.resultView != null ? this.resultView.getFilterRankId() : "";
    }

    /**
     * Serializes the pending vane clicks to JSON text; with no view it returns "[]", the same text
     * as an empty list.
     */
    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22384")) {
            return (String) ipChange.ipc$dispatch("22384", new Object[]{this});
        }
        return this.resultView != null ? this.resultView.getVaneRequestData().getPendingClicks().toJSONString() : "[]";
    }
}
