/*
 * Hosts one search result page inside an activity. It owns the current result view and a tab state
 * cache, passes lifecycle calls (resume, pause, stop, destroy) on to that view, and builds a new
 * view when a reset clears filters. The constructor creates a keyword listener, which reports
 * search clicks to click tracking, and hands it to the request-params object; each new result view
 * also receives it in init. refreshResultView keeps the replaced view in previousResultView until
 * destroyPreviousResultView is called, so the caller must call it once the swap is done. A filter
 * selection either dispatches a web scheme and finishes the activity, or updates the view in
 * place.
 */
package me.ele.search.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.router.UriRequest;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.cell.SearchEntry;
import me.ele.search.biz.model.SearchHint;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.main.KeywordListener;
import me.ele.search.page.result.XSearchResultView;
import me.ele.search.page.result.XSearchResultViewBridge;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.ListIdProvider;
import me.ele.search.utils.TrackUtils2;
import me.ele.search.views.hongbao.SearchHongBaoActivity;
import me.ele.search.xsearch.SearchController;
import me.ele.search.xsearch.SearchStateCache;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchRightPanel;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;

import org.jetbrains.annotations.NotNull;

public class SearchPageImpl extends BaseSearchPage implements SearchPageHost {
    /**
     * Search-mode values. MODE_NORMAL is the fallback when no result view exists, and
     * refreshResultView carries the old view's mode over to its replacement.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_TAB = 2;
    public static final int MODE_HISTORY = 3;

    /**
     * Assigned only by refreshResultView, so it is null until the first rebuild; nearly every
     * method checks for null and then does nothing.
     */
    private XSearchResultView searchResultView;

    /**
     * Cleared on every rebuild; handleTagSearch stores the shown keyword here under the current
     * tab id.
     */
    private final SearchStateCache searchTabController = new SearchStateCache();
    private final String sourceTag;
    private final SearchHint searchHint;
    private final String rankSource;
    private final SearchRequestParams sourceController;
    private KeywordListener searchMainCallback;
    /**
     * Holds the replaced view so it is not destroyed during the swap; only
     * destroyPreviousResultView releases it.
     */
    private XSearchResultView previousResultView;

    public SearchPageImpl(Activity activity, @NotNull SearchController searchViewProvider, SearchHint searchHint, String sourceTag, String rankSource) {
        super(activity, searchViewProvider);
        this.searchHint = searchHint;
        this.sourceTag = sourceTag;
        this.rankSource = rankSource;
        // Must be built before initSearchSource runs, because that method passes the new listener
        // into this object.
        this.sourceController = new SearchRequestParams(this, this.searchViewProvider, activity);
        initSearchSource();
    }

    @Override
    public SearchStateCache getResultData() {
        return searchTabController;
    }

    /**
     * The click entry of the current request wins when it is non-empty; otherwise the base class
     * decides.
     */
    @Override
    public String getSearchSource() {
        if (searchContext.getSearchRequest() != null) {
            String clickEntry = searchContext.getSearchRequest().getClickEntry();
            if (StringUtils2.isNotEmpty(clickEntry)) {
                return clickEntry;
            }
        }
        return super.getSearchSource();
    }


    /**
     * If the user is logged in and the filter meta has a web scheme, the scheme is dispatched and
     * the page stays unchanged. After dispatch the hongbao screen opens unconditionally, loading
     * is hidden and the activity finishes. Otherwise the view is updated in place, and the hongbao
     * screen opens only for a logged-in user.
     */
    public void onFilterSelected(@NotNull final CategoryCellBean cellBean, @NotNull XSearchDatasource xSearchDatasource) {
        if (cellBean.filterItem == null || cellBean.filterItem.getMeta() == null) return;
        SearchResponseMeta searchResponseMeta = cellBean.filterItem.getMeta();
        if (SearchGlobal.getInstance(activity).isLoggedIn() && StringUtils2.isNotEmpty(searchResponseMeta.getWebScheme())) {
            UriRequest.builder(activity, searchResponseMeta.getWebScheme())
                    .setListener(new UriRequest.DispatchListener() {
                        @Override
                        public void onDispatched() {
                            openHongBaoIfNeeded(cellBean, true);
                            hideLoadingIfNeeded();
                            activity.finish();
                        }
                    })
                    .dispatch();
            return;
        }


        if (searchResultView != null) {
            // The entry is derived from the meta's entry code; when there is no view, nothing is
            // updated but loading is still hidden.
            SearchEntry entry = SearchEntry.generateFrom(cellBean.filterItem.getMeta().getEntryCode());
            searchResultView.update(cellBean, entry, xSearchDatasource);
        }
        hideLoadingIfNeeded();
        openHongBaoIfNeeded(cellBean, SearchGlobal.getInstance(activity).isLoggedIn());
    }


    /**
     * 仅仅刷新结果页  顶部tab 和输入框不用移除和重新添加
     */
    public void refreshResultView() {
        // Stays MODE_NORMAL when there is no earlier view to copy the mode from.
        int oldTabMode = MODE_NORMAL;
        if (searchResultView != null) {
            oldTabMode = searchResultView.getSearchMode();
            this.previousResultView = searchResultView; //缓存一下
        }

        // Cleared before the new view exists, so tab values from the old view never reach it.
        getResultData().clear();
        this.searchResultView = new XSearchResultViewBridge(activity);
        // Runs the same base-page teardown that onDestroy uses before createPage2 registers the
        // new view's layout.
        onPageDestroy2();
        createPage2(this.searchResultView.getView(), "XSearchLayout");

        this.searchResultView.setGlobalButtonCallBack(getSearchConfig().getLayoutListener());
        this.searchResultView.setSearchMode(oldTabMode);
        // init comes last, after the button callback and mode are set, and passes in the keyword
        // listener from initSearchSource.
        searchResultView.init(this, searchContext, searchViewProvider, searchMainCallback, null, null);
    }

    public void destroyPreviousResultView(){
        if(previousResultView != null){
            previousResultView.destroy();
            previousResultView = null;
        }
    }

    public void setSchemeFilterParams(JSONObject filterparams) {
        if (searchResultView != null) {
            searchResultView.setSchemeFilterParamsJSONObject(filterparams);
        }
    }

    public void onResume() {
        if (searchResultView != null) {
            searchResultView.onResume();
        }
        // Called even when there is no result view.
        onPageAppear3();
    }

    public void onPause() {
        if (searchResultView != null) {
            // The popup is dismissed before the view is paused.
            searchResultView.dismissPopup();
            searchResultView.onPause();
        }
    }

    public void onStop() {
        if (searchResultView != null) {
            searchResultView.onStop();
        }
        onPageDisappear2();
    }

    public void onDestroy() {
        if (searchResultView != null) {
            searchResultView.destroy();
        }
        onPageDestroy2();
        // Drops this activity's registration with ListIdProvider after both view and page are torn
        // down.
        ListIdProvider.getInstance().unregister(activity);
    }

    public void resetSearch(boolean isClearFilter) {
        // Read before either branch and written back afterwards, so the value after the reset
        // matches the value before it.
        int type = sourceController.getOriginWordSearchType();
        // A full rebuild happens when filters are cleared or no view exists yet; otherwise the
        // existing view is reset, rewrite is enabled and its popup is closed.
        if (isClearFilter || searchResultView == null) {
            refreshResultView();

        } else {
            searchResultView.reset();
            sourceController.setRewrite(true);
            searchResultView.dismissPopup();
        }
        sourceController.setOriginWordSearchType(type);
    }

    public void dismissPopup() {
        if (searchResultView != null) {
            sourceController.setRewrite(true);
            searchResultView.dismissPopup();
        }
    }

    public XSearchResultView getResultView() {
        return searchResultView;
    }

    public void handleTagSearch(JSONObject info) {
        // Every required input must be present: info, a view, a non-empty showKeyword, a non-empty
        // params object and a non-empty q. If any is missing, the method returns without changing
        // anything.
        if (info == null || searchResultView == null) {
            return;
        }
        String showKeyword = info.getString("showKeyword");
        if (TextUtils.isEmpty(showKeyword)) {
            return;
        }

        JSONObject params = info.getJSONObject("params");
        if (params == null) {
            return;
        }
        if (params.isEmpty()) {
            return;
        }
        String q = info.getString("q");
        if (TextUtils.isEmpty(q)) {
            return;
        }
        searchViewProvider.setKeyword(showKeyword);
        // The tab cache is updated only when the view's root is a tab container.
        if (searchResultView.getView() instanceof XSearchTabContainerLayout) {
            getResultData().setValue(searchResultView.getTabId(), showKeyword);
        }
        searchResultView.onTagSearch(params);
    }


    public void trackSearchClick(String word, int showType) {
        Map<String, String> spmParam2 = new HashMap<>(8);
        // A negative showType leaves out the "from" key.
        if (showType >= 0) {
            spmParam2.put("from", String.valueOf(showType));
        }
        String eventName;
        // The shading-word event fires only when a hint exists and the word equals the default
        // tracking string. Keyword is content and hint joined by "@", so content "a" and hint "b"
        // give "a@b", and type depends on whether the hint has a URL. Any other word reports the
        // search box keyword.
        if (searchHint != null && StringUtils2.isEqual(word, ResourceUtil.getString(R.string.sc_search_default_word_track_string))) {
            spmParam2.put("url", searchHint.getUrl());
            spmParam2.put("keyword", searchHint.getContent() + "@" + searchHint.getHint());
            spmParam2.put("guideTrack", searchHint.getGuideTrack());
            if (StringUtils2.isNotEmpty(searchHint.getUrl())) {
                spmParam2.put("type", "搜索跳转链接");
            } else {
                spmParam2.put("type", "实际搜索词");
            }
            eventName = "Button-Click_Shadingwords";
        } else {
            spmParam2.put("keyword", searchViewProvider.getKeyword());
            spmParam2.put("type", "点击搜索");
            eventName = "Button-Click_Search";
        }

        if (searchHint != null) {
            spmParam2.put("keyword_url", searchHint.getUrl());
        }
        spmParam2.put("gandalf_id", String.valueOf(2876));
        spmParam2.put("channel", "app");
        spmParam2.put("rainbow", TrackUtils2.getRainbowBuckets());

            // rank_id is added only when a suggest input is present.
            if (StringUtils2.isNotEmpty(searchContext.getSuggestInput())) {
                spmParam2.put("rank_id", searchContext.getSuggestInput());
            }

        // Added last, so global search params overwrite any earlier key with the same name.
        spmParam2.putAll(SearchGlobal.getInstance(activity).getSearchParams());
        // The four spm segments are fixed for every click this method tracks.
        UTTrackerUtil.trackClick(eventName, spmParam2, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834787";
            }

            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void initSearchSource() {
        searchMainCallback = new KeywordListener() {
            @Override
            public void onKeywordChanged(String newKeyword, int type) {
                trackSearchClick(newKeyword, type);
            }

            @Override
            public boolean isActive() {
                // True only when the extra bundle's search_source is 1, rankSource is non-empty,
                // sourceTag is non-null, and no view with filter params exists.
                return SearchGlobal.getInstance(activity).getExtraBundle().getInt("search_source") == 1
                        && StringUtils2.isNotEmpty(rankSource)
                        && sourceTag != null
                        && (searchResultView == null || !searchResultView.hasFilterParams());
            }

            // No-op; loading state is ignored by this listener.
            @Override
            public void setLoading(boolean loading) {
            }
        };

        sourceController.setCallbackAndEntryId(searchMainCallback, sourceTag);
    }

    private void openHongBaoIfNeeded(final CategoryCellBean cellBean, boolean open) {
        // Callers must guarantee filterItem and its meta are non-null, as onFilterSelected checks
        // first. Nothing opens when the flag is false or the meta has no hongbao.
        if (open && cellBean.filterItem.getMeta().getHongbao() != null) {
            Intent intent = new Intent(activity, SearchHongBaoActivity.class);
            intent.putExtra("search_hongbao", cellBean.filterItem.getMeta().getHongbao());
            activity.startActivity(intent);
            // Zero resources turn off the enter and exit animations for the new activity.
            activity.overridePendingTransition(0, 0);
        }
    }

    private void hideLoadingIfNeeded() {
        // Only a ContentLoadingActivity has a loading indicator to hide; any other activity is
        // left alone.
        if (activity instanceof ContentLoadingActivity) {
            ((ContentLoadingActivity) activity).hideLoading();
        }
    }

    @NonNull
    @Override
    public XSearchRightPanel getSearchConfig() {
        // Assumes the host activity is an XSearchActivity; any other activity throws
        // ClassCastException here.
        return ((XSearchActivity) activity).getXSearchState();
    }

    @Override
    public void setParams(Map<String, Object> params) {
        // The request's JSON params are copied into the caller's map and also sent to the view as
        // scheme filters. Nothing happens when either side is null.
        if (params != null && searchContext.getJsonParams() != null) {
            params.putAll(searchContext.getJsonParams().getInnerMap());
            setSchemeFilterParams(searchContext.getJsonParams());
        }
    }

    @Override
    public SearchRequestParams getHeaderState() {
        return sourceController;
    }

    @Override
    public boolean isHeaderVisible() {
        return searchContext.isOnSearchPage();
    }

    @Override
    public void setQuery(String url) {
        if (searchResultView != null) {
            searchResultView.onTabSelected(url);
        }
    }

    @Override
    public boolean isResultShown() {
        // Answers from the search controller's config, not from whether a result view exists.
        return searchViewProvider.getConfig().isUseUpWord();
    }

    @Override
    public String getTabName() {
        if (searchResultView != null) {
            // The view's rank id serves as the tab name; without a view, an empty string is
            // returned.
            return searchResultView.getRankId();
        }
        return "";
    }

    @Override
    public int getTabIndex() {
        if (searchResultView != null) {
            return searchResultView.getSearchMode();
        }
        return MODE_NORMAL;
    }

    public boolean isTaskRunning2() {
        // Reports false when there is no view or the view has no data source.
        if (searchResultView != null && searchResultView.getDataSource() != null) {
            return searchResultView.getDataSource().isTaskRunning();
        }
        return false;
    }

    public void onRefreshList(JSONObject pageStatus) {
        if (searchResultView != null) {
            searchResultView.onRefreshList(pageStatus);
        }
    }
}
