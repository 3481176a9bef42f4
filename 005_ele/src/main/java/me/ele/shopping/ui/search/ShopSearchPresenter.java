/*
 * Drives food search inside one shop on a SearchActivity by swapping the activity content between
 * a hot-words view and a results layout. Search bar events reset paging and call searchShopInside
 * on the injected ShopDataService. The request callback switches to the results layout, appends
 * each page, and shows the cart and shop status views once foods arrive. The layout's load-more
 * events set the page on pageTracker and search the stored keyword again. The cart and status
 * views are inflated lazily from ViewStubs in the activity.
 */
package me.ele.shopping.ui.search;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewStub;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.KeyboardUtils;
import me.ele.LruCache2;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodSearchResult;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ShopSearchPresenter extends SearchPresenterBase {
    public static final int PAGE_SIZE = 20;
    private static final String RESTAURANT_ID_KEY = "restaurant_id";

    @Inject
    protected ShopDataService shopService;

    private InsideSearchHotWordsView hotWordsView;
    private InsideShopSearchLayout shopSearchLayout;
    private LocalCartView cartView;
    private ShopStatusBottomUpView statusBottomView;

    private SearchActivity activity;
    private View currentView = null;

    private String keyword = "";
    private String shopId = "";
    /**
     * Paging state passed into every search request: reset before a new keyword, set to the page
     * asked for on load more, and read through hasMore to drive the loading footer.
     */
    private LruCache2 pageTracker = new LruCache2(PAGE_SIZE);
    private SearchViewController searchCallback;

    /**
     * Injection runs before the layout is built, so shopService is set before any search. The cart
     * starts visible only when the shop is open and has stock.
     */
    ShopSearchPresenter(SearchActivity activity, SearchViewController searchCallback, String shopId) {
        this.activity = activity;
        this.searchCallback = searchCallback;
        this.shopId = shopId;
        ViewInjector.inject(this);
        getCartView().setVisibility(isCartAvailable() ? View.VISIBLE : View.GONE);
        initShopSearchLayout();
    }

    private boolean isCartAvailable() {
        // Requires a CartSnapshot registered under this shopId in ObjectRegistry.
        final Shop2 shop = ((CartSnapshot) ObjectRegistry.get(shopId)).getShop();
        return shop.isAvailable() && !shop.isStockEmpty();
    }

    @Override
    public void showContent() {
        if (hotWordsView != null)
            hotWordsView.cancelLoad();
    }

    @Override
    public void hideKeyboard() {
        // Hiding the keyboard returns the screen to the hot words and history list.
        showHotWords();
    }

    @Override
    public void submitSearch(String keyword) {
        // A submitted or changed keyword restarts paging and scrolls the list to the top, so
        // results are not appended to the old ones.
        resetSearchState();
        loadSearchResults(keyword);
    }

    @Override
    public void clearSearch() {
        cancelRequest();
        showHotWords();
    }

    @Override
    public void onKeywordChanged(String query) {
        resetSearchState();
        loadSearchResults(query);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public String getKeyword() {
        // Returns the in-shop hint text, not the keyword last searched.
        return ResourceUtils.getString(R.string.sp_search_in_shop_hint);
    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onSearchBarTapped() {
        activity.dismissSortFilterBar();
    }

    @Override
    public void onSearchSubmitted() {
        KeyboardUtils.hideKeyboard(activity);
        // Tracks the keyword of the last request sent, held in the keyword field.
        trackKeywordSearch(keyword);
    }

    @Override
    public boolean hasMore() {
        // Paging here runs through pageTracker and the layout's load-more listener instead.
        return false;
    }

    private void resetSearchState() {
        pageTracker.reset();
        shopSearchLayout.scrollToTop();
    }

    private void loadSearchResults(String keyword) {
        // The keyword is stored first so load more and tracking reuse it, and the pending request
        // is cancelled before the new call replaces it in call.
        this.keyword = keyword;
        cancelRequest();
        call = shopService.searchShopInside(shopId, keyword, pageTracker, new ToastCallback<FoodSearchResult>() {
            @Override
            protected void onSuccess(FoodSearchResult result) {
                // The view check avoids resetting the content and behaviors when the results
                // layout is already shown.
                if (currentView != shopSearchLayout) {
                    showView(shopSearchLayout);
                }
                shopSearchLayout.appendFoods(result, pageTracker.hasMore());

                // The cart appears only when the page has foods and the shop is still open and
                // stocked. An empty result leaves the cart and status view as they were.
                if (result.hasFoods()) {
                    if (isCartAvailable()) {
                        getCartView().setVisibility(View.VISIBLE);
                    }
                    getStatusBottomView().show(false);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();

                if (currentView != shopSearchLayout)
                    showView(shopSearchLayout);

                // The loading indicator is shown only while the tracker reports more pages.
                if (pageTracker.hasMore())
                    shopSearchLayout.showLoading();
            }

            @Override
            protected void onRequestEnd() {
                super.onRequestEnd();
                shopSearchLayout.onLoadFinished(pageTracker.hasMore());
            }

            @Override
            protected void showReadableMessage(ApiError apiError) {
                super.showReadableMessage(apiError);
                // After the base class shows the error message, the list shows its empty
                // placeholder.
                shopSearchLayout.showEmptyPlaceholder();
            }
        });
    }

    private void initShopSearchLayout() {
        shopSearchLayout = new InsideShopSearchLayout(activity);
        shopSearchLayout.setLoadMoreListener(new InsideShopSearchLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(EMRecyclerView view, int page) {
                // For example, when the layout reports page 2, the tracker is set to 2 and the
                // stored keyword is searched again without a reset, so the new foods are appended.
                pageTracker.setPage(page);
                loadSearchResults(keyword);
            }
        });
        shopSearchLayout.setShop(shopId);
    }

    private void showHotWords() {
        if (hotWordsView == null) {
            // The hot-words view is built once and reused, but its history is refreshed each time
            // it is shown.
            initHotWordsView();
        }
        hotWordsView.setupHistory();
        showView(hotWordsView);
    }

    private void initHotWordsView() {
        hotWordsView = new InsideSearchHotWordsView(activity);
        hotWordsView.setShopId(shopId);
        hotWordsView.setOnWordsClickedListener(new SearchWordsView.OnWordClickListener() {
            @Override
            public void onWordClick(String word) {
                // Tapping a word writes it into the search bar through the controller, passing
                // true.
                searchCallback.setQueryText(word, true);
            }
        });
        hotWordsView.loadWords(new SearchWordsView.OnWordsReadyListener() {
            @Override
            public void onReady(Runnable fillingJob) {
                // The filling job is posted to the main handler, so the view is filled there
                // whatever thread calls onReady.
                MainHandler.HANDLER.post(fillingJob);
            }
        });
    }

    private LocalCartView getCartView() {
        // A ViewStub can be inflated only once, so the inflated view is cached here and starts
        // hidden.
        if (cartView == null) {
            ViewStub stub = (ViewStub) activity.findViewById(R.id.cart_view_id_stub);
            cartView = (LocalCartView) stub.inflate();
            cartView.setVisibility(View.GONE);
        }
        return cartView;
    }

    private ShopStatusBottomUpView getStatusBottomView() {
        if (statusBottomView == null) {
            ViewStub stub = (ViewStub) activity.findViewById(R.id.shop_status_bottom_view_stub);
            statusBottomView = (ShopStatusBottomUpView) stub.inflate();
            // Binding needs the cart view, so this inflates the cart too if it has not been
            // inflated yet.
            statusBottomView.bind(shopId, getCartView());
            statusBottomView.setVisibility(View.GONE);
        }
        return statusBottomView;
    }

    private void showView(View view) {
        currentView = view;
        activity.setContentView(view);
        // Makes sure the status view is inflated whenever the content changes.
        getStatusBottomView();

        // The results layout removes the coordinator behaviors from the toolbar and content. Any
        // other view gets new search behaviors attached.
        if (view == shopSearchLayout) {
            ((CoordinatorLayout.LayoutParams) activity.fakeToolBar.getLayoutParams()).setBehavior(null);
            ((CoordinatorLayout.LayoutParams) activity.contentLayout.getLayoutParams()).setBehavior(null);
        } else {
            ((CoordinatorLayout.LayoutParams) activity.fakeToolBar.getLayoutParams()).setBehavior(new SearchViewBehavior(activity, null));
            ((CoordinatorLayout.LayoutParams) activity.contentLayout.getLayoutParams()).setBehavior(new SearchScrollingViewBehavior(activity, null));
        }
    }

    private void trackKeywordSearch(String keyword) {
        // Sends the shop id and the keyword together as one tracking event.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(RESTAURANT_ID_KEY, shopId);
        map.put("keyword", keyword);
        TrackUtils.track(activity, 1115, map);
    }
}
