/*
 * Drives the search screen: typing asks the data service for typeahead suggestions, submitting a
 * query runs a full search, and the outcome picks which view the activity shows, from the words
 * and history view, suggestions, shop or food results, and the no-results view. Views are created
 * lazily on first use and swapped in with showView. Rendering of words and results waits until the
 * search view reaches state 2; until then the Runnable is parked in a pending field and posted
 * from onTransition. requestProvider and listener are shared with the result layouts, so those
 * layouts read the presenter's current keyword and flags.
 */
package me.ele.shopping.ui.search;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ColorUtils;
import me.ele.KeyboardUtils;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.SearchParams;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.SearchResult;
import me.ele.shopping.biz.model.SearchSuggestion;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.ui.search.food.SearchFoodLayout;
import me.ele.shopping.ui.search.hongbao.SearchHongBaoActivity;
import me.ele.shopping.ui.search.shop.SearchShopLayout;

public class SearchPresenter extends SearchPresenterBase {
    /**
     * Passed to LruCache2 as the pagination helper in buildSearchRequest.
     */
    private static final int pageSize = 20;
    /**
     * The injected fields are filled by SearchPresenter_MembersInjector; abTest gates both the
     * keyword redirect and the SearchHongBaoActivity launch.
     */
    @Inject
    protected UserService      abTest;
    @Inject
    protected UserService2     accountService;
    private SearchActivity     activity;
    @Inject
    protected ShopDataService  dataService;
    private TipMessage         keywordInfo;
    private SearchWordsView    wordsView;
    private SearchFoodLayout   foodLayout;
    /**
     * Result rendering waits here for search view state 2; onTransition posts it only when no
     * words action is pending.
     */
    private Runnable           pendingResultAction;
    private Runnable           pendingWordsAction;
    private String             extraParam;
    /**
     * Set by the constructor and by each search; requestProvider copies it into every request it
     * returns.
     */
    private String             keyword = "";
    /**
     * Built once in the constructor and then reused: requestProvider rewrites its keyword,
     * location and city on each read, so every caller gets the same mutable object.
     */
    private SearchParams       searchRequest;
    private SearchShopLayout   shopLayout;
    private SearchViewController searchHost;
    private SearchSuggestionView suggestionView;
    private int                searchType;
    private String             targetName;
    private SearchParamsProvider requestProvider = new SearchParamsProvider() {
        @Override
        public SearchParams getSearchParams() {
            // Refreshing these fields on every read gives any holder of this provider the current
            // keyword and location, not the values from construction time.
            searchRequest.setKeyword(keyword);
            searchRequest.setLocation(accountService.getLocation());
            searchRequest.setCityId(accountService.getCityId());
            return searchRequest;
        }
    };
    private SearchInputListener listener = new SearchInputListener() {
        @Override
        public void onSearch(String type, int position) {
            // Tracks event 2876 with keyword and type; "from" is added only for a real position
            // (>= 0), so -1 leaves it out.
            Map<String, Object> data = new HashMap<>(2);
            data.put("keyword", keyword);
            data.put("type", type);
            if (position >= 0) {
                data.put("from", position);
            }
            // The condition means keywordInfo is present and type equals the default-word track
            // string; only then is its url attached.
            if (!(keywordInfo == null || !StringUtils2.isEqual(type, ResourceUtils.getString(R.string.sp_search_default_word_track_string)))) {
                data.put("url", keywordInfo.getUrl());
            }
            TrackUtils.trackEvent(activity, 2876, data);
        }

        @Override
        public boolean isShowing() {
            // True only for searchType 1 with a non-empty targetName and a non-null extraParam,
            // and while no shop filter is active; buildSearchRequest uses it to choose extraParam
            // and scope.
            return searchType == 1 && StringUtils2.isNotEmpty(targetName) && extraParam != null && (shopLayout == null || !shopLayout.isFilterActive());
        }

        @Override
        public void clearInput() {
            // The no-results view is built on first need, then made visible and swapped in.
            if (activity.noResultsView == null) {
                activity.initNoResultsView();
            }
            TrackUtils.trackKeyValueEvent(activity, 372, "keyword", keyword);
            activity.noResultsView.setVisibility(View.VISIBLE);
            showView(activity.noResultsView);
        }

        @Override
        public boolean isLoading() {
            return searchType == 0;
        }
    };

    @Override
    public String getKeyword() {
        String result;
        // The keywordInfo hint is used when it is present and non-empty, and each such call also
        // tracks event 100464; otherwise the default hint string is returned.
        if (keywordInfo == null || !StringUtils2.isNotEmpty(keywordInfo.getHint())) {
            result = ResourceUtils.getString(R.string.sp_search_default_hint);
        } else {
            TrackUtils.trackKeyValueEvent(activity, 100464, "keyword", keywordInfo.getHint());
            result = keywordInfo.getHint();
        }
        return result;
    }

    @Override
    public boolean hasMore() {
        // True when either result layout exists and has its filter open.
        if (this.shopLayout != null && this.shopLayout.isFilterOpen() || this.foodLayout != null && this.foodLayout.isFilterOpen()) {
            return true;
        }
        return false;
    }

    SearchPresenter(SearchActivity activity, SearchViewController searchHost, TipMessage
            keywordInfo, int searchType, String extraParam, String targetName, String keyword) {
        // Injection runs first because buildSearchRequest reads accountService, and the fields are
        // assigned before it because listener.isShowing reads searchType, targetName and
        // extraParam.
        ViewInjector.inject(this);
        this.searchHost = searchHost;
        this.activity = activity;
        this.keywordInfo = keywordInfo;
        this.searchType = searchType;
        this.extraParam = extraParam;
        this.targetName = targetName;
        this.keyword = keyword;
        buildSearchRequest();
    }

    @Override
    public void onStart() {
        this.activity.showSearchView();
        // Reopening with text already entered refreshes the suggestions for that text.
        if (this.searchHost.hasQuery()) {
            requestSuggestions(this.searchHost.getQuery());
        }
    }

    @Override
    public void closeKeyboard() {
        KeyboardUtils.hideSoftInput(this.activity);
    }

    @Override
    public void onTransition(boolean entered) {
        // The words action takes precedence: when both are pending, only it is posted, and neither
        // field is cleared here.
        if (entered) {
            if (this.pendingWordsAction != null) {
                MainHandler.HANDLER.post(this.pendingWordsAction);
            } else if (this.pendingResultAction != null) {
                MainHandler.HANDLER.post(this.pendingResultAction);
            }
        }
    }

    @Override
    public void onQueryChange(String query) {
        // A query equal to keywordInfo's content gets an extra default-word track event; every
        // query then searches across all shop types and is added to history.
        boolean sameQuery = matchesContent(query);
        if (sameQuery) {
            Map<String, Object> data = new HashMap<>();
            data.put("type", ResourceUtils.getString(R.string.sp_search_default_word_track_string));
            data.put("keyword", this.keyword);
            TrackUtils.trackEvent(this.activity, 2876, data);
        }
        search(query, SearchParams.ShopType.WHATEVER);
        SearchHistory.addHistory(query);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        requestSuggestions(keyword);
    }

    @Override
    public void onPageSelected(int position) {
        String type = StringUtils2.hasText(this.searchHost.getSearchView().getQuery()) ? "点击搜索"
                : ResourceUtils.getString(R.string.sp_search_default_word_track_string);
        this.listener.onSearch(type, position);
    }

    private boolean matchesContent(String query) {
        return this.keywordInfo != null && StringUtils2.isEqual(this.keywordInfo.getContent(), query);
    }

    @Override
    public void clearSearch() {
        cancelRequest();
        showWordsView();
    }

    private void requestSuggestions(final String query) {
        // cancelRequest runs before the new call is stored, so only the latest typeahead call can
        // bind. A reply that arrives after the box was cleared is dropped, and the view scrolls
        // back to its first row for new suggestions.
        cancelRequest();
        this.call = this.dataService.fetchTypeahead(query, new ToastCallback<SearchSuggestion>(this
                .activity) {
            @Override
            protected void onSuccess(SearchSuggestion result) {
                if (!StringUtils2.isEmpty(SearchPresenter.this.searchHost.getQuery())) {
                    if (SearchPresenter.this.suggestionView == null) {
                        SearchPresenter.this.initSuggestionView();
                    }
                    SearchPresenter.this.suggestionView.bindSuggestions(result, query, result.getRankId());
                    SearchPresenter.this.suggestionView.scrollTo(0, 0);
                    SearchPresenter.this.showView(SearchPresenter.this.suggestionView);
                }
            }
        });
    }

    @Override
    public void hideKeyboard() {
        // With a keyword from an earlier search, the host searches it again instead of showing
        // words; otherwise a new words view is built each time and shown.
        if (StringUtils2.isNotEmpty(this.keyword)) {
            this.searchHost.searchFor(this.keyword);
            return;
        }
        initWordsView();
        showView(this.wordsView);
    }

    private void initWordsView() {
        this.wordsView = new SearchWordsView(this.activity);
        this.wordsView.setOnWordsClickedListener(new SearchWordsView.OnWordClickListener() {
            @Override
            public void onWordClick(String keyword) {
                SearchPresenter.this.searchHost.searchFor(keyword);
            }
        });
        // loadWords hands back a render action; it is posted at once if the search view is already
        // in state 2, or parked for onTransition otherwise.
        this.wordsView.loadWords(new SearchWordsView.OnWordsReadyListener() {
            @Override
            public void onReady(Runnable pendingAction) {
                if (SearchPresenter.this.searchHost.getSearchView().getState() == 2) {
                    MainHandler.HANDLER.post(pendingAction);
                } else {
                    SearchPresenter.this.pendingWordsAction = pendingAction;
                }
            }
        });
    }

    private void showWordsView() {
        if (this.shopLayout != null) {
            this.shopLayout.isFilterOpen();
        }
        if (this.wordsView == null) {
            initWordsView();
        }
        if (this.suggestionView != null) {
            // Binding null with empty strings clears the previous suggestions.
            this.suggestionView.bindSuggestions(null, "", "");
        }
        this.wordsView.setVisibility(View.VISIBLE);
        // History is reloaded on every show, so keywords saved by onQueryChange appear.
        this.wordsView.refreshHistory();
        showView(this.wordsView);
    }

    @Override
    public void loadData() {
        if (this.shopLayout != null) {
            this.shopLayout.isFilterOpen();
        }
        hideResultViews();
    }

    @Override
    public void showContent() {
        if (this.shopLayout != null) {
            this.shopLayout.resumeImageLoading();
        }
        if (this.foodLayout != null) {
            this.foodLayout.navigateToFoodHome();
        }
        if (this.wordsView != null) {
            this.wordsView.cancelLoad();
        }
    }

    /**
     * Reloads only layouts that already exist and creates nothing.
     */
    private void hideResultViews() {
        if (this.shopLayout != null) {
            this.shopLayout.reload();
        }
        if (this.foodLayout != null) {
            this.foodLayout.reload();
        }
    }

    private void initSuggestionView() {
        this.suggestionView = new SearchSuggestionView(this.activity);
        this.suggestionView.setListener(new SearchSuggestionView.SuggestionListener() {
            @Override
            public void onSearchClick(String keyword, SearchParams.ShopType shopType, int position) {
                SearchPresenter.this.search(keyword, shopType);
                SearchPresenter.this.listener.onSearch("点击搜索", position);
            }

            @Override
            public void onKeywordClick(String keyword) {
                SearchPresenter.this.searchHost.searchFor(keyword);
            }
        });
    }

    private void search(final String keyword, final SearchParams.ShopType shopType) {
        // keyword is stored before the request is built because requestProvider copies
        // this.keyword into the params; existing layouts are reset and marked for rewrite before
        // the fetch.
        this.keyword = keyword;
        this.activity.showLoading();
        cancelRequest();
        if (this.shopLayout != null) {
            this.shopLayout.refresh();
            this.shopLayout.setRewrite(true);
            this.shopLayout.isFilterOpen();
        }
        if (this.foodLayout != null) {
            this.foodLayout.resetFilter();
            this.foodLayout.setRewrite(true);
        }
        // The shop type is set on a builder taken from the refreshed params through toBuilder, not
        // on searchRequest directly.
        this.dataService.fetchShopDetail(null, this.requestProvider.getSearchParams().toBuilder().shopType(shopType).build(), new ToastCallback<SearchResult.SearchResponse>() {
            @Override
            protected void onFailure() {
                // A failed fetch ends in the no-results view and stops the loading indicator.
                SearchPresenter.this.listener.clearInput();
                SearchPresenter.this.activity.hideLoading();
            }

            @Override
            protected void onSuccess(final SearchResult.SearchResponse response) {
                Runnable pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        // With abTest enabled and a keyword in the response, routing to that
                        // keyword replaces the normal result display; once routed, the
                        // out-of-scope screen is shown if there is one, and the activity finishes.
                        if (SearchPresenter.this.abTest.isEnabled() && response
                                .hasKeyword()) {
                            UrlRouter.from(SearchPresenter.this.activity,
                                            response.getKeyword()).setCallback(new UrlRouter.Callback() {
                                        public void onRouted() {
                                            SearchPresenter.this.showHongBao(response);
                                            SearchPresenter.this.activity.hideLoading();
                                            SearchPresenter.this.activity.finish();
                                        }
                                    }).open();
                            return;
                        }
                        // The response type picks the layout: shop results go to the shop layout
                        // and food results to the food layout, each created on first use, and
                        // anything else shows the no-results view.
                        if (response.getRestaurantList().isShop()) {
                            if (SearchPresenter.this.shopLayout == null) {
                                SearchPresenter.this.initShopLayout();
                            }
                            SearchPresenter.this.shopLayout.applySearchResult(response, keyword);
                            SearchPresenter.this.showView(SearchPresenter.this.shopLayout);
                        } else if (response.getRestaurantList().isFood()) {
                            if (SearchPresenter.this.foodLayout == null) {
                                SearchPresenter.this.initFoodLayout();
                            }
                            SearchPresenter.this.foodLayout.applySearchResult(response, keyword);
                            SearchPresenter.this.showView(SearchPresenter.this.foodLayout);
                        } else {
                            SearchPresenter.this.listener.clearInput();
                        }
                        SearchPresenter.this.activity.hideLoading();
                        SearchPresenter.this.showHongBao(response);
                    }
                };
                // Rendering waits for search view state 2, or onTransition posts it later; a newer
                // response overwrites an earlier parked action, so only the latest one renders.
                if (SearchPresenter.this.searchHost.getSearchView().getState() == 2) {
                    MainHandler.HANDLER.post(pendingAction);
                } else {
                    SearchPresenter.this.pendingResultAction = pendingAction;
                }
            }
        });
    }

    private void showHongBao(SearchResult.SearchResponse response) {
        // Needs abTest enabled and an out-of-scope block; its color string is parsed before being
        // passed as an extra, and the zero arguments start the activity with no transition
        // animation.
        if (this.abTest.isEnabled() && response.hasOutOfScope()) {
            Intent intent = new Intent(this.activity, SearchHongBaoActivity.class);
            intent.putExtra("color", ColorUtils.parseColor(response.getOutOfScope().getColor()));
            intent.putExtra("sn", response.getOutOfScope().getSn());
            intent.putExtra("image", response.getOutOfScope().getImage());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(0, 0);
        }
    }

    private void showView(View view) {
        // Every view swap also reloads the existing shop and food layouts through hideResultViews.
        this.activity.setContentView(view);
        hideResultViews();
    }

    private void initShopLayout() {
        this.shopLayout = new SearchShopLayout(this.activity);
        // The layout gets the shared listener and requestProvider, so its own requests use the
        // presenter's current keyword and flags.
        this.shopLayout.bindParams(this.listener, this.requestProvider);
        this.shopLayout.setTargetName(this.targetName);
        this.shopLayout.refresh();
    }

    private void initFoodLayout() {
        this.foodLayout = new SearchFoodLayout(this.activity);
        this.foodLayout.bindSearchParams(this.listener, this.requestProvider);
        this.foodLayout.resetFilter();
    }

    private void buildSearchRequest() {
        // extraParam and scope follow listener.isShowing at construction time, while shopLayout is
        // still null: e.g. searchType 1, targetName "a" and a non-null extraParam give that
        // extraParam and scope 1, while searchType 0 gives null and scope 0.
        SearchParams.Builder searchRequestBuilder = SearchParams.builder().location(this.accountService.getLocation()).pagination(new LruCache2(pageSize)).cityId(this.accountService.getCityId()).extraParam(this.listener.isShowing() ? this.extraParam : null).scope(this
                .listener.isShowing() ? 1 : 0).rewrite(true);
        this.searchRequest = searchRequestBuilder.build();
    }
}
