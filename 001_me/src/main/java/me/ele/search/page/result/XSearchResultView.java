/*
 * Declares the contract for a search result screen. It covers Android lifecycle callbacks, tab
 * selection and identity, filter and scheme parameters, search submission and reloading, and
 * access to the screen's data source, controllers and layouts. Callers supply the page host,
 * search controller and view provider through init. The interface holds no state itself.
 */
package me.ele.search.page.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;

import java.util.Map;

import me.ele.filterbar.filter.FilterParams;
import me.ele.search.ExposeListener;
import me.ele.search.SearchViewProvider;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.main.KeywordListener;
import me.ele.search.page.SearchPageHost;
import me.ele.search.views.filter.XSearchFilterBridge;
import me.ele.search.xsearch.SearchController;
import me.ele.search.xsearch.SearchStateCache;
import me.ele.search.xsearch.XSearchController;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchRightPanel;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterPresenterApi;

public interface XSearchResultView {

    void init(@NonNull SearchPageHost searchPageHost, @NonNull SearchController searchController, @NonNull SearchViewProvider searchViewProvider, KeywordListener keywordListener, Object pageViewConfig, IFragmentHolder fragmentHolder);

    void onResume();

    void onPause();

    void onStop();

    void setSchemeFilterParamsJSONObject(JSONObject jsonObject);

    void onTabSelected(@NonNull String tabName);

    SearchStateCache getTabDataController();

    String getTabId();

    void setTabId(String name, @NonNull XSearchDatasource dataSource);

    void setPageInfo(JSONObject jsonObject);

    JSONObject getPageInfo();

    /**
     * Returns a filter bridge, the same type that getFilterBridge hands out.
     */
    XSearchFilterBridge initFamilyFilterHeader(@NonNull FamilyFilterPresenterApi familyFilterHolder, @NonNull XSearchDatasource dataSource);

    void update(CategoryCellBean alibabaSearchLayerCategoryCellBean, SearchRequest.SearchEntry entry, @NonNull XSearchDatasource dataSource);

    /**
     * Annotated to return a non-null layout for the given data source, unlike
     * getCurrentXSearchLayout, which carries no such annotation.
     */
    @NonNull
    XSearchLayout getSearchLayoutByDataSource(@NonNull XSearchDatasource dataSource);

    XSearchController.FilterListener getFilterChangedListener();

    /**
     * The search mode is a plain int that getSearchMode reads back and resetSearchMode resets.
     */
    void setSearchMode(int mode);

    int getSearchMode();

    void resetSearchMode();

    String getRankId();

    void clearUpWordFromEditByKouE();

    /**
     * Filter parameters arrive as a map from names to untyped values; the boolean says whether the
     * type changed.
     */
    void load(Map<String,Object> filterParams, boolean isTypeChanged);

    void loadTab(String tabId);

    void postPageEvent(Object object);

    XSearchDatasource getDataSource();

    XSearchController getFilterFunctionProvider();

    FilterParams getFilterParameter(String filterId);

    void submit();

    void submitForResearch(int originType);

    void requestForError();

    void setBannerPacketFilters(JSONObject jsonObject);

    void doNewSearchByBannerFilter();

    void destroy();

    void reset();

    boolean dismissPopup();

    XSearchFilterBridge getFilterBridge();

    boolean hasFilterParams();

    Map<String, Object> getFilterParameterMap();

    void onTagSearch(@NonNull Map<String,Object> parameters);

    void setGlobalButtonData(boolean b);

    /**
     * Returns a view of this same interface type, annotated non-null.
     */
    @NonNull
    XSearchResultView getInitialSearchLayout();

    boolean isInitialSearchLayout();

    void onRefreshList(Map<String,Object> parameters);

    ViewGroup getView();

    @NonNull
    ExposeListener getAdShopExposeListener();

    void setGlobalButtonCallBack(XSearchRightPanel.AttachListener listener);

    boolean scrollY(int rawY);

    float getSceneMaskAlphaRatio();

    XSearchLayout getCurrentXSearchLayout();
}
