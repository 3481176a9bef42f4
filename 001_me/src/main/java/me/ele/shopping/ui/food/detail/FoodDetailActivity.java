/*
 * Shows the detail page for one or more foods of a shop: a header image, operation headers, a
 * comment header, a list of recommended foods and the shop's cart along the bottom. onCreate takes
 * the shop from a repository cache and the food list from a JSON extra, then sets up the views.
 * When the pager layout asks for data, loadData zips the cart observable with a callback-backed
 * food request and, on the main thread, builds the cart, the list and the headers from the result.
 * Event-bus events then refresh delivery state, the cart popup, the list padding and the share
 * icon, or close the page. restaurant and foodDetail are shared by many methods and stay null
 * until the cache or the response fills them.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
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

import me.ele.ProgressIndicator;
import me.ele.Extra;
import me.ele.base.GsonHolder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StatePresenter;
import me.ele.ActionRouter;
import me.ele.PindanRouter;
import me.ele.ClickTracker;
import me.ele.UserManager;
import me.ele.LocationProvider;
import me.ele.cart.v2.pindan.PindanEvent;
import me.ele.CartChangeEvent;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.FoodRepository;
import me.ele.shopping.biz.api.FoodDetailApi;
import me.ele.ResponseCallback;
import me.ele.shopping.biz.model.FoodTag;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.Promotion2;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.Food;
import me.ele.ThemeChangeEvent;
import me.ele.FoodDetailCloseEvent;
import me.ele.FoodUpdateEvent;
import me.ele.ShopRepository;
import me.ele.ShopInfo3;
import me.ele.CartCouponHelper;
import me.ele.cart.CartManager;
import me.ele.CartViewUpdater;
import me.ele.ForceBuyHelper;
import me.ele.cart.view.CartConfig;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.NetworkException;
import me.ele.ServerException;
import me.ele.ApiException;
import me.ele.BusinessException;
import me.ele.DeviceUtil;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.MainHandler;
import me.ele.ViewUtils3;
import me.ele.ContextUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.ui.cart.CartStyleAdapter;
import me.ele.shopping.ui.cart.CartTopTipViewHolder;
import me.ele.shopping.ui.comment.FoodCommentActivity;
import me.ele.shopping.ui.food.FoodPaddingEvent;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.ui.shop.share.ShareManager;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FoodDetailActivity extends BaseActivity implements StatePresenter.Callback {
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    public static final int MAX_RETRY_COUNT = 3;
    private static final int REQUEST_TIMEOUT = 200;
    /**
     * Shop id from the intent extra, used for the cache lookup, every request and every route
     * opened from here.
     */
    @Inject
    @Extra(value = RESTAURANT_ID_KEY)
    protected String restaurantId;
    /**
     * JSON array of FoodItem2 entries, parsed into foodItems in onCreate.
     */
    @Inject
    @Extra(value = "food_identities")
    protected String foodIdentities;
    @Inject
    @Extra(value = "rank_id")
    @Nullable
    protected String rankId;
    /**
     * When true the page is a card: the toolbar shows a close icon and finish fades the page out.
     */
    @Inject
    @Extra(value = "show_card")
    protected boolean showCard;
    @BindView(me.ele.R.id.icon)
    protected FrameLayout errorContainer;
    protected Toolbar toolbar;
    /**
     * Copied onto foodDetail each time a response is bound.
     */
    @Inject
    @Extra(value = "is_promotion")
    protected boolean isPromotion;
    @Inject
    protected FoodRepository foodRepository;
    @Inject
    protected UserManager userManager;
    @Inject
    protected LocationProvider locationProvider;
    @Inject
    protected CartTracker cartTracker;
    @BindView(R.id.restaurant_infor_notice)
    protected ViewGroup rootView;
    @BindView(R.id.action_bar_subtitle)
    protected ShopStatusBottomUpView vBottomUp;
    @BindView(R.id.cou_yi_cou)
    protected RecyclerViewScrollBar scrollBar;
    protected EMRecyclerView recyclerView;
    protected ProgressIndicator titleBarStyler;
    @BindView(me.ele.R.id.account_setting_user_point)
    protected LocalCartView localCartView;
    @BindView(me.ele.R.id.restaurant_infor_icons)
    protected ContentLoadingLayout loadingLayout;
    @BindView(R.id.action_bar_title)
    protected FoodDetailFrameLayout mPagerLayout;
    private View commentHeaderView;
    private View spacerView;
    private View cartSpacerView;
    private FoodOperationHeaderView operationHeaderView;
    private View promotionHeaderView;
    private CartStyleAdapter cartStyleAdapter;
    /**
     * Null until bindFoodDetail runs; CartChangeEvent uses it to tell whether the page has been
     * bound yet.
     */
    private Food foodDetail;
    private List<FoodItem2> foodItems;
    /**
     * Shop cached in ShopRepository, or null when the shop was not cached; it decides the title
     * colour, the cart's top tip and whether the response's shop is used.
     */
    private ShopInfo3 restaurantWrapper;
    private Shop2 restaurant;
    private FoodRecommendAdapter foodListAdapter;
    /**
     * Shows error states inside errorContainer and calls back onStateViewClick when one is tapped.
     */
    private StatePresenter errorHelper = new StatePresenter();
    private boolean isSpecialShop = false;
    /**
     * Posted with a delay after an invalid-food toast; onDestroy removes it again.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            FoodDetailActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lay the content out behind the status bar
        if (DeviceUtil.isTranslucentStatusEnabled()) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        super.onCreate(savedInstanceState);
        // A restored instance is not rebuilt; it closes without animation
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // A ColorDrawable of 0 is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.sp_activity_food_detail);
        // With no cached shop, restaurant stays null until onDataLoaded takes the shop from the
        // response.
        this.restaurantWrapper = (ShopInfo3) ShopRepository.get(this.restaurantId);
        if (this.restaurantWrapper != null) {
            this.restaurant = this.restaurantWrapper.getShop();
        }
        // Gson needs the TypeToken to keep the List element type; a plain List class would give
        // untyped maps.
        this.foodItems = (List) GsonHolder.get().fromJson(this.foodIdentities, new TypeToken<List<FoodItem2>>() {
        }.getType());
        // Must follow the parse, because initViews hands foodItems to the pager layout.
        initViews();
        updateToolbarMargin();
    }

    /**
     * The toolbar is pushed below the status bar only when content is drawn behind it; otherwise
     * its top margin is set back to 0.
     */
    private void updateToolbarMargin() {
        int margin = 0;
        if (DeviceUtil.isTranslucentStatusEnabled()) {
            margin = 0 + DisplayUtils.getStatusBarHeight();
        }
        ((ViewGroup.MarginLayoutParams) this.mPagerLayout.getFoodDetailToolbar().getLayoutParams()).topMargin = margin;
    }

    private void initViews() {
        this.recyclerView = this.mPagerLayout.getRecyclerView();
        // The pager layout decides when the first request is made; loadData is otherwise called
        // only from the retry handler.
        this.mPagerLayout.setOnRequestListener(new FoodDetailFrameLayout.OnRequestListener() {
            @Override
            public void onRequest() {
                FoodDetailActivity.this.loadData();
            }
        });
        this.mPagerLayout.setFoods(this.restaurantId, this.foodItems, this.showCard);
        this.vBottomUp.bind(this.restaurantId, this.localCartView);
        // 8 is View.GONE, so the bottom-up view starts hidden.
        this.vBottomUp.setVisibility(8);
        // Black only when a cached shop asks for the dark theme; with no cached shop it falls back
        // to blue.
        this.titleBarStyler = new ProgressIndicator(this, (this.restaurantWrapper == null || !this.restaurantWrapper.useDarkTheme()) ? R.color.blue : R.color.black);
        setupToolbar();
        setupErrorPadding();
        setupCartStylePopup();
    }

    /**
     * zip waits for one item from each side, so the page is built only after both the cart and the
     * food detail have arrived. Only pair.second is used; the cart item just acts as a gate. An
     * error from either side reaches the error action and shows the network error view.
     */
    private void loadData() {
        Observable.zip(this.localCartView.observeCart(this.restaurantId), createFoodObservable(), new Func2<LocalCartView, FoodDetailApi.Result, Pair<LocalCartView, FoodDetailApi.Result>>() {
            @Override
            public Pair<LocalCartView, FoodDetailApi.Result> call(LocalCartView localCartView, FoodDetailApi.Result result) {
                return new Pair<>(localCartView, result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<LocalCartView, FoodDetailApi.Result>>() {
            @Override
            public void call(Pair<LocalCartView, FoodDetailApi.Result> pair) {
                FoodDetailActivity.this.loadingLayout.hideLoading();
                FoodDetailActivity.this.onDataLoaded(pair.second);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FoodDetailActivity.this.showNetworkError();
            }
        });
    }

    private void loadFoodDetail(final Subscriber<? super FoodDetailApi.Result> subscriber) {
        // Bridges the callback API into an Rx subscriber: success becomes onNext, finish becomes
        // onCompleted, and failure becomes onError with a bare Throwable. The typed error hooks
        // first show their own state, and a business error shows the invalid-food toast, which
        // later closes the page.
        this.foodRepository.getFoodDetail(this.restaurantId, this.foodItems, 200, 3, new ResponseCallback<FoodDetailApi.Result>(this) {
            @Override
            protected void onResponse() {
                // Hides the error and loading views before the result travels through zip.
                FoodDetailActivity.this.onLoadSuccess();
            }

            @Override
            protected void onFinish() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onServerError(ServerException e) {
                super.onServerError(e);
                FoodDetailActivity.this.showError18();
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                FoodDetailActivity.this.showError14();
            }

            @Override
            protected void onNetworkError(NetworkException e) {
                super.onNetworkError(e);
                FoodDetailActivity.this.showNetworkError();
            }

            @Override
            protected void onBusinessError(BusinessException e) {
                super.onBusinessError(e);
                FoodDetailActivity.this.showInvalidFoodToast();
            }

            @Override
            protected void onFailure() {
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onSuccess(FoodDetailApi.Result result) {
                if (subscriber != null) {
                    subscriber.onNext(result);
                }
            }
        });
    }

    private Observable<FoodDetailApi.Result> createFoodObservable() {
        // Nothing is requested until zip subscribes, and each subscription starts a new request.
        return Observable.create(new Observable.OnSubscribe<FoodDetailApi.Result>() {
            @Override
            public void call(Subscriber<? super FoodDetailApi.Result> subscriber) {
                FoodDetailActivity.this.loadFoodDetail(subscriber);
            }
        });
    }

    /**
     * Expects restaurant to be set, since it reads the shop's type, id and cart icons.
     */
    private void setupCartView() {
        // Lets the cart respond to scrolling of the food list.
        this.recyclerView.getRecyclerView().addOnScrollListener(this.localCartView.getRecyclerViewOnScrollListener());
        CartConfig.Builder builder = new CartConfig.Builder();
        // Shops of type 2 get a themed cart that mixes remote icons from the shop with local
        // drawables.
        if (this.restaurant.getType() == 2) {
            builder.setShop(this.restaurant).setTheme(CartConfig.Theme.create().color(R.color.black).remoteIcons(this.restaurant.getCartIcon().getEmptyIcon(), this.restaurant.getCartIcon().getFillIcon(), this.restaurant.getCartIcon().getTitleIcon()).cartIcons(R.drawable.sp_choice_shop_cart_icon_empty, R.drawable.sp_choice_shop_cart_icon_fill).titleLeftIcon(R.drawable.sp_choice_shop_cart_title_left_drawable).clearIcon(R.drawable.sp_choice_cart_selector_clear_icon).quantityIcons(R.drawable.sp_choice_shop_cart_plus_icon, R.drawable.sp_choice_shop_cart_minus_icon, R.color.black).color(R.color.sp_choice_shop_cart_boby_bg_color).checkoutColor(R.color.sp_choice_shop_cart_checkout_bg_color));
        }
        this.localCartView.setup(builder.setShop(this.restaurant).setRankId(this.rankId).addCheckoutInterceptor(new LocalCartView.CheckoutInterceptor() {
            @Override
            public boolean intercept() {
                // While this shop is in a group order, checkout opens the pindan route with the
                // shop id and posts a PindanEvent; returning true stops the normal checkout.
                if (!FoodDetailActivity.this.cartTracker.isInGroupOrder(FoodDetailActivity.this.restaurantId)) {
                    return false;
                }
                PindanRouter.create(FoodDetailActivity.this.getContext(), "shopapp://pindan").put("shop_id", FoodDetailActivity.this.restaurant.getId()).open();
                FoodDetailActivity.this.eventBus.post(new PindanEvent());
                return true;
            }
        }).setAddOnListener(new LocalCartView.AddOnListener() {
            @Override
            public void onShow() {
                // onShow reuses the minimum price and cart id the listener already holds.
                FoodDetailActivity.this.loadCartItems(getMinPrice(), getCartId());
            }

            @Override
            public void onAddOn(double minPrice, @NonNull long cartId) {
                super.onAddOn(minPrice, cartId);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("restaurant_id", FoodDetailActivity.this.restaurantId);
                hashMap.put("need_price", Double.valueOf(minPrice));
                // The add-on is tracked with the price still needed before the matching foods are
                // loaded.
                hashMap.put("from", Integer.valueOf(2));
                EventTracker.track(FoodDetailActivity.this, 1107, hashMap);
                FoodDetailActivity.this.loadCartItems(minPrice, cartId);
            }

            @Override
            public boolean isAutoLoad() {
                return false;
            }
        }).addCheckoutInterceptor(new LocalCartView.CheckoutInterceptor() {
            @Override
            public boolean intercept() {
                // Any other checkout decision is left to CartManager for this shop.
                return CartManager.getInstance().interceptCheckout(FoodDetailActivity.this.getContext(), FoodDetailActivity.this.restaurantId);
            }
        }).setCouponHelper(new CartCouponHelper(this, this.restaurantId)).build());
        CartTopTipViewHolder viewHolder = null;
        // With a cached shop the cart gets a top tip and starts invisible (4). Without one it is
        // shown (0) and refreshed, and the view updater receives a null view holder.
        if (this.restaurantWrapper != null) {
            viewHolder = CartTopTipViewHolder.create(getContext(), R.layout.sp_cart_top_tip_layout, this.restaurant, this.restaurantWrapper.getCartTip());
            this.localCartView.addTopTipView(viewHolder.getCartTipContainer());
            this.localCartView.setVisibility(4);
        } else {
            this.localCartView.setVisibility(0);
        }
        if (this.restaurantWrapper == null) {
            this.localCartView.refreshCart();
        }
        this.localCartView.setCustomViewUpdater(new CartViewUpdater(this.restaurant, this.isSpecialShop, viewHolder));
        this.localCartView.setForceBuyView(LayoutInflater.from(getContext()).inflate(R.layout.sp_view_force_buy, this.localCartView, false), new ForceBuyHelper(this, this.restaurant));
        this.localCartView.setExpandable(false);
    }

    private void setupRecyclerView() {
        // The list header order follows from the calls: this operation header first, then the
        // comment and recommend headers that bindFoodDetail adds.
        this.foodListAdapter = new FoodRecommendAdapter(this.restaurant, FoodLinearGridViewHolder.ViewType.TYPE_RECOMMEND);
        this.foodListAdapter.setProgressIndicator(this.titleBarStyler);
        this.foodListAdapter.setOnFoodClickListener(new FoodRecommendAdapter.OnFoodClickListener() {
            @Override
            public void onItemClick(View view, Food item) {
                // Opens another detail page for the tapped food as a card, keeping the shop and
                // rank id; image taps do the same.
                ActionRouter.with(FoodDetailActivity.this, "shopapp://food_detail").put(FoodDetailActivity.RESTAURANT_ID_KEY, FoodDetailActivity.this.restaurantId).put("food_identities", item.getFoodIdentitiesContent()).put("rank_id", FoodDetailActivity.this.rankId).put("show_card", Boolean.valueOf(true)).go();
            }

            @Override
            public void onImageClick(View view, Food item) {
                ActionRouter.with(FoodDetailActivity.this, "shopapp://food_detail").put(FoodDetailActivity.RESTAURANT_ID_KEY, FoodDetailActivity.this.restaurantId).put("food_identities", item.getFoodIdentitiesContent()).put("rank_id", FoodDetailActivity.this.rankId).put("show_card", Boolean.valueOf(true)).go();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.disableLoadMore();
        this.recyclerView.setAdapter(this.foodListAdapter);
        this.operationHeaderView = new FoodOperationHeaderView(this);
        this.recyclerView.addHeaderView(this.operationHeaderView);
        // Once the cart is laid out, reserve its height at the bottom of the list
        this.localCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the cart spacer footer is added only once.
                ViewUtils3.removeOnGlobalLayoutListener(FoodDetailActivity.this.localCartView, this);
                FoodDetailActivity.this.cartSpacerView = FoodDetailHeaders.createSpacer(FoodDetailActivity.this, FoodDetailActivity.this.localCartView.getCartHeight());
                FoodDetailActivity.this.recyclerView.addFooterView(FoodDetailActivity.this.cartSpacerView);
            }
        });
        this.scrollBar.attachRecyclerView(this.recyclerView.getRecyclerView());
    }

    private void setupCartStylePopup() {
        // The same adapter is filled later by loadCartItems and refreshed by updateCartView.
        this.cartStyleAdapter = new CartStyleAdapter(this, this.restaurantId);
        this.localCartView.setStylePopupAdapter(this.cartStyleAdapter);
    }

    private void setupToolbar() {
        this.toolbar = this.mPagerLayout.getFoodDetailToolbar();
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            // 4 is ActionBar.DISPLAY_HOME_AS_UP; setting only that option shows the navigation
            // button without the title.
            getSupportActionBar().setDisplayOptions(4);
            if (this.showCard) {
                this.toolbar.setNavigationIcon(R.drawable.sp_food_detail_close);
            }
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.track(FoodDetailActivity.this, 74);
                    // Posts an event instead of calling finish, so every food detail page that
                    // receives it closes (see onEvent(FoodDetailCloseEvent)).
                    FoodDetailActivity.this.eventBus.post(new FoodDetailCloseEvent(FoodDetailActivity.this));
                    // A failure in click tracking is printed and does not stop the close.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The error view starts below the toolbar, plus the status bar when content is drawn behind
     * it; for example, a 56 px toolbar and a 24 px status bar give a top padding of 80 px.
     */
    private void setupErrorPadding() {
        int topMargin = 0;
        if (DeviceUtil.isTranslucentStatusEnabled()) {
            topMargin = DisplayUtils.getStatusBarHeight() + 0;
        }
        this.errorContainer.setPadding(0, DisplayUtils.getToolbarHeight(this) + topMargin, 0, 0);
    }

    @Override
    public void openMenuDetail() {
        Map<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("restaurant_id", this.restaurantId);
        EventTracker.trackPage(this, hashMap);
    }

    /**
     * Shows the style popup in its loading state, then fills it with spec foods for this shop and
     * cart.
     */
    private void loadCartItems(double minPrice, final long cartId) {
        this.localCartView.showStylePopup();
        this.localCartView.showPopupLoading();
        // The price is sent in cents
        this.foodRepository.getSpecFoods(this.restaurantId, (int) (100.0d * minPrice), cartId + "", new ResponseCallback<List<FoodItem2>>() {
            @Override
            protected void onSuccess(List<FoodItem2> specFoodList) {
                super.onSuccess(specFoodList);
                // When no foods come back, the popup shows its empty state and the adapter is left
                // unchanged.
                if (CollectionUtils.size(specFoodList) == 0) {
                    FoodDetailActivity.this.localCartView.showPopupEmpty();
                } else {
                    FoodDetailActivity.this.cartStyleAdapter.setSpecFoods(specFoodList);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The loading indicator is hidden after success or failure.
                FoodDetailActivity.this.localCartView.hidePopupLoading();
            }
        });
    }

    private void onLoadSuccess() {
        hideErrorView();
        this.loadingLayout.setVisibility(8);
        this.loadingLayout.stopLoadingAnimation();
    }

    /**
     * A cached shop wins: only without one is the shop taken from the response, with its
     * delivery-area flag, excluded promotions and special-shop flag copied over, so isSpecialShop
     * stays false when the cache was used. setupRecyclerView must run before bindFoodDetail,
     * because it creates operationHeaderView and the adapter that binding uses.
     */
    private void onDataLoaded(FoodDetailApi.Result response) {
        if (this.restaurantWrapper == null) {
            this.restaurant = response.getShop();
            if (this.restaurant != null) {
                this.restaurant.setInDeliveryArea(response.isInDeliveryArea());
                this.restaurant.setExcludedPromotions(response.getExcludedPromotions());
                this.isSpecialShop = response.isSpecialShop();
            }
        }
        setupCartView();
        setupRecyclerView();
        bindFoodDetail(response);
    }

    private void bindFoodDetail(FoodDetailApi.Result response) {
        this.foodDetail = response.getFood();
        this.foodDetail.setPromotion(this.isPromotion);
        // Both the in-list operation header and the sticky one look up their spacers before they
        // are bound.
        this.operationHeaderView.findSpacer();
        this.mPagerLayout.getStickOperationHeader().findSpacer();
        this.mPagerLayout.showContent();
        // Old headers and the divider are removed first, so binding again does not stack
        // duplicates.
        removeHeaders();
        removeSpacer();
        refreshPromotion();
        this.mPagerLayout.bindHeaderImage(this.foodDetail.getImageUrl());
        addCommentHeader(response.getTags(), response.getRatings());
        // With no recommend block nothing more is added. With an empty food list the list is made
        // non-transparent and no recommend header is added.
        if (response.getRecommend() != null) {
            List<Food> foodList = response.getRecommend().getFoods();
            if (CollectionUtils.isEmpty(foodList)) {
                this.mPagerLayout.setNeedRvTransparent(false);
                return;
            }
            this.promotionHeaderView = FoodDetailHeaders.createRecommendHeader(this, response.getRecommend().getTitle());
            this.recyclerView.addHeaderView(this.promotionHeaderView);
            this.spacerView = FoodDetailHeaders.createDivider(this);
            // Inserted at footer index 0, ahead of any footer already there, such as the cart
            // spacer.
            this.recyclerView.addFooterView(0, this.spacerView);
            this.foodListAdapter.setFoods(foodList);
        }
    }

    private void hideErrorView() {
        this.errorHelper.hide(this.errorContainer);
        this.errorContainer.setVisibility(8);
    }

    private void showNetworkError() {
        showErrorView(1);
    }

    private void showError18() {
        showErrorView(18);
    }

    private void showError14() {
        showErrorView(14);
    }

    private void showErrorView(int errorCode) {
        // The container is made visible before the presenter fills it, and this activity is passed
        // as the callback for retry taps.
        this.errorContainer.setVisibility(0);
        this.errorHelper.show(this.errorContainer, errorCode, this);
    }

    // Retries loading for the error states that allow it
    @Override
    public void onStateViewClick(View view, int errorCode) {
        // Code 1 comes from showNetworkError and 14 from showError14, and both reload; 18 and
        // every other code does nothing.
        switch (errorCode) {
            case 1:
                loadData();
                return;
            case 14:
                loadData();
                return;
            default:
                return;
        }
    }

    private void showInvalidFoodToast() {
        // The toast lasts 2000 ms and is offset by the cart height. The page closes after the same
        // 2000 ms, once the operation header is removed and the invalid state is shown.
        NaiveToast builder = NaiveToast.makeText(getContext(), getString(R.string.sp_food_invalid), 2000);
        builder.setGravity(81, 0, this.localCartView.getCartHeight());
        builder.show();
        this.recyclerView.removeHeaderView(this.operationHeaderView);
        this.mPagerLayout.showInvalidState();
        MainHandler.HANDLER.postDelayed(this.finishRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        // Stops the delayed finish from running after the page has been destroyed.
        MainHandler.HANDLER.removeCallbacks(this.finishRunnable);
        super.onDestroy();
    }

    private void refreshPromotion() {
        // Needs foodDetail and restaurant both set. The category promotion is looked up on the
        // shop by the food's category promotion id.
        refreshDeliveryState();
        this.mPagerLayout.bindFood(this.foodDetail, this.restaurant.getPromotion(Promotion2.Type.CATEGORY, this.foodDetail.getCategoryPromotionId()));
        setTitle(this.foodDetail.getName());
    }

    private void addCommentHeader(List<FoodTag> tags, @Nullable List<RatingTag> ratingTags) {
        final List<RatingTag> list = ratingTags;
        View.OnClickListener commentHeaderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parallel arrays: index i of foodIds and skuIds comes from the same FoodItem2.
                String[] foodIds = new String[CollectionUtils.size(FoodDetailActivity.this.foodItems)];
                String[] skuIds = new String[CollectionUtils.size(FoodDetailActivity.this.foodItems)];
                for (int i = 0; i < CollectionUtils.size(FoodDetailActivity.this.foodItems); i++) {
                    foodIds[i] = ((FoodItem2) FoodDetailActivity.this.foodItems.get(i)).getFoodId();
                    skuIds[i] = ((FoodItem2) FoodDetailActivity.this.foodItems.get(i)).getSkuId();
                }
                FoodCommentActivity.start(view.getContext(), FoodDetailActivity.this.restaurantId, foodIds, skuIds, FoodDetailActivity.this.foodDetail, list);
                EventTracker.track(view, 2855);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A null tag list is replaced with an empty list before the header is built.
        if (tags == null) {
            tags = new ArrayList();
        }
        List tagList = tags;
        int satisfyRate;
        // Uses the count of the first rating tag, or 0 when there are none; tags with counts 42
        // and 3 give 42. It is passed next to the food's own satisfy rate.
        if (CollectionUtils.isEmpty(ratingTags)) {
            satisfyRate = 0;
        } else {
            satisfyRate = ((RatingTag) ratingTags.get(0)).getCount();
        }
        this.commentHeaderView = FoodDetailHeaders.createCommentHeader(this, this.recyclerView, this.restaurantId, tagList, this.foodDetail.getSatisfyRate(), satisfyRate, commentHeaderClickListener);
        this.recyclerView.addHeaderView(this.commentHeaderView);
    }

    @Override
    public void finish() {
        super.finish();
        if (this.showCard) {
            overridePendingTransition(0, R.anim.sp_fade_out);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu while the shop is unknown or for shops of type 1.
        if (this.restaurant == null || this.restaurant.getType() == 1) {
            return false;
        }
        getMenuInflater().inflate(R.menu.sp_menu_food_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share icon is refreshed each time the menu is prepared.
        updateShareIcon(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    public void updateShareIcon(Menu menu) {
        if (menu != null) {
            menu.findItem(R.id.action_share).setIcon(ShareManager.getShareIcon());
        }
    }

    public void onEvent(ThemeChangeEvent event) {
        // Only theme changes of type 1 update the share icon.
        if (event.type == 1) {
            updateShareIcon(this.toolbar.getMenu());
        }
    }

    /**
     * Resets the pager header and drops the comment and recommend headers, nulling their fields;
     * the operation header stays in place.
     */
    private void removeHeaders() {
        this.mPagerLayout.resetHeader();
        if (this.commentHeaderView != null) {
            this.recyclerView.removeHeaderView(this.commentHeaderView);
            this.commentHeaderView = null;
        }
        if (this.promotionHeaderView != null) {
            this.recyclerView.removeHeaderView(this.promotionHeaderView);
            this.promotionHeaderView = null;
        }
    }

    private void removeSpacer() {
        if (this.spacerView != null) {
            this.recyclerView.removeFooterView(this.spacerView);
            this.spacerView = null;
        }
    }

    public void onEvent(CartChangeEvent event) {
        // A non-null foodDetail means the page has been bound. Delivery state and the food binding
        // refresh on a change for any shop; only a change for this shop refreshes the popup.
        if (this.foodDetail != null) {
            refreshDeliveryState();
            this.mPagerLayout.bindFood(this.foodDetail, this.restaurant.getPromotion(Promotion2.Type.CATEGORY, this.foodDetail.getCategoryPromotionId()));
            if (event.getRestaurantId().equals(this.restaurantId)) {
                updateCartView();
            }
        }
    }

    private void updateCartView() {
        // Once the adapter is refreshed, an empty adapter switches the popup to its empty state
        // and any other result shows its content.
        if (this.cartStyleAdapter != null) {
            this.cartStyleAdapter.refresh();
            if (this.cartStyleAdapter.isEmpty()) {
                this.localCartView.showPopupEmpty();
            } else {
                this.localCartView.showPopupContent();
            }
        }
    }

    public void onEvent(FoodUpdateEvent event) {
        // Refreshes only for updates to this shop.
        if (StringUtils.equals(event.getRestaurantId(), this.restaurantId)) {
            refreshDeliveryState();
        }
    }

    public void onEvent(FoodDetailCloseEvent event) {
        // The page that posted the event closes through finish, so its card fade applies; every
        // other receiving page closes with no animation.
        if (this == event.getActivity()) {
            finish();
        } else {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Binds the same shop state and food to three views: the in-list operation header, the sticky
     * header and the pager layout. It is skipped while the shop is unknown and uses
     * operationHeaderView, which setupRecyclerView creates.
     */
    private void refreshDeliveryState() {
        if (this.restaurant != null) {
            this.operationHeaderView.bindFood(this.restaurantId, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness(), this.foodDetail);
            this.mPagerLayout.getStickOperationHeader().bindFood(this.restaurantId, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness(), this.foodDetail);
            this.mPagerLayout.bindOperation(this.restaurantId, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness(), this.foodDetail);
        }
    }

    public void onEvent(FoodPaddingEvent event) {
        if (event.getActivity() == this) {
            int margin = event.getHeight();
            // Adds to the current bottom padding, so heights accumulate: with a padding of 0, two
            // events of 48 px leave 96 px.
            this.recyclerView.setPadding(this.recyclerView.getPaddingLeft(), this.recyclerView.getPaddingTop(), this.recyclerView.getPaddingRight(), this.recyclerView.getPaddingBottom() + margin);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs a bound foodDetail, which supplies both the share extra and the tracked
        // shop id; the transition is suppressed.
        if (item.getItemId() == R.id.action_share) {
            ShareManager.markClicked();
            Intent intent = new Intent(getContext(), ShareActivity.class);
            intent.putExtra("food", this.foodDetail);
            getContext().startActivity(intent);
            ContextUtils.toActivity(getContext()).overridePendingTransition(0, 0);
            EventTracker.track(ContextUtils.toActivity(getContext()), 102050, "restaurant_id", this.foodDetail.getShopId());
        }
        return super.onOptionsItemSelected(item);
    }
}
