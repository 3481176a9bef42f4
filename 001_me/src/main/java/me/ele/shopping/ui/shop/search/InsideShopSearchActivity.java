/*
 * Shows a search screen for one shop's dishes, run on food data already cached in ShopRepository
 * rather than fetched for the search. onCreate loads the cached shop and, through initViews,
 * builds the cart bar, the result list, the pinyin matcher and the search bar in that order. Typed
 * keywords are debounced, blank ones are dropped, and the rest are matched on a computation thread
 * by FoodSearchOnSubscribe and searchLocalFoods. Results come back to the main thread, where
 * updateResults shows either the list or the empty view. Matched text is stored on each Food so
 * that HighlightFoodViewHolder can colour it, and cart changes arrive through onEvent.
 */
package me.ele.shopping.ui.shop.search;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import me.ele.ActionRouter;
import me.ele.CartChangeEvent;
import me.ele.CartCouponHelper;
import me.ele.cart.CartManager;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.CartViewUpdater;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorProvider;
import me.ele.EventTracker;
import me.ele.Extra;
import me.ele.shopping.biz.model.Food;
import me.ele.ForceBuyController;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.KeyboardUtils;
import me.ele.cart.v2.pindan.PindanEvent;
import me.ele.PindanRouter;
import me.ele.ProgressIndicator;
import me.ele.ResourceUtils2;
import me.ele.SafeClickListener;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.StringUtils;
import me.ele.UserManager;
import me.ele.ViewUtils3;
import me.ele.WindowUtil;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StatePresenter;
import me.ele.cart.view.LocalCartView;
import me.ele.cart.view.config.CartConfigBuilder;
import me.ele.cart.view.config.CartStyleBuilder;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.ui.cart.CartCouYiCouViewHolder;
import me.ele.shopping.ui.cart.CartStylePopupAdapter;
import me.ele.shopping.ui.cart.CartTopTipViewHolder;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.search.SearchBarHelper;
import me.ele.shopping.ui.search.SearchView;
import me.ele.shopping.ui.shop.CartTipHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InsideShopSearchActivity extends BaseActivity {

    @BindView(me.ele.R.id.tvGift)
    protected View emptyView;
    @BindView(R.id.parentPanel)
    protected FrameLayout fakeToolBar;
    @BindView(R.id.login)
    protected ViewGroup loadingContainer;
    @BindView(R.id.payment_limit)
    protected ClockLoadingView loadingView;
    @BindView(me.ele.R.id.account_setting_user_point)
    protected LocalCartView localCartView;
    @BindView(R.id.contentPanel)
    protected RecyclerView matchedFoodList;
    @BindView(me.ele.R.id.icon)
    protected ViewGroup errorContainer;
    /**
     * Injected from the launching intent; it is the key used to look up the cached shop data in
     * onCreate and to filter cart events in onEvent.
     */
    @Inject
    @Extra(value = restaurantIdExtra)
    protected String restaurantId;
    @Inject
    protected CartTracker dishCheckHelper;
    @Inject
    protected UserManager shopDataManager;
    private StatePresenter stateViewHelper;
    private Shop2 shop;
    /**
     * Cached shop data read once in onCreate; it supplies the shop, rank id, food list, cart top
     * tip and cart extras used by the rest of the screen.
     */
    private ShopInfo3 shopDataSource;
    private SearchResultAdapter resultAdapter;
    private SearchBarHelper searchBar;
    /**
     * Stays null when the shop has no foods, and fetchFoods then skips matching entirely.
     */
    private PinyinHighlighter pinyinMatcher;
    private ProgressIndicator loadingDrawable;
    private String rankId;
    /**
     * Holds the one-shot search started by an explicit search action; it is replaced on each such
     * search and released in unsubscribeAll.
     */
    private Subscription fetchSubscription;
    /**
     * Holds the debounced keyword pipeline built in setupSearchBar, which stays live until
     * onDestroy.
     */
    private Subscription searchSubscription;
    /**
     * Created only once the cart has loaded, so refreshCartView checks it for null before use.
     */
    private CartStylePopupAdapter cartPopupAdapter;
    public static final String restaurantIdKey = "restaurant_id";
    private static final String restaurantIdExtra = "restaurant_id";
    private static final String dishIdKey = "dish_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopDataSource = (ShopInfo3) ShopRepository.get(restaurantId);
        // The screen never restores itself from saved state and cannot work without cached shop
        // data, so in either case it closes at once; the zero transition arguments remove the
        // closing animation.
        if (savedInstanceState != null || shopDataSource == null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            shop = shopDataSource.getShop();
            rankId = shopDataSource.getRankId();
            // The content view must be set before initViews so that the bound views exist.
            setContentView(R.layout.sp_activity_search_in_shop);
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both Rx subscriptions are released here so that no pending search delivers results to a
        // destroyed screen.
        unsubscribeAll();
    }

    private void initPinyinMatcher() {
        List<Food> foods = shopDataSource.getFoods();
        // The matcher is created only when there is something to search; with no foods, every
        // search ends in the empty view.
        if (!CollectionUtils.isEmpty(foods)) {
            pinyinMatcher = PinyinHighlighter.getInstance();
        }
    }

    private void initViews() {
        // The colour picked here also serves as the colour provider handed to every result row.
        loadingDrawable = new ProgressIndicator(this, isSpecialShop() ? R.color.black : R.color.blue);
        // The cart view is given the list's scroll events, so scrolling the results can act on the
        // cart bar.
        matchedFoodList.addOnScrollListener(localCartView.getRecyclerViewOnScrollListener());
        stateViewHelper = new StatePresenter();
        // The cart loads first so its spinner shows while the rest of the screen is built; the
        // search bar is set up last, after the adapter and matcher it feeds already exist.
        loadCartView();
        setupFoodList();
        initPinyinMatcher();
        setupSearchBar();
    }

    private void loadCartView() {
        // Any earlier error state is cleared before a reload, which lets the retry button in
        // showError call this method again safely.
        clearErrorState();
        showLoading();
        localCartView.load(shop.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onNext(Object o) {
                // The value emitted is the loaded cart view itself, which is then configured for
                // this shop.
                showCart((LocalCartView) o);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Errors do not reach onCompleted, so showError also hides the loading spinner.
                showError();
            }

            public void showCart(LocalCartView view) {
                // Cart configuration is skipped without a shop, but the popup, force-buy view and
                // top tip below are still attached.
                if (shop != null) {
                    CartConfigBuilder builder = new CartConfigBuilder();
                    // Shops of type 2 use the dedicated "choice" cart style
                    if (shop.getType() == 2) {
                        builder.style(CartStyleBuilder.create().backgroundColor(R.color.black).cartIcons(R.drawable.sp_choice_shop_cart_icon_empty, R.drawable.sp_choice_shop_cart_icon_fill).cartIconUrls(shop.getCartIcon().getEmptyIcon(), shop.getCartIcon().getFillIcon(), shop.getCartIcon().getExtraIcon()).titleLeftDrawable(R.drawable.sp_choice_shop_cart_title_left_drawable).clearIcon(R.drawable.sp_choice_cart_selector_clear_icon).quantityIcons(R.drawable.sp_choice_shop_cart_plus_icon, R.drawable.sp_choice_shop_cart_minus_icon, R.color.black).backgroundColor(R.color.sp_choice_shop_cart_boby_bg_color).checkoutBackgroundColor(R.color.sp_choice_shop_cart_checkout_bg_color));
                    }
                    view.bind(builder.shop(shop).rankId(rankId).interceptor(new LocalCartView.CheckoutInterceptor() {

                        @Override
                        public boolean intercept() {
                            return CartManager.getInstance().interceptCheckout(getContext(), restaurantId);
                        }
                    }).interceptor(new LocalCartView.CheckoutInterceptor() {

                        @Override
                        public boolean intercept() {
                            // Returns true only when group ordering is on for this shop, after it
                            // has opened the group-order page and posted a PindanEvent.
                            boolean opened = false;
                            if (dishCheckHelper.isPindanEnabled(restaurantId)) {
                                PindanRouter.route(getContext(), "eleme://pindan").extra("shop_id", shop.getId()).start();
                                eventBus.post(new PindanEvent());
                                opened = true;
                            }
                            return opened;
                        }
                    }).couponHelper(new CartCouponHelper(InsideShopSearchActivity.this, restaurantId)).build());
                }
                cartPopupAdapter = new CartStylePopupAdapter(InsideShopSearchActivity.this, restaurantId);
                cartPopupAdapter.setOnCouYiCouListener(new CartCouYiCouViewHolder.OnCouYiCouListener() {

                    @Override
                    public void onFoodClick(String activityId) {
                        Map<String, Object> attachedData = new HashMap<String, Object>();
                        attachedData.put(InsideShopSearchActivity.restaurantIdKey, shop.getId());
                        attachedData.put(InsideShopSearchActivity.dishIdKey, activityId);
                        // The click is tracked under 1108 when the cart is close to the sending
                        // price and under 3617 when it is close to the first-reach threshold; any
                        // other status sends nothing.
                        CartTipHelper.Status restaurantTipStatus = CartTipHelper.with(getContext()).getStatus(shop);
                        if (restaurantTipStatus == CartTipHelper.Status.CLOSE_TO_SEND_PRICE) {
                            EventTracker.track(InsideShopSearchActivity.this, 1108, attachedData);
                        } else if (restaurantTipStatus == CartTipHelper.Status.CLOSE_TO_FIRST_REACH) {
                            EventTracker.track(InsideShopSearchActivity.this, 3617, attachedData);
                        }
                    }

                    @Override
                    public void onShow(String activityId) {
                        Map<String, Object> attachedData = new HashMap<String, Object>();
                        // A trackId left at 0 marks a status with no matching event, so nothing is
                        // sent; only the sending-price case also records the price still needed.
                        int trackId = 0;
                        CartTipHelper.Status restaurantTipStatus = CartTipHelper.with(getContext()).getStatus(shop);
                        switch (restaurantTipStatus) {
                            case CLOSE_TO_SEND_PRICE:
                                trackId = 1107;
                                attachedData.put(InsideShopSearchActivity.restaurantIdKey, shop.getId());
                                attachedData.put("need_price", CartManager.getInstance().getNeedPrice(shop.getId()));
                                break;
                            case CLOSE_TO_FIRST_REACH:
                                trackId = 3616;
                                attachedData.put(InsideShopSearchActivity.restaurantIdKey, shop.getId());
                                break;
                            default:
                                break;
                        }
                        if (trackId != 0) {
                            EventTracker.track(InsideShopSearchActivity.this, trackId, attachedData);
                        }
                    }
                });
                view.setStylePopupAdapter(cartPopupAdapter);
                view.setForceBuyView(LayoutInflater.from(getContext()).inflate(R.layout.sp_view_force_buy, view, false), new ForceBuyController(InsideShopSearchActivity.this, shop));
                CartTopTipViewHolder holder = CartTopTipViewHolder.create(getContext(), R.layout.sp_cart_top_tip_layout, shop, shopDataSource.getCartTopTip());
                view.setTopTipView(holder.getCartTipContainer());
                view.setCustomViewUpdater(new CartViewUpdater(shop, shopDataSource.getCartExtras(), holder));
                // The cart starts collapsed so the search results stay visible.
                view.setExpanded(false);
            }
        });
    }

    private void setupFoodList() {
        resultAdapter = new SearchResultAdapter();
        // The cart's height is known only after layout, so a one-time layout listener reads it.
        localCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the padding is set once.
                ViewUtils3.removeOnGlobalLayoutListener(localCartView, this);
                // Bottom padding equal to the cart height keeps the last result row from ending up
                // hidden under the cart bar.
                matchedFoodList.setPadding(0, 0, 0, localCartView.getCartHeight());
            }
        });
        matchedFoodList.setLayoutManager(new LinearLayoutManager(this));
        matchedFoodList.setAdapter(resultAdapter);
        // Any touch on the list or the empty view closes the keyboard; returning false lets the
        // touch go on to scrolling and row clicks.
        View.OnTouchListener dispatchKeyboardTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        };
        emptyView.setOnTouchListener(dispatchKeyboardTouchListener);
        // The empty view stays hidden until a search returns nothing.
        emptyView.setVisibility(View.GONE);
        matchedFoodList.setOnTouchListener(dispatchKeyboardTouchListener);
    }

    private void openFoodDetail(Food item) {
        // A null item does nothing, so neither the detail page opens nor the event is sent.
        if (item != null) {
            ActionRouter.route(getContext(), "eleme://food_detail").param("restaurant_id", shop.getId()).param("food_identities", item.getFoodIdentitiesContent()).param("rank_id", rankId).param("show_card", Boolean.valueOf(true)).start();
            Map<String, Object> attachedData = new ArrayMap<String, Object>(2);
            attachedData.put(InsideShopSearchActivity.restaurantIdKey, shop.getId());
            // The dish id sent is that of the first spec food, or an empty string when the food
            // has none.
            attachedData.put(InsideShopSearchActivity.dishIdKey, CollectionUtils.isNotEmpty(item.getSpecFoods()) ? item.getSpecFoods().get(0).getId() : "");
            attachedData.put("from", 0);
            EventTracker.track(InsideShopSearchActivity.this, 1116, attachedData);
        }
    }

    private void setupSearchBar() {
        searchBar = new SearchBarHelper(this, 2);
        // Keywords are capped at 16 characters.
        searchBar.setMaxLength(16);
        searchBar.setHint(getString(R.string.sp_search_food_inside_the_shop_hint));
        searchBar.setButtonText(getString(R.string.sp_search));
        fakeToolBar.addView(searchBar.getSearchView());
        // Type-2 shops get the toolbar and status bar colour color_3; all other shops get blue.
        fakeToolBar.setBackgroundResource(isSpecialShop() ? R.color.color_3 : R.color.blue);
        WindowUtil.setStatusBarColor(getWindow(), ResourceUtils2.getColor(isSpecialShop() ? R.color.color_3 : R.color.blue));
        searchBar.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                hideKeyboard();
                searchBar.search();
            }
        });
        // Colour value -1 is opaque white as an ARGB int, so the back icon and the search text are
        // drawn white.
        searchBar.getSearchView().getBackImageView().setColorFilter(-1);
        searchBar.getSearchView().getSearchTextView().setTextColor(-1);
        searchBar.setOnSearchListener(new SearchBarHelper.OnSearchListener() {

            @Override
            public void onSearch(String key) {
                searchFoods();
            }
        });
        // Each keyword change waits 200 ms; a newer change within that time drops the older one,
        // so only pauses in typing start a search.
        searchSubscription = searchBar.textChanges().debounce(new Func1<SearchBarHelper.SearchEvent, Observable<Long>>() {

            @Override
            public Observable<Long> call(SearchBarHelper.SearchEvent searchEvent) {
                return Observable.timer(200, TimeUnit.MILLISECONDS);
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<SearchBarHelper.SearchEvent, Boolean>() {

            @Override
            public Boolean call(SearchBarHelper.SearchEvent searchEvent) {
                // This filter runs on the main thread because a blank keyword must also hide the
                // result list and the empty view, leaving the screen clear.
                boolean shouldFilterOut = StringUtils.isBlank(searchEvent.getKeyword());
                if (shouldFilterOut) {
                    hideResults();
                }
                return !shouldFilterOut;
            }
        }).observeOn(Schedulers.computation()).switchMap(new Func1<SearchBarHelper.SearchEvent, Observable<List<Food>>>() {

            @Override
            public Observable<List<Food>> call(final SearchBarHelper.SearchEvent searchEvent) {
                return Observable.create(new FoodSearchOnSubscribe(searchEvent.getKeyword()));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Food>>() {

            @Override
            public void call(List<Food> foods) {
                InsideShopSearchActivity.this.updateResults(foods);
            }
        });
        // Here the search button runs searchFoods, which closes the keyboard itself and searches
        // the current keyword at once, with no debounce.
        searchBar.getSearchView().setOnSearchViewClickListener(new SearchView.OnSearchViewClickListener() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                searchFoods();
            }
        });
    }

    private void searchFoods() {
        hideKeyboard();
        String keyword = searchBar.getKeyword();
        // No scheduler is set, so this search runs on the calling main thread before subscribe
        // returns.
        fetchSubscription = Observable.create(new FoodSearchOnSubscribe(keyword)).subscribe(new Action1<List<Food>>() {

            @Override
            public void call(List<Food> foods) {
                InsideShopSearchActivity.this.updateResults(foods);
            }
        });
    }

    private void unsubscribeAll() {
        // Either subscription may still be null, for example when the screen finished in onCreate
        // before initViews ran.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
        }
    }

    private void showFoods(List<Food> foods) {
        resultAdapter.setFoods(foods);
        matchedFoodList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void hideResults() {
        // Hides both the list and the empty view, for a blank keyword where neither result nor
        // "nothing found" applies.
        matchedFoodList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        matchedFoodList.setVisibility(View.GONE);
    }

    private void updateResults(List<Food> foods) {
        // A null result, for a missing matcher or an empty keyword, is treated the same as an
        // empty list and shows the empty view.
        if (CollectionUtils.isNotEmpty(foods)) {
            showFoods(foods);
        } else {
            showEmptyView();
        }
    }

    private void trackSearch(String keyword) {
        Map<String, Object> attachedData = new HashMap<String, Object>();
        // Sends event 1115 with the shop id and keyword; fetchFoods calls it on every search,
        // typed or explicit.
        attachedData.put(restaurantIdKey, shop.getId());
        attachedData.put("keyword", keyword);
        EventTracker.track(InsideShopSearchActivity.this, 1115, attachedData);
    }

    // Scans foods in [offset, offset + size) and keeps those whose name or pinyin matches the keyword
    public List<Food> searchLocalFoods(String keyword, int offset, int size) {
        // Returns null, not an empty list, when the keyword is empty or the shop has no foods;
        // callers treat both the same.
        List<Food> result = null;
        List<Food> foods = shopDataSource.getFoods();
        int foodsCount = CollectionUtils.size(foods);
        if (!TextUtils.isEmpty(keyword) && foodsCount != 0) {
            result = new ArrayList<Food>();
            // The loop stops at whichever comes first, the end of the list or offset + size. With
            // 5 foods, offset 3 and size 10, only positions 3 and 4 are checked.
            for (int pos = offset; pos < foodsCount && pos < offset + size; pos++) {
                Food food = foods.get(pos);
                String foodName = food.getName();
                String foodNamePinyin = food.getPinyinName();
                // The matcher compares the keyword with both the plain name and the pinyin name
                // and returns the text to highlight; an empty result means no match.
                String matchedText = pinyinMatcher.match(foodName, foodNamePinyin, keyword);
                if (!TextUtils.isEmpty(matchedText)) {
                    // The match is written onto the shared Food object so that bindName can
                    // highlight it later. Each search overwrites it, but a food that no longer
                    // matches keeps its last value.
                    food.setHighlightString(matchedText);
                    result.add(food);
                }
            }
        }
        return result;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(InsideShopSearchActivity.this);
    }

    /**
     * A list row that shows the food name with the matched part coloured and shows the description
     * only when it has text.
     */
    private static class HighlightFoodViewHolder extends FoodListItemViewHolder {

        public static HighlightFoodViewHolder create(ViewGroup parent, Shop2 shop, ColorProvider colorProvider) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final HighlightFoodViewHolder holder = new HighlightFoodViewHolder(inflater.inflate(R.layout.sp_food_list_item, parent, false), shop, colorProvider);
            // Each holder is registered on EventBus2 at creation and unregistered when the parent
            // list leaves the window. A detach listener is added to the parent for every holder
            // created.
            EventBus2.getInstance().register(holder);
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getInstance().unregister(holder);
                }
            });
            return holder;
        }

        private HighlightFoodViewHolder(View itemView, Shop2 shop, ColorProvider colorProvider) {
            super(itemView, shop, colorProvider);
        }

        @Override
        public void bindName() {
            String name = foodItem.getName();
            String matchedString = foodItem.getHighlightString();
            // The highlight is looked up literally in the name. For the name "ABCD" with match
            // "BC", the start is 1 and the span covers [1, 3). A match that is not literal text of
            // the name gives -1 and the name is shown plain.
            int matchedStart = TextUtils.isEmpty(matchedString) ? -1 : name.indexOf(matchedString);
            if (matchedStart >= 0) {
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(ResourceUtils2.getColor(R.color.blue));
                SpannableString titleSpannable = new SpannableString(name);
                titleSpannable.setSpan(blueSpan, matchedStart, matchedStart + matchedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(titleSpannable);
            } else {
                nameView.setText(name);
            }
            String info = foodItem.getDescription();
            // A blank description hides the description view, so a recycled row does not show an
            // earlier food's text.
            if (StringUtils.isNotBlank(info)) {
                desView.setVisibility(View.VISIBLE);
                desView.setText(info);
            } else {
                desView.setVisibility(View.GONE);
            }
        }
    }

    private class SearchResultAdapter extends RecyclerView.Adapter< FoodListItemViewHolder> {

        private List<Food> foods;

        public SearchResultAdapter() {
        }

        /**
         * The list is replaced as a whole and the full data set is redrawn, matching how each
         * search yields a complete new list.
         */
        public void setFoods(List<Food> foods) {
            this.foods = foods;
            notifyDataSetChanged();
        }

        @Override
        public FoodListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is a highlight holder, whatever the view type.
            HighlightFoodViewHolder holder = HighlightFoodViewHolder.create(parent, shop, loadingDrawable);
            holder.setListener(new FoodListItem() {

                @Override
                public void onAdd(FoodItem2 specFood, FoodListItem.ActionSource source) {
                    hideKeyboard();
                    Map<String, Object> attachedData = new HashMap<String, Object>();
                    attachedData.put(InsideShopSearchActivity.restaurantIdKey, restaurantId);
                    attachedData.put("from", 0);
                    EventTracker.track(InsideShopSearchActivity.this, 1117, attachedData);
                }

                @Override
                public void onRemove(FoodItem2 specFood, FoodListItem.ActionSource source) {
                    hideKeyboard();
                    Map<String, Object> attachedData = new HashMap<String, Object>();
                    attachedData.put(InsideShopSearchActivity.restaurantIdKey, restaurantId);
                    attachedData.put("from", 0);
                    EventTracker.track(InsideShopSearchActivity.this, 1118, attachedData);
                }

                @Override
                public void onFoodSelected(Food food, FoodListItem.ActionSource source) {
                    hideKeyboard();
                    Map<String, Object> attachedData = new HashMap<String, Object>();
                    attachedData.put(InsideShopSearchActivity.restaurantIdKey, restaurantId);
                    attachedData.put("from", 0);
                    EventTracker.track(InsideShopSearchActivity.this, 1119, attachedData);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(FoodListItemViewHolder holder, int position) {
            final Food item = foods.get(position);
            // The second argument tells the holder whether this row is the last in the list.
            holder.bindFood(item, position + 1 == getItemCount());
            holder.itemView.setOnClickListener(new SafeClickListener() {

                @Override
                public void onSafeClick(View v) {
                    openFoodDetail(item);
                    // The detail page is already open at this point, so an exception from click
                    // tracking is only printed and does not undo the navigation.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(foods);
        }
    }

    /**
     * Runs one search for a fixed keyword and emits one list, possibly null, then completes. It
     * runs on whatever thread subscribes to it.
     */
    private class FoodSearchOnSubscribe implements Observable.OnSubscribe<List<Food>> {

        private String keyword;

        public FoodSearchOnSubscribe(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void call(Subscriber<? super List<Food>> subscriber) {
            fetchFoods(subscriber);
        }

        public void fetchFoods(Subscriber<? super List<Food>> subscriber) {
            // Tracking happens before matching, so a search is recorded even when the shop has no
            // foods.
            trackSearch(keyword);
            List<Food> foods = null;
            if (pinyinMatcher != null) {
                List<Food> foodList = shopDataSource.getFoods();
                int scanTo = foodList.size();
                // The whole food list is scanned, from position 0 to its size.
                foods = searchLocalFoods(keyword, 0, scanTo);
            }
            subscriber.onNext(foods);
            subscriber.onCompleted();
        }
    }

    private boolean isSpecialShop() {
        // Type-2 shops get the black and color_3 theme here, as well as the choice cart style in
        // loadCartView.
        return shop != null && shop.getType() == 2;
    }

    public void onEvent(CartChangeEvent event) {
        // Cart events for other shops are ignored.
        if (event.getRestaurantId().equals(restaurantId)) {
            refreshCartView();
        }
    }

    private void refreshCartView() {
        // Nothing is refreshed until the cart has loaded and the popup adapter exists.
        if (cartPopupAdapter != null) {
            cartPopupAdapter.refresh();
            // The popup entry on the cart bar is shown only while the popup has content.
            if (cartPopupAdapter.isEmpty()) {
                localCartView.hideStylePopupEntry();
            } else {
                localCartView.showStylePopupEntry();
            }
        }
    }

    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void showError() {
        // Shows the error state in its container; clicking state 1 reloads the cart, and other
        // states do nothing.
        stateViewHelper.show(errorContainer, 1, new StatePresenter.OnStateClickListener() {

            @Override
            public void onClick(View v, int state) {
                switch (state) {
                    case 1:
                        loadCartView();
                        break;
                    default:
                        break;
                }
            }
        });
        // The error view is found by its tag and given the gray background.
        errorContainer.findViewWithTag("errorview_tag").setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
        errorContainer.setVisibility(View.VISIBLE);
        // The spinner is hidden here as well, because onCompleted is not called after an error.
        hideLoading();
    }

    private void clearErrorState() {
        stateViewHelper.hide(errorContainer);
    }

}
