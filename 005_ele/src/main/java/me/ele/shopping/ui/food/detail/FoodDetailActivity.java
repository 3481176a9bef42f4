/*
 * Shows the detail page for one food item of a restaurant. The restaurant id and a JSON list of
 * food identities are injected, and a cached shop state is used when one exists. When the pager
 * layout raises its request callback, the local cart fetch and a food-detail network call run
 * together; on the main thread the result then builds the cart, the recommendation list and the
 * headers, in that order. Bus events for cart, shop state, finish, padding and food state re-bind
 * the operation headers, the cart contents and the share icon. A stock error shows a toast and
 * closes the page after a delay.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AddToCartAnimator;
import me.ele.NamedKey;
import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ErrorHelper;
import me.ele.CartEvent;
import me.ele.CartManager;
import me.ele.ClickTracker;
import me.ele.GroupOrderChecker;
import me.ele.NetDoctorDeps;
import me.ele.NetworkError;
import me.ele.ParseError;
import me.ele.PindanEvent;
import me.ele.ServiceError;
import me.ele.ShopUrlRouter;
import me.ele.StockError;
import me.ele.UrlRouter;
import me.ele.DeviceUtils;
import me.ele.ListUtils;
import me.ele.ScreenUtils;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.ViewUtils;
import me.ele.ActivityUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.cart.view.CartStyle;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.FoodService;
import me.ele.shopping.biz.api.FoodApi.FoodDetailResponse;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.CategoryPromotion;
import me.ele.shopping.biz.model.Comment;
import me.ele.shopping.biz.model.CommentTag;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.event.FinishActivityEvent;
import me.ele.shopping.event.FoodStateEvent;
import me.ele.shopping.event.ShopStateEvent;
import me.ele.shopping.ui.cart.CartAdapter;
import me.ele.shopping.ui.cart.CartTopTipViewHolder;
import me.ele.shopping.ui.comment.FoodCommentActivity;
import me.ele.shopping.ui.food.FoodPaddingEvent;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.ui.shop.share.ShareHelper;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.CacheManager;
import me.ele.shopping.utils.CartFoodState;
import me.ele.shopping.utils.cart.CartPriceListener;
import me.ele.shopping.utils.cart.CartStateHelper;
import me.ele.shopping.utils.cart.CartViewUpdater;
import me.ele.shopping.utils.cart.ForceBuyHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements ErrorHelper.OnErrorListener so that the action button of the error view shown by
 * showError calls back into onErrorAction on this activity.
 */
public class FoodDetailActivity extends BaseActivity implements ErrorHelper.OnErrorListener {
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    /**
     * PAGE_SIZE and REQUEST_LIMIT are passed unchanged to FoodService.fetchFoods together with the
     * parsed food identities.
     */
    public static final int PAGE_SIZE = 3;
    private static final int REQUEST_LIMIT = 200;
    /**
     * The restaurant id keys the cache lookup, the cart fetch, the food request and the cart
     * update, and it filters bus events by restaurant.
     */
    @Inject
    @NamedKey(RESTAURANT_ID_KEY)
    protected String restaurantId;

    /**
     * JSON text parsed into foodItems in onCreate. Recommended items are opened under the same key
     * with their own identities content.
     */
    @Inject
    @NamedKey("food_identities")
    protected String foodIdentities;

    /**
     * May be null. It is handed to the cart builder and forwarded when another food detail page is
     * opened.
     */
    @Nullable
    @Inject
    @NamedKey("rank_id")
    protected String rankId;

    /**
     * Chooses the close navigation icon and the fade-out on finish. Pages opened from the
     * recommendation list always get true.
     */
    @Inject
    @NamedKey("show_card")
    protected boolean showCard;

    /**
     * Copied onto the loaded food in bindFood before anything is bound to the views.
     */
    @Inject
    @NamedKey("is_promotion")
    protected boolean isPromotion;

    @Inject
    protected FoodService foodService;

    @Inject
    protected NetDoctorDeps navigator;

    @Inject
    protected CartManager cartManager;

    @Inject
    protected GroupOrderChecker groupOrderChecker;

    protected EMRecyclerView recyclerView;
    protected Toolbar toolbar;
    /**
     * Built in initViews with a black colour when the cached shop state is dark style, and with
     * blue otherwise; it is then handed to each FoodAdapter.
     */
    protected AddToCartAnimator colorScheme;

    @BindView(R.id.root_view)
    protected ViewGroup rootView;
    @BindView(R.id.bfViewPager)
    protected LocalCartView localCartView;
    @BindView(R.id.total_weight_view)
    protected RecyclerViewScrollBar scrollBar;
    @BindView(R.id.promotion_note)
    protected FoodDetailFrameLayout mPagerLayout;
    @BindView(R.id.fab_layout)
    protected FrameLayout errorContainer;
    @BindView(R.id.poi_address_text)
    protected ContentLoadingLayout loadingLayout;
    @BindView(R.id.clear_cart)
    protected ShopStatusBottomUpView vBottomUp;

    private List<Food> foodItems;
    /**
     * Taken from the cached shop state first. Only when there is no cache is it replaced by the
     * response restaurant in onFoodsLoaded, so it can still be null if neither source supplies
     * one.
     */
    private Restaurant restaurant;
    /**
     * Stays null until bindFood runs. The cart event handler and the share action check it before
     * using it.
     */
    private Food2 food;
    private FoodAdapter foodAdapter;
    private ErrorHelper errorHelper = new ErrorHelper();

    /**
     * These header and footer views are kept so that removeHeaders and removeFooter can take them
     * out of the list before a reload binds new ones.
     */
    private View topSpaceView;
    private FoodOperationHeaderView operationHeaderView;
    private View commentHeaderView;
    private View promotionHeaderView;
    private View footerView;
    private CartAdapter cartAdapter;
    /**
     * Set from the response only when there is no cached shop state, and read when setupCart
     * builds the CartViewUpdater.
     */
    private boolean showCartTip = false;
    /**
     * Whether this cached state exists decides where restaurant comes from, whether a cart top tip
     * is added and whether the cart starts invisible.
     */
    private CartFoodState shopInfo;

    /**
     * Posted 2000 ms after the invalid-food toast, matching the toast duration. onDestroy removes
     * it.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen layout flags are set before super.onCreate so that content draws under a
        // translucent status bar. adjustToolbarMargin and adjustErrorPadding then move the toolbar
        // and the error view below that bar.
        if (DeviceUtils.isStatusBarTranslucent()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.onCreate(savedInstanceState);

        // On recreation from saved state the activity does not rebuild. It finishes at once with
        // no transition, and no content view is set.
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.sp_activity_food_detail);
            // The cache is keyed by restaurant id and the entry is cast to CartFoodState; a
            // missing entry leaves shopInfo null.
            shopInfo = (CartFoodState) CacheManager.get(restaurantId);
            if (shopInfo != null) {
                restaurant = shopInfo.getRestaurant();
            }
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
            // Food and not a raw list.
            foodItems = GsonProvider.get().fromJson(foodIdentities, new TypeToken<List<Food>>() {
            }.getType());
            initViews();
            adjustToolbarMargin();
        }

    }

    /**
     * Top margin for the pager toolbar: the status bar height when it is translucent, else 0. For
     * example, a 72 px status bar gives a 72 px margin.
     */
    private void adjustToolbarMargin() {
        int adjustSize = 0;
        if (DeviceUtils.isStatusBarTranslucent()) {
            adjustSize += ScreenUtils.getStatusBarHeight();
        }
        ((ViewGroup.MarginLayoutParams) mPagerLayout.getFoodDetailToolbar().getLayoutParams()).topMargin = adjustSize;
    }

    /**
     * Builds everything that does not depend on loaded data. Fetching is tied to the pager
     * layout's request callback, so no request starts until that layout asks for one.
     */
    private void initViews() {
        recyclerView = mPagerLayout.getRecyclerView();
        mPagerLayout.setOnRequestListener(new FoodDetailFrameLayout.OnRequestListener() {
            @Override
            public void onRequest() {
                loadData();
            }
        });
        mPagerLayout.bindData(restaurantId, foodItems, showCard);
        // The bottom-up shop status view is bound to this restaurant and the cart, but it starts
        // hidden.
        vBottomUp.bind(restaurantId, localCartView);
        vBottomUp.setVisibility(View.GONE);
        colorScheme = new AddToCartAnimator(this, shopInfo != null && shopInfo.isDarkStyle() ? R.color.black : R.color.blue);
        setupToolbar();
        adjustErrorPadding();
        // The cart adapter exists before any load, so updateCartItems and syncCartState can use it
        // once the cart is set up.
        setupCartAdapter();
    }

    /**
     * zip emits only after both the cart fetch and the food observable have produced an item. Work
     * is subscribed on the io scheduler and results are delivered on the main thread. Only the
     * response half of the pair is used. An error from either source ends in the same error view,
     * showError1.
     */
    private void loadData() {
        Observable.zip(localCartView.fetchCart(restaurantId), createFoodObservable(), new Func2<LocalCartView, FoodDetailResponse, Pair<LocalCartView, FoodDetailResponse>>() {
            @Override
            public Pair<LocalCartView, FoodDetailResponse> call(LocalCartView localCartView, FoodDetailResponse foodDetailResponse) {
                return new Pair<>(localCartView, foodDetailResponse);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<LocalCartView, FoodDetailResponse>>() {
                    @Override
                    public void call(Pair<LocalCartView, FoodDetailResponse> pair) {
                        loadingLayout.finishLoading();
                        FoodDetailActivity.this.onFoodsLoaded(pair.second);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError1();
                    }
                });
    }

    /**
     * Adapts the callback-based FoodService to an Rx subscriber. Success becomes onNext, finish
     * becomes onCompleted, and failure becomes onError with an empty Throwable. Service, parse and
     * network errors each show their own error view, and a stock error shows the invalid-food
     * toast.
     */
    private void requestFoods(final Subscriber<? super FoodDetailResponse> subscriber) {
        foodService.fetchFoods(restaurantId, foodItems, REQUEST_LIMIT, PAGE_SIZE, new BizCallback<FoodDetailResponse>(this) {
            @Override
            protected void onStart() {
                // Starting the request hides both the loading layout and any earlier error view.
                hideLoading();
            }

            @Override
            protected void onFinish() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onServiceError(ServiceError errorContent) {
                super.onServiceError(errorContent);
                showError18();
            }

            @Override
            protected void onParseError(ParseError error) {
                super.onParseError(error);
                showError14();
            }

            @Override
            protected void onNetworkError(NetworkError error) {
                super.onNetworkError(error);
                showError1();
            }

            @Override
            protected void onStockError(StockError error) {
                super.onStockError(error);
                showFoodInvalidToast();
            }

            @Override
            protected void onFailure() {
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onSuccess(FoodDetailResponse result) {
                if (subscriber != null) {
                    subscriber.onNext(result);
                }
            }
        });
    }

    /**
     * Observable.create defers the call: the request starts only when zip subscribes, and each
     * loadData subscribes again, so every retry sends a new request.
     */
    private Observable<FoodDetailResponse> createFoodObservable() {
        return Observable.create(new Observable.OnSubscribe<FoodDetailResponse>() {
            @Override
            public void call(final Subscriber<? super FoodDetailResponse> subscriber) {
                requestFoods(subscriber);
            }
        });
    }

    /**
     * Dereferences restaurant directly, so it relies on onFoodsLoaded having set restaurant from
     * the cache or from the response.
     */
    private void setupCart() {
        // Lets the cart react to scrolling of the food list.
        recyclerView.getRecyclerView().addOnScrollListener(localCartView.getRecyclerViewOnScrollListener());
        final CartStyle.Builder builder = new CartStyle.Builder();

        // Only restaurants whose type equals 2 get this custom cart theme, with the shop's own
        // cart icons and colours; other types keep the builder defaults.
        if (restaurant.getType() == 2) {
            builder.restaurant(restaurant).theme(CartStyle.Theme.create()
                    .color(R.color.black)
                    .cartIcon(restaurant.getCartIcon().getEmptyIcon(), restaurant.getCartIcon().getFillIcon(),
                            restaurant.getCartIcon().getColor())
                    .cartIconRes(R.drawable.sp_choice_shop_cart_icon_empty,
                            R.drawable.sp_choice_shop_cart_icon_fill)
                    .titleIcon(R.drawable.sp_choice_shop_cart_title_left_drawable)
                    .clearIcon(R.drawable.sp_choice_cart_selector_clear_icon)
                    .quantityIcons(R.drawable.sp_choice_shop_cart_plus_icon,
                            R.drawable.sp_choice_shop_cart_minus_icon, R.color.black)
                    .color(R.color.sp_choice_shop_cart_boby_bg_color)
                    .checkoutColor(R.color.sp_choice_shop_cart_checkout_bg_color));
        }

        // Both a refresh and an add-on click push the current total and count to the server
        // through updateCartItems. The add-on click also sends a tracking event with the
        // restaurant id, the needed price and a fixed from value of 2.
        LocalCartView.OrderListener orderListener = new LocalCartView.OrderListener() {

            @Override
            public void refresh() {
                updateCartItems(getTotal(), getTotalCount());
            }

            @Override
            public void onAddOnClick(double total, @NonNull long totalCount) {
                super.onAddOnClick(total, totalCount);

                Map<String, Object> trackMap = new HashMap<>();
                trackMap.put("restaurant_id", restaurantId);
                trackMap.put("need_price", total);
                trackMap.put("from", 2);
                EventTracker.trackEventParams(FoodDetailActivity.this, 1107, trackMap);

                updateCartItems(total, totalCount);
            }

            @Override
            public boolean shouldIntercept() {
                return false;
            }
        };

        // Checkers are added in order: the group-order checker first, then CartStateHelper. When a
        // group order exists for this restaurant, the first checker opens the pindan route for the
        // shop, posts a PindanEvent and returns true.
        localCartView.setup(builder.restaurant(restaurant).rankId(rankId)
                .addChecker(new LocalCartView.Checker() {
                    @Override
                    public boolean check() {
                        if (groupOrderChecker.hasGroupOrder(restaurantId)) {
                            ShopUrlRouter.create(getContext(), "eleme://pindan")
                                    .withQuery("shop_id", restaurant.getId())
                                    .start();
                            eventBus.post(new PindanEvent());
                            return true;
                        }
                        return false;
                    }
                })
                .orderListener(orderListener)
                .addChecker(new LocalCartView.Checker() {
                    @Override
                    public boolean check() {
                        return CartStateHelper.getInstance().check(getContext(), restaurantId);
                    }
                })
                .priceListener(new CartPriceListener(this, restaurantId))
                .build());

        // With a cached shop state, a top tip view built from the cached cart tip is added and the
        // cart starts invisible. Without one, the cart is shown at once and its state is refreshed
        // right away.
        CartTopTipViewHolder topTipViewHolder = null;
        if (shopInfo != null) {
            topTipViewHolder = CartTopTipViewHolder.create(getContext(), R.layout.sp_cart_top_tip_layout,
                    restaurant, shopInfo.getCartTip());
            localCartView.addTopView(topTipViewHolder.getView());
            localCartView.setVisibility(View.INVISIBLE);
        } else {
            localCartView.setVisibility(View.VISIBLE);
        }

        if (shopInfo == null) {
            localCartView.updateCartState();
        }

        // topTipViewHolder is still null here when there was no cached shop state.
        localCartView.setCustomViewUpdater(new CartViewUpdater(restaurant, showCartTip, topTipViewHolder));
        View forceBuyView = LayoutInflater.from(getContext()).inflate(R.layout.sp_view_force_buy, localCartView, false);
        ForceBuyHelper forceBuyHelper = new ForceBuyHelper(this, restaurant);
        localCartView.setForceBuyView(forceBuyView, forceBuyHelper);

        localCartView.setCollapsible(false);
    }

    /**
     * A new adapter is created on every load. Tapping or selecting a recommended item opens
     * another food detail page for the same restaurant, with that item's identities, the same rank
     * id and show_card set to true.
     */
    private void setupRecyclerView() {
        foodAdapter = new FoodAdapter(restaurant, FoodLinearGridViewHolder.Type.TYPE_RECOMMEND);
        foodAdapter.setAnimator(colorScheme);
        foodAdapter.setOnItemClickListener(new FoodAdapter.OnItemClickListener() {

            @Override
            public void onFoodClick(View view, Food2 item) {
                UrlRouter.from(FoodDetailActivity.this, "eleme://food_detail")
                        .with(FoodDetailActivity.RESTAURANT_ID_KEY, restaurantId)
                .with("food_identities", item.getFoodIdentitiesContent())
                .with("rank_id", rankId)
                .with("show_card", true).open();
            }

            @Override
            public void onFoodSelect(View view, Food2 item) {
                UrlRouter.from(FoodDetailActivity.this,"eleme://food_detail")
                        .with(FoodDetailActivity.RESTAURANT_ID_KEY, restaurantId)
                        .with("food_identities", item.getFoodIdentitiesContent())
                        .with("rank_id", rankId)
                        .with("show_card", true).open();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.prepare();
        recyclerView.setAdapter(foodAdapter);

        // The operation header is added before bindFood adds the comment and promotion headers, so
        // it sits above them. removeHeaders never takes it out.
        operationHeaderView = new FoodOperationHeaderView(this);
        recyclerView.addHeaderView(operationHeaderView);

        // once the cart is laid out, reserve space of its height in the list
        localCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the space view is added only
                // once even though global layout fires again and again. Its height is read only
                // after the cart has been laid out.
                ViewUtils.removeGlobalLayoutListener(localCartView, this);
                topSpaceView = FoodHeaderFactory.createTopSpace(FoodDetailActivity.this, localCartView.getCartHeight());
                recyclerView.addSpaceView(topSpaceView);
            }
        });

        scrollBar.attachTo(recyclerView.getRecyclerView());
    }

    private void setupCartAdapter() {
        cartAdapter = new CartAdapter(this, restaurantId);
        localCartView.setStylePopupAdapter(cartAdapter);
    }

    /**
     * The toolbar may be absent, and then no action bar or navigation handling is set up.
     */
    private void setupToolbar() {
        toolbar = mPagerLayout.getFoodDetailToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            if (showCard) {
                toolbar.setNavigationIcon(R.drawable.sp_food_detail_close);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(FoodDetailActivity.this, 74);
                    FoodDetailActivity.this.eventBus.post(new FinishActivityEvent(FoodDetailActivity.this));
                    // A failure in click tracking is caught and printed, so it cannot stop the
                    // close action.
                    try { ClickTracker.track(v, this); }
                    catch (Exception e) { e.printStackTrace(); }
                }
            });
        }
    }

    /**
     * Top padding of the error container is the status bar height, only when that bar is
     * translucent, plus the action bar height. For example, 72 + 168 gives 240 px.
     */
    private void adjustErrorPadding() {
        int adjustSize = 0;
        if (DeviceUtils.isStatusBarTranslucent()) {
            adjustSize = ScreenUtils.getStatusBarHeight();
        }
        errorContainer.setPadding(0, adjustSize + ScreenUtils.getActionBarHeight(this), 0, 0);
    }

    @Override
    public void trackPage() {
        ArrayMap<String, Object> args = new ArrayMap<>();
        args.put(RESTAURANT_ID_KEY, restaurantId);
        EventTracker.trackPageView(this, args);
    }

    /**
     * The total is sent in cents as an int: 12.5 becomes 1250, and the count is sent as a string.
     * An empty or null SKU list hides the cart content; otherwise the SKUs fill the cart adapter.
     * Syncing is hidden in onFinish, whatever the outcome.
     */
    private void updateCartItems(double total, long totalCount) {
        localCartView.hideTip();
        localCartView.showSyncing();
        foodService.updateCart(restaurantId, (int) (total * 100), totalCount + "", new BizCallback<List<Sku>>() {
            @Override
            protected void onSuccess(List<Sku> result) {
                super.onSuccess(result);
                if (ListUtils.size(result) == 0) {
                    localCartView.hideContent();
                } else {
                    cartAdapter.setItems(result);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                localCartView.hideSyncing();
            }
        });
    }

    private void hideLoading() {
        hideErrorView();
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
    }

    /**
     * Cached shop state wins over the response. The response restaurant and cart-tip flag are used
     * only when there is no cache. Cart, list and food binding must run in this order, because
     * bindFood uses the operationHeaderView and foodAdapter that setupRecyclerView creates.
     */
    private void onFoodsLoaded(FoodDetailResponse response) {
        //如果本地取不到数据
        if (shopInfo == null) {
            restaurant = response.getRestaurant();
            if (restaurant != null) {
                //重置餐厅配送范围数据
                restaurant.setInDeliveryArea(response.isInDeliveryArea());
                //重置餐厅排除的优惠项数据
                restaurant.setExcludedPromotions(response.getExcludedPromotions());
                showCartTip = response.shouldShowCartTip();
            }
        }
        setupCart();
        setupRecyclerView();
        bindFood(response);
    }

    /**
     * Resets both operation header holders and removes the old comment and promotion headers and
     * the footer. Without this, a reload would stack duplicate headers before the new food, image,
     * comments and recommendations are bound.
     */
    private void bindFood(FoodDetailResponse response) {
        food = response.getFood();
        food.setPromotion(isPromotion);
        operationHeaderView.resetHolder();
        mPagerLayout.getStickOperationHeader().resetHolder();
        mPagerLayout.showContent();
        //移除所有的头部
        removeHeaders();
        //移除底部
        removeFooter();
        refreshFoodInfo();
        //更新ViewPager图片
        mPagerLayout.bindImage(food.getImageUrl());
        bindCommentHeader(response.getComments(), response.getCommentTags());

        // A null recommendation leaves list transparency unchanged. An empty food list turns
        // transparency off, and a non-empty one adds a title header, a footer and the foods.
        if (response.getRecommendation() != null) {
            List<Food2> relativeFoods = response.getRecommendation().getFoods();
            if (ListUtils.isEmpty(relativeFoods)) {
                mPagerLayout.setNeedRvTransparent(false);
            } else {
                promotionHeaderView = FoodHeaderFactory.createPromotionHeader(this, response.getRecommendation().getTitle());
                recyclerView.addHeaderView(promotionHeaderView);
                footerView = FoodHeaderFactory.createFooter(this);
                // The footer is inserted at index 0, ahead of any other footer views in the list.
                recyclerView.insertFooterView(0, footerView);

                foodAdapter.setFoods(relativeFoods);
            }
        }
    }

    private void hideErrorView() {
        errorHelper.hide(errorContainer);
        errorContainer.setVisibility(View.GONE);
    }

    private void showError1() {
        showError(1);
    }

    private void showError18() {
        showError(18);
    }

    private void showError14() {
        showError(14);
    }

    /**
     * The container must be visible before the helper fills it. Passing this makes onErrorAction
     * receive the retry tap.
     */
    private void showError(int errorCode) {
        errorContainer.setVisibility(View.VISIBLE);
        errorHelper.show(errorContainer, errorCode, this);
    }

    /**
     * Only codes 1 and 14 retry with a fresh loadData. Any other code, including 18, does nothing
     * here.
     */
    @Override
    public void onErrorAction(View view, int errorCode) {
        switch (errorCode) {
            case 1:
                loadData();
                break;
            case 14:
                loadData();
                break;
        }
    }

    /**
     * The toast is offset upward by the cart height so it sits above the cart. The operation
     * header is removed, the pager shows its invalid state, and the page closes after 2000 ms.
     */
    private void showFoodInvalidToast() {
        NaiveToast toast = NaiveToast.makeText(getContext(),
                getString(R.string.sp_food_invalid), 2000);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, localCartView
                .getCartHeight());
        toast.setView(toast.getView());
        toast.show();


        recyclerView.removeHeaderView(operationHeaderView);
        mPagerLayout.showInvalidState();

        MainHandler.handler.postDelayed(finishRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending finish callback keeps it from running after this activity is
        // destroyed.
        MainHandler.handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    /**
     * The category promotion is looked up in the restaurant by the food's category promotion id,
     * and the title becomes the food name.
     */
    private void refreshFoodInfo() {
        refreshOperationHeader();

        mPagerLayout.bindFoodInfo(food, restaurant.getPromotion(CategoryPromotion.Type.CATEGORY, food.getCategoryPromotionId()));

        setTitle(food.getName());
    }

    /**
     * The click listener builds parallel arrays from foodItems, where index i holds item i's food
     * id and SKU id; two items give two arrays of length 2. Null comments become an empty list.
     * The tag count is the first tag's count, or 0 when tags is null or empty.
     */
    private void bindCommentHeader(List<Comment> comments, @Nullable List<CommentTag> tags) {
        View.OnClickListener showCommentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] itemIds = new String[ListUtils.size(foodItems)];
                String[] skuIds = new String[ListUtils.size(foodItems)];
                for (int i = 0, len = ListUtils.size(foodItems); i < len; i++) {
                    itemIds[i] = foodItems.get(i).getFoodId();
                    skuIds[i] = foodItems.get(i).getSkuId();
                }
                FoodCommentActivity.start(view.getContext(), restaurantId, itemIds, skuIds, food, tags);
                EventTracker.trackViewEvent(view, 2855);
                try {ClickTracker.track(view, this);}
                catch (Exception e) {e.printStackTrace();}
            }
        };

        if (comments == null) {
            comments = new ArrayList<>();
        }

        commentHeaderView = FoodHeaderFactory.createCommentHeader(this,
                recyclerView, restaurantId, comments, food.getSatisfyRate(), !ListUtils.isEmpty(tags) ? tags.get(0).getCount() : 0, showCommentListener);

        recyclerView.addHeaderView(commentHeaderView);
    }

    /**
     * Each removed header field is set to null, so a second call removes nothing more. The pager's
     * own headers are reset every time.
     */
    private void removeHeaders() {
        mPagerLayout.resetHeaders();
        if (commentHeaderView != null) {
            recyclerView.removeHeaderView(commentHeaderView);
            commentHeaderView = null;
        }
        if (promotionHeaderView != null) {
            recyclerView.removeHeaderView(promotionHeaderView);
            promotionHeaderView = null;
        }
    }

    private void removeFooter() {
        if (footerView != null) {
            recyclerView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Does nothing until a food is bound. Headers and food info refresh for a cart event from any
     * restaurant, but the cart itself syncs only when the event's restaurant id matches this one.
     */
    public void onEvent(CartEvent event) {
        if (food != null) {
            refreshOperationHeader();
            mPagerLayout.bindFoodInfo(food, restaurant.getPromotion(CategoryPromotion.Type.CATEGORY, food.getCategoryPromotionId()));
            // 是否同一个餐馆
            if (event.getRestaurantId().equals(restaurantId)) {
                syncCartState();
            }
        }
    }

    /**
     * After a refresh, the cart content is shown or hidden depending on whether the adapter has
     * any items. Nothing happens if the adapter was never created.
     */
    private void syncCartState() {
        if (cartAdapter != null) {
            cartAdapter.refresh();

            if (cartAdapter.isEmpty()) {
                localCartView.hideContent();
            } else {
                localCartView.showContent();
            }
        }
    }

    /**
     * Only shop state changes for this restaurant re-bind the operation headers.
     */
    public void onEvent(ShopStateEvent event) {
        boolean restaurantMatched = StringUtils.isEqual(event.getRestaurantId(), restaurantId);
        if (restaurantMatched) {
            refreshOperationHeader();
        }
    }

    public void onEvent(FinishActivityEvent event) {
        if (this == event.getActivity()) {
            finish();
        } else {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Binds the same restaurant id, delivery-area flag, business flag and food to three places:
     * the list header, the sticky header and the pager's own operation header. It is skipped while
     * restaurant is null.
     */
    private void refreshOperationHeader() {
        if (restaurant != null) {
            operationHeaderView.bind(restaurantId,
                    restaurant.isInDeliveryArea(), restaurant.isInBusiness(), food);
            mPagerLayout.getStickOperationHeader().bind(restaurantId,
                    restaurant.isInDeliveryArea(), restaurant.isInBusiness(), food);
            mPagerLayout.bindOperationHeader(restaurantId,
                    restaurant.isInDeliveryArea(), restaurant.isInBusiness(), food);
        }
    }

    //接收底部的padding变化
    public void onEvent(FoodPaddingEvent event) {
        // Only padding events for this activity apply. Each one adds to the current bottom
        // padding, so 0 followed by two events of 120 gives 240, and a negative value shrinks it.
        if (event.getActivity() == this) {
            event.getPadding();
            int nextBottom = recyclerView.getPaddingBottom() + event.getPadding();
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), nextBottom);
        }
    }

    /**
     * With showCard the page fades out; otherwise the default transition applies.
     */
    @Override
    public void finish() {
        super.finish();
        if (showCard) {
            overridePendingTransition(0, R.anim.sp_fade_out);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is created while restaurant is still null, for example before the first load
        // when there is no cache, or when the restaurant type is 1.
        if (restaurant != null && restaurant.getType() != 1) {
            getMenuInflater().inflate(R.menu.sp_menu_food_detail, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateShareIcon(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    public void updateShareIcon(Menu menu) {
        // Sets the share item's icon from ShareHelper each time the menu is prepared, and skips
        // the work when no menu is passed.
        if (menu != null)
            menu.findItem(R.id.action_share).setIcon(ShareHelper.getShareIcon());
    }

    public void onEvent(FoodStateEvent event) {
        // Only events of type 1 refresh the share icon on the toolbar's menu.
        if (event.type == 1) {
            updateShareIcon(toolbar.getMenu());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing starts only once a food is bound. The food goes to ShareActivity as an extra,
        // the transition is suppressed, and the food's shop id is tracked; the item is still
        // passed to super afterward.
        if (item.getItemId() == R.id.action_share) {
            if (food != null) {
                ShareHelper.trackShare();
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("food", food);
                getContext().startActivity(intent);
                ActivityUtils.getActivity(getContext()).overridePendingTransition(0, 0);
                EventTracker.trackEventParam(ActivityUtils.getActivity(getContext()), 102050,
                        "restaurant_id", food.getShopId());
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
