/*
 * Shows one restaurant's storefront: it loads the local cart and the restaurant details in
 * parallel, then builds the header, a three-tab pager, the cart bar and an optional status banner
 * from the combined result. The RxJava zip in loadShop waits for both sources, and onNext must
 * fill shopInfoHolder before the delivery-area, pager and menu steps that read it. StateHelper
 * owns the progress view, the error view and the dialogs, and its error view re-runs loadShop on
 * retry. The activity also supplies the search view's geometry to the search transition, and it
 * reports load-to-first-touch time and delivery status through TrackUtils.
 */
package me.ele.shopping.ui.shop.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AddFoodsRequest;
import me.ele.ApiError;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.CartClearRequest;
import me.ele.CartConfig;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.LeaveShopEvent;
import me.ele.LocationFailure;
import me.ele.LocationResult;
import me.ele.MainHandler;
import me.ele.router.Params;
import me.ele.PageTrack;
import me.ele.RebuyFood;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.ErrorViewHelper;
import me.ele.cart.CartService;
import me.ele.cart.view.LocalCartView;
import me.ele.component.TabFragment;
import me.ele.component.TabPagerAdapter;
import me.ele.component.widget.LoadingViewPager;
import me.ele.component.widget.PageChangeListener;
import me.ele.component.widget.TabViewPager;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.location.LocationData;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.RestaurantApi.RestaurantResponse;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.Coupon.ExchangeType;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.CountEvent;
import me.ele.shopping.event.EmptyEvent3;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.NoticeEvent;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.ui.cart.CartViewPresenter;
import me.ele.shopping.ui.food.AddViewTracker;
import me.ele.shopping.ui.food.FoodViewCache;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchHeaderAnimator;
import me.ele.shopping.ui.search.SearchTransitionManager;
import me.ele.shopping.ui.shop.RebuyDialogHelper;
import me.ele.shopping.ui.shop.ShopObserverRegistry;
import me.ele.shopping.ui.shop.ShopSearchWrapper;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.ui.shop.classic.view.BackToTopView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponTakeConfirmDialog;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemViewListener;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopPagerTabLayout;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.ui.shop.widget.ShopCouponsDialog;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.cart.PindanCartHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@PageTrack
@Params(value = {":S{restaurant_id}+",
        ":S{shopping_come_from}",
        ":S{target_food_id}",
        ":S{target_sku_id}",
        ":S{category_id}",
        ":S{icon_url}",
        ":B{from_app_outside}",
        ":i{auto_expand_cart_view}",
        ":cartData{cart_operations}",
        ":rebuy{rebuy_food}",
        ":S{rank_id}",
        ":i{scheme_request_code}",
        ":i{supervip_popup}"})
@Route(value = "eleme://catering")
public class ShopActivity extends BaseActivity implements SearchTransitionManager.TransitionListener, SearchTransitionManager.TransitionStateListener, SearchHeaderAnimator.AnimationParams, ShopStatusHelper.CountDownListener {
    public static final int REQUEST_CODE = 200;

    // Identifies the shop for every request, registry entry, event and tracking call in this
    // class.
    @Inject
    @ExtraKey(value = "restaurant_id")
    protected String restaurantId;

    @Inject
    @ExtraKey(value = "rank_id")
    protected String rankId;

    @Inject
    @ExtraKey(value = "target_food_id")
    @Nullable
    protected String targetFoodId;

    @Inject
    @ExtraKey(value = "target_sku_id")
    @Nullable
    protected String targetSkuId;

    // Only the value 1 counts as a request to expand the cart; it is compared with 1 both when the
    // cart presenter is created and when the snapshot is built.
    @Inject
    @ExtraKey(value = "auto_expand_cart_view")
    protected int autoExpandCartView;

    // When this equals "order_rebuy", isNormalEntry returns false.
    @Inject
    @ExtraKey(value = "shopping_come_from")
    @Nullable
    protected String comeFrom;

    // Read by showRebuyDialog, which shows a dialog only if this has unavailable or low-stock
    // foods.
    @Inject
    @ExtraKey(value = "rebuy_food")
    @Nullable
    protected RebuyFood rebuyFood;

    // When present, these operations are applied to the shared cart helper in initViews, before
    // the cart is loaded.
    @Inject
    @ExtraKey(value = "cart_operations")
    @Nullable
    protected AddFoodsRequest cartOperations;

    // Sent with the restaurant request; the popup coupon itself comes back in the response and is
    // shown by showCouponDialog.
    @Inject
    @ExtraKey(value = "supervip_popup")
    @Nullable
    protected int supervipPopup;

    @Inject
    protected ShopDataService shopApi;
    @Inject
    protected UserService2 locationManager;
    @Inject
    protected CartService cartManager;
    @Inject
    protected ShopOptionsMenuDelegate menuHandler;
    @Inject
    protected CartConfig shopChecker;

    // Created in initViews. The network callbacks in requestShop use it, so it must exist before
    // loadShop runs.
    private StateHelper stateHelper;
    private ShopStatusHelper statusHelper;
    // Stays null until the first successful load. Every method that calls getShop() on it runs
    // only after initShopInfo.
    private CartSnapshot shopInfoHolder;
    private ErrorViewHelper errorViewHelper;
    private CartViewPresenter cartPresenter;

    @BindView(R.id.online_paymethod_icon)
    BackToTopView vBackToTop;

    @BindView(R.id.online_paymethod_checkbox)
    View vBottomContainer;

    @BindView(R.id.cart_view)
    LocalCartView vCart;

    @BindView(R.id.navigation_title)
    View vContentLayout;

    @BindView(R.id.negative)
    NestedDragLayout vDragLayout;

    @BindView(R.id.titleFrame)
    FrameLayout vErrorContainer;

    @BindView(R.id.online_paymethod_name)
    View vFadingEdge;

    @BindView(R.id.cart_empty_food_container)
    ShopHeaderLayout vHeaderLayout;

    @BindView(R.id.end_padder)
    LoadingViewPager vPager;

    @BindView(R.id.audio_indicator)
    ClockLoadingView vProgress;

    @BindView(R.id.progress_indicator)
    ViewGroup vProgressLayout;

    @BindView(R.id.label_status)
    TextView vShopStatus;

    @BindView(R.id.online_paymethod_message)
    ViewGroup vShopStatusLayout;

    @BindView(R.id.camera_optimize_view_internal)
    ShopStatusBottomUpView vStatusBottomUp;

    @BindView(R.id.icon_group)
    ShopPagerTabLayout vTabLayout;

    // Holds -1 until a load completes. It then holds the completion time, and the first touch
    // after that reports the elapsed time and resets it to -1.
    private long loadCompleteTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState makes the activity start fresh, which matches
        // onSaveInstanceState saving nothing.
        super.onCreate(null);
        // A color value of 0 is fully transparent, so the window draws no background of its own
        // behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.sp_activity_shop);

        // Must come before the presenter and loadShop: it creates stateHelper and applies the
        // incoming cart operations before the cart is read.
        initViews();
        ShopObserverRegistry.register(restaurantId, this);
        SearchTransitionManager.getInstance().registerEnterListener(ShopSearchWrapper.class, this);
        SearchTransitionManager.getInstance().registerExitListener(ShopSearchWrapper.class, this);

        // The presenter is created after the views are bound because it wraps vCart, and loadShop
        // needs its loadCart observable.
        cartPresenter = CartViewPresenter.create(vCart, restaurantId, rankId, autoExpandCartView == 1);
        loadShop();
    }

    // Runs on create and again from the error view's retry action.
    private void loadShop() {
        // zip emits a single pair only after both the cart load and the shop request have emitted.
        // If either one fails, onError runs and nothing from the other source is used.
        Observable.zip(cartPresenter.loadCart(), createShopObservable(),
                new Func2<LocalCartView, RestaurantResponse, Pair<LocalCartView, RestaurantResponse>>() {
                    @Override
                    public Pair<LocalCartView, RestaurantResponse> call(LocalCartView cartView, RestaurantResponse response) {
                        return new Pair<>(cartView, response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<LocalCartView, RestaurantResponse>>() {
                    @Override
                    public void onCompleted() {
                        stateHelper.hideProgress();
                        // Starts the clock that dispatchTouchEvent reads to report the time until
                        // the user first touches the screen.
                        loadCompleteTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateHelper.hideProgress();
                        stateHelper.showError(1);
                    }

                    @Override
                    public void onNext(Pair<LocalCartView, RestaurantResponse> pair) {
                        RestaurantResponse response = pair.second;
                        Shop2 shop = response.getRestaurant();
                        // The type and favored flag are set on the Shop2 before initShopInfo wraps
                        // the response, so the snapshot sees the adjusted shop.
                        shop.setType(0);
                        shop.setFavored(response.getFavor());
                        // Must run first: handleDeliveryArea, setupPager and the menu all read
                        // shopInfoHolder.
                        initShopInfo(response);
                        handleDeliveryArea(response);

                        showRebuyDialog();
                        setupPager();

                        showCouponDialog(response);

                        // The tie-in sale event is sent only when the response has a tie-in sale
                        // and reports it as available.
                        if (response.getTieInSale() != null && response.getTieInSale().isAvailable()) {
                            Map<String, Object> properties = new ArrayMap<>();
                            properties.put("restaurant_id", shop.getId());
                            properties.put("rank_id", rankId);
                            properties.put("dish_ids", response.getTieInSale().getDishIds());
                            properties.put("activity_ids", shop.getActivityIds());
                            TrackUtils.trackEvent(ShopActivity.this.getContext(), 104065, properties);
                        }
                    }
                });
    }

    // Wraps the callback-based request in a cold observable. Each subscription, and so each run of
    // loadShop, starts a new request.
    private Observable<RestaurantResponse> createShopObservable() {
        return Observable.create(new Observable.OnSubscribe<RestaurantResponse>() {
            @Override
            public void call(Subscriber<? super RestaurantResponse> subscriber) {
                requestShop(subscriber);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. The location stop and the clearing of the two
        // caches also drop state held outside this activity.
        ShopObserverRegistry.unregister(restaurantId, this);
        locationManager.stopLocation(this);
        AddViewTracker.clearAddView();
        FoodViewCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the bottom status view show anything it was holding back while the activity was not
        // resumed.
        vStatusBottomUp.postPendingShow();

        EventBus2.getDefault().post(new EmptyEvent3());

        // Restore the decor view to its normal scale.
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setScaleX(1.0f);
            decorView.setScaleY(1.0f);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return menuHandler.createOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The header binds its menu items each time the menu is prepared, before the delegate
        // prepares the menu itself.
        vHeaderLayout.bindMenuItems();
        return menuHandler.prepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return menuHandler.handleMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHandler.handleMenuItemClick(item);
    }

    private void initViews() {
        if (cartOperations != null) {
            PindanCartHelper.getInstance().applyAddFoods(restaurantId, cartOperations);
        }
        errorViewHelper = new ErrorViewHelper();
        stateHelper = new StateHelper();

        // Starts the fading edge shifted up by the mask height; the scroll listener below then
        // only changes its alpha.
        vFadingEdge.setTranslationY(-ResourceUtils.getDimension(R.dimen.sp_shop_header_bottom_mask_height));
        // The listener drives three things from one ratio: how far the bottom cart container
        // moves, the alpha of back-to-top and of the fading edge, and whether back-to-top is
        // enabled.
        vDragLayout.addScrollListener(new NestedDragLayout.OnScrollListener() {
            private float threshold = 0.3f;
            private RangeInterpolator interpolator = new RangeInterpolator();

            @Override
            public void onScroll(final NestedDragLayout dragLayout, int scrollY) {
                // Negative scroll values are clamped to 0, so rate never goes below 0.
                if (scrollY < 0)
                    scrollY = 0;
                // rate is the scroll as a fraction of the drag layout's down-threshold range, e.g.
                // scrollY 500 over a range of 1000 gives 0.5.
                float rate = scrollY / (float) dragLayout.getDownThresholdRange();
                boolean shouldHide = rate < threshold;
                // The bottom container moves only while the first (menu) page is showing. Below
                // the 0.3 threshold the factor is 0, so it stays at 0. Above it, it moves by
                // scrollY minus 30% of the range; with range 1000 and scrollY 500 that is 200 px.
                if (vPager.getCurrentItem() == 0) {
                    vBottomContainer.setTranslationY((shouldHide ? 0 : 1) * (scrollY - threshold * dragLayout.getDownThresholdRange()));
                }
                // Both views get the same alpha, worked out by RangeInterpolator from rate over
                // the 0.4 to 1 window.
                vBackToTop.setAlpha(interpolator.computeProgress(rate, 0.4f, 1f));
                vFadingEdge.setAlpha(interpolator.computeProgress(rate, 0.4f, 1f));
                // Back-to-top works only at exactly rate 1, which means full travel. Releasing a
                // touch on it calls settle(false) on the drag layout, and the listener returns
                // true so it takes every touch event.
                if (rate == 1f) {
                    vBackToTop.setEnabled(true);
                    vBackToTop.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            if (ev.getAction() == MotionEvent.ACTION_UP) {
                                dragLayout.settle(false);
                            }
                            return true;
                        }
                    });
                } else {
                    vBackToTop.setEnabled(false);
                }
            }
        });
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    // Turns the ResultCallback events into Rx signals: success becomes onNext, finish becomes
    // onCompleted, and network, server and API errors become onError. Each error path also sets
    // its own error screen or dialog.
    private void requestShop(Subscriber<? super RestaurantResponse> subscriber) {
        shopApi.getRestaurant(restaurantId, false, supervipPopup, new ResultCallback<RestaurantResponse>() {

            @Override
            protected void onFailure(CallbackEventD errorEvt) {
                super.onFailure(errorEvt);
                // Shows error view type 1, which the retry action in StateHelper.showError treats
                // like 14 and answers by reloading.
                stateHelper.showError(1);
            }

            @Override
            protected void onNetworkError(CallbackEventA error) {
                super.onNetworkError(error);
                stateHelper.showError(14);
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onServerError(CallbackEventB error) {
                super.onServerError(error);
                stateHelper.showError(14);
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onApiError(ApiError rsp) {
                super.onApiError(rsp);
                // The invalid-shop dialog cannot be cancelled; its only button finishes the
                // activity. The status is reported as -1.
                stateHelper.showInvalidShopDialog();
                reportShopStatus(-1);
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onStart() {
                // Clears any earlier error screen before a retry shows the progress view.
                stateHelper.hideError();
                stateHelper.showProgress();
            }

            @Override
            protected void onFinish() {

                // The subscriber is told the stream completed, and the subscriber's onCompleted
                // then hides the progress view.
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onSuccess(RestaurantResponse rsp) {
                if (subscriber != null)
                    subscriber.onNext(rsp);
            }

        }.bind(this));

    }

    // Runs 500 ms after the load result is handled. Nothing is shown unless rebuyFood lists
    // unavailable foods or foods with too little stock.
    private void showRebuyDialog() {
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rebuyFood != null
                        && (CollectionUtils.isNotEmpty(rebuyFood.getUnavailFoods())
                        || CollectionUtils.isNotEmpty(rebuyFood.getStockNotEnoughFoods()))) {
                    RebuyDialogHelper.showDialog(getActivity(), rebuyFood.getUnavailFoods(), rebuyFood.getStockNotEnoughFoods(),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Each click on the dialog button sends a tracking event with
                                    // type 2.
                                    TrackUtils.trackEventWithParam(getContext(), 1381, "type", 2);
                                }
                            });
                }
            }
        }, 500L);
    }

    private void initShopInfo(RestaurantResponse response) {
        // The snapshot takes the response together with the target food and SKU, the entry kind
        // and the expand-cart flag. It is then stored in ObjectRegistry under the restaurant id,
        // so other components can look it up by that id.
        shopInfoHolder = new CartSnapshot(response, rankId, targetFoodId, targetSkuId, isNormalEntry(), autoExpandCartView == 1);
        ObjectRegistry.put(restaurantId, shopInfoHolder);
    }

    // Sends the restaurant id and a status code: 0 means located and deliverable, 1 located but
    // not deliverable, 2 no location yet, and -1 comes from onApiError.
    private void reportShopStatus(int code) {
        Map<String, Object> properties = new ArrayMap<>(2);
        properties.put("restaurant_id", restaurantId);
        properties.put("status", code);
        TrackUtils.trackEvent(this, 1527, properties);
    }

    private void handleDeliveryArea(final RestaurantResponse responseBody) {
        // With a location, the response decides the delivery-area flag, the help-buy URL and
        // whether the cart tip shows. Without one, the shop is treated as deliverable for now and
        // a location fix is started.
        if (locationManager.hasLocation()) {
            if (responseBody.isDeliveryAvailable()) {
                reportShopStatus(0);
            } else {
                reportShopStatus(1);
                // When delivery is not available, help-buy info is also requested for the current
                // location.
                fetchDeliveryInfo();
            }
            shopInfoHolder.getShop().setInDeliveryArea(responseBody.isDeliveryAvailable());
            shopInfoHolder.getShop().setHelpBuyUrl(responseBody.getDeliveryMessage());
            vCart.setCartTopTipVisibility(responseBody.isDeliveryAvailable() ? View.VISIBLE : View.GONE);
        } else {
            reportShopStatus(2);
            shopInfoHolder.getShop().setInDeliveryArea(true);
            vCart.setCartTopTipVisibility(View.VISIBLE);
            locateUser();
        }
        // Posted in both branches so listeners read the delivery state that was just set.
        eventBus.post(new EventPlaceholder());
    }

    // Normal entry means the shop was not opened from "order_rebuy" and its id is not in
    // shopChecker.
    private boolean isNormalEntry() {
        return !TextUtils.equals(comeFrom, "order_rebuy") && !shopChecker.contains(getRestaurantId());
    }

    private void locateUser() {
        // Locating starts only when the shop is in business; otherwise the default set in
        // handleDeliveryArea stays.
        if (shopInfoHolder.getShop().isInBusiness()) {
            locationManager.startLocation(this);
            // The locating dialog is closed on both success and failure of the location request.
            stateHelper.showLocatingDialog();
            locationManager.addLocationListener(this, new UserService2.LocationListener() {
                @Override
                public void onLocationSuccess(LocationData location) {
                    stateHelper.dismissLocatingDialog();
                }

                @Override
                public void onLocationFailed(LocationFailure failure) {
                    stateHelper.dismissLocatingDialog();
                }
            });
            fetchDeliveryInfo();
        }
    }

    // Waits for the home request result and only then asks for help-buy info for the current
    // location. The reply overwrites the delivery-area flag and URL, refreshes the bottom view,
    // notifies listeners and sends a CartClearRequest for this restaurant.
    private void fetchDeliveryInfo() {
        locationManager.addHomeRequestListener(this, new UserService2.HomeRequestListener() {
            @Override
            public void onResult(LocationResult result) {
                shopApi.getHelpBuyInfo(locationManager.getLocation(), restaurantId, new ToastCallback<HelpBuyInfo>(getContext()) {
                    @Override
                    protected void onSuccess(HelpBuyInfo info) {
                        shopInfoHolder.getShop().setInDeliveryArea(info.isInDeliveryArea());
                        shopInfoHolder.getShop().setHelpBuyUrl(info.getHelpBuyUrl());
                        vStatusBottomUp.refresh();
                        eventBus.post(new EventPlaceholder());

                        cartManager.updateCart(restaurantId, new CartClearRequest());
                    }
                });
            }
        });
    }

    private void reportChooseType(boolean is, int type) {
        Map<String, Object> props = new ArrayMap<>();
        props.put("choose_type", type);
        props.put("restaurant_id", restaurantId);
        // Picks event id 166 when the page change scrolled right and 165 otherwise; the new page
        // index is sent as choose_type.
        TrackUtils.trackEvent(this, is ? 166 : 165, props);
    }

    private void setupPager() {
        // The helper is created again on every successful load, and its countdown calls
        // onCountDownFinished on this activity.
        statusHelper = ShopStatusHelper.create(this);

        if (statusHelper.shouldShowStatus(shopInfoHolder.getShop())) {
            vShopStatusLayout.setVisibility(View.VISIBLE);
            // Runs after layout so the height is known. It pads the banner by the status bar
            // height, then moves it up by its full height plus that padding so it starts off
            // screen.
            MainHandler.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    vShopStatusLayout.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
                    vShopStatusLayout.setTranslationY(-(vShopStatusLayout.getHeight()
                            + vShopStatusLayout.getPaddingTop()));
                }
            });
            // 300 ms later the text and the left-to-right gradient are applied, and the banner
            // slides into view.
            MainHandler.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vShopStatus.setText(statusHelper.getStatusText(shopInfoHolder.getShop()));
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            statusHelper.getStatusColors(shopInfoHolder.getShop()));
                    ViewUtils2.setBackground(vShopStatusLayout, bg);
                    animateStatusBar(true);
                }
            }, 300L);
            statusHelper.startClosingCountDown(shopInfoHolder.getShop(), this);
        }

        // A limit of 2 around any page covers all three tabs, so no tab fragment is destroyed when
        // switching.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(PageAdapter.newInstance(getSupportFragmentManager(), shopInfoHolder));
        vPager.addOnPageChangeListener(new PageChangeListener(new TabViewPager.OnTabSelectedListener() {
            public void onTabSelected(boolean scrollRight, int pagerCount) {
                // The bottom container slides away on any page other than the menu page (index 0),
                // and the switch is reported.
                stateHelper.animateBottomContainer(pagerCount != 0);
                reportChooseType(scrollRight, pagerCount);
            }
        }));

        // The tab layout is bound after the adapter is set, and it is told whether the shop has a
        // story.
        vTabLayout.bindViewPager(vPager, shopInfoHolder.getShop().hasStory());

        vHeaderLayout.setVisibility(View.VISIBLE);
        vHeaderLayout.setup();
        vHeaderLayout.setClickListener(new ShopHeaderLayout.ShopHeaderClickListener() {
            @Override
            public void onSearchClick() {
                openSearch();
                Map<String, Object> props = new HashMap<>();
                props.put("restaurant_id", shopInfoHolder.getShop().getId());
                props.put("from", 1);
                TrackUtils.trackEvent(ShopActivity.this, 100299, props);
            }

            @Override
            public void onCouponClick() {
                DialogUtils.show(new ShopCouponsDialog(getActivity(), ShopActivity.this.restaurantId));
            }
        });
        // The force-buy state is set from the shop and the free-delivery flag, then the cart is
        // hidden.
        cartPresenter.showForceBuy(shopInfoHolder.getShop(), shopInfoHolder.isFreeDelivery()).hideCart();

        vStatusBottomUp.bind(restaurantId, vCart);
        vStatusBottomUp.show(true);

        menuHandler.bindShop(shopInfoHolder);
        supportInvalidateOptionsMenu();

        // Posted so the cart view has been measured before its height is sent with the CountEvent.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                EventBus2.getDefault().post(new CountEvent(restaurantId, vCart.getCartHeight()));
            }
        });
    }

    // Builds the SearchActivity intent for a shop search (type 1 for this shop) and hands it to
    // the transition manager, which calls back through the TransitionListener and AnimationParams
    // methods below.
    private void openSearch() {
        ShopSearchWrapper wrapper = new ShopSearchWrapper();
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("key_shop_id", shopInfoHolder.getShop().getId());
        intent.putExtra("key_search_type", 1);
        wrapper.setIntent(intent);
        SearchTransitionManager.getInstance().startTransition(ShopActivity.this, wrapper);
    }

    // Shows the popup coupon only when the response carries one. The listener shows a toast for
    // the outcome, and a successful take also posts a SimpleEvent for this restaurant.
    private void showCouponDialog(RestaurantResponse supervipPopup) {
        Coupon availablePopup = supervipPopup.getSupervipPopup();
        if (availablePopup != null) {
            CouponTakeConfirmDialog dialog = new CouponTakeConfirmDialog(this, availablePopup, restaurantId, rankId, true);
            dialog.setListener(new ShopCouponItemViewListener() {
                @Override
                public void refreshCoupon(Coupon coupon) {
                    showExchangeResult(coupon.getExchangeType(), true);
                    EventBus2.getDefault().post(new SimpleEvent(restaurantId));
                }

                @Override
                public void removeCoupon(Coupon coupon) {
                    showExchangeResult(coupon.getExchangeType(), false);
                }

                private void showExchangeResult(ExchangeType type, boolean success) {
                    String tips = "";
                    // FREE and RIGHT coupons use one pair of messages, RED_PACKET and BONUS use
                    // another. Any other type leaves the text empty, and the toast is still shown.
                    if (type != ExchangeType.FREE && type != ExchangeType.RIGHT) {
                        if (type == ExchangeType.RED_PACKET || type == ExchangeType.BONUS) {
                            tips = success ? "兑换成功" : "兑换失败，稍后再试";
                        }
                    } else {
                        tips = success ? "领取成功" : "领取失败，稍后再试";
                    }
                    NaiveToast.makeText(ShopActivity.this, tips, 2000).show();
                }
            });
            DialogUtils.show(dialog);
        }
    }

    // Shows or hides the status banner. Showing puts the banner at 0 and pushes the content down
    // by the banner height minus the status bar height: a 200 px banner with a 60 px status bar
    // moves the content 140 px. Hiding moves the banner above the screen and puts the content back
    // at 0.
    private void animateStatusBar(final boolean show) {
        final int statusHeight = show ? 0 : -(vShopStatusLayout.getHeight() + DisplayUtils.getStatusBarHeight());
        final int swipeDistance = show ? vShopStatusLayout.getHeight() - DisplayUtils.getStatusBarHeight() : 0;
        final int scrollDistance = show ? swipeDistance : 0;
        vShopStatusLayout.animate().translationY(statusHeight)
                .setDuration(300L)
                .start();
        vContentLayout.animate().translationY(swipeDistance)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The bottom padding is applied only after the content animation ends; it
                        // is the same 140 px in that example and 0 when hiding.
                        vDragLayout.setPadding(0, 0, 0, scrollDistance);
                        vHeaderLayout.adjustScrollHeight();
                        // After hiding, the drag layout settles and gains the banner's height
                        // minus the status bar height as extra range.
                        if (!show) {
                            vDragLayout.settle(false);
                            vDragLayout.setExtraRange(vShopStatusLayout.getHeight() - DisplayUtils.getStatusBarHeight());
                        }
                    }
                })
                .start();

    }

    @Override
    public void finish() {
        // Both events are posted before super.finish, so listeners hear of the exit while the
        // activity is still alive.
        eventBus.post(new NoticeEvent(restaurantId));
        eventBus.post(new LeaveShopEvent(restaurantId));
        super.finish();
    }

    @Override
    public void onCountDownFinished() {
        // At the end of the countdown the banner text is refreshed if a status should still show;
        // otherwise the banner animates away.
        if (statusHelper.shouldShowStatus(shopInfoHolder.getShop())) {
            vShopStatus.setText(statusHelper.getStatusText(shopInfoHolder.getShop()));
        } else {
            animateStatusBar(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first down event after a load is reported, because the time is reset to -1
        // right away.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && loadCompleteTime > 0) {
            Map<String, Object> properties = new ArrayMap<>(2);
            properties.put("cost_time", System.currentTimeMillis() - loadCompleteTime);
            properties.put("restaurant_id", restaurantId);
            loadCompleteTime = -1;
            TrackUtils.trackEvent(this, 103179, properties);
        }
        return super.dispatchTouchEvent(ev);
    }

    // Returns the search view's top within the window less one status bar height, or two status
    // bar heights on devices without translucent status bar support.
    @Override
    public int getStartY() {
        int[] position = new int[2];
        vHeaderLayout.getSearchView().getLocationInWindow(position);
        return position[1] - (DeviceUtils.supportsTranslucentStatus() ? DisplayUtils.getStatusBarHeight() : (DisplayUtils.getStatusBarHeight() * 2));
    }

    @Override
    @Size(value = 2)
    public int[] getMargins() {
        int[] position = new int[2];
        vHeaderLayout.getSearchView().getLocationInWindow(position);
        position[1] = DisplayUtils.getScreenWidth() - (position[0] + vHeaderLayout.getSearchView().getMeasuredWidth());
        return position;
    }

    @Override
    public int getStartHeight() {
        // The starting height covers the action bar plus the status banner, which is part of the
        // header while it shows.
        return DisplayUtils.getActionBarHeight(this) + vShopStatusLayout.getHeight();
    }

    @Override
    public void onTransitionStart() {
        // The real search view is hidden while the transition animates in its place and shown
        // again at the end.
        vHeaderLayout.getSearchView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTransitionEnd() {
        vHeaderLayout.getSearchView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // When the drag layout is at its down threshold, the first back press only settles it;
        // otherwise the activity handles back as usual.
        if (!vDragLayout.settleIfAtDownThreshold()) {
            super.onBackPressed();
        }
    }

    // Inner class so it can reach the activity's bound views and errorViewHelper; all its methods
    // touch views, so they run on the main thread.
    class StateHelper {
        /**
         * Holds only the locating dialog.
         */
        private Dialog dialog;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        void animateBottomContainer(boolean pageToMenu) {
            // Slides the bottom container down by its own height when leaving the menu page, and
            // back to 0 on return, over 150 ms.
            vBottomContainer.animate().translationY(pageToMenu ? vBottomContainer.getHeight() : 0)
                    .setDuration(150)
                    .start();
        }

        void showProgress() {
            vProgress.start();
            vProgressLayout.setVisibility(View.VISIBLE);
        }

        void hideProgress() {
            vProgress.stop();
            vProgressLayout.setVisibility(View.GONE);
        }

        void showError(int errorType) {
            vErrorContainer.setVisibility(View.VISIBLE);
            // The retry action reloads for error types 1 and 14, the two types this class shows;
            // any other type does nothing.
            errorViewHelper.showError(vErrorContainer, errorType, new ErrorViewHelper.OnErrorActionListener() {
                @Override
                public void onAction(View view, int type) {
                    switch (type) {
                        case 1:
                        case 14:
                            loadShop();
                            break;
                    }
                }
            });
            // Looks up the view with the "errorview_tag" tag inside the container and paints it
            // gray after it is shown.
            vErrorContainer.findViewWithTag("errorview_tag").setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        }

        void hideError() {
            vErrorContainer.setVisibility(View.GONE);
            errorViewHelper.hideError(vErrorContainer);
        }

        void showInvalidShopDialog() {
            new DialogBuilder(getActivity()).title(R.string.sp_alert_common_title)
                    .content(R.string.sp_not_a_valid_shop)
                    .cancelable(false)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }

        void showLocatingDialog() {
            dialog = new DialogBuilder(getActivity()).title(R.string.sp_alert_common_title).content(R.string.sp_locating).show();
        }

        /**
         * Safe to call before any dialog was shown; the null check skips it.
         */
        void dismissLocatingDialog() {
            if (dialog != null)
                DialogUtils.dismiss(dialog);
        }
    }

    // Always three tabs. newInstance sets the snapshot right after construction, so getTabFragment
    // can read the shop id.
    public static class PageAdapter extends TabPagerAdapter {
        private CartSnapshot shopInfo;

        public static PageAdapter newInstance(FragmentManager fm, CartSnapshot shop) {
            PageAdapter adapter = new PageAdapter(fm);
            adapter.shopInfo = shop;
            return adapter;
        }

        private PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public TabFragment getTabFragment(int position) {
            TabFragment fragment;
            String shopId = shopInfo.getShop().getId();
            // Position 0 is the menu and 1 is ratings; every other position, in practice 2, falls
            // to the info fragment.
            switch (position) {
                case TabType.MENU:
                    fragment = ClassicShopFragment.newInstance(shopId);
                    break;
                case TabType.RATING:
                    fragment = ShopRatingFragment.newInstance(shopId);
                    break;
                default:
                    fragment = ShopInfoFragment.newInstance(shopId);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three TabType values and the offscreen limit set in setupPager.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the three tabs gets an empty title.
            String tabTitle = "";
            switch (position) {
                case TabType.MENU:
                    tabTitle = "点餐";
                    break;
                case TabType.RATING:
                    tabTitle = "评价";
                    break;
                case TabType.INFO:
                    tabTitle = ResourceUtils.getString(R.string.sp_shop_info_tab);
                    break;
            }
            return tabTitle;
        }

        /**
         * An annotation used here only as a holder for the tab position constants.
         */
        public @interface TabType {
            int MENU = 0;
            int RATING = 1;
            int INFO = 2;
        }
    }
}
