/*
 * In-shop food search screen. It reads a cart snapshot registered in ObjectRegistry under the
 * restaurant id, loads the cart into the bottom cart view, and matches queries against the
 * snapshot's foods with a pinyin prefix matcher. Query text reaches searchFoods two ways: a
 * debounced live stream and an explicit submit. Both are wrapped in SearchOnSubscribe, and
 * handleResults switches between the result list and the empty view. SearchResultAdapter shows the
 * matches with the matched text highlighted, logs cart changes and opens food detail on click.
 * Both Rx subscriptions are kept in fields so onDestroy can cancel them.
 */
package me.ele.shopping.ui.shop.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CartConfig;
import me.ele.CollectionUtils;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.ResourceUtils;
import me.ele.WindowUtils;
import me.ele.ViewUtils2;
import me.ele.FoodOperationListener;
import me.ele.AddFoodAnimation;
import me.ele.ColorHelper;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ErrorViewHelper;
import me.ele.cart.view.LocalCartView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.ui.cart.CartViewPresenter;
import me.ele.shopping.ui.search.SearchView;
import me.ele.shopping.ui.search.SearchViewController;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.PinyinMatcher;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InsideShopSearchActivity extends BaseActivity {

    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    private static final String DISH_ID_KEY = "dish_id";
    private static final String RESTAURANT_ID_TAG = "restaurant_id";
    /**
     * Injected id. It is the key for fetching the cart snapshot from ObjectRegistry and is sent
     * with the add, remove and cart-update tracking events.
     */
    @Inject
    @ExtraKey(value = RESTAURANT_ID_TAG)
    protected String restaurantId;
    @BindView(R.id.progress_layout)
    protected ViewGroup loadingContainer;
    @BindView(R.id.error_container)
    protected ViewGroup errorContainer;
    @Inject
    protected CartConfig cartService;
    @Inject
    protected UserService menuService;
    @BindView(R.id.progress)
    protected ClockLoadingView loadingView;
    @BindView(R.id.cart_view_id)
    protected LocalCartView localCartView;
    @BindView(R.id.search_result_food_list)
    protected RecyclerView matchedFoodList;
    @BindView(R.id.fake_tool_bar)
    protected FrameLayout fakeToolBar;
    @BindView(R.id.search_empty_view)
    protected View emptyView;
    /**
     * Source id taken from the cart snapshot and passed to the cart presenter and to the food
     * detail route.
     */
    private String rankId;
    /**
     * Live-search stream, cancelled in onDestroy.
     */
    private Subscription keywordSubscription;
    /**
     * Holds only the most recent explicit submit, since each call to search overwrites it.
     */
    private Subscription searchSubscription;
    private SearchViewController searchView;
    /**
     * Stays null when the snapshot has no foods. SearchOnSubscribe checks it before calling
     * searchFoods.
     */
    private PinyinMatcher foodMatcher;
    private ErrorViewHelper errorHelper;
    private ColorHelper itemStyle;
    private SearchResultAdapter resultAdapter;
    /**
     * Supplies the shop, foods and source id for this screen. It is set once in onCreate and read
     * by every search.
     */
    private CartSnapshot cartSnapshot;
    private Shop2 restaurant;
    private CartViewPresenter cartPresenter;

    /**
     * The screen cannot work without a snapshot already registered under restaurantId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cartSnapshot = (CartSnapshot) ObjectRegistry.get(restaurantId);
        // A restored instance or a missing snapshot closes the screen at once with no transition
        // animation, and initViews never runs.
        if (savedInstanceState != null || cartSnapshot == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // The shop may still be null here. isSpecialShop and the cart load's onNext both test for
        // that.
        restaurant = cartSnapshot.getShop();
        rankId = cartSnapshot.getSourceId();
        setContentView(R.layout.sp_activity_search_in_shop);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the live-search and last-submit streams so that no results reach the views after
        // the screen is destroyed.
        unsubscribeAll();
    }

    /**
     * The matcher is obtained only when there are foods to search. Otherwise foodMatcher stays
     * null and every search emits null.
     */
    private void initHighlighter() {
        if (!CollectionUtils.isEmpty(cartSnapshot.getFoods())) {
            foodMatcher = PinyinMatcher.getInstance();
        }
    }

    /**
     * Order matters: the cart presenter must exist before loadCartData uses it, and itemStyle and
     * the adapter must be ready before any search result can arrive.
     */
    private void initViews() {
        errorHelper = new ErrorViewHelper();
        itemStyle = new ColorHelper(this, isSpecialShop() ? R.color.black : R.color.blue);
        cartPresenter = CartViewPresenter.create(localCartView, restaurantId, rankId, false);
        // Scrolling the results also notifies the cart view through its own scroll listener.
        matchedFoodList.addOnScrollListener(localCartView.getRecyclerViewOnScrollListener());
        loadCartData();
        initListView();
        initHighlighter();
        initSearchView();
    }

    /**
     * Clears any earlier error and shows the spinner, then loads the cart and observes it on the
     * main thread. Completion hides the spinner, and failure shows the retry view. Each emitted
     * cart calls showForceBuy with the shop and its free-delivery flag, then hideCart.
     */
    private void loadCartData() {
        clearError();
        showLoading();
        cartPresenter.loadCart().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalCartView>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                showError();
            }

            @Override
            public void onNext(LocalCartView localCartView) {
                // Skipped when the snapshot carried no shop.
                if (restaurant != null) {
                    cartPresenter.showForceBuy(restaurant, cartSnapshot.isFreeDelivery()).hideCart();
                }
            }
        });
    }

    private void initListView() {
        resultAdapter = new SearchResultAdapter();
        // Runs once after the first layout and removes itself. It pads the list bottom by the
        // cart's height so the last rows can scroll clear of the cart view.
        localCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeOnGlobalLayoutListener(localCartView, this);
                matchedFoodList.setPadding(0, 0, 0, localCartView.getCartHeight());
            }
        });
        matchedFoodList.setLayoutManager(new LinearLayoutManager(this));
        matchedFoodList.setAdapter(resultAdapter);
        // Any touch on the list or the empty view hides the keyboard. Returning false leaves the
        // touch to the view, so scrolling and row clicks still work.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        };
        emptyView.setOnTouchListener(touchListener);
        // The empty view starts hidden and appears only after a search with no matches.
        emptyView.setVisibility(View.GONE);
        matchedFoodList.setOnTouchListener(touchListener);
    }

    private void initSearchView() {
        searchView = new SearchViewController(this, 2);
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setHint(getString(R.string.sp_search_food_inside_the_shop_hint));
        searchView.setSubmitText(getString(R.string.sp_search));
        fakeToolBar.addView(searchView.getSearchView());
        // Toolbar and status bar colours follow isSpecialShop, as the item style does.
        fakeToolBar.setBackgroundResource(isSpecialShop() ? R.color.color_3 : R.color.blue);
        WindowUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(isSpecialShop() ? R.color.color_3 : R.color
                .blue));
        searchView.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {

            @Override
            public void onBackClick() {
                InsideShopSearchActivity.this.finish();
            }

            @Override
            public void onSearchClick() {
                KeyboardUtils.hide(InsideShopSearchActivity.this);
                searchView.submit();
            }
        });
        searchView.getSearchView().getBackImageView().setColorFilter(Color.WHITE);
        searchView.getSearchView().getSearchTextView().setTextColor(Color.WHITE);
        // A submit from the controller runs a one-off search with the current query.
        searchView.setSubmitListener(new SearchViewController.QueryTextListener() {
            @Override
            public void onQueryChange(String s) {
                search();
            }
        });
        // Live search: debounced query changes are matched off the main thread
        keywordSubscription = searchView.observeQuery().debounce(new Func1<SearchViewController
                .QueryEvent, Observable<Long>>() {
            @Override
            public Observable<Long> call(SearchViewController.QueryEvent queryEvent) {
                // Each query event waits 200 ms and is dropped if another arrives first. Typing
                // "a" then "b" within that time therefore searches once, for "ab".
                return Observable.timer(200, TimeUnit.MILLISECONDS);
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<SearchViewController.QueryEvent, Boolean>() {
            @Override
            public Boolean call(SearchViewController.QueryEvent queryEvent) {
                // Runs on the main thread because a blank query hides both the list and the empty
                // view. Blank queries stop here and never reach the matcher.
                boolean isEmpty = StringUtils2.isEmpty(queryEvent.getQuery());
                if (isEmpty) {
                    hideResults();
                }
                return !isEmpty;
            }
        }).observeOn(Schedulers.computation()).switchMap(new Func1<SearchViewController.QueryEvent, Observable<List<FoodWithSpecs>>>() {
            @Override
            public Observable<List<FoodWithSpecs>> call(SearchViewController.QueryEvent queryEvent) {
                // switchMap drops the stream for an older query as soon as a newer one arrives.
                // Matching runs on the computation scheduler, and results hop back to the main
                // thread for the views.
                return Observable.create(new SearchOnSubscribe(queryEvent.getQuery()));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FoodWithSpecs>>() {
            @Override
            public void call(List<FoodWithSpecs> results) {
                handleResults(results);
            }
        });

        searchView.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                search();
            }
        });
    }

    /**
     * Explicit search. SearchOnSubscribe is subscribed with no scheduler, so matching and
     * handleResults both run synchronously on the calling thread, after the keyboard is hidden.
     */
    private void search() {
        hideKeyboard();
        String query = searchView.getQuery();
        searchSubscription = Observable.create(new SearchOnSubscribe(query)).subscribe(new Action1<List<FoodWithSpecs>>() {
            @Override
            public void call(List<FoodWithSpecs> results) {
                handleResults(results);
            }
        });
    }

    /**
     * The null checks cover a screen that finished in onCreate before any subscription was made.
     */
    private void unsubscribeAll() {
        if (keywordSubscription != null)
            keywordSubscription.unsubscribe();
        if (searchSubscription != null)
            searchSubscription.unsubscribe();
    }

    /**
     * The list and the empty view are kept mutually exclusive. hideResults hides both, which is
     * used for a blank query.
     */
    private void showResults(List<FoodWithSpecs> results) {
        resultAdapter.setFoods(results);
        matchedFoodList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void hideResults() {
        matchedFoodList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        matchedFoodList.setVisibility(View.GONE);
    }

    /**
     * A non-empty result list is shown. Anything else shows the empty view.
     */
    private void handleResults(List<FoodWithSpecs> results) {
        if (CollectionUtils.isNotEmpty(results)) {
            showResults(results);
        } else {
            showEmpty();
        }
    }

    /**
     * Logs event 1115 with the shop id and the raw keyword. It is called on every
     * SearchOnSubscribe subscription, whether live or submitted.
     */
    private void trackSearch(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurant.getId());
        params.put("keyword", s);
        TrackUtils.track(this, 1115, params);
    }

    private void hideKeyboard() {
        KeyboardUtils.hide(this);
    }

    /**
     * Scans foods from index offset up to offset + num, capped at the list size. It keeps each
     * food for which the matcher returns a non-empty highlight from its name, pinyin name and the
     * term. It returns null for an empty term or no foods, and otherwise a possibly empty list.
     * Example: with 10 foods, offset 3 and num 4 scan indices 3 to 6, while num 20 stops at index
     * 9. foodMatcher must already be set.
     */
    public List<FoodWithSpecs> searchFoods(String term, int offset, int num) {
        List<FoodWithSpecs> foods = cartSnapshot.getFoods(), result = null;
        int size, count;
        if (TextUtils.isEmpty(term) || (size = CollectionUtils.size(foods)) == 0)
            return null;
        FoodWithSpecs food;
        for (result = new ArrayList<>(), count = offset; count < size && count < offset + num; count++) {
            food = foods.get(count);
            String highlight = foodMatcher.matchPinyinPrefix(food.getName(), food.getPinyinName(), term);
            if (!TextUtils.isEmpty(highlight)) {
                // Writes the highlight onto the snapshot's own food object, where
                // bindNameAndDescription reads it when the row is bound.
                food.setHighlightString(highlight);
                result.add(food);
            }
        }
        return result;
    }

    /**
     * Type 2 switches the screen to black item styling and a color_3 toolbar. Other types use
     * blue, and a null shop counts as not special.
     */
    private boolean isSpecialShop() {
        return restaurant != null && restaurant.getType() == 2;
    }

    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Shows the helper's style 1 error view, whose retry action reloads the cart. It then
     * recolours that view to the grey background, makes the container visible and stops the
     * spinner.
     */
    private void showError() {
        errorHelper.show(errorContainer, 1, new ErrorViewHelper.OnActionListener() {

            @Override
            public void onAction(View view, int style) {
                switch (style) {
                    case 1:
                        loadCartData();
                        break;
                }
            }

        });
        // The helper's error view is located by its tag.
        View errorView = errorContainer.findViewWithTag("errorview_tag");
        errorView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        errorContainer.setVisibility(View.VISIBLE);
        hideLoading();
    }

    private void clearError() {
        errorHelper.hide(errorContainer);
    }

    /**
     * Food row that colours the part of the name matching the stored highlight.
     */
    private static class SearchResultViewHolder extends FoodListItemViewHolder {

        public static SearchResultViewHolder create(ViewGroup parent, Shop2 restaurant, AddFoodAnimation itemStyle) {
            SearchResultViewHolder viewHolder = new SearchResultViewHolder(LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.sp_food_list_item,
                    parent, false), restaurant, itemStyle);
            // Stays on the event bus until its parent is detached
            EventBus2.getDefault().register(viewHolder);
            // Each holder adds its own listener to the parent, so every holder created for this
            // list unregisters when the list is detached.
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    EventBus2.getDefault().unregister(viewHolder);
                }
            });
            return viewHolder;
        }

        private SearchResultViewHolder(View itemView, Shop2 restaurant, AddFoodAnimation itemStyle) {
            super(itemView, restaurant, itemStyle);
        }

        @Override
        public void bindNameAndDescription() {
            String foodName = food.getName();
            String highlightString = food.getHighlightString();
            // Example: the name "Beef noodles" with highlight "noodles" gives start 5 and a blue
            // span over 5 to 12. A highlight that is empty or not found in the name leaves plain
            // text.
            int startIdx = TextUtils.isEmpty(highlightString) ? -1 : foodName.indexOf(highlightString);
            if (startIdx >= 0) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color
                        .blue));
                SpannableString spannableString = new SpannableString(foodName);
                spannableString.setSpan(foregroundColorSpan, startIdx, startIdx + highlightString.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
            } else {
                nameView.setText(foodName);
            }
            String description = food.getDescription();
            // The description row is hidden when there is no text, so a recycled row does not keep
            // an earlier description.
            if (StringUtils2.isNotEmpty(description)) {
                desView.setVisibility(View.VISIBLE);
                desView.setText(description);
            } else {
                desView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rx source that runs one search per subscription for its fixed keyword, emitting a single
     * list or null and then completing. The subscribing chain decides the thread.
     */
    private class SearchOnSubscribe implements Observable.OnSubscribe<List<FoodWithSpecs>> {
        private String keyword;

        public SearchOnSubscribe(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void call(Subscriber<? super List<FoodWithSpecs>> subscriber) {
            emitResults(subscriber);
        }

        public void emitResults(Subscriber<? super List<FoodWithSpecs>> subscriber) {
            // Tracking fires on every subscription, even when no search is possible.
            trackSearch(keyword);
            List<FoodWithSpecs> results = null;
            if (foodMatcher != null) {
                // Offset 0 with the full size makes searchFoods scan every food. foodMatcher being
                // set implies the list is non-empty.
                int size = cartSnapshot.getFoods().size();
                results = searchFoods(keyword, 0, size);
            }
            subscriber.onNext(results);
            subscriber.onCompleted();
        }

    }

    /**
     * Adapter over the latest result list. setFoods replaces the list wholesale and redraws every
     * row.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<FoodListItemViewHolder> {

        /**
         * Null until the first results arrive. The item count is taken with CollectionUtils.size.
         */
        private List<FoodWithSpecs> foods;

        @Override
        public FoodListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FoodListItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(foods);
        }

        public void setFoods(List<FoodWithSpecs> foods) {
            this.foods = foods;
            notifyDataSetChanged();
        }

        /**
         * Every row gets the same cart listener. Each add, remove or cart update hides the
         * keyboard and logs 1117, 1118 or 1119 with the restaurant id and a "from" value of 0.
         */
        public FoodListItemViewHolder createItemHolder(ViewGroup parent, int type) {
            final FoodListItemViewHolder viewHolder = SearchResultViewHolder.create(parent, restaurant, itemStyle);
            viewHolder.bindListener(new FoodOperationListener() {
                @Override
                public void onFoodAdd(CartFoodEvent cartFoodEvent) {
                    hideKeyboard();
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", restaurantId);
                    params.put("from", 0);
                    TrackUtils.track(InsideShopSearchActivity.this, 1117, params);
                }

                @Override
                public void onFoodRemove(CartFoodEvent cartFoodEvent) {
                    hideKeyboard();
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", restaurantId);
                    params.put("from", 0);
                    TrackUtils.track(InsideShopSearchActivity.this, 1118, params);
                }

                @Override
                public void onCartUpdate(CartEvent cartEvent) {
                    hideKeyboard();
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", restaurantId);
                    params.put("from", 0);
                    TrackUtils.track(InsideShopSearchActivity.this, 1119, params);
                }
            });
            return viewHolder;
        }


        /**
         * The second bindFood argument flags the last row: with 3 results, position 2 gives 2 + 1
         * == 3. A new click listener is set on each bind, so a recycled row opens the food now at
         * its position.
         */
        public void bindItem(FoodListItemViewHolder holder, int position) {
            final FoodWithSpecs food = foods.get(position);
            holder.bindFood(food, position + 1 == getItemCount());
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openFoodDetail(food);
                    // Tracking failures are printed and swallowed. The detail page has already
                    // been opened by this point.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens the food detail route with the shop id, the food's identities and the rank id. It then
     * logs event 1116 with the id of the first spec food, or an empty string when there are none.
     * A null food does nothing.
     */
    private void openFoodDetail(FoodWithSpecs foodWithSpecs) {
        if (foodWithSpecs == null) {
            return;
        }
        UrlRouter.build(getContext(), "eleme://food_detail")
                .with("restaurant_id", restaurant.getId())
                .with("food_identities", foodWithSpecs.getFoodIdentitiesContent())
                .with("rank_id", rankId).start();
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("restaurant_id", restaurant.getId());
        String foodId = "";
        if (CollectionUtils.isNotEmpty(foodWithSpecs.getSpecFoods())) {
            foodId = foodWithSpecs.getSpecFoods().get(0).getId();
        }
        params.put("dish_id", foodId);
        params.put("from", 0);
        TrackUtils.track(this, 1116, params);
    }
}
