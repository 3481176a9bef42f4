/*
 * Runs a shop's detail page: header, menu and food results from separate network callbacks are
 * merged into one ShopDetailData through an RxJava zip, and that data then drives the header,
 * tabs, pager, cart, navigator and popups. reloadShopPage is the main loading path. It disposes
 * the previous zip and subscribes a new one whose sources only capture their observers into
 * fields. Only after that does it fire the requests whose callbacks push into those observers, so
 * this order must be kept. Once the zip emits, bindShopDetail builds the ShopCache, delivery
 * state, pages and promotions, then applies any routed cart operations. Event-bus handlers,
 * lifecycle callbacks and menu delegation keep the page in step with account, cart, address and
 * mist events, and PageStateController owns the loading, error and locating-dialog views.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.taobao.monitor.terminator.ApmGodEye;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.AppLog;
import me.ele.base.network.ApiError;
import me.ele.base.network.SimpleCallback;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.MainHandlerHolder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.biz.biz.PindanBiz;
import me.ele.booking.biz.model.PindanBooking;
import me.ele.booking.ui.pindan.PindanCart;
import me.ele.cart.CartFeatures;
import me.ele.cart.LocalCartManager;
import me.ele.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.launch.IntentTracker;
import me.ele.component.mist.core.event.MistEvent;
import me.ele.component.widget.LoadingViewPager;
import me.ele.component.widget.TabViewPager;
import me.ele.component.widget.ViewPagerSelectedListenerDelegate;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.dialog.DialogBuilder;
import me.ele.eleadapter.business.food.FoodThemeManager;
import me.ele.inject.annotation.RouteParam;
import me.ele.location.LocationInfo;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouterHelper;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.cart.LocalCartService;
import me.ele.service.cart.event.CartChangeEvent;
import me.ele.service.cart.model.CartItem;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.DeliveryAddress;
import me.ele.service.location.model.LocateError;
import me.ele.service.shopping.CartOperations;
import me.ele.service.shopping.PindanService;
import me.ele.service.shopping.event.ShopFinishEvent;
import me.ele.service.shopping.event.ShopResumeEvent;
import me.ele.service.transition.SearchTransitionService;
import me.ele.shopdetail.ui.shop.classic.SearchRequest;
import me.ele.shopdetail.ui.shop.classic.SpdShopStatusLayout;
import me.ele.shopdetail.ui.shop.classic.binder.ShopHeaderBinder;
import me.ele.shopdetail.ui.shop.classic.event.BottomBarChangeEvent;
import me.ele.shopdetail.ui.shop.classic.event.DiscountEntranceEvent;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.model.MenuDetailDO;
import me.ele.shopdetail.ui.shop.classic.model.PostInfo;
import me.ele.shopdetail.ui.shop.classic.model.ShopDetailData;
import me.ele.shopdetail.ui.shop.classic.model.ShopInfo;
import me.ele.shopdetail.ui.shop.classic.model.ShopTrackInfo;
import me.ele.shopdetail.ui.shop.classic.model.TabItemData;
import me.ele.shopdetail.ui.shop.classic.repository.ShopDetailRepository;
import me.ele.shopdetail.ui.shop.classic.setup.ShopPageSetup;
import me.ele.shopdetail.ui.shop.classic.tracker.ShopMenuCache;
import me.ele.shopdetail.ui.shop.classic.tracker.ShopNetworkMonitor;
import me.ele.shopdetail.ui.shop.classic.tracker.ShopPopupHelper;
import me.ele.shopdetail.ui.shop.classic.widget.NavigatorLayout;
import me.ele.shopdetail.ui.shop.classic.widget.SpdTabLayoutWrapper;
import me.ele.shopdetail.v2.PindanManager;
import me.ele.shopdetail.v2.ui.shop.classic.event.AppBarExpandEvent;
import me.ele.shopdetail.v2.ui.shop.classic.event.LoadFoodsEvent;
import me.ele.shopdetail.v2.ui.shop.classic.view.DefaultShopMenuHandler;
import me.ele.shopdetail.v2.ui.shop.classic.view.NewShopMenuHandler;
import me.ele.shopdetail.v2.ui.shop.classic.view.ShopMenuHandler;
import me.ele.shopdetail.v2.ui.shop.classic.view.header.HeaderLayout;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.shop.ShopDetailInfo;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopCoupon;
import me.ele.shopping.biz.model.ShopCouponInfo;
import me.ele.shopping.biz.model.ShopFoodItem;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;
import me.ele.shopping.biz.model.alsc.AlscCardCouponResponse;
import me.ele.shopping.event.CartHeightEvent;
import me.ele.shopping.event.CouponTakenEvent;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.cart.ShopCartPresenter;
import me.ele.shopping.ui.food.FoodAnimationHelper;
import me.ele.shopping.ui.food.FoodPageTracker;
import me.ele.shopping.ui.food.SelectFoodSkuActivity2;
import me.ele.shopping.ui.food.setmeal.SelectSetMealFragment;
import me.ele.shopping.ui.food.setmeal.SetMealUtils;
import me.ele.shopping.ui.search.anchor.SearchAnchor;
import me.ele.shopping.ui.shop.ShopActivityRegistry;
import me.ele.shopping.ui.shop.ShopInfoObserver;
import me.ele.shopping.ui.shop.classic.DiscountHelperLayout;
import me.ele.shopping.ui.shop.classic.ShopUserRetentionPolicyHelper;
import me.ele.shopping.ui.shop.classic.view.BackToTopView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderCouponLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponTakeConfirmDialog;
import me.ele.shopping.ui.shop.classic.view.coupon.OnCouponTakeListener;
import me.ele.shopping.ui.shop.widget.ShopCouponsDialog;
import me.ele.shopping.ui.shop.widget.SuperVipDialog;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;
import me.ele.shopping.utils.ShopSwitches;
import me.ele.shopping.utils.ShopVersionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Routable
@Params({":S{restaurant_id}+", ":S{shopping_come_from}", ":S{target_food_id}", ":S{target_sku_id}",
        ":S{category_id}", ":S{icon_url}", ":B{from_app_outside}", ":i{auto_expand_cart_view}",
        ":i{auto_expand_spec_panel}", ":cartData{cart_operations}", ":S{rank_id}", ":i{from_business_type}",
        ":i{scheme_request_code}", ":i{supervip_popup}", ":i{supervip_activity_popup}", ":S{menu_extra_info}",
        ":S{o2i_code}", ":S{o2i_snid}", ":S{fastmode}", ":S{toastMsg}", ":S{item_id}", ":i{pop_alsc_coupon}", ":S{source}", ":S{owner}", ":S{cart_id}", ":S{sig}"})
@RouterAlias("eleme://cateringV2")
public class ShopDetailActivity extends BaseActivity implements SearchTransitionService.PositionProvider,
        SearchTransitionService.VisibilityCallback, SearchAnchor, ShopInfoObserver.Listener {

    public static final String TAG = "ShopActivity";
    // Start of the page-open timer in milliseconds; dispatchTouchEvent reports the elapsed time on
    // the first touch only while this is positive, then sets it back to -1 so the cost is sent
    // once.
    public long pageStartTime = -1L;
    // Page number handed to loadFoods whenever food items are requested.
    public int pageIndex = 0;
    @Inject
    public LocalCartService accountService;
    @Inject
    public AccountService accountService2;
    @Inject
    public SearchTransitionService eventRouter;
    @Inject
    public ShopUserRetentionPolicyHelper retentionPolicyHelper;
    // Chosen once in initMenuHandler from ShopVersionUtils.isNewStyle; every options-menu callback
    // and the navigator's popup menu are delegated to it.
    public ShopMenuHandler menuHandler;
    // Created in onCreate before reloadShopPage, because the first reload already calls hideError
    // and showLoading on it.
    public PageStateController pageState;
    // Rebuilt by initShopData on every successful bind and null until the first one, which is why
    // onResume, onDestroy and the visibility helpers check it.
    public ShopCache shopData;
    public PindanBooking pindanBooking;
    public ShopCartPresenter cartPresenter;
    public ShopDetailRepository shopDetailRepo;
    // Status code copied from the shop info of the last bind.
    public int shopStatusCode;
    // These three observers are captured when the zip in subscribeShopData subscribes to its
    // sources; network callbacks push results or errors into them, and each new subscription
    // replaces them.
    public Observer<? super HeaderDetailDO> headerObserver;
    public Observer<? super MenuDetailDO> menuObserver;
    public Observer<? super List<ShopFoodItem>> foodObserver;
    // Handle of the current zip subscription; cancelShopDetailRequests disposes it before each
    // resubscribe and in onDestroy.
    public Disposable zipDisposable;
    // Last combined data accepted by bindShopDetail; getShopDetailHeader reads its menu for
    // bottom-bar checks and cart-operation lookups.
    public ShopDetailData shopDetailData;
    public ShopHeaderBinder pageBinder;
    // Created by the first setupPager call and refilled in place by later ones.
    public ShopPagerAdapter pagerAdapter;
    @BindView(2131493233)
    public AppBarLayout mAppBarLayout;
    @BindView(2131493638)
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(2131494075)
    public EleErrorView mErrorView;
    @BindView(2131493274)
    public BackToTopView vBackToTop;
    @BindView(2131493336)
    public View vBottomContainer;
    @BindView(2131493525)
    public LocalCartView vCart;
    @BindView(2131493701)
    public View vContentLayout;
    @BindView(2131493924)
    public DiscountHelperLayout vDiscountHelper;
    @BindView(2131493925)
    public View vDiscountHelperEntrance;
    @BindView(2131494064)
    public FrameLayout vErrorContainer;
    @BindView(2131494132)
    public View vFadingEdge;
    @BindView(2131494385)
    public HeaderLayout vHeaderLayout;
    @BindView(2131495890)
    public NavigatorLayout vNavigatorLayout;
    @BindView(2131495213)
    public LoadingViewPager vPager;
    @BindView(2131495343)
    public EleLoadingView vProgress;
    @BindView(2131495356)
    public ViewGroup vProgressLayout;
    @BindView(2131495794)
    public TextView vShopStatus;
    @BindView(2131495797)
    public ViewGroup vShopStatusLayout;
    @BindView(2131493351)
    public SpdShopStatusLayout vStatusBottomUp;
    @BindView(2131496002)
    public SpdTabLayoutWrapper vTabLayout;
    // Shop id used as the registry, cache and tracking key; onNewIntent replaces it, and
    // initShopData replaces it when the server returns a different shop id.
    @Inject
    @RouteParam("restaurant_id")
    public String restaurantId;
    @Inject
    @RouteParam("rank_id")
    public String rankId;
    @Inject
    @RouteParam("target_food_id")
    @Nullable
    public String targetFoodId;
    @Inject
    @RouteParam("target_sku_id")
    @Nullable
    public String targetSkuId;
    // Value 1 asks the cart to open expanded; it goes into ShopCache and, when the cart-operation
    // check is off, into ShopCartPresenter.create.
    @Inject
    @RouteParam("auto_expand_cart_view")
    public int autoExpandCartView;
    @Inject
    @RouteParam("auto_expand_spec_panel")
    public int autoExpandSpecPanel;
    @Inject
    @RouteParam("shopping_come_from")
    @Nullable
    public String shoppingComeFrom;
    // Routed cart operations; initShopHeaderLayout may swap them for an empty instance, and
    // syncPindanCart applies and then clears them.
    @Inject
    @RouteParam("cart_operations")
    @Nullable
    public CartOperations cartOperations;
    // Passed to ShopPopupHelper.shouldShowCouponPopup to decide whether the coupon dialog may
    // open.
    @Inject
    @RouteParam("supervip_popup")
    public int supervipPopup;
    @Inject
    @RouteParam("from_business_type")
    public int fromBusinessType;
    // Read by ShopCache.shouldShowSuperVipPopup both in hasAutoExpandFlag and in
    // showShopPromotion.
    @Inject
    @RouteParam("supervip_activity_popup")
    public int supervipActivityPopup;

    @Inject
    @RouteParam("menu_extra_info")
    public String menuExtraInfo;

    // Stored in ShopCache and checked by ShopCache.shouldPopAlscCoupon as the last choice in
    // showShopPromotion.
    @Inject
    @RouteParam("pop_alsc_coupon")
    public int popAlscCoupon;

    // One-shot toast text shown by showToastIfNeeded after a bind; onNewIntent overwrites it.
    @Inject
    @RouteParam("toastMsg")
    public String toastMsg;

    @Inject
    @RouteParam("item_id")
    public String itemId;

    @Inject
    @RouteParam("source")
    public String source;

    // cart_id and sig are both required by requestPindanCart; if either is empty no pindan cart is
    // queried.
    @Inject
    @RouteParam("cart_id")
    public String cartId;

    @Inject
    @RouteParam("sig")
    public String sig;

    @Inject
    @RouteParam("owner")
    public String owner;

    @Inject
    public ShopBiz shopApi;

    @Inject
    public LocationService locationService;

    @Inject
    public LocalCartManager cartService;

    @Inject
    public PindanService shopChecker;

    @Inject
    public PindanManager pindanManager;

    @Inject
    public PindanBiz pindanService;

    @Inject
    public PindanCart pindanCart;

    public ShopDetailActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass receives null instead of the saved bundle, so state saved by the
        // framework is not restored there; only vCart.onCreate gets the real bundle.
        super.onCreate(null);
        pageState = new PageStateController();
        shopDetailRepo = new ShopDetailRepository();
        // The first load starts before setContentView; the view access it triggers is
        // null-checked, and the loading flag it records is replayed by initLoadingState once the
        // layout exists.
        reloadShopPage();
        ShopVersionUtils.init();
        ShopPageSetup.init();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(me.ele.shopdetail.R.layout.spd_activity_shopv2);
        // Applies the loading flag and errorType recorded by earlier PageStateController calls to
        // the views the content layout has just provided.
        initLoadingState();
        initMenuHandler();
        initShopHeaderLayout();
        // Registered under the route id; initShopData moves the entry if the server reports
        // another id, and onDestroy removes it.
        ShopActivityRegistry.register(restaurantId, this);
        AppLog.log(TAG, "shopId: " + restaurantId);

        // initShopHeaderLayout has already run, so cartOperations is not null here. With the check
        // switch on, the operations are held back until syncPindanCart has matched them against
        // the menu. Otherwise they and the auto-expand flag go straight to the presenter.
        if (ShopSwitches.isCartOperationCheckEnabled()) {
            cartPresenter = ShopCartPresenter.create(vCart, restaurantId, rankId, false);
        } else {
            cartPresenter = ShopCartPresenter.create(vCart, restaurantId, rankId, autoExpandCartView == 1);
            cartPresenter.setCartOperations(cartOperations);
        }

        initPageBinder();
        retentionPolicyHelper.init();

        vCart.onCreate(savedInstanceState, this);

        IntentTracker.track(getIntent());

        // Pindan state is set up only when the feature is on; pindanCart mirrors whether the
        // manager reports an active pindan.
        if (CartFeatures.isPindanEnabled()) {
            pindanManager.init(restaurantId, source, cartId, sig, owner);
            pindanCart.setPindaning(pindanManager.isPindaning());
        }
    }

    private void initLoadingState() {
        if (pageState.loading) {
            pageState.showLoading();
        } else {
            pageState.hideLoading();
        }

        // An errorType of 0 means no error, so the error container is hidden.
        if (pageState.errorType != 0) {
            pageState.showError(pageState.errorType);
        } else {
            pageState.hideError();
        }
    }

    // The handler variant is fixed at creation and not re-chosen on reloads.
    private void initMenuHandler() {
        if (ShopVersionUtils.isNewStyle()) {
            menuHandler = new NewShopMenuHandler(this, shopApi);
        } else {
            menuHandler = new DefaultShopMenuHandler(this, shopApi);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying a non-empty restaurant_id switches the page; every other route
        // field keeps the value injected at creation.
        String key = intent.getStringExtra("restaurant_id");
        if (!TextUtils.isEmpty(key)) {
            toastMsg = intent.getStringExtra("toastMsg");
            restaurantId = key;
            reloadShopPage();
        }
    }

    // ShopHeaderBinder fans header data out to the header, navigator and tab views added here;
    // bindHeaderData and onPrepareOptionsMenu use it later.
    private void initPageBinder() {
        pageBinder = new ShopHeaderBinder();
        vHeaderLayout.setMenuExtraInfo(menuExtraInfo);
        pageBinder.addView(vHeaderLayout);
        pageBinder.addView(vNavigatorLayout);
        pageBinder.addView(vTabLayout);
    }

    // The three sources do nothing except store their observer, so values arrive only when the
    // request callbacks call those observers. zip emits one ShopDetailData for each set made of
    // one header, one menu and one food list. An error from any source ends the subscription and
    // triggers refreshShopDetail. This must run before the requests are sent, or their callbacks
    // reach old or null observers.
    private void subscribeShopData() {
        // subscribeWith subscribes to all three sources right away, so the observer fields are
        // assigned before this statement returns.
        zipDisposable = Observable.zip(new ObservableSource<HeaderDetailDO>() {
            @Override
            public void subscribe(Observer<? super HeaderDetailDO> observer) {
                headerObserver = observer;
            }
        }, new ObservableSource<MenuDetailDO>() {
            @Override
            public void subscribe(Observer<? super MenuDetailDO> observer) {
                menuObserver = observer;
            }
        }, new ObservableSource<List<ShopFoodItem>>() {
            @Override
            public void subscribe(Observer<? super List<ShopFoodItem>> observer) {
                foodObserver = observer;
            }
        }, new Function3<HeaderDetailDO, MenuDetailDO, List<ShopFoodItem>, ShopDetailData>() {
            @Override
            public ShopDetailData apply(HeaderDetailDO headerDetailDO, MenuDetailDO menuDetailDO, List<ShopFoodItem> foods) throws Exception {
                // Header data seeds the result, and menu and foods are attached to it.
                ShopDetailData shopDetailData = ShopDetailData.from(headerDetailDO);
                shopDetailData.setMenu(menuDetailDO);
                shopDetailData.setFoods(foods);
                return shopDetailData;
            }
        }).subscribeWith(new DisposableObserver<ShopDetailData>() {
            @Override
            public void onNext(ShopDetailData shopDetail) {
                // Data lacking shop info is never bound; a shop refresh is requested instead and
                // the page keeps its current views.
                if (!isShopDataValid(shopDetail)) {
                    refreshShopDetail();
                } else {
                    bindShopDetail(shopDetail);
                }
            }

            @Override
            public void onError(Throwable error) {
                refreshShopDetail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Shows the routed text for 2000 ms and clears it, so later binds do not repeat it.
    private void showToastIfNeeded() {
        if (!TextUtils.isEmpty(toastMsg)) {
            NaiveToast.makeText(this, toastMsg, 2000).show();
            toastMsg = null;
        }
    }

    // Valid only when the data, its shop info and that info's shop are all non-null;
    // bindShopDetail and initShopData read getShop() without further checks.
    private boolean isShopDataValid(ShopDetailData shopDetail) {
        return shopDetail != null && shopDetail.shopInfo != null && shopDetail.shopInfo.getShop() != null;
    }

    // Order matters. The data is stored first so menu lookups in syncPindanCart and
    // isOutOfDelivery see the new menu. initShopData then creates the shopData that
    // updateDeliveryState, setupShopPage and the popups read.
    private void bindShopDetail(ShopDetailData shopDetail) {
        this.shopDetailData = shopDetail;
        ShopDetailInfo shopDetailInfo = shopDetail.shopInfo;
        initShopData(shopDetailInfo);
        trackShopDetailLoad(shopDetail);
        HeaderDetailDO shopHeaderDetail = shopDetail.header;
        bindHeaderPost(shopHeaderDetail.mHeaderPostVO);
        updateTabLayout(shopHeaderDetail.mAppStoreNavigationBar);
        Shop2 shop = shopDetailInfo.getShop();
        clearShopData(shopDetailInfo);
        updateDeliveryState(shopDetailInfo);
        shopStatusCode = shopDetailInfo.getStatusCode();
        setupShopPage(shopHeaderDetail);
        showCouponDialog(shopDetailInfo);
        showVipCouponPopup(shopDetailInfo);
        showShopPromotion(shopHeaderDetail);
        syncPindanCart();

        // The recommendation exposure is tracked only when the shop info carries a dish
        // recommendation that reports itself valid.
        if (shopDetailInfo.getDishRecommend() != null && shopDetailInfo.getDishRecommend().isValid()) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("restaurant_id", shop.getId());
            params.put("rank_id", rankId);
            params.put("dish_ids", shopDetailInfo.getDishRecommend().getDishIds());
            params.put("activity_ids", shop.getActivityIds());
            TrackUtils2.track(getActivity(), 104065, params);
        }

        showToastIfNeeded();

        // Loading is hidden here, after a successful bind.
        pageState.hideLoading();

        // During an active pindan the shared cart is fetched, which can lead to the in-progress
        // dialog.
        if (pindanManager.isPindaning()) {
            requestPindanCart();
        }
    }

    private void bindHeaderPost(PostInfo headerPost) {
    }

    // Points the navigator at the tab layout, tags the header post params with the shop id, then
    // hands the header to every view registered in the binder.
    private void bindHeaderData(HeaderDetailDO shopDetail) {
        vNavigatorLayout.setAnchorView(vTabLayout);
        attachShopIdToHeader(shopDetail);
        pageBinder.bind(shopDetail);
    }

    // Writes only when the header, its post and the post's params map all exist; the shopId entry
    // is overwritten on each bind.
    private void attachShopIdToHeader(HeaderDetailDO headerDetailDO) {
        if (headerDetailDO != null && headerDetailDO.mHeaderPostVO != null &&
                headerDetailDO.mHeaderPostVO.params != null) {
            headerDetailDO.mHeaderPostVO.params.put("shopId", restaurantId);
        }
    }

    private void updateTabLayout(ShopInfo shopInfo) {
        vTabLayout.update(shopInfo, restaurantId, eventRouter);
    }

    // The previous zip is disposed and a new one subscribed before any request starts, so every
    // callback feeds the fresh observers. Both header requests push into the same header observer
    // and the menu request into the menu observer. Foods arrive only when a LoadFoodsEvent
    // triggers loadShopFoods.
    private void reloadShopPage() {
        cancelShopDetailRequests();
        subscribeShopData();
        requestNewShopDetail();
        loadShopHeaderDetail();
        requestShopMenuData();
    }

    private void queryPindan() {
        pindanService.queryPindan(restaurantId, accountService2.getUserId(), new PindanCallback(this));
    }

    // Shows the dialog only for a booking that is in progress while the activity is alive. Back
    // and outside touches cannot dismiss it, so the user must press a button; the positive one
    // opens the booking detail page.
    private void showPindanDialog() {
        if (pindanBooking == null || !pindanBooking.isInProgress()) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DialogBuilder.with(getContext()).title((CharSequence) "温馨提示").message("您有一个拼单正在进行中，退出后所选商品会清空").negativeText("退出").positiveText("继续拼单").cancelable(false).canceledOnTouchOutside(false).onPositiveClick(new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogBuilder dialog) {
                openPindanDetail();
                dialog.dismiss();
            }
        }).onNegativeClick(new DialogBuilder.DialogButtonListener() {
            @Override
            public void onClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }).build().show();
    }

    // Nothing opens when the booking has no detail url.
    private void openPindanDetail() {
        String detailUrl = pindanBooking.getDetailUrl();
        if (StringUtils2.isNotEmpty(detailUrl)) {
            RouterHelper.open(this, detailUrl);
        }
    }

    // A null result leaves the current booking and dialog state untouched.
    private void requestPindanCart() {
        if (StringUtils2.isNotEmpty(cartId) && StringUtils2.isNotEmpty(sig)) {
            pindanService.queryPindanCart(restaurantId, cartId, sig, new SimpleCallback() {
                @Override
                public void onSuccess(Object booking) {
                    if (booking != null) {
                        pindanBooking = (PindanBooking) booking;
                        showPindanDialog();
                    }
                }
            });
        }
    }

    // Shows the loading state and expands the app bar before requesting the header, and marks the
    // APM network stage once the request is sent.
    private void loadShopHeaderDetail() {
        resetPageState();
        shopDetailRepo.requestHeader(restaurantId, menuExtraInfo, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                headerObserver.onNext((HeaderDetailDO) result);
            }

            @Override
            public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
                super.handleFailure(response, error);
                headerObserver.onError(error);
            }
        }.bind(this));
        ApmGodEye.onStage("NETWORK", "requestShopHeaderDetail", Collections.EMPTY_MAP);
    }

    // The null check covers the first reload from onCreate, which runs before setContentView.
    private void resetPageState() {
        pageState.hideError();
        pageState.showLoading();

        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
    }

    // Feeds the same header observer as loadShopHeaderDetail, but through requestHeaderV2, and
    // marks the new network path for the monitor.
    private void requestNewShopDetail() {
        ShopNetworkMonitor.markNetwork("newNetwork");
        shopDetailRepo.requestHeaderV2(restaurantId, menuExtraInfo, new SimpleCallback() {
            @Override
            public void onSuccess(Object headerDetailDO) {
                headerObserver.onNext((HeaderDetailDO) headerDetailDO);
            }

            @Override
            public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
                super.handleFailure(response, error);
                headerObserver.onError(error);
            }
        });
    }

    private void requestOldShopDetail() {
        ShopNetworkMonitor.markNetwork("oldNetwork");
        shopDetailRepo.requestHeader(restaurantId, menuExtraInfo, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                headerObserver.onNext((HeaderDetailDO) result);
            }

            @Override
            public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
                super.handleFailure(response, error);
                headerObserver.onError(error);
            }
        }.bind(this));
    }

    // An ApiError still produces an empty MenuDetailDO, so the zip can combine and bind the
    // header; the failure is only reported to the network monitor.
    private void handleMenuError(ApiError apiError) {
        menuObserver.onNext(new MenuDetailDO());
        ShopNetworkMonitor.reportError("fail", "menu", apiError);
        ShopNetworkMonitor.reportStatus("fail", apiError.getMessage());
    }

    private void requestShopMenuData() {
        shopDetailRepo.requestMenu(restaurantId, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                menuObserver.onNext((MenuDetailDO) result);
            }

            @Override
            public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
                super.handleFailure(response, error);
                // Only ApiError failures are softened this way; any other throwable fails the zip
                // and leads to refreshShopDetail.
                if (error instanceof ApiError) {
                    handleMenuError((ApiError) error);
                } else {
                    menuObserver.onError(error);
                }
            }
        }.bind(this));
    }

    // Applies routed cart operations once data is bound, and does nothing without operations or
    // when the bottom bar reports out of delivery. With the check switch on, entries that already
    // carry what their food needs go into the cart, and the first entry still missing a choice
    // opens a picker, with needing-spec entries ahead of optional ones. Example: A plain, B
    // multi-spec without specs and C optional give cart [A], and B opens on the SKU page.
    private void syncPindanCart() {
        if (cartOperations == null) {
            return;
        }

        if (isOutOfDelivery()) {
            return;
        }

        if (ShopSwitches.isCartOperationCheckEnabled()) {
            List<CartOperations.AddFoodEntity> addFoodList = new ArrayList<>();
            List<Pair<CartOperations.AddFoodEntity, Pair<FoodItem2, FoodItem2>>> addFoodNeedSpecList = new ArrayList<>();
            List<Pair<CartOperations.AddFoodEntity, Pair<FoodItem2, FoodItem2>>> optionalFoodList = new ArrayList<>();
            classifyAddFoods(addFoodList, addFoodNeedSpecList, optionalFoodList, cartOperations.getAddFoodEntities());
            // The operations object now holds only the directly addable entries, so the presenter
            // adds nothing that still needs a choice.
            cartOperations.setAddFoodEntites(addFoodList);
            cartPresenter.setCartOperations(cartOperations);
            cartPresenter.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalCartView>() {
                @Override
                public void call(LocalCartView localCartView) {
                    // The food popup animates only if at least one entry was added; cartOperations
                    // is then cleared so a later bind does not apply it again.
                    if (cartOperations.getAddFoodEntities().size() > 0) {
                        vCart.animateFoodPopupShow();
                    }
                    cartOperations = null;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });


            // Only one picker opens, for the first collected entry.
            if (addFoodNeedSpecList.size() > 0 || optionalFoodList.size() > 0) {
                Pair<CartOperations.AddFoodEntity, Pair<FoodItem2, FoodItem2>> firstAddFood = null;
                if (addFoodNeedSpecList.size() > 0) {
                    firstAddFood = addFoodNeedSpecList.get(0);
                } else {
                    firstAddFood = optionalFoodList.get(0);
                }
                if (firstAddFood != null && firstAddFood.second != null) {
                    FoodItem2 dish = firstAddFood.second.first;
                    if (dish != null) {
                        // A dish taken from the needing-spec list is never optional, because
                        // classifyAddFoods put optional foods in the other list; that list
                        // therefore always leads to the SKU page.
                        if (isOptionalFood(dish)) {
                            openSetMealDialog(dish);
                        } else {
                            openFoodSkuPage(dish);
                        }
                    }
                }
            }
        } else {
            // Without the check, the operations were given to the presenter at creation, so only a
            // cart load starts here.
            cartPresenter.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalCartView>() {
                @Override
                public void call(LocalCartView localCartView) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    // Entities with no menu match are dropped. Entities that carry what their food needs go to
    // addFoodList, and their quantity is raised to the spec food's minimum purchase quantity
    // (quantity 1 with minimum 2 becomes 2). The rest go to optionalFoodList when the parent food
    // is optional, else to addFoodNeedSpecList. Quantities are changed on the entity objects
    // themselves.
    private void classifyAddFoods(List<CartOperations.AddFoodEntity> addFoodList, List<Pair<CartOperations.AddFoodEntity, Pair<FoodItem2, FoodItem2>>> addFoodNeedSpecList, List<Pair<CartOperations.AddFoodEntity, Pair<FoodItem2, FoodItem2>>> optionalFoodList, List<CartOperations.AddFoodEntity> addFoods) {
        if (addFoods == null || addFoods.isEmpty()) {
            return;
        }

        for (CartOperations.AddFoodEntity addFood : addFoods) {
            Pair<FoodItem2, FoodItem2> foodInfo = findFoodAndSpec(addFood.getFoodId(), addFood.getSkuID());
            if (foodInfo == null) {
                continue;
            }

            if (checkFoodSpec(addFood, foodInfo)) {
                FoodItem2 specFood = foodInfo.second;
                if (specFood != null && addFood.getQuantity() < specFood.getMinPurchaseQty()) {
                    addFood.setQuantity(specFood.getMinPurchaseQty());
                }
                addFoodList.add(addFood);
            } else {
                if (isOptionalFood(foodInfo.first)) {
                    optionalFoodList.add(new Pair(addFood, foodInfo));
                } else {
                    addFoodNeedSpecList.add(new Pair<>(addFood, foodInfo));
                }
            }
        }
    }

    // An entity is complete when it carries the choice its food type needs. Types are checked in
    // the order combo, multi-spec, multi-attribute, multi-ingredient, so a combo that also has
    // several specs only needs package sub foods. A food of none of these types is always
    // complete; a missing entity, pair or pair member never is.
    private boolean checkFoodSpec(CartOperations.AddFoodEntity addFood, Pair<FoodItem2, FoodItem2> foodInfo) {
        if (addFood == null || foodInfo == null || foodInfo.first == null || foodInfo.second == null) {
            return false;
        }
        if (isComboFood(foodInfo.first)) {
            return hasPackageSubFoods(addFood);
        } else if (isMultiSpecFood(foodInfo.first)) {
            return addFood.getSpecsObjectList() != null && !addFood.getSpecsObjectList().isEmpty();
        } else if (isMultiAttrFood(foodInfo.first)) {
            return addFood.getAttrs() != null && !addFood.getAttrs().isEmpty();
        } else if (isMultiIngredientFood(foodInfo.first)) {
            return addFood.getIngredients() != null && !addFood.getIngredients().isEmpty();
        } else {
            return true;
        }
    }

    private boolean hasPackageSubFoods(CartOperations.AddFoodEntity cf) {
        return cf.getPackageSubFoods() != null && !cf.getPackageSubFoods().isEmpty();
    }

    private boolean isSetMealFood(FoodItem2 food) {
        return SetMealUtils.isSetMeal((CartItem) food);
    }

    private boolean isComboFood(FoodItem2 food) {
        return SetMealUtils.isCombo(food);
    }

    private boolean isOptionalFood(FoodItem2 food) {
        return food != null && food.isOptional();
    }

    private boolean isMultiSpecFood(FoodItem2 food) {
        return food != null && food.hasMultiSpecs();
    }

    private boolean isMultiAttrFood(FoodItem2 food) {
        return food != null && food.hasMultiAttrs();
    }

    private boolean isMultiIngredientFood(FoodItem2 food) {
        return food != null && food.isMultiIngredientV90();
    }

    // Walks the menu of the last bound data category by category and food by food, returning the
    // parent food with the first spec food that matches. A spec food matches on sku id when both
    // ids are non-empty and equal, otherwise on food id. The first spec food in menu order that
    // matches either way wins, so an earlier food-id match beats a later sku match. Returns null
    // before any bind or when nothing matches.
    private Pair<FoodItem2, FoodItem2> findFoodAndSpec(String foodId, String skuId) {
        if (getShopDetailHeader() == null || getShopDetailHeader().getStoreMenu() == null || getShopDetailHeader().getStoreMenu().mMenu == null) {
            return null;
        }
        for (FoodCategory category : getShopDetailHeader().getStoreMenu().mMenu) {
            if (category == null) {
                continue;
            }
            for (FoodItem2 food : category.getFoods()) {
                if (food == null) {
                    continue;
                }
                for (FoodItem2 specFood : food.getSpecFoods()) {
                    if (specFood == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(specFood.getSkuId()) && !TextUtils.isEmpty(skuId) && TextUtils.equals(specFood.getSkuId(), skuId)) {
                        return new Pair<>(food, specFood);
                    } else if (TextUtils.equals(specFood.getFoodId(), foodId)) {
                        return new Pair<>(food, specFood);
                    }
                }
            }
        }
        return null;
    }

    // Feeds the food source of the zip; it runs only from the LoadFoodsEvent handler, and a
    // failure errors the whole zip.
    private void loadShopFoods() {
        shopApi.loadFoods(restaurantId, pageIndex, new SimpleCallback() {
            @Override
            public void onSuccess(Object dishItems) {
                foodObserver.onNext((List<ShopFoodItem>) dishItems);
            }

            @Override
            public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
                super.handleFailure(response, error);
                foodObserver.onError(error);
            }
        });
    }

    // Any account change reloads the whole page through the same path as the first load.
    public void onEvent(AccountChangeEvent event) {
        reloadShopPage();
    }

    @Override
    public void onDestroy() {
        // restaurantId holds the last registered id, because initShopData re-registers whenever
        // the id changes.
        ShopActivityRegistry.unregister(restaurantId, this);
        ShopMenuCache.remove(restaurantId);
        locationService.unregister(this);
        FoodAnimationHelper.clear();
        FoodPageTracker.getInstance().clear();

        // Exposure parameters collected for the menu are tracked only if shop data was ever bound.
        if (shopData != null) {
            TrackUtils2.track(this, 104647, shopData.getShop().getExposedMenuParams());
        }

        vCart.onDestroy();
        pindanManager.release();

        // Disposing the zip stops any combined result from reaching bindShopDetail after
        // destruction.
        cancelShopDetailRequests();

        if (pageBinder != null) {
            pageBinder.release();
        }

        ShopVersionUtils.release();

        super.onDestroy();
    }

    // Does nothing when no subscription exists yet or it is already disposed.
    private void cancelShopDetailRequests() {
        if (zipDisposable != null && !zipDisposable.isDisposed()) {
            zipDisposable.dispose();
        }
    }

    // Registers this activity both as position provider and as visibility callback for
    // SearchRequest; this repeats on every resume.
    private void registerEventRouter() {
        eventRouter.register(SearchRequest.class, (SearchTransitionService.PositionProvider) this);
        eventRouter.register(SearchRequest.class, (SearchTransitionService.VisibilityCallback) this);
    }

    @Override
    public void onResume() {
        super.onResume();

        registerEventRouter();

        Map<String, String> params = new ArrayMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("is_spv", "1");
        SpmTracker.updatePageProperties(params);

        // needReload is set by the member mist event. The flag is cleared first, then card coupons
        // and the whole page are reloaded.
        if (shopData != null && shopData.needReload()) {
            shopData.setNeedReload(false);
            requestShopInfo();
            reloadShopPage();
        }

        vCart.resume();

        // Recomputes cart, bottom status and discount entrance visibility for the tab currently
        // selected.
        updateCartVisibility();
        vStatusBottomUp.update(false);
        updateDiscountEntrance();

        AppEventBus.getInstance().post(new ShopResumeEvent());

        // Reset any scale left on the decor view
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setScaleX(1);
            decorView.setScaleY(1);
        }

        ShopPopupHelper.onPageResume(restaurantId);

        // Skipped while a pindan is already active; the result arrives through PindanCallback.
        if (CartFeatures.isPindanEnabled() && !pindanManager.isPindaning()) {
            queryPindan();
        }
    }

    // Only loads card coupons for the shop and passes a successful response to the coupon dialog
    // logic; failures are not handled here.
    private void requestShopInfo() {
        shopApi.loadAlscCoupons(restaurantId, new SimpleCallback() {
            @Override
            public void onSuccess(Object response) {
                onAlscCouponLoaded((AlscCardCouponResponse) response);
            }
        }.bind(this));
    }

    // A null info is ignored; both freshly bound and refreshed infos pass through here.
    private void clearShopData(ShopDetailInfo shopInfo) {
        if (shopInfo != null) {
            shopInfo.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        vCart.onStart();
    }

    // Only the cart's state is written into the bundle.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        vCart.onSaveInstanceState(outState);
    }

    // Any configuration change that reaches this activity restarts the full load.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadShopPage();
    }

    @Override
    public void onPause() {
        vCart.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        vCart.onStop();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return menuHandler.onCreateOptionsMenu(menu, getMenuInflater());
    }

    // Runs each time the menu is prepared, including after supportInvalidateOptionsMenu in
    // setupShopPage; the navigator's menu item is rebound before the handler binds it with the
    // current header state.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = menuHandler.onPrepareOptionsMenu(menu, pageBinder.getHeaderState());
        vNavigatorLayout.bindMenuItem();
        menuHandler.bindNavigator(vNavigatorLayout, pageBinder.getHeaderState());
        return result;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return menuHandler.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHandler.onOptionsItemSelected(item);
    }

    // The offset is 0 when the bar is fully expanded and negative while it collapses. The tab and
    // navigator backgrounds switch once the absolute offset reaches the total scroll range: with
    // range 400, offset -400 gives true and -399 gives false.
    private void setupAppBarListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                vNavigatorLayout.onOffsetChanged(verticalOffset);
                vTabLayout.onContainerOffsetChanged(verticalOffset);
                vTabLayout.setTabLayoutBackgroundColor(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange());
                vNavigatorLayout.setNavigatorLayoutBackgroundColor(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange());
            }
        });
    }

    // Routed operations survive only when present and no auto-expand or super-vip flag is set;
    // otherwise an empty CartOperations replaces them. So cartOperations is not null after this
    // until syncPindanCart clears it, and it carries the routed business type either way.
    private void initShopHeaderLayout() {
        if (cartOperations != null && !hasAutoExpandFlag()) {
            cartOperations.setBusinessType(fromBusinessType);
        } else {
            cartOperations = new CartOperations();
            cartOperations.setBusinessType(fromBusinessType);
        }

        // The fading edge moves up by the header mask height and the discount entrance up by 36
        // dp.
        vFadingEdge.setTranslationY(-ResourceUtils.getDimension(me.ele.shopdetail.R.dimen.sp_shop_header_bottom_mask_height));
        vDiscountHelperEntrance.setTranslationY(-DensityUtils.dp2px(36.0F));
        setupCollapsingToolbar();
    }

    private void setupCollapsingToolbar() {
        int toolbarHeight = DensityUtils.getToolbarHeight(this);
        mCollapsingToolbarLayout.setMinimumHeight(toolbarHeight);
        // Consuming the system window insets keeps them from being dispatched further down to the
        // toolbar's children.
        ViewCompat.setOnApplyWindowInsetsListener(mCollapsingToolbarLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    // True when either routed flag asks for the spec panel or the super-vip popup on open.
    private boolean hasAutoExpandFlag() {
        return ShopCache.shouldAutoExpandSpecPanel(autoExpandSpecPanel) || ShopCache.shouldShowSuperVipPopup(supervipActivityPopup);
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    @Nullable
    public Shop2 getShopInfo() {
        return shopData != null ? shopData.getShop() : null;
    }

    private void trackShopDetailLoad(ShopDetailData shopDetail) {
        ShopMenuCache.put(restaurantId, shopDetail.menu);
    }

    // Builds the cache from the routed targets and flags; the cart follows isShopCartEnabled, and
    // auto-expand applies only for value 1. If the server's shop id differs from restaurantId, the
    // registry entry moves to the server id and all later requests and trackers use it. The cache
    // is then published through ShopCacheLoader under that id, where showAlscCouponDialog reads it
    // back.
    private void initShopData(ShopDetailInfo shopDetailInfo) {
        shopData = new ShopCache(shopDetailInfo, rankId, targetFoodId, targetSkuId, isShopCartEnabled(), autoExpandCartView == 1);
        shopData.setAutoExpandSpecPanel(autoExpandSpecPanel);
        shopData.setSupervipActivityPopup(supervipActivityPopup);
        shopData.setPopAlscCoupon(popAlscCoupon);

        if (shopDetailInfo != null && shopDetailInfo.getShop() != null && !TextUtils.equals(restaurantId, shopDetailInfo.getShop().getId())) {
            ShopActivityRegistry.unregister(restaurantId, this);
            restaurantId = shopDetailInfo.getShop().getId();
            ShopActivityRegistry.register(restaurantId, this);
        }

        vHeaderLayout.setShopId(restaurantId);
        ShopCacheLoader.put(restaurantId, shopData);
        // The theme color string is parsed with 0 as the second argument.
        FoodThemeManager.getInstance().setThemeColor(ColorUtils.parseColor(shopDetailInfo.getShop().getTheme().getColor(), 0));
    }

    // Status values sent by updateDeliveryState: 0 located and in area, 1 located but outside, 2
    // not located.
    private void trackShopStatus(int status) {
        ArrayMap<String, Object> params = new ArrayMap<>(3);
        params.put("restaurant_id", restaurantId);
        params.put("status", status);
        params.put("newShop", "newShop");
        TrackUtils2.track(this, 1527, params);
    }

    // When located, the server's in-area flag and help-buy url are copied onto the cached shop,
    // and the cart top tip shows only inside the area. Outside the area an address listener is
    // added so that a new address reloads the page. When not located, the shop is treated as in
    // area, the tip is shown and locating starts. A ShopEvent is posted in every case.
    private void updateDeliveryState(ShopDetailInfo shopDetailInfo) {
        if (locationService.isLocated()) {
            if (shopDetailInfo.isInDeliveryArea()) {
                trackShopStatus(0);
            } else {
                trackShopStatus(1);
                listenAddressChange();
            }

            shopData.getShop().setInDeliveryArea(shopDetailInfo.isInDeliveryArea());
            shopData.getShop().setHelpBuyUrl(shopDetailInfo.getHelpBuyUrl());
            vCart.setCartTopTipVisibility(shopDetailInfo.isInDeliveryArea() ? View.VISIBLE : View.GONE);
        } else {
            trackShopStatus(2);
            shopData.getShop().setInDeliveryArea(true);
            vCart.setCartTopTipVisibility(View.VISIBLE);
            startLocating();
        }

        eventBus.post(new ShopEvent());
    }

    // The cart is off for the order_rebuy entry and for shops that shopChecker contains.
    private boolean isShopCartEnabled() {
        return !TextUtils.equals(shoppingComeFrom, "order_rebuy") && !shopChecker.contains(getRestaurantId());
    }

    // Locating runs only for shops in business. The dialog is dismissed on both success and
    // failure, and a reload follows only through the address listener added afterwards.
    private void startLocating() {
        if (shopData.getShop().isInBusiness()) {
            locationService.register(this);
            pageState.showLocatingDialog();
            locationService.locate(this, new LocationService.OnLocateListener() {
                @Override
                public void onLocated(LocationInfo location) {
                    pageState.dismissLocatingDialog();
                }

                @Override
                public void onLocateFailed(LocateError locationChange) {
                    pageState.dismissLocatingDialog();
                }
            });
            listenAddressChange();
        }
    }

    // Unregisters this activity from the location service before adding an address listener; each
    // address change resubscribes and reloads the page.
    private void listenAddressChange() {
        locationService.unregister(this);
        locationService.addAddressChangeListener(this, new LocationService.OnAddressChangeListener() {
            @Override
            public void onAddressChange(DeliveryAddress address) {
                subscribeShopData();
                reloadShopPage();
            }
        });
    }

    // The spmd value is the 1-based tab position, so position 0 gives "1"; the tab name comes from
    // the pager adapter's page title.
    private void trackTabClick(final int position) {
        Map<String, String> params = new ArrayMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("tab_name", vPager.getAdapter().getPageTitle(position).toString());
        params.put("gandalf_id", "166");
        SpmTracker.trackClick(vTabLayout, "click_tab", params, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "tab";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }
        });
    }

    // Without tabs nothing changes. The first call creates the adapter with the current ShopCache
    // and keeps three pages off screen. Later calls clear and refill the same adapter, reset the
    // pager and notify it. In both cases the adapter is then set on the pager.
    private void setupPager(HeaderDetailDO headerDetail) {
        if (headerDetail == null || headerDetail.mAppStoreNavigationBar == null || headerDetail.mAppStoreNavigationBar.tabs == null) {
            return;
        }

        List<ShopPageItem> pagerItems = new ArrayList<>();

        for (TabItemData tabItem : headerDetail.mAppStoreNavigationBar.tabs) {
            pagerItems.add(new ShopPageItem(tabItem, getContext()));
        }

        if (pagerAdapter == null) {
            pagerAdapter = ShopPagerAdapter.create(getSupportFragmentManager(), shopData);
            pagerAdapter.addItems(pagerItems);
            vPager.setOffscreenPageLimit(3);
        } else {
            pagerAdapter.clearItems();
            pagerAdapter.addItems(pagerItems);
            pagerAdapter.resetPager(vPager);
            pagerAdapter.notifyDataSetChanged();
        }

        vPager.setAdapter(pagerAdapter);
    }

    // Builds the tab pages, then wires tabs, navigator, discount helper, cart, bottom status and
    // header from the new ShopCache. Without a navigation bar it returns right after adding the
    // page listener, so none of the later wiring, header binding or app-bar listener happens.
    private void setupShopPage(HeaderDetailDO shopDetail) {
        setupPager(shopDetail);
        vPager.addOnPageChangeListener(new ViewPagerSelectedListenerDelegate(new TabViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(boolean scrollTyped, int position) {
                // The bottom container is visible only on the first tab, and cart and discount
                // visibility are recomputed because both depend on the first tab being selected.
                vBottomContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                updateDiscountEntrance();
                updateCartVisibility();
                trackTabClick(position);
            }
        }));

        if (shopDetail.mAppStoreNavigationBar != null) {
            vTabLayout.setupWithViewPager(vPager, shopData.getShop(), shopDetail.mAppStoreNavigationBar);
        } else {
            return;
        }

        vNavigatorLayout.init(getRestaurantId());
        // The navigation button closes the page through finish, which also posts ShopFinishEvent.
        vNavigatorLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vNavigatorLayout.setShopHeaderListener(new ShopHeaderLayout.ShopHeaderListener() {
            @Override
            public void onSearchClick() {
                openSearchPage();
                // The search click is tracked here only in the old style.
                if (!ShopVersionUtils.isNewStyle()) {
                    Map<String, String> params = new ArrayMap<>();
                    params.put("restaurant_id", shopData.getShop().getId());
                    params.put("position", "2");
                    SpmTracker.trackClick(vHeaderLayout.getContainer(), "click_search", params, new SpmTracker.SpmProvider() {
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
            }

            @Override
            public void onMenuClick(View v) {
                menuHandler.showPopupMenu(v);
            }

            @Override
            public void onMoreClick(View v) {
                menuHandler.showPopupMenu(v);
            }

            @Override
            public void onTitleClick() {

            }
        });

        // setup discount helper
        setupDiscountHelper();

        // Showing the food popup closes the discount helper; other states leave it as it is.
        vCart.setFoodPopupStateListener(new SlidingDownPanelLayout.OnStateChangeListener() {
            @Override
            public void onStateChange(SlidingDownPanelLayout.State state) {
                switch (state) {
                    case SHOW:
                        vDiscountHelper.toggle(false);
                        break;
                    default:
                        break;
                }
            }
        });

        cartPresenter.setup(shopData.getShop(), shopData.getCartExtras()).refresh();

        updateCartVisibility();
        vStatusBottomUp.setup(shopData.getShop(), getBottomDTO());
        menuHandler.setShopCache(shopData);

        supportInvalidateOptionsMenu();

        // Posted to the main handler so the cart height is read after the current main-thread
        // work, then broadcast together with the shop id.
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                AppEventBus.getInstance().post(new CartHeightEvent(restaurantId, vCart.getCartHeight()));
            }
        });

        if (menuHandler != null) {
            menuHandler.setHeaderDetail(shopDetail);
            menuHandler.setUserProfile(shopDetail != null ? shopDetail.mAppUserProfileDO : null);
        }

        bindHeaderData(shopDetail);
        setupAppBarListener();
    }

    // Places the entrance above the cart: its bottom margin is the cart height including the top
    // tip plus a margin dimension, so 150 px plus 24 px gives 174 px. It is made visible here, and
    // updateDiscountEntrance may hide it again; clicking it opens the helper.
    private void setupDiscountHelper() {
        TrackUtils2.track(this, 107092);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vDiscountHelperEntrance.getLayoutParams();
        params.bottomMargin = (int) (vCart.getCartHeightPxWithTopTip() + ResourceUtils.getDimension(me.ele.shopdetail.R.dimen.sp_shop_discount_helper_entrance_margin));
        vDiscountHelperEntrance.requestLayout();
        vDiscountHelperEntrance.setVisibility(View.VISIBLE);
        vDiscountHelper.update(shopData.getShop(), new DiscountHelperLayout.DiscountHelperListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
        SpmTracker.trackExposure(vDiscountHelperEntrance, "Exposure-ShowToFullReductionPage", new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "float";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        vDiscountHelperEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vDiscountHelper.toggle(true);
            }
        });
    }

    // valid needs the first tab, a bottom bar, and hidesCart returning true for that bar.
    // setCartVisible takes a gone flag, so passing !valid shows the cart exactly when valid holds
    // and hides it otherwise.
    private void updateCartVisibility() {
        final boolean valid = isFirstPageSelected() && ShopBottomBarHelper.hasBottomBar(shopData, getBottomDTO())
                && ShopBottomBarHelper.hidesCart(getBottomDTO());
        pageState.setCartVisible(!valid);
    }

    // Same pattern as the cart: the entrance is visible only when isPindanEnabled, the first tab
    // and a bottom bar all hold, and gone in every other case.
    private void updateDiscountEntrance() {
        final boolean valid = isPindanEnabled() && isFirstPageSelected()
                && ShopBottomBarHelper.hasBottomBar(shopData, getBottomDTO());
        pageState.setDiscountEntranceVisible(!valid);
    }

    // Reports whether the cached shop has a discount helper, and false before data is bound.
    private boolean isPindanEnabled() {
        return shopData != null && shopData.hasDiscountHelper();
    }

    // A missing pager counts as not being on the first tab.
    private boolean isFirstPageSelected() {
        return vPager != null && vPager.getCurrentItem() == 0;
    }

    private void openSearchPage() {
        SearchRequest request = new SearchRequest();
        request.setTarget(UrlRouter.from(this, "eleme://search").putParam("shop_id", shopData.getShop().getId()).putParam("search_type", 1).build());
        eventRouter.start(this, request);
    }

    // Shows nothing unless ShopPopupHelper allows the coupon popup and the shop info carries a
    // coupon. The toast wording depends on exchange type: FREE and RIGHT use the take wording,
    // RED_PACKET and BONUS the exchange wording, and any other type keeps an empty text. A success
    // also posts CouponTakenEvent.
    private void showCouponDialog(ShopDetailInfo shopDetailInfo) {
        if (!ShopPopupHelper.shouldShowCouponPopup(supervipPopup)) {
            return;
        }

        final ShopCoupon coupon = shopDetailInfo.getCoupon();
        if (coupon != null) {
            CouponTakeConfirmDialog dialog = new CouponTakeConfirmDialog(this, coupon, restaurantId, rankId, true);
            dialog.setOnCouponTakeListener(new OnCouponTakeListener() {
                @Override
                public void onTakeSuccess(ShopCoupon coupon) {
                    showResultToast(coupon.getExchangeType(), true);
                    AppEventBus.getInstance().post(new CouponTakenEvent(restaurantId));
                }

                @Override
                public void onTakeFailure(ShopCoupon coupon) {
                    showResultToast(coupon.getExchangeType(), false);
                }

                private void showResultToast(ShopCoupon.ExchangeType type, boolean success) {
                    String toastMsg = "";
                    if (type == ShopCoupon.ExchangeType.FREE || type == ShopCoupon.ExchangeType.RIGHT) {
                        toastMsg = success ? "领取成功" : "领取失败，稍后再试";
                    } else if (type == ShopCoupon.ExchangeType.RED_PACKET || type == ShopCoupon.ExchangeType.BONUS) {
                        toastMsg = success ? "兑换成功" : "兑换失败，稍后再试";
                    }

                    NaiveToast.makeText(ShopDetailActivity.this, toastMsg, 2000).show();
                }
            });
            DialogUtils.show(dialog);
        }
    }

    // Only touches a persisted Hawk flag: when it is still false, the user is not super vip and
    // the shop is only in open status, it is set to true, so later calls find it set.
    private void showVipCouponPopup(ShopDetailInfo shopDetailInfo) {
        boolean isShopDialogShown = Hawk.get("bool_shop_vip_coupon_popup_window_not_shown", false);
        if (!isShopDialogShown && !shopDetailInfo.isSuperVip() && shopDetailInfo.getShop().isOnlyInOpenStatus()) {
            Hawk.put("bool_shop_vip_coupon_popup_window_not_shown", true);
        }
    }

    // At most one promotion runs, in priority order: spec panel, then super-vip dialog, then card
    // coupon promotion when a promotion module exists.
    private void showShopPromotion(HeaderDetailDO shopHeaderDetail) {
        if (ShopCache.shouldAutoExpandSpecPanel(autoExpandSpecPanel)) {
            openSpecPanelDelayed();
        } else if (ShopCache.shouldShowSuperVipPopup(supervipActivityPopup)) {
            showSuperVipDialogDelayed();
        } else if (ShopCache.shouldPopAlscCoupon(popAlscCoupon) && ShopPopupHelper.hasPromotion(shopHeaderDetail.promotionModule)) {
            UrlRouter.from(getContext(), ShopPopupHelper.getPromotionUrl(shopHeaderDetail.promotionModule));
        }
    }

    // Waits 500 ms and reads the target food at run time; nothing opens if the cache has no target
    // food.
    private void openSpecPanelDelayed() {
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shopData.getTargetFood() != null) {
                    openFoodSkuPage(shopData.getTargetFood());
                }
            }
        }, 500);
    }

    // The click time serves both as the key for the stored tracker params and as the value handed
    // to the SKU page, linking the two; onDestroy clears the tracker.
    private void openFoodSkuPage(FoodItem2 food) {
        long clickTimeStamp = System.currentTimeMillis();
        FoodPageTracker.FoodPageParams params = new FoodPageTracker.FoodPageParams(getActivity().getWindow().getDecorView());
        FoodPageTracker.getInstance().put(clickTimeStamp, params);
        SelectFoodSkuActivity2.start(getActivity(), food, clickTimeStamp, 0, "");
    }

    // Opens only when the context is a FragmentActivity.
    private void openSetMealDialog(FoodItem2 food) {
        if (getContext() instanceof FragmentActivity) {
            SelectSetMealFragment.show(food, ((FragmentActivity) getContext()).getSupportFragmentManager());
        }
    }

    // After 500 ms the super-vip food is read; the discounted attribute set copies the spec food's
    // attributes, or is empty when there is no spec food.
    private void showSuperVipDialogDelayed() {
        if (shopData != null) {
            MainHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shopData.getSuperVipFood() != null) {
                        FoodItem2 skuSpecFood = shopData.getSuperVipFood().getSpecFood();
                        HashSet discountedAttrs = skuSpecFood == null ? new HashSet() : new HashSet(skuSpecFood.getAttrs());
                        SuperVipDialog.show(getActivity(), shopData.getSuperVipFood(), skuSpecFood, discountedAttrs);
                    }
                }
            }, 500);
        }
    }

    private void onAlscCouponLoaded(AlscCardCouponResponse alscCouponInfo) {
        showAlscCouponDialog(alscCouponInfo);
    }

    // Shows the card coupon dialog only when the response, the cache from ShopCacheLoader, its
    // shop, the coupon data, its result and a non-empty item list all exist. For a shop with a
    // status, resting, an empty stock or being out of area also stops it. Existing coupon infos
    // are adjusted with the card coupon data before display.
    private void showAlscCouponDialog(AlscCardCouponResponse alscCouponInfo) {
        if (alscCouponInfo == null) {
            return;
        }
        ShopCache lightShop = (ShopCache) ShopCacheLoader.get(restaurantId);
        if (lightShop == null) {
            return;
        }
        Shop2 shop = lightShop.getShop();
        if (shop == null || (shop.getStatus() != null
                && (shop.getStatus() == ShopStatus.REST || shop.isStockEmpty() || !shop.isInDeliveryArea()))) {
            return;
        }

        AlscCardCoupon alscCouponItem = alscCouponInfo.getData();
        if (alscCouponItem == null) {
            return;
        }
        AlscCardCoupon.ShopShelfResult result = alscCouponItem.getResult();
        if (result == null) {
            return;
        }
        List<AlscCardCoupon.ItemVO> alscItemList = result.getItemList();
        if (ListUtils.isEmpty(alscItemList)) {
            return;
        }
        List<ShopCouponInfo> shopCouponInfoList = lightShop.getCouponInfos();
        shopCouponInfoList = ShopHeaderCouponLayout.adjustShopCouponInfoList(null, alscCouponItem, shopCouponInfoList);

        ShopCouponsDialog dialog = new ShopCouponsDialog(getContext(), shop.getId(),
                shop.getDecodeImageUrl(), 2, alscItemList,
                shopCouponInfoList, result, ShopCouponsDialog.Type.ALSC_COUPON);
        DialogUtils.show(dialog);
    }

    private void animateShopStatus(boolean show) {
        final int start = show ? 0 : -(vShopStatusLayout.getHeight() + DensityUtils.getStatusBarHeight());
        final int end = show ? vShopStatusLayout.getHeight() - DensityUtils.getStatusBarHeight() : -(vShopStatusLayout.getHeight() + DensityUtils.getStatusBarHeight());
        vShopStatusLayout.animate().translationY(show ? start : end).setDuration(300).start();
    }

    // Every finish, including the navigation button and the error view, posts ShopFinishEvent with
    // the current shop id first.
    @Override
    public void finish() {
        eventBus.post(new ShopFinishEvent(restaurantId));
        super.finish();
    }

    @Override
    public void onShopInfoChanged() {
    }

    // Refreshes the shop without a loading indicator; the result is only passed to clearShopData
    // and is not bound to the page.
    public void refreshShopDetail() {
        shopApi.refreshShop(restaurantId, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                clearShopData((ShopDetailInfo) result);
            }
        }.bind(this).withLoading(false));
    }

    // The event is never consumed here; it always continues to the superclass.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && pageStartTime > 0) {
            ArrayMap<String, Object> params = new ArrayMap<>(2);
            params.put("cost_time", System.currentTimeMillis() - pageStartTime);
            params.put("restaurant_id", restaurantId);
            pageStartTime = -1;
            TrackUtils2.track(this, 103179, params);
        }
        return super.dispatchTouchEvent(ev);
    }

    // Window y of the search view minus one status bar height when the status bar is translucent,
    // else two. Example: y 300 and status bar 60 give 240 or 180.
    @Override
    public int getSearchViewTop() {
        int[] location = new int[2];
        vNavigatorLayout.getSearchView().getLocationInWindow(location);
        return location[1] - (AppUtils2.isTranslucentStatusBar() ? DensityUtils.getStatusBarHeight() : DensityUtils.getStatusBarHeight() * 2);
    }

    // Returns [left, right]: the first entry is the window x, and the second is overwritten with
    // the gap to the screen's right edge. Example: screen 1080, x 100 and measured width 800 give
    // [100, 180].
    @Size(value = 2)
    @Override
    public int[] getSearchViewMargins() {
        int[] location = new int[2];
        vNavigatorLayout.getSearchView().getLocationInWindow(location);
        location[1] = DensityUtils.getScreenWidth() - (location[0] + vNavigatorLayout.getSearchView().getMeasuredWidth());
        return location;
    }

    @Override
    public int getHeaderHeight() {
        // Toolbar height plus the current height of the shop status layout.
        return DensityUtils.getToolbarHeight(this) + vShopStatusLayout.getHeight();
    }

    @Override
    public void hideSearchView() {
        vNavigatorLayout.getSearchView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchView() {
        vNavigatorLayout.getSearchView().setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return "Page_NewShopDetail";
    }

    @Override
    public String getSpmb() {
        return "b68407963";
    }

    // The expand or collapse is delayed 500 ms on the app bar's own queue and skipped when the app
    // bar is not bound.
    public void onEvent(final AppBarExpandEvent event) {
        if (mAppBarLayout != null) {
            mAppBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAppBarLayout.setExpanded(event.expanded);
                }
            }, 500);
        }
    }

    // Each cart change updates the retention helper for the current shop.
    public void onEvent(CartChangeEvent event) {
        retentionPolicyHelper.update(restaurantId);
    }

    public void onEvent(DiscountEntranceEvent event) {
        updateDiscountEntrance();
    }

    public void onEvent(LoadFoodsEvent event) {
        loadShopFoods();
    }

    // Bottom bar changes recompute cart and discount visibility, and set up the bottom status view
    // again when a bottom DTO exists.
    public void onEvent(BottomBarChangeEvent event) {
        updateCartVisibility();
        updateDiscountEntrance();
        ShopTrackInfo bottomDTO = getBottomDTO();
        if (vStatusBottomUp != null && bottomDTO != null) {
            vStatusBottomUp.setup(shopData.getShop(), bottomDTO);
        }
    }

    // Bottom bar data comes from the menu part of the last bound data, and is null before binding
    // or when the menu has none.
    private ShopTrackInfo getBottomDTO() {
        MenuDetailDO menuDetailDO = getShopDetailHeader();
        return menuDetailDO != null ? menuDetailDO.mBottomDTO : null;
    }

    // Only a bottom bar of type OUT_OF_DELIEVERY counts; no bottom bar means the shop is treated
    // as delivering.
    private boolean isOutOfDelivery() {
        return getBottomDTO() != null && getBottomDTO().getType() == ShopTrackInfo.Type.OUT_OF_DELIEVERY;
    }

    // Returns the menu part of shopDetailData, or null before the first bind.
    private MenuDetailDO getShopDetailHeader() {
        if (shopDetailData != null) {
            return shopDetailData.menu;
        }

        return null;
    }

    // EventShopClose reloads only when its restaurant_id matches this page; EventShopMember just
    // marks the cache, and onResume carries out the reload.
    public void onEvent(MistEvent mistEvent) {
        if ("EventShopClose".equals(mistEvent.getName())) {
            if (TextUtils.equals(restaurantId, mistEvent.getParam("restaurant_id"))) {
                reloadShopPage();
            }
        } else if ("EventShopMember".equals(mistEvent.getName())) {
            if (shopData != null) {
                shopData.setNeedReload(true);
            }
        }
    }

    // Back closes cart popups first, then a visible discount helper, and only then leaves the
    // page.
    @Override
    public void onBackPressed() {
        if (vCart.hasPopupShown()) {
            vCart.hideAllPopups();
        } else if (vDiscountHelper.getVisibility() == View.VISIBLE) {
            vDiscountHelper.toggle(false);
        } else {
            super.onBackPressed();
        }
    }

    // The callback holds the activity through a WeakReference, so a pending request does not keep
    // it alive, and it ignores results once the activity is collected, finishing or destroyed.
    public static class PindanCallback extends SimpleCallback {

        public WeakReference<ShopDetailActivity> activityRef;

        public PindanCallback(ShopDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object result) {
            onPindanLoaded((PindanBooking) result);
        }

        /**
         * A success stores the booking and offers the dialog, which itself checks that the booking
         * is in progress.
         */
        public void onPindanLoaded(PindanBooking pindanBooking) {
            super.onSuccess(pindanBooking);
            if (activityRef != null) {
                ShopDetailActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.pindanBooking = pindanBooking;
                    activity.showPindanDialog();
                }
            }
        }

        /**
         * A failure clears the booking and the cart's pindaning flag.
         */
        @Override
        public void handleFailure(@Nullable retrofit2.w response, Throwable error) {
            super.handleFailure(response, error);
            if (activityRef != null) {
                ShopDetailActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.pindanBooking = null;
                    activity.pindanCart.setPindaning(false);
                }
            }
        }
    }

    // Inner controller that records loading and error state in fields and applies it to the
    // activity's views when they exist; initLoadingState replays the fields after the layout is
    // set.
    public class PageStateController {

        public Dialog locatingDialog;
        public boolean loading;
        public int errorType;

        public PageStateController() {
        }

        /**
         * gone set to true hides the cart, false shows it.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        public void setCartVisible(final boolean gone) {
            vCart.setVisibility(gone ? View.GONE : View.VISIBLE);
        }

        public void setDiscountEntranceVisible(boolean gone) {
            vDiscountHelperEntrance.setVisibility(gone ? View.GONE : View.VISIBLE);
        }

        /**
         * The flag is set even when the progress view is not bound yet.
         */
        public void showLoading() {
            loading = true;
            if (vProgress != null) {
                vProgress.start();
                vProgressLayout.setVisibility(View.VISIBLE);
            }
        }

        public void hideLoading() {
            loading = false;
            if (vProgress != null && vProgressLayout != null) {
                vProgress.stop();
                vProgressLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Uses fixed closed-shop texts; the negative button is disabled and the positive one
         * finishes the page.
         */
        public void showShopClosed() {
            if (vErrorContainer == null || mErrorView == null) {
                return;
            }

            vErrorContainer.setVisibility(View.VISIBLE);
            mErrorView.setErrorType(0);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setErrorTitle("商家已下架");
            mErrorView.setErrorSubtitle("请选择其他商家下单");
            mErrorView.setPositiveButtonText("返回");
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        /**
         * The type is stored before the view check, so initLoadingState can show it later; 0 means
         * no error. The retry button resubscribes and reloads the whole page.
         */
        public void showError(int errorType) {
            this.errorType = errorType;
            if (vErrorContainer == null || mErrorView == null) {
                return;
            }

            vErrorContainer.setVisibility(View.VISIBLE);
            mErrorView.setErrorType(errorType);
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribeShopData();
                    reloadShopPage();
                }
            });
        }

        /**
         * Resetting errorType to 0 makes a later initLoadingState hide the error as well.
         */
        public void hideError() {
            errorType = 0;
            if (vErrorContainer != null) {
                vErrorContainer.setVisibility(View.GONE);
            }
        }

        /**
         * The dialog reference is kept so either locate callback can dismiss it through
         * dismissLocatingDialog.
         */
        public void showLocatingDialog() {
            locatingDialog = new StableAlertDialogBuilder(getContext()).setTitle(me.ele.shopdetail.R.string.sp_alert_common_title).setMessage(me.ele.shopdetail.R.string.sp_locating).show();
        }

        public void dismissLocatingDialog() {
            if (locatingDialog != null) {
                DialogUtils.dismiss(locatingDialog);
            }
        }

    }
}
