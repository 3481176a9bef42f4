/*
 * Shows in-shop food search results in a list with a live shopping cart below it. bindShop runs
 * once: it loads the shop from ShopRepository, attaches and loads the cart, then builds the list.
 * The cart must be set up first, because the list reads the cart's height. Callers fill the list
 * through showSearchResults and reset it with clearResults; further pages are requested through
 * LoadMoreListener. While attached, the layout takes EventBus cart-change and food-update events,
 * and a nested adapter and view holder bind each Food with keyword highlighting.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.Food;
import me.ele.FoodUpdateEvent;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.KeyboardUtils;
import me.ele.cart.v2.pindan.PindanEvent;
import me.ele.PindanRouter;
import me.ele.ProgressIndicator;
import me.ele.R;
import me.ele.SafeClickListener;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.StringUtils;
import me.ele.UserManager;
import me.ele.ViewUtils3;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.view.LocalCartView;
import me.ele.cart.view.config.CartConfigBuilder;
import me.ele.cart.view.config.CartStyleBuilder;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.PagedMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.ui.cart.CartCouYiCouViewHolder;
import me.ele.shopping.ui.cart.CartStylePopupAdapter;
import me.ele.shopping.ui.cart.CartTopTipViewHolder;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.shop.ShopPriceChecker;
import me.ele.shopping.ui.shop.search.FoodListItemViewHolder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class InsideShopSearchLayout extends ContentLoadingLayout {

    /**
     * Key for the shop id, used both as a route extra when opening food detail and in tracking
     * maps.
     */
    final public static String RESTAURANT_ID_KEY = "restaurant_id";

    private static final String DISH_ID_KEY = "dish_id";

    private static final String SHOP_RESTAURANT_KEY = "restaurant_id";

    /**
     * Injected, and used only to ask whether the shop's cart is in pindan mode before checkout.
     */
    @Inject
    protected CartTracker pindanHelper;

    @Inject
    protected UserManager shopDataManager;

    /**
     * Shop id given to bindShop; cart-change events are filtered against it and it goes into most
     * tracking maps.
     */
    protected String restaurantId;

    /**
     * Receives page requests from the list's load-more callback; when null, those requests are
     * dropped.
     */
    LoadMoreListener loadMoreListener;

    private Shop2 restaurant;

    private ShopInfo3 shopInfo;

    @BindView(me.ele.shopping.R.id.contentPanel)
    protected EMRecyclerView matchedFoodList;

    @BindView(R.id.tvGift)
    protected View emptyView;

    private String rankId;

    private FoodListAdapter foodAdapter;

    private CartStylePopupAdapter cartStyleAdapter;

    private ProgressIndicator progressIndicator;
    private LocalCartView cartView;
    /**
     * The same list instance is handed to FoodListAdapter, so adding to or clearing it here
     * changes what the adapter shows.
     */
    List<Food> foodItems = new ArrayList<>();
    /**
     * Latest search keywords, passed to every row on bind so the matches in food names are
     * highlighted.
     */
    private List<String> highlightWords;

    /**
     * Bottom padding applied to the inner RecyclerView once the cart has loaded.
     */
    int bottomPadding = 0;
    /**
     * Guards bindShop so setup happens once; later calls are ignored even with a different shop
     * id.
     */
    boolean initialized = false;

    public InsideShopSearchLayout(Context context) {
        this(context, null);
    }

    public InsideShopSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideShopSearchLayout(Context context, AttributeSet attrs,
                                  int i) {
        super(context, attrs, i);

        setContentView(me.ele.shopping.R.layout.sp_search_in_shop_layout);

        ViewInjector.bindViews(this);
        ViewInjector.inject(this);
        setLoadingOffset(-DisplayUtils.dp2px(200.0F));
    }

    /**
     * Casts the repository entry to ShopInfo3 and takes the shop and rank id from it. setupCart
     * must run before setupList, because setupList adds a layout listener to the cartView that
     * setupCart creates.
     */
    public void bindShop(String shopId, int bottomPadding) {

        if (!initialized) {
            shopInfo = (ShopInfo3) ShopRepository.get(shopId);
            restaurantId = shopId;
            restaurant = shopInfo.getShop();
            rankId = shopInfo.getRankId();
            this.bottomPadding = bottomPadding;
            progressIndicator = new ProgressIndicator(ContextUtils.getActivity(this), me.ele.shopping.R.color.blue);
            setupCart();
            setupList();
            initialized = true;
        }

    }

    /**
     * Keywords are stored even when items is null, so rows bound later still highlight them;
     * non-null items are appended to the existing results rather than replacing them.
     */
    public void showSearchResults(List<Food> items, List<String> keywords) {

        this.highlightWords = keywords;

        if (items != null) {
            appendFoods(items);
        }
    }

    /**
     * Empties the shared list and scrolls back to the top, ready for a new search.
     */
    public void clearResults() {
        foodItems.clear();
        matchedFoodList.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Number of results held so far, as given by CollectionUtils.size on the shared list.
     */
    public int getListSize() {
        return CollectionUtils.size(foodItems);
    }

    /**
     * The EventBus registration is tied to window attachment, so the onEvent handlers below run
     * only while the layout is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Attaches a LocalCartView to the host activity and loads this shop's cart. Results are
     * observed on the main thread, so configureCartView can touch views. Loading is hidden on
     * completion, and errors are ignored.
     */
    private void setupCart() {

        cartView = LocalCartView.attach(ContextUtils.getActivity(this));

        cartView.loadCart(restaurant.getId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LocalCartView>() {

                @Override
                public void onCompleted() {

                    hideLoading();

                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(LocalCartView localCartView) {
                    configureCartView();
                }
            });

    }

    /**
     * Configures the cart once it has loaded. The inner RecyclerView gets the bottom padding and
     * forwards scrolls to the cart. The shop is read again from shopInfo. A shop-specific cart
     * config with two checkout interceptors is applied when the shop is non-null. The style popup
     * and top tip are then wired in.
     */
    private void configureCartView() {

        matchedFoodList.getRecyclerView().setPadding(0, 0, 0, bottomPadding);
        matchedFoodList.getRecyclerView().addOnScrollListener(cartView.getRecyclerViewOnScrollListener());

        restaurant = shopInfo.getShop();

        if (restaurant != null) {

            final CartConfigBuilder cartBuilder = new CartConfigBuilder();

            // Shops of type 2 use the "choice" cart style
            if (restaurant.getType() == 2) {

                cartBuilder.setStyle(CartStyleBuilder.create()
                    .setColor(me.ele.shopping.R.color.black)
                    .setCartIcons(me.ele.shopping.R.drawable.sp_choice_shop_cart_icon_empty,
                        me.ele.shopping.R.drawable.sp_choice_shop_cart_icon_fill)
                    .setCartIconImages(restaurant.getCartIcon().getEmptyIcon(),
                        restaurant.getCartIcon().getFillIcon(), restaurant.getCartIcon().getColor())

                    .setTitleLeftDrawable(me.ele.shopping.R.drawable.sp_choice_shop_cart_title_left_drawable)
                    .setClearIcon(me.ele.shopping.R.drawable.sp_choice_cart_selector_clear_icon)
                    .setQuantityIcons(me.ele.shopping.R.drawable.sp_choice_shop_cart_plus_icon,
                        me.ele.shopping.R.drawable.sp_choice_shop_cart_minus_icon, me.ele.shopping.R.color.black)

                    .setColor(me.ele.shopping.R.color.sp_choice_shop_cart_boby_bg_color)
                    .setCheckoutBackgroundColor(me.ele.shopping.R.color.sp_choice_shop_cart_checkout_bg_color));

            }

            cartView.setConfig(cartBuilder.setShop(restaurant)
                .setRankId(rankId)
                .addInterceptor(new LocalCartView.CheckoutInterceptor() {
                    // Returns the CartManager pre-checkout check for this shop.
                    public boolean intercept() {
                        return CartManager.getInstance().checkBeforeCheckout(getContext(), restaurantId);
                    }
                })
                .addInterceptor(new LocalCartView.CheckoutInterceptor() {
                    // In pindan mode, opens the pindan page for this shop, posts a PindanEvent and
                    // returns true; otherwise returns false.
                    public boolean intercept() {
                        boolean isPindan;
                        if (pindanHelper.isPindan(restaurantId)) {

                            PindanRouter.open(getContext(), "eleme://pindan")
                                .putString("shop_id", restaurant.getId())
                                .start();

                            EventBus.getDefault()
                                .post(new PindanEvent());
                            isPindan = true;
                        } else {
                            isPindan = false;
                        }
                        return isPindan;
                    }
                })
                .setCouponHelper(new CartCouponHelper(ContextUtils.getActivity(this), restaurantId))
                .build());

        }

        final Activity activity = ContextUtils.getActivity(this);
        // The style popup adapter needs a BaseActivity; in any other host it stays null, and
        // refreshCart then does nothing.
        if (activity instanceof BaseActivity) {

            cartStyleAdapter = new CartStylePopupAdapter((BaseActivity) activity, restaurantId);

            cartStyleAdapter.setCouYiCouListener(new CartCouYiCouViewHolder.OnCouYiCouListener() {

                // Tracks a suggested-food tap with an event id chosen by the shop's price state;
                // any other state sends no event.
                @Override
                public void onFoodClick(String dishId) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(SHOP_RESTAURANT_KEY, restaurant.getId());
                    map.put(DISH_ID_KEY, dishId);

                    ShopPriceChecker.State type = ShopPriceChecker.with(getContext())
                        .check(restaurant);
                    if (type == ShopPriceChecker.State.CLOSE_TO_SEND_PRICE) {
                        EventTracker.track(InsideShopSearchLayout.this, 1108, map);
                    } else if (type == ShopPriceChecker.State.CLOSE_TO_FIRST_REACH) {
                        EventTracker.track(InsideShopSearchLayout.this, 3617, map);
                    }
                }

                @Override
                public void onMoreClick(String dishId) {
                    Map<String, Object> map = new HashMap<>();

                    int tracker = 0;
                    ShopPriceChecker.State type = ShopPriceChecker.with(getContext())
                        .check(restaurant);
                    switch (type) {
                        case CLOSE_TO_SEND_PRICE:
                            map.put(SHOP_RESTAURANT_KEY, restaurant.getId());
                            map.put("need_price", CartManager.getInstance()
                                .getNeedPrice(restaurant.getId()));
                            tracker = 1107;
                            break;
                        case CLOSE_TO_FIRST_REACH:
                            map.put(SHOP_RESTAURANT_KEY, restaurant.getId());
                            tracker = 3616;
                            break;
                        default:
                            break;
                    }
                    if (tracker != 0) {
                        EventTracker.track(InsideShopSearchLayout.this, tracker, map);
                    }
                }
            });

            cartView.setStylePopupAdapter(cartStyleAdapter);

        }

        // The top tip holder is shared with the CartViewUpdater, so cart updates can refresh the
        // tip.
        CartTopTipViewHolder topTipHolder = CartTopTipViewHolder.create(getContext(),
            me.ele.shopping.R.layout.sp_cart_top_tip_layout,
            restaurant,
            shopInfo.getTopTip());

        cartView.setTopTipView(topTipHolder.getCartTipContainer());
        cartView.setCustomViewUpdater(new CartViewUpdater(restaurant, shopInfo.getPromotion(), topTipHolder));
        cartView.setAutoExpand(false);
    }

    /**
     * Builds the result list. Load-more page numbers are forwarded to loadMoreListener, the
     * adapter is backed by the shared foodItems list, and the list is padded to the cart's height
     * after the next layout. Touches hide the keyboard.
     */
    private void setupList() {

        matchedFoodList.enableLoadMore();
        // Each page requested by the paging helper goes to loadMoreListener along with the list
        // view.
        matchedFoodList.setOnMoreListener(new PagedMoreListener(matchedFoodList, 20) {
            @Override
            public void onLoadPage(int page) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(matchedFoodList, page);
                }
            }
        });

        foodAdapter = new FoodListAdapter();
        foodAdapter.setFoods(foodItems);

        cartView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Removes itself first so the padding is set once, after the cart has been laid
                // out and its height is known.
                public void onGlobalLayout() {
                    ViewUtils3.removeOnGlobalLayoutListener(cartView, this);
                    matchedFoodList.setPadding(0,
                        0,
                        0,
                        cartView.getCartHeight());
                }
            });

        matchedFoodList.setLayoutManager(new LinearLayoutManager(getContext()));
        matchedFoodList.setAdapter(foodAdapter);

        // Returns false so the touch still reaches the list for scrolling and clicks; only the
        // keyboard is hidden.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        };

        emptyView.setOnTouchListener(touchListener);
        emptyView.setVisibility(View.GONE);
        matchedFoodList.setOnTouchListener(touchListener);
    }

    /**
     * Opens the food detail route with the shop, food identities and rank id. It then tracks the
     * tap, using the first spec food's id as the dish id, or "" when the food has no spec foods. A
     * null food does nothing.
     */
    private void openFoodDetail(Food food) {
        if (food != null) {
            ActionRouter.route(getContext(), "eleme://food_detail")
                .put(RESTAURANT_ID_KEY, restaurant.getId())
                .put("food_identities", food.getFoodIdentitiesContent())
                .put("rank_id", rankId)
                .put("show_card", true)
                .start();

            Map<String, Object> mp = new ArrayMap<>(2);
            mp.put(RESTAURANT_ID_KEY, restaurant.getId());
            mp.put(DISH_ID_KEY, CollectionUtils.isNotEmpty(food.getSpecFoods()) ? food.getSpecFoods()
                .get(
                    0)
                .getId() : "");
            mp.put("from", 1);
            EventTracker.track(this, 1116, mp);
        }
    }

    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        matchedFoodList.setVisibility(View.GONE);
    }

    /**
     * Checks the whole accumulated list, not just the new items. Appending an empty page to
     * existing results keeps the list visible; appending nothing to an empty list shows the empty
     * state.
     */
    private void appendFoods(List<Food> foodItems) {
        this.foodItems.addAll(foodItems);
        if (CollectionUtils.isNotEmpty(this.foodItems)) {
            foodAdapter.notifyDataSetChanged();
            matchedFoodList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hide(ContextUtils.getActivity(this));
    }

    /**
     * Refreshes only for changes to this layout's shop.
     */
    public void onEvent(CartChangeEvent event) {
        if (event.getShopId().equals(restaurantId)) {
            refreshCart();
        }
    }

    /**
     * Reloads the style popup and shows its entry only when the popup has content.
     */
    private void refreshCart() {
        if (cartStyleAdapter != null) {
            cartStyleAdapter.refresh();
            if (cartStyleAdapter.isEmpty()) {
                cartView.hideStyleEntry();
            } else {
                cartView.showStyleEntry();
            }
        }
    }

    /**
     * Redraws every row after a food update; foodAdapter is created in setupList.
     */
    public void onEvent(FoodUpdateEvent event) {
        foodAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Adapter over the shared foodItems list. Each row gets the shop, the progress indicator and
     * the current keywords, and each cart action hides the keyboard and sends a tracking event.
     */
    private class FoodListAdapter extends RecyclerView.Adapter<SearchFoodViewHolder> {

        private List<Food> foods;

        public void setFoods(List<Food> foods) {
            this.foods = foods;
            notifyDataSetChanged();
        }

        @Override
        public SearchFoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final SearchFoodViewHolder holder =
                SearchFoodViewHolder.create2(parent, restaurant, progressIndicator);

            holder.setListener(new FoodListItem() {

                @Override
                public void onReduce(FoodItem2 specFood, FoodListItem.ActionSource source) {
                    hideKeyboard();

                    Map<String, Object> map = new HashMap<>();
                    map.put(SHOP_RESTAURANT_KEY, restaurantId);
                    map.put("from", 1);
                    EventTracker.track(InsideShopSearchLayout.this,
                        1117,
                        map);
                }

                @Override
                public void onAdd(FoodItem2 specFood, FoodListItem.ActionSource source) {
                    hideKeyboard();

                    final Map<String, Object> map = new HashMap<>();
                    map.put(SHOP_RESTAURANT_KEY, restaurantId);
                    map.put("from", 1);
                    EventTracker.track(InsideShopSearchLayout.this,
                        1118,
                        map);
                }

                @Override
                public void onSelectSpec(Food food, FoodListItem.ActionSource source) {
                    hideKeyboard();

                    final Map<String, Object> map = new HashMap<>();
                    map.put(SHOP_RESTAURANT_KEY, restaurantId);
                    map.put("from", 1);
                    EventTracker.track(InsideShopSearchLayout.this,
                        1119,
                        map);
                }
            });

            return holder;

        }

        @Override
        public void onBindViewHolder(SearchFoodViewHolder holder, int position) {

            final Food food = foods.get(position);
            holder.bind(food, position + 1 == getItemCount(), highlightWords);
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openFoodDetail(food);
                    try {
                        ClickTracker.trackClick(v, this);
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
     * Row holder that adds keyword highlighting and description display to FoodListItemViewHolder.
     */
    private static class SearchFoodViewHolder extends FoodListItemViewHolder {

        List<String> keywords;

        /**
         * Inflates the row and registers the holder on EventBus2. It is unregistered when the
         * parent list detaches from the window, not when the row is recycled.
         */
        public static SearchFoodViewHolder create2(
            final ViewGroup parent,
            Shop2 shop,
            ColorProvider colorProvider) {

            final SearchFoodViewHolder holder
                = new SearchFoodViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(me.ele.shopping.R.layout.sp_food_list_item, parent, false),
                shop,
                colorProvider);

            EventBus2.getInstance()
                .register(holder);

            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getInstance()
                        .unregister(holder);
                }
            });

            return holder;

        }

        /**
         * Stores the keywords before delegating, so any bindName call made during binding reads
         * this row's words.
         */
        public void bind(Food food, boolean isLastFood, List<String> highlightWords) {
            keywords = highlightWords;
            super.bindFood(food, isLastFood);
        }

        private SearchFoodViewHolder(View itemView, Shop2 shop2, ColorProvider colorProvider) {
            super(itemView, shop2, colorProvider);
        }

        /**
         * Highlights keyword matches in the name through PinyinHighlighter in blue when there are
         * keywords, and uses plain text otherwise. The description view is shown only for a
         * non-blank description.
         */
        @Override
        public void bindName() {
            String name = foodItem.getName();
            if (CollectionUtils.size(keywords) > 0) {
                SpannableString spannableString =
                    PinyinHighlighter.getInstance()
                        .highlight(keywords, name, me.ele.shopping.R.color.blue);
                nameView.setText(spannableString);
            } else {
                nameView.setText(name);
            }
            String des = foodItem.getDescription();
            if (StringUtils.isNotBlank(des)) {
                desView.setVisibility(View.VISIBLE);
                desView.setText(des);
            } else {
                desView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Implemented by the host to fetch the given page of results into the list.
     */
    public interface LoadMoreListener {
        void onLoadMore(EMRecyclerView recyclerView, int page);
    }

}
