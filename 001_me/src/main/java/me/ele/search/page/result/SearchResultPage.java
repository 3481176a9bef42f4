/*
 * Declares what a search result page offers its host. It covers one-time wiring through init,
 * binding a tab to a data source, several kinds of search and reload, filter and ranking state,
 * search mode and list type, and lifecycle callbacks. The host, controller and view provider given
 * to init are marked non-null. The interface fixes no call order beyond what these annotations
 * say.
 */
package me.ele.search.page.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;

import java.util.Map;

import me.ele.search.ExposeListener;
import me.ele.search.SearchViewProvider;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SearchPageHost;
import me.ele.search.page.config.AbTestData;
import me.ele.search.views.filter.FilterBridge;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.VaneRequestHelper;
import me.ele.search.xsearch.widgets.category.FilterTabCellBean;

public interface SearchResultPage {
    /**
     * indicator and fragmentHolder have no non-null annotation, unlike the other three arguments,
     * so implementations should handle null for them.
     */
    void init(@NonNull SearchPageHost host, @NonNull SearchPageController controller, @NonNull SearchViewProvider searchViewProvider, Object indicator, IFragmentHolder fragmentHolder);

    /**
     * Only the data source is required to be non-null; the tab id argument is unannotated.
     */
    void setTabId(final String mTabId, @NonNull XSearchDatasource datasource);

    void reset();

    void submitForResearch(int i);

    String getTabId();

    void destroy();

    boolean isInitialSearchLayout();

    void setUserSmartRightInfo(SearchResponseMeta.UserSmartRightInfo userSmartRightInfo);

    Map<String, Object> getFilterParameterMap();

    String getFilterParameterStrCache();

    float getSceneMaskAlphaRatio();

    void onPause();

    void onResume();

    void onStop();

    void onTabSelected(@NonNull String tabId);

    /**
     * data must be non-null, while keywordParams has no annotation; isFlush is passed straight
     * through to the implementation.
     */
    void replaceSearch(@NonNull JSONObject data, Map<String, Object> keywordParams, boolean isFlush);

    void postPageEvent(Object obj);

    void update(FilterTabCellBean filterTab, int gonePlaceIndex, @NonNull XSearchDatasource datasource);

    /**
     * Only keywordParams is required; trackParams and searchParams are marked nullable, so callers
     * may pass null when they have neither.
     */
    void load(@NonNull Map<String, Object> keywordParams, @Nullable Map<String, Object> trackParams, boolean autoShowLoadingAnimator, @Nullable SearchParams searchParams);

    void requestForError();

    /**
     * extraData may be null; auctionData carries no annotation either way.
     */
    void doAuctionSearch(JSONObject auctionData, @Nullable JSONObject extraData);

    void setBannerPacketFilters(JSONObject packetFilters);

    XSearchLayout getCurrentXSearchLayout();

    <T> T queryTreeInstance(Class<T> cls);

    boolean hasFilterParams();

    JSONObject getPageInfo();

    void setPageInfo(JSONObject pageInfo);

    String getFilterRankId();

    String getRankId();

    boolean scrollY(int i);

    XSearchDatasource getDataSource();

    SearchResultStore getTabDataController();

    FilterBridge getFilterBridge();

    SearchFilterManager getFilterFunctionProvider();

    VaneRequestHelper.VaneQueryContext getVaneRequestData();

    void onRefreshTabSearch(@NonNull Map<String, Object> keywordParams, JSONObject data);

    void expandFoldedShop(@NonNull JSONObject selectShop);

    void setSearchMode(int searchMode);

    void resetSearchMode();

    void setListType(int listType);

    void resetListType();

    int getSearchMode();

    int getListType();

    @NonNull
    ExposeListener getAdShopExposeListener();

    void registerConfigListener(AbTestData.Listener listener);

    void onWeexUpdateSearchMode(int searchMode, boolean isFlush);

    void loadTab(String mTabId, Map<String, String> putFilterParam);

    void setGlobalButtonData(boolean toTop, boolean showSearchModeBtn);

    void doNewSearchByBannerFilter();

    void doNewSearchForTab(boolean isFlush);

    void filterBySmartRightParams(String rankId, String userSmartRightParams);

    @NonNull
    SearchResultPage getInitialSearchLayout();

    @NonNull
    XSearchLayout getSearchLayoutByDataSource(@NonNull XSearchDatasource xSearchDatasource);

    boolean isShowStatusMaskView();

    ViewGroup getView();

    void doSearchForSearchModeTab(int newSearchMode);

    /**
     * The parameter map may be null.
     */
    void doGeniusBarSearch(@Nullable Map<String, String> search_params);
}
