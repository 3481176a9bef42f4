/*
 * SearchPage runs a search result screen. It builds a result view inside the base page, passes
 * lifecycle callbacks to it, and handles named page events by sending each one to a handler that
 * reconfigures the result layout's data source and starts or refines a search. Two objects are
 * made once in the constructor and shared by every handler: a SearchRequestManager, which holds
 * the entry code, the origin word search type and the network requests, and a SearchResultStore,
 * which is cleared on each rebuild. A delayed main-thread task fills a pool of pre-created
 * MUSInstance objects, and obtainInstance takes them from the end. The constructor registers on
 * EventBus and onPageDestroy2 unregisters, so the two calls must be paired.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.SearchRightPanel;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.event.AccountChangeEvent;

import org.jetbrains.annotations.NotNull;

public class SearchPage extends BaseSearchPage implements SearchPageHost {

    /**
     * getMinIndex returns this value when no result view exists yet.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final String NONE_TAG = "none";

    public static final String FILTER_BAR_TEXT_KEY = "filterBarText";
    public static final String FILTER_BAR_ICON_KEY = "filterBarIcon";
    public static final String NAV_BAR_KEY = "navBar";

    /**
     * resultView is the live layout. previousResultView holds the layout that initResultView
     * replaced, and keeps it until destroyPreviousView destroys it.
     */
    private SearchResultPage resultView;
    private SearchResultPage previousResultView;

    // 为 true 时，下一次 onPageResume 不触发 notifyPageAppear
    public boolean skipNextResume = false;

    /**
     * Built with this page as host, so its callbacks can reach back into the page.
     */
    private final SearchRequestManager requestManager;

    /**
     * Returned by getSearchConfig and emptied on every initResultView, so stored results never
     * outlive a rebuilt result view.
     */
    private final SearchResultStore sessionState;

    /**
     * Filled by prewarmInstances up to 6 entries, emptied from the end by obtainInstance, and
     * destroyed in onPageDestroy2.
     */
    public List<MUSInstance> instancePool = new ArrayList<>();

    /**
     * The entry filter and keyword go to the request manager before registration, so that events
     * delivered after register(this) see an initialised manager. Registration is what routes
     * NxHandleEvent and AccountChangeEvent to this instance.
     */
    public SearchPage(Activity cxt, @NotNull SearchPageController ctr, String keyword, String filter) {
        super(cxt, ctr);
        sessionState = new SearchResultStore();

        requestManager = new SearchRequestManager(this, searchViewProvider, cxt);
        requestManager.setEntry(filter, keyword);
        EventBus.getDefault().register(this);
    }

    @Override
    public SearchResultStore getSearchConfig() {
        return sessionState;
    }

    /**
     * Returns the first non-empty value of three: the context keyword, then the datasource's
     * override keyword, then the base query text. For example, an empty context keyword with
     * override "tea" returns "tea". A null datasource with an empty context keyword falls back to
     * getQueryText().
     */
    @Override
    public String getSearchKeyword(XSearchDatasource datasource) {
        if (searchContext.getKeywordInfo() != null) {
            String enSrc = searchContext.getKeywordInfo().getKeyword();
            if (StringUtils2.isNotEmpty(enSrc)) {
                return enSrc;
            }
        }
        return datasource != null && StringUtils2.isNotEmpty(datasource.getOverrideKeyword()) ? datasource.getOverrideKeyword() : super.getQueryText();
    }

    @Override
    public MtopBusiness startRequest(String session, SearchRequestManager.GeniusBarCallback callBack, XSearchDatasource datasource) {
        return requestManager.requestGeniusBar(session, callBack, datasource);
    }

    public MtopBusiness requestGeniusBar(@NonNull SearchResponseMeta.GeniusBarInfo bar, SearchRequestManager.ClaimCallback callback) {
        return requestManager.claimPacket(bar, callback);
    }

    /**
     * The new view inherits the old view's search mode, or 1 when none exists, and the old view is
     * kept as previousResultView instead of being destroyed here. The old page is removed by
     * destroyPage before createPage2 adds the new one. setSearchMode runs before init so that init
     * already sees the carried mode.
     */
    public void initResultView() {
        // 在切换下拉模式时，上文中的搜索模式会在页面之间传递展示
        int searchMode = 1;
        if (resultView != null) {
            searchMode = resultView.getSearchMode();
            previousResultView = resultView;
        }
        // Drops the first-screen work still queued for this activity, so it cannot run against the
        // view being replaced.
        FirstScreenDelayHelper.clearDelayed(activity);
        getSearchConfig().clear();
        resultView = new XSearchResultViewBridge(activity);
        destroyPage();
        createPage2(resultView.getView(), "XSearchLayout");
        resultView.setSearchMode(searchMode);
        resultView.init(this, searchContext, searchViewProvider, null, null);
    }

    // 延迟预创建 MUSInstance，池中最多保留 6 个
    public void prewarmInstances(final int count, int delay) {
        // Runs on the main handler after delay milliseconds, and SafeRunnable wraps the body in
        // runSafe.
        MainHandler2.handler.postDelayed(new SafeRunnable() {
            @Override
            public void runSafe() {
                // The task may fire after the screen has gone away, and then nothing is created.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                int realCount = 0;
                // Stops at whichever limit comes first. With 4 pooled and count 5, the loop adds 2
                // and stops at 6. A count of 0 or less adds nothing.
                while (realCount < count && instancePool.size() < 6) {
                    MUSInstance musInstance;
                    MUSInstanceConfig musInstanceConfig = new MUSInstanceConfig();
                    // Both flags are re-read from the search core's misc config for every instance
                    // created.
                    musInstanceConfig.setIncremental(SearchGlobals.searchCore.config().misc().ENABLE_MUISE_INCREMENTAL);
                    musInstanceConfig.setRecycledWhenDetached(SearchGlobals.searchCore.config().misc().ENABLE_MUISE_RECYCLE_WHEN_DETACH);
                    musInstance = MUSInstanceFactory.getInstance().createInstance(activity, musInstanceConfig);
                    instancePool.add(musInstance);
                    realCount++;
                }
            }
        }, delay);
    }

    /**
     * Takes the last pooled instance, so the list never shifts. Returns null when the pool is
     * empty, and callers must then create their own instance.
     */
    public MUSInstance obtainInstance(String bundleUrl) {
        if (instancePool.size() > 0) {
            return instancePool.remove(instancePool.size() - 1);
        }
        return null;
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void destroyPreviousView() {
        if (previousResultView != null) {
            previousResultView.destroy();
            previousResultView = null;
        }
    }

    /**
     * The view resumes in both cases; the flag only decides whether notifyPageAppear fires.
     */
    public void onPageResume() {
        if (resultView != null) {
            resultView.onResume();
        }
        if (skipNextResume) {
            // 跳过onPageResume方法一次
            skipNextResume = false;
        } else {
            notifyPageAppear();
        }
    }

    public void onPagePause() {
        if (resultView != null) {
            resultView.onPause();
        }
    }

    /**
     * Always reports disappearance with addToBackStack false after stopping the view.
     */
    public void onPageStop() {
        if (resultView != null) {
            resultView.onStop();
        }
        notifyPageDisappear(false);
    }

    /**
     * Tears down in this order: queued first-screen work, the result view, the page, the UUID
     * registration and the EventBus subscription, then the pool. If any instance's destroy throws,
     * the loop ends, the exception is printed and clear() is skipped.
     */
    public void onPageDestroy2() {
        FirstScreenDelayHelper.clearDelayed(activity);
        if (resultView != null) {
            resultView.destroy();
        }
        destroyPage();
        UuidRegistry.getInstance().unregister(activity);

        EventBus.getDefault().unregister(this);

        if (instancePool != null) {
            try {
                for (MUSInstance instance : instancePool) {
                    instance.destroy();
                }
                instancePool.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides the base handling, this empties the request factors and posts a NoopHolder to
     * EventBus subscribers.
     */
    @Override
    public void notifyPageDisappear(boolean addToBackStack) {
        super.notifyPageDisappear(addToBackStack);
        requestManager.setFactors("");
        EventBus.getDefault().post(new SearchStateHolders.NoopHolder());
    }

    /**
     * A forced call, or a missing view, rebuilds through initResultView; otherwise the current
     * view is reset in place. The origin word search type is read first and written back
     * afterwards, so it keeps its value across either path.
     */
    public void resetOrReload(boolean force) {
        int thisSearchType = requestManager.getOriginWordSearchType();
        if (force || resultView == null) {
            initResultView();
        } else {
            resultView.reset();
        }
        requestManager.setOriginWordSearchType(thisSearchType);
    }

    @Override
    public SearchResultPage getResultLayout() {
        return resultView;
    }

    /**
     * Returns the layout's search mode, or STATE_ONE when there is no layout.
     */
    @Override
    public int getMinIndex() {
        if (getResultLayout() != null) {
            return getResultLayout().getSearchMode();
        }
        return STATE_ONE;
    }

    /**
     * Returns the layout's list type, or -1 when there is no layout.
     */
    @Override
    public int getMaxIndex() {
        if (getResultLayout() != null) {
            return getResultLayout().getListType();
        }
        return -1;
    }

    /**
     * False when either the layout or its data source is missing.
     */
    public boolean isTaskRunning2() {
        if (getResultLayout() != null && getResultLayout().getDataSource() != null) {
            return getResultLayout().getDataSource().isTaskRunning();
        }
        return false;
    }

    /**
     * EventBus delivers this on the main thread. Events that are null or have no name are ignored.
     * A missing layout is rebuilt before dispatch, because every handler calls getResultLayout().
     * Names without a case are dropped, and "shopExpose" goes to handleVaneShopRemove.
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        if (event == null || TextUtils.isEmpty(event.event)) {
            return;
        }

        if (getResultLayout() == null) {
            resetOrReload(true);
        }
        switch (event.event) {
            case "search": {
                handleReloadSearch(event.params);
                break;
            }
            case "auctionSearch": {
                handleAuctionSearch(event.params);
                break;
            }
            case "bannerFilterSearch": {
                handleBannerFilter(event.params);
                break;
            }
            case "filterSearchMode": {
                handleSearchMode(event.params);
                break;
            }
            case "replaceSearch": {
                handleReplaceSearch(event.params);
                break;
            }
            case "expandFoldedShop": {
                handleExpandShop(event.params);
                break;
            }
            case "vaneExpose": {
                handleVaneExpose(event.params);
                break;
            }
            case "vaneClick": {
                handleVaneClick(event.params);
                break;
            }
            case "shopExpose": {
                handleVaneShopRemove(event.params);
                break;
            }
            case "uniSearch": {
                applySearchParams(event.params);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on the posting thread. While the search view is active and session filtering is off, it
     * re-applies the current text with the true flag.
     */
    public void onEvent(AccountChangeEvent event) {
        if (searchViewProvider.isActive() && !SearchSession.getInstance(activity).isFilterEnabled()) {
            searchViewProvider.setText(searchViewProvider.getText(), true);
        }
    }

    /**
     * Does nothing unless the event has searchType. The config keyword updates the context, the
     * hint and the session default only for types other than "upword" and "subtleReplace", but the
     * local keyword is captured for every type. For example, subtleReplace with keyword "x" leaves
     * the context alone and later passes {"keyword":"x"} to replaceSearch.
     */
    private void applySearchParams(final JSONObject event) {
        if (!event.containsKey("searchType")) {
            return;
        }
        String searchType = event.getString("searchType");
        boolean keepSearchMode = false;
        JSONObject config = null;
        String keyword = null;
        boolean keepTopbar = false;
        if (event.containsKey("config")) {
            config = event.getJSONObject("config");
            if (config.containsKey("guideTrack")) {
                SearchGlobal.getInstance(activity).setKeyword(config.getString("guideTrack"));
            }
            if (config.containsKey("searchEntryCode")) {
                requestManager.setSearchEntryCode(config.getIntValue("searchEntryCode"));
            }
            if (config.containsKey("keyword") && !searchType.equals("upword") && !searchType.equals("subtleReplace")) {
                String pendingKeyword = config.getString("keyword");
                searchContext.setKeyword(pendingKeyword);
                searchViewProvider.setHint(pendingKeyword);
                SearchSession.defaultKeyword = pendingKeyword;
            }
            if (config.containsKey("keepSearchMode")) {
                // keepSearchMode 为 true 时，请求参数沿用当前的搜索模式
                keepSearchMode = config.getBooleanValue("keepSearchMode");
            }
            if (config.containsKey("keyword")) {
                keyword = config.getString("keyword");
            }
            if (config.containsKey("keepTopbar")) {
                keepTopbar = config.getBooleanValue("keepTopbar");
            }
        }
        // Gives the data source the tracking info, with a pending count of 1 for "auction" and 2
        // for every other type.
        if (event.containsKey("trackInfo")) {
            getResultLayout().getDataSource().setExtraStatus(event.getJSONObject("trackInfo"));
            getResultLayout().getDataSource().setPendingCount(TextUtils.equals("auction", searchType) ? 1 : 2);
        }

        // Each params value is stored through getString, so a number 5 is stored as "5".
        Map<String, Object> searchParams = new HashMap<>();
        if (event.containsKey("params")) {
            JSONObject extrasFromH5 = event.getJSONObject("params");
            for (String key : extrasFromH5.keySet()) {
                searchParams.put(key, extrasFromH5.getString(key));
            }
        }

        // The search mode is read now, when the event arrives, not when the request parameters are
        // built later.
        XSearchDatasource.TppParamProcessor tppParamProcessor = null;
        if (keepSearchMode) {
            final int searchMode = getResultLayout().getSearchMode();
            tppParamProcessor = new XSearchDatasource.TppParamProcessor() {
                @Override
                public void afterProcessTPPParam(JSONObject tppJson) {
                    tppJson.put("searchMode", searchMode);
                }
            };
        }

        // Wraps any keepSearchMode processor and runs it first, so overrideParams win on clashing
        // keys. overrideParams is re-read from the event on each call. Null values are skipped,
        // and nested objects or arrays are written as JSON text. For example, mode 1 with
        // {"searchMode":2,"ext":{"a":1}} yields searchMode 2 and ext "{\"a\":1}".
        if (event.containsKey("overrideParams")) {
            final XSearchDatasource.TppParamProcessor baseProcessor = tppParamProcessor;
            tppParamProcessor = new XSearchDatasource.TppParamProcessor() {
                @Override
                public void afterProcessTPPParam(JSONObject tppJson) {
                    if (baseProcessor != null) {
                        baseProcessor.afterProcessTPPParam(tppJson);
                    }
                    JSONObject overrideParams = event.getJSONObject("overrideParams");
                    for (String key : overrideParams.keySet()) {
                        Object value = overrideParams.get(key);
                        if (value == null) {
                            continue;
                        }
                        if (value instanceof JSONObject || value instanceof JSONArray) {
                            value = JSON.toJSONString(value);
                        }
                        tppJson.put(key, value);
                    }
                }
            };
        }
        // Set on every call, so a null processor clears one left over from an earlier event.
        getResultLayout().getDataSource().setTppProcessor(tppParamProcessor);

        // The parameters are cached on the data source before any search below starts.
        getResultLayout().getDataSource().cachedSearchParams = searchParams;
        switch (searchType) {
            case "upword": {
                // A missing config means no search runs for "upword".
                if (config != null) {
                    String searchWord = config.getString("keyword");
                    trackEvent(searchWord, searchParams);
                }
                break;
            }
            case "auction": {
                getResultLayout().onRefreshTabSearch(searchParams, config);
                break;
            }
            // Clears any active up-word in the search box before searching with the stored entry
            // code.
            case "full": {
                // 吐字搜索
                if (searchViewProvider.getSearchBox().isUseUpWord()) {
                    searchViewProvider.getSearchBox().clearUpWord();
                }
                searchContext.search(requestManager.getSearchEntryCode(), null, searchParams, false, null);
                break;
            }
            case "subtleReplace": {
                JSONObject params = new JSONObject();
                params.put("keyword", keyword);
                getResultLayout().replaceSearch(params, searchParams, keepTopbar);
                break;
            }
            case "sort": {
                JSONObject sortItem = config == null ? null : config.getJSONObject("sortItem");
                if (sortItem != null) {
                    // A food query switches to mode 3 before sorting, and only when the mode
                    // differs, so the sort below applies in that mode.
                    if (JSONUtils.getBoolean(sortItem, "isFoodQuery", false) && getResultLayout().getSearchMode() != 3) {
                        // 仅当搜索模式不一致时，切换true
                        getResultLayout().getCurrentXSearchLayout().getFilterFunctionProvider().getSearchModeSwitcher().switchMode(3, false);
                    }

                    int sortValue = sortItem.getInteger("value");
                    String filterKey = sortItem.getString("key");

                    // Both maps use the item's key: one maps it to the value and the other to the
                    // display name. For example, key "sort", value 2 and name "Near" give
                    // {"sort":2} and {"sort":"Near"}.
                    HashMap<String, Object> pairOne = new HashMap<>();
                    pairOne.put(filterKey, sortValue);
                    HashMap<String, Object> pairTwo = new HashMap<>();
                    pairTwo.put(filterKey, sortItem.getString("name"));
                    getResultLayout().getCurrentXSearchLayout().getFilterFunctionProvider().applySort(pairOne, pairTwo, true);

                    getResultLayout().getDataSource().postEvent(new SearchStateHolders.HomeFilterHolder(sortItem));
                }
                break;
            }
            case "filter": {
                // The selected flag is read from config, not from the filter item. After
                // conversion to FilterItem it is set on the model, applied, and posted as a
                // one-item RapidFilterHolder.
                JSONObject qwe = config == null ? null : config.getJSONObject("filterItem");
                boolean select = JSONUtils.getBoolean(config, "selected", false);
                FilterItem model = qwe == null ? null : qwe.toJavaObject(FilterItem.class);
                if (model != null) {
                    model.setSelected(select);
                    getResultLayout().getCurrentXSearchLayout().getFilterFunctionProvider().applyFilter(model.getKey(), model.getValues(), model.name, select, true, model.smartFilterId, false);

                    List<FilterItem> items = new ArrayList<>();
                    items.add(model);
                    SearchStateHolders.RapidFilterHolder action = new SearchStateHolders.RapidFilterHolder(items);
                    getResultLayout().getDataSource().postEvent(action);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A non-empty keyword is put in the search box and searched with the given params. Without
     * one, the search runs and the params are not passed.
     */
    @Override
    public void trackEvent(String keyword, final Map<String, Object> searchParams) {
        if (StringUtils2.isNotEmpty(keyword)) {
            searchViewProvider.setText(keyword);
            searchContext.search(requestManager.getSearchEntryCode(), null, searchParams, false, null);
        } else {
            searchContext.search(requestManager.getSearchEntryCode(), null, null, false, null);
        }
    }

    /**
     * Entry code 100 and origin type -1 are the defaults, and config may replace the entry code.
     * resetSearchMode runs on the old layout before resetOrReload(true), so the rebuilt view
     * inherits the reset mode. The rebuild also keeps origin type -1. After load, the view that
     * was replaced becomes previousResultView and destroyPreviousView destroys it.
     */
    private void handleReloadSearch(JSONObject event) {
        requestManager.setSearchEntryCode(100);
        requestManager.setOriginWordSearchType(-1);
        Map<String, Object> extrasAsRank = new HashMap<>();
        if (event.containsKey("config")) {
            JSONObject config = event.getJSONObject("config");
            if (config.containsKey("guideTrack")) {
                SearchGlobal.getInstance(activity).setKeyword(config.getString("guideTrack"));
            }
            if (config.containsKey("searchEntryCode")) {
                requestManager.setSearchEntryCode(config.getIntValue("searchEntryCode"));
            }
        }
        JSONObject params = event.getJSONObject("params");
        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                extrasAsRank.put(key, params.getString(key));
            }
        }
        getResultLayout().resetSearchMode();
        if (params != null && params.containsKey("keyword")) {
            String placeHolderKeyword = params.getString("keyword");
            if (!TextUtils.isEmpty(placeHolderKeyword)) {
                // 吐字搜索
                if (searchViewProvider.getSearchBox().isUseUpWord()) {
                    searchViewProvider.getSearchBox().clearUpWord();
                }
                searchContext.setKeyword(placeHolderKeyword);
                searchViewProvider.setHint(placeHolderKeyword);
                SearchSession.defaultKeyword = placeHolderKeyword;
            }
        }
        resetOrReload(true);
        HashMap<String, Object> rankMap = new HashMap<>(extrasAsRank);
        getResultLayout().load(rankMap, null, false, null);
        if (activity instanceof XSearchActivity) {
            ((XSearchActivity) activity).getStateHolder().onNewSearch();
        }
        destroyPreviousView();
        searchContext.attachPage(this);
    }

    /**
     * config is null when the event has none.
     */
    private void handleAuctionSearch(JSONObject event) {
        JSONObject params = event.getJSONObject("params");
        JSONObject config = JSONUtils.getJSONObject(event, "config", null);
        getResultLayout().doAuctionSearch(params, config);
    }

    /**
     * Banner filters are replaced only when params are present, but the new search runs either
     * way.
     */
    private void handleBannerFilter(JSONObject event) {
        JSONObject params = event.getJSONObject("params");
        if (params != null) {
            getResultLayout().setBannerPacketFilters(params);
        }
        getResultLayout().doNewSearchByBannerFilter();
    }

    /**
     * resetFilter defaults to false when the key is absent.
     */
    private void handleSearchMode(JSONObject event) {
        if (event != null && event.containsKey("searchMode")) {
            boolean resetFilter = false;
            if (event.containsKey("resetFilter")) {
                resetFilter = event.getBoolean("resetFilter");
            }
            getResultLayout().onWeexUpdateSearchMode(event.getInteger("searchMode"), resetFilter);
        }
    }

    private void handleExpandShop(JSONObject event) {
        if (event == null) return;
        getResultLayout().expandFoldedShop(event);
    }

    private void handleReplaceSearch(JSONObject params) {
        if (params == null) return;
        getResultLayout().replaceSearch(params, null, false);
    }

    /**
     * The card data collected here is what getPageName later serializes.
     */
    private void handleVaneExpose(JSONObject params) {
        getResultLayout().getVaneRequestData().addVaneCard(params);
    }

    /**
     * index defaults to 0 when missing. Position, rank id and tab id are set before the request is
     * sent, and the shop id is added to the clicked list only after sending.
     */
    private void handleVaneClick(JSONObject event) {
        int cardIndex = event.getIntValue("index");
        String cardShopId = event.getString("shopId");
        VaneRequestHelper.VaneQueryContext ctx = getResultLayout().getVaneRequestData();
        ctx.setCardPosition(cardIndex, cardShopId);
        ctx.setRankId(getResultLayout().getRankId());
        ctx.setUnionTabId(getResultLayout().getTabId());
        VaneRequestHelper.sendVaneRequest(ctx, getResultLayout().getDataSource());
        ctx.addClkShopId(cardShopId);
    }

    /**
     * The id is added to the vane context through addVaneId.
     */
    private void handleVaneShopRemove(JSONObject params) {
        String shopId = params.getString("shopId");
        getResultLayout().getVaneRequestData().addVaneId(shopId);
    }

    /**
     * The password goes to the request manager's share-password request with the given callback.
     */
    public void attachCallback(String password, SearchRequestManager.SharePasswordCallback callback) {
        requestManager.requestSharePassword(password, callback);
    }

    /**
     * Requires the hosting activity to be an XSearchActivity, otherwise the cast throws.
     */
    @NonNull
    @Override
    public SearchRightPanel getSearchModel() {
        return ((XSearchActivity) activity).getStateHolder();
    }

    @Override
    public SearchRequestManager getStateHolder() {
        return requestManager;
    }

    @Override
    public boolean isReady() {
        return searchContext.isReady();
    }

    /**
     * Reports whether the search box is using an up-word.
     */
    @Override
    public boolean isSearchEnabled() {
        return searchViewProvider.getSearchBox().isUseUpWord();
    }

    /**
     * Returns the layout's rank id, or an empty string when there is no layout.
     */
    @Override
    public String getQuery() {
        return getResultLayout() != null ? getResultLayout().getRankId() : "";
    }

    /**
     * Returns the layout's filter rank id, or an empty string when there is no layout.
     */
    @Override
    public String getSource() {
        return getResultLayout() != null ? getResultLayout().getFilterRankId() : "";
    }

    /**
     * Returns the collected vane cards as JSON text, or "[]" when there is no layout.
     */
    @Override
    public String getPageName() {
        return getResultLayout() != null ? getResultLayout().getVaneRequestData().getVaneCards().toJSONString() : "[]";
    }

}
