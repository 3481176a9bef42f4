/*
 * Drives the store detail screen: it reads route extras, builds the header, tab pager, cart footer
 * and discount layer, and keeps them in step with store data and the cart. onCreate reads the
 * extras and seeds the pindan cart, then builds the page in one of three ways: at once when a
 * preload worker group binds, when a worker chain reports its "Init" step, or directly. initPage
 * wires the views, creates the data presenter in setupData and registers broadcast receivers; the
 * presenter then calls back through onHeaderLoaded, onShopDetailLoaded and onBodyUpdated, which
 * fill the header, menu fragments, footer and popups from the shared shopDetailModel. Event-bus
 * events, local broadcasts, address changes and resumes all end in refreshData, which the
 * refreshing flag gates; some requests are parked in pendingReloadFlag, refreshCartFlag or
 * pendingActions until refreshOnResume runs them.
 */
package me.ele.shopdetailv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.monitor.impl.processor.custom.Page;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.Tracer2;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.wm_framework.PageStack;
import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.ServerCartManager;
import me.ele.cart.monitor.WMShopMonitor;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.util.CartTransitParser;
import me.ele.cart.util.PindanUtils;
import me.ele.cart.util.ResultCallback;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.CountedMap;
import me.ele.cart.v2.model.KeyLabel;
import me.ele.cart.v2.pindan.MtopPindanData;
import me.ele.cart.v2.pindan.PindanEvent;
import me.ele.cartv2.SceneStateObservable;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.net.PromotionPopupApi;
import me.ele.cartv2.net.VipPop;
import me.ele.cartv2.state.CartOperation;
import me.ele.cartv2.state.CartStateMachine;
import me.ele.cartv2.task.CartTask;
import me.ele.cartv2.ui.food.FoodPopupInfo;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.log.Logger;
import me.ele.naivetoast.NaiveToast;
import me.ele.progressive.ChainRegistry;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.WorkerChain;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;
import me.ele.service.account.wrapper.PlaceholderOne;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.service.address2.AddressSuggestion;
import me.ele.service.cart.CartRequestCallback;
import me.ele.service.search.SearchManager;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.callback.ShopDetailCallback;
import me.ele.shopdetailv2.events.FlagTextEvent;
import me.ele.shopdetailv2.events.FlaggedEvent;
import me.ele.shopdetailv2.events.ShopNameEvent;
import me.ele.shopdetailv2.events.TextEvent;
import me.ele.shopdetailv2.floatlayer.discount.DiscountConfig;
import me.ele.shopdetailv2.floatlayer.discount.DiscountEntryPresenter;
import me.ele.shopdetailv2.floatlayer.discount.DiscountLayer;
import me.ele.shopdetailv2.food2.FoodSkuCache;
import me.ele.shopdetailv2.footer.CartLifecycle;
import me.ele.shopdetailv2.footer.MagexFooterView;
import me.ele.shopdetailv2.header.HeaderController;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorIconResources;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.header.widget.tab.Spd2TabLayoutWrapper;
import me.ele.shopdetailv2.header.widget.tab.TabPlaceholder;
import me.ele.shopdetailv2.live.VideoTimingReporter;
import me.ele.shopdetailv2.menu.MenuDataListener;
import me.ele.shopdetailv2.menu.Spd2ShopMenuFragment;
import me.ele.shopdetailv2.menu.MenuBlockPresenter.CategoryEvent;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.ShopDetailModelContract;
import me.ele.shopdetailv2.model.TwoLevelMap;
import me.ele.shopdetailv2.navigation.BarItem;
import me.ele.shopdetailv2.navigation.CheckoutInfo;
import me.ele.shopdetailv2.navigation.ShopNavigation;
import me.ele.shopdetailv2.popup.ShopPopupWorker;
import me.ele.shopdetailv2.preload.InitWorkerProvider;
import me.ele.shopdetailv2.preload.PreSplitLoadProvider;
import me.ele.shopdetailv2.preload.PreloadModeProvider;
import me.ele.shopdetailv2.router.CepInitializer;
import me.ele.shopdetailv2.unfeeling.UnfeelingCacheManager;
import me.ele.shopdetailv2.unfeeling.UnfeelingShopExecutor;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.utils.MistItemUtils;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.utils.ShopRouter;
import me.ele.shopdetailv2.utils.Spd2ViewPagerReporter;
import me.ele.shopdetailv2.utils.StoreConfigCache;
import me.ele.shopdetailv2.utils.ViewPagerReporter;
import me.ele.shopdetailv2.view.ShopDetailView;
import me.ele.shopdetailv2.widgets.pageradapter.PageItem;
import me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter;
import me.ele.shopdetailv2.widgets.pageradapter.TabFragmentFactory;
import me.ele.shopdetailv2.workers.MainThreadUtils;
import me.ele.shopdetailv2.workers.PreloadTracker;
import me.ele.shopdetailv2.workers.WMCacheWorkerManager;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.pipeline.ArrangeIntentHelper;
import me.ele.wm.preload.PreloadDataHelper;
import me.ele.wm.ui.CouponDrawService;
import me.ele.wm.utils.AddressUtils;
import me.ele.wm.utils.ShopInfoUtils;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.WMDynamicManager;

import mtopsdk.mtop.domain.MtopResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The Params list declares the extras this route accepts. The letter before each key matches the
 * getter readIntentExtras uses (S with getString, i with getInt, B with getBoolean).
 * readIntentExtras also reads keys that are not listed here: storeTransmit, shareTransmit, source,
 * pdUserTag, cart_id, sig and owner.
 */
@RouterAlias("eleme://cateringV3")
@Route
@Params(value = {
        ":S{restaurant_id}+",
        ":S{brandId}",
        ":S{fillStoreId}",
        ":S{shopping_come_from}",
        ":S{cartTransmit}",
        ":S{target_food_id}",
        ":S{target_sku_id}",
        ":S{category_id}",
        ":S{icon_url}",
        ":i{focusMustBuy}",
        ":B{from_app_outside}",
        ":i{auto_expand_cart_view}",
        ":i{auto_expand_spec_panel}",
        ":cartData{cart_operations}",
        ":S{bizTransmit}",
        ":S{rank_id}",
        ":i{from_business_type}",
        ":i{scheme_request_code}",
        ":i{supervip_popup}",
        ":i{supervip_activity_popup}",
        ":S{menu_extra_info}",
        ":S{o2i_code}",
        ":S{o2i_snid}",
        ":S{fastmode}",
        ":S{toastMsg}",
        ":B{notRefresh}",
        ":S{item_id}",
        ":S{alsc_store_id}",
        ":S{target_coupon_id}",
        ":i{pop_alsc_coupon}",
        ":S{o2o_extra_param}",
        ":S{task_extra_param}"
})
public class ShopDetailV2Activity extends BaseActivity implements CartTask, SearchManager.Observer2,
        ShopDetailCallback, ShopDetailView {

    // Action that unfeelingReceiver listens for on the application-wide LocalBroadcastManager.
    // FROM_KEY and SHOP_ID_KEY below are the extras it reads from that broadcast.
    public static final String UNFEELING_PREFETCH_ACTION = "wm_unfeeling_prefetch_shop_detail";

    public static final String FROM_KEY = "from";

    public static final String SHOP_ID_KEY = "shopId";

    // Each guarded method first asks AndroidInstantRuntime.support whether its id is routed to
    // this hook. If it is, the arguments go to $ipChange, its result is returned, and the method's
    // own body is skipped. Each inner class keeps its own hook field.
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class loads. onDestroy releases only the current store's entry
        // through FoodSkuCache.release(shopId).
        FoodSkuCache.register();
    }

    private static final String TAG = "ShopDetailV2Activity";

    // When fromBusinessType equals this value, isBusinessTypeOne is true. cartConsumer then
    // forwards only an empty tab-bar payload, and buildCartItem returns no checkout cell.
    private static final int BUSINESS_TYPE_ONE = 1;

    // Current store id. It comes from the restaurant_id extra and is replaced by onNewIntent and
    // switchStore. Every event, broadcast and cart call is filtered by it, so changing it
    // retargets all of them.
    protected String shopId;
    // sig and owner are passed unchanged to savePindan by loadCartData, together with cartId and
    // the pindan flag.
    protected String sig;
    protected String owner;

    // Created lazily by getDataCenter. Go through that getter, because the field stays null until
    // the first call.
    protected DataCenter dataCenter;
    protected ShopDetailV2Container shopDetailContainer;
    protected me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter pagerAdapter;
    protected ViewPager viewPager;

    // The fields from here down hold the route extras that readIntentExtras copies. Missing keys
    // become "", 0 or false, except cartOperations, which stays null.
    protected String shoppingComeFrom;
    protected String targetFoodId;
    protected String targetSkuId;
    protected String categoryId;
    protected String iconUrl;
    protected boolean fromAppOutside;
    protected boolean notRefresh;
    // A value of 1 asks for the cart food popup to open automatically once. resetCartExpandFlag
    // overwrites it with a value other than 1 after the popup has been requested.
    protected int autoExpandCartView;
    protected int autoExpandSpecPanel;
    protected CartData cartOperations;
    protected String rankId;
    protected int fromBusinessType;
    protected int schemeRequestCode;
    protected int supervipPopup;
    protected int supervipActivityPopup;
    protected String menuExtraInfo;
    protected String storeTransmit;
    protected String shareTransmit;
    protected String bizTransmit;
    protected String toastMsg;
    protected String itemId;
    // 1 makes showAlscCouponIfNeeded open the store coupon page. It is then set to 0, so the page
    // opens once per activity.
    protected int popAlscCoupon;
    protected String source;
    protected String cartId;

    // Parsed from the cartTransmit extra. It is pushed into ServerCartClient at read time and
    // again on every resume, and cleared from the client in onDestroy when it was set.
    private CountedMap cartTransmitInfo; //cartTransmit透传信息

    // Subscription from the latest bindCartView call. It is cancelled before each rebind and in
    // onDestroy.
    private Subscription cartSubscription;
    private ElemeCallbacks.PageProcessCallback pageProcessCallback;

    // Maps a tab's stripped url (scheme, authority and path) to the key of its section in
    // shopDetailModel.body. Menu rendering and onFragmentCreated use it to find each fragment's
    // page.
    private final HashMap<String, String> pageKeyMap = new HashMap<>();
    // Indexes into the server's tab items array, not into pagerItems, of tabs that show the cart
    // footer. Both sets are added to, not reset, by applyFragmentsData. The same footerPositions
    // instance is handed to CartLifecycle in initPage.
    private final Set<Integer> footerPositions = new HashSet<>();
    private final Set<Integer> menuPositions = new HashSet<>();

    // Set by the pindan-disappear broadcast. refreshOnResume clears it after it triggers a pindan
    // reload and cart refresh.
    private boolean pindanDisappeared;

    // Id of the "shopPopup" chain that onShopDetailLoaded registers. onDestroy detaches and
    // removes that chain when the id is non-empty.
    private String popupProgressiveId;

    // Tab pages built by applyFragmentsData, with duplicate schemes removed. It stays null until
    // tab data arrives, and the menu-rendering methods return early while it is null.
    private ArrayList<me.ele.shopdetailv2.widgets.pageradapter.PageItem> pagerItems;

    // True when WMCacheWorkerManager bound a preload worker group in onCreate. setupDataPresenter
    // then picks PreloadModeProvider, and onDestroy clears its preload.
    private boolean preloadMode = false;

    // Last address seen by onAddressChanged. A repeat of the same address is ignored so that it
    // does not trigger another refresh.
    private AddressSuggestion pendingModel;

    private HeaderController headerController;
    private me.ele.shopdetailv2.footer.MagexFooterView footerController;
    private DiscountLayer discountController;

    // 是否开始刷新了
    private boolean refreshing;

    // The latest store data. refreshData sets it to null before each request, so
    // hasCartInfo(shopDetailModel) is false until the next load or body update arrives.
    private ShopDetailData shopDetailModel;

    // Asks refreshOnResume to rebuild cart extras, re-save the pindan cart and rebind the cart
    // view. TextEvent and the reload-when-appear broadcast set it.
    private boolean refreshCartFlag;

    // Cart settings given to LocalCartView.initCart and to the presenter. refreshCartExtras,
    // rebuildCartExtras and updateCartFooter each rebuild it.
    private CartExtras cartExtras;

    private WMShopMonitor shopMonitor;

    // Time of the last accepted "all" local refresh. A second "all" broadcast less than 50 ms
    // later is tracked and then dropped.
    private long lastRefreshTime = 0;

    // Extra request parameters sent with every requestShopDetail call. It collects o2o_extra_param
    // from the intent and bookTime and deliveryTime from the booking broadcast.
    private TwoLevelMap extraParams = new TwoLevelMap();

    public int focusMustBuy;

    // The coupon guide draws at most once per activity, even though applyDiscountInfo runs after
    // every successful load.
    private boolean couponGuideShown = false;

    // jumpLinkDone makes jumpIfNeeded open a server jumpLink only once, however many loads or body
    // updates follow.
    private boolean jumpLinkDone = false;

    private boolean cartChangedFlag = false;

    // Set from globalConfig by applyCartConfig and switchStoreIfNeeded. A FlaggedEvent refreshes
    // the page only when its enabled state differs from this value.
    private boolean canAddCart;

    private int pdUserTag;

    private String alscStoreId;

    private String targetCouponId;

    private String fillStoreId;

    private String o2oExtraParam;

    private String taskExtraParam;

    // Cart show/hide state machine. Only the first bindCartView call in initPage gets it;
    // refreshData resets it, and updateCartVisibility feeds it show or hide operations.
    private CartStateMachine cartEventTracker;

    // The store data source. setupDataPresenter picks its concrete type from preloadMode and
    // initFromWorker, and it stays null until setupData runs, so callers check it for null.
    private PreSplitLoadProvider dataPresenter;

    // Bundle given to onCreate. It is kept so that setupDataPresenter, which may run later from a
    // worker callback, can restore the presenter's state.
    @Nullable
    private Bundle savedInstanceState;

    @Nullable
    private ViewPagerReporter viewPagerReporter;

    // Menu list view inflated off the main thread from onCreate. getMenuView returns null until
    // onMenuInflated has stored it.
    private View asyncMenuView;

    private boolean menuReady;

    // Callback for the AsyncLayoutInflater request in onCreate. It only stores the inflated view.
    // The view is not attached to any parent here; it is handed out through getMenuView.
    private void onMenuInflated(View view, int resid, ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "24108")) {
            $ipChange.ipc$dispatch("24108", new Object[]{this, view, Integer.valueOf(resid), parent});
            return;
        }

        this.asyncMenuView = view;
    }

    @Override
    public Activity getActivity4() {
        return super.getActivity();
    }

    public View getMenuView() {
        if (AndroidInstantRuntime.support($ipChange, "23739")) {
            return (View) $ipChange.ipc$dispatch("23739", new Object[]{this});
        }

        return asyncMenuView;
    }

    public boolean isMenuReady() {
        if (AndroidInstantRuntime.support($ipChange, "24067")) {
            return ((Boolean) $ipChange.ipc$dispatch("24067", new Object[]{this})).booleanValue();
        }

        return menuReady;
    }

    public void setMenuReady(boolean menuReady) {
        if (AndroidInstantRuntime.support($ipChange, "24375")) {
            $ipChange.ipc$dispatch("24375", new Object[]{this, Boolean.valueOf(menuReady)});
            return;
        }

        this.menuReady = menuReady;
    }

    // Startup order matters. Extras are read and the pindan cart is saved before super.onCreate.
    // Then one of three paths builds the page: a bound preload group, a worker chain that has
    // taken over the intent, or a direct call to initPage.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24179")) {
            $ipChange.ipc$dispatch("24179", new Object[]{this, savedInstanceState});
            return;
        }

        // Kept for setupDataPresenter, because on the worker-chain path initPage runs after
        // onCreate has returned.
        this.savedInstanceState = savedInstanceState;

        Tracer2.mark("display", "on-create0");

        // Created before any initPage call so that the first bindCartView in initPage receives the
        // state machine.
        cartEventTracker = new CartStateMachine();

        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(this);
        // Inflation starts before the content view exists. The result arrives later through
        // onMenuInflated.
        asyncLayoutInflater.inflate(R.layout.spd2_menu_list, null, this::onMenuInflated);

        try {
            LogUtil2.setTag("SPD#Intent");
            // Must run before loadCartData, which reads shopId, cartId, sig, owner and source. It
            // also pushes the transmit values into ServerCartClient before any cart request
            // starts.
            readIntentExtras();
        } finally {
            LogUtil2.init();
        }
        loadCartData(shopId);//预加载

        // null is passed instead of the saved bundle, so the fragment manager does not restore
        // fragments from it. The bundle still reaches the cart view and the presenter through
        // initPage.
        super.onCreate(null);

        Intent intent = getIntent();
        // When a preload worker group binds to this intent, the page is built at once and the
        // worker-chain and legacy paths are skipped by the return below.
        if (WMCacheWorkerManager.bindWorkerGroup(intent, getContext())) {
            preloadMode = true;
            // 初始化 Views
            initPage(savedInstanceState);

            // In preload mode the CEP config preload is posted to the main queue, so it runs after
            // onCreate returns instead of inside it.
            if (WMPreloadManager.isDelayCepInit()) {
                MainThreadUtils.postToMainQueue(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "25381")) {
                            $ipChange.ipc$dispatch("25381", new Object[]{this});
                            return;
                        }

                        CepInitializer.preloadConfigs();
                    }
                });
            }
            return;
        }

        // 找到Activity启动流程的引擎
        WorkerChain workerChain = ChainRegistry.getChain(ArrangeIntentHelper.getArrangeValue(intent));
        // The chain is null when the intent's arrange value has no registered chain. Only a found
        // chain is told the page appeared.
        if (workerChain != null) {
            workerChain.onEvent("onPageAppear", this);
        }
        Tracer2.mark("display", "on-worker-s");

        // 执行引擎
        if (ArrangeIntentHelper.handleArrangeIntent(intent, new ResultListener<ProgressiveWorker>() {
            private static transient IpChange $ipChange;

            @Override
            public void onDataFinish(ProgressiveWorker task, Result2 result) {
                if (AndroidInstantRuntime.support($ipChange, "25238")) {
                    $ipChange.ipc$dispatch("25238", new Object[]{this, task, result});
                    return;
                }

                Tracer2.mark("display", "on-worker-e");
                final String bizName = task.getBizName();
                // Set for every finished worker, before initPage, so that setupDataPresenter picks
                // InitWorkerProvider. Only the worker named "Init" actually builds the page.
                initFromWorker = true;
                if ("Init".equals(bizName)) {
                    try {
                        LogUtil2.setTag("SPD#init");
                        Tracer2.mark("display", "on-init-s");
                        initPage(savedInstanceState);
                        Tracer2.mark("display", "on-init-e");
                    } finally {
                        LogUtil2.init();
                        // viewPager is assigned inside initViewPager, so a null here means
                        // initPage stopped early. The check sits in finally so that it also
                        // reports when initPage throws.
                        if (viewPager == null) {
                            PreloadTracker.reportTraceError("init2Error");
                        }
                    }
                }
            }

            @Override
            public String getName() {
                if (AndroidInstantRuntime.support($ipChange, "25230")) {
                    return (String) $ipChange.ipc$dispatch("25230", new Object[]{this});
                }

                return "Activity";
            }
        })) {
            // 支持入口引擎
            return;
        }

        // 兼容以前的启动流程
        Tracer2.mark("display", "on-init-s");
        // Direct path used when neither a preload group nor a worker chain handled the intent. The
        // same viewPager check reports an incomplete init under a different trace name.
        try {
            initPage(savedInstanceState);
        } finally {
            if (viewPager == null) {
                PreloadTracker.reportTraceError("init1Error");
            }
        }
        Tracer2.mark("display", "on-init-e");
    }

    // Builds the whole page, and the call order carries dependencies. The container must exist
    // before the header and pager, setupData creates cartExtras and dataPresenter, and
    // bindCartView and initPresenters need both. The lifecycle observers are added last, after the
    // pager and footer positions exist.
    private void initPage(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24028")) {
            $ipChange.ipc$dispatch("24028", new Object[]{this, savedInstanceState});
            return;
        }

        // initPage can run again (for example from a second "Init" worker), so the previous
        // callback is removed first and only one stays registered.
        if (pageProcessCallback != null) {
            ElemeCallbacks.removePageProcessCallback(pageProcessCallback);
        }
        pageProcessCallback = new ElemeCallbacks.PageProcessCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageVisible(Page page, long costTime) {
                if (AndroidInstantRuntime.support($ipChange, "24475")) {
                    $ipChange.ipc$dispatch("24475", new Object[]{this, page, Long.valueOf(costTime)});
                    return;
                }
            }

            @Override
            public void onPageInteractive(Page page, long costTime) {
                if (AndroidInstantRuntime.support($ipChange, "24474")) {
                    $ipChange.ipc$dispatch("24474", new Object[]{this, page, Long.valueOf(costTime)});
                    return;
                }

                // The callback is process-wide and fires for every page, so only this activity's
                // interactive event is posted, together with the launch scheme, the duration and
                // the store's tbRestaurantId.
                if (ShopDetailV2Activity.this.equals(page.getActivity())) {
                    LogUtil2.setTag("SPD#apm-" + costTime);
                    JSONObject params = new JSONObject();
                    Intent currentIntent = getIntent();
                    if (currentIntent != null) {
                        Bundle bundle = currentIntent.getExtras();
                        if (bundle != null) {
                            params.put("scheme", bundle.getString("ltracker_original_scheme"));
                        }
                    }
                    params.put("duration", costTime);
                    params.put("tbRestaurantId", MistItemUtils.getTbRestaurantId(shopDetailModel));
                    WMDynamicManager.postToMistChannel("onPageVisible", params);
                    LogUtil2.init();
                }
            }
        };
        ElemeCallbacks.addPageProcessCallback(pageProcessCallback);
        setContentView(R.layout.spd2_activity_shop_detail_v2);

        LogUtil2.setTag("initViews");
        initShopDetailContainer();
        LogUtil2.init();

        LogUtil2.setTag("initHeader");
        initHeader();
        LogUtil2.init();

        LogUtil2.setTag("initViewPager");
        initViewPager();
        LogUtil2.init();

        LogUtil2.setTag("setupCartView");
        setupCartView();
        LogUtil2.init();

        // The cart view gets the original saved bundle here, because super.onCreate received null.
        shopDetailContainer.getLocalCartView().onCreate(savedInstanceState, getContext());

        LogUtil2.setTag("setupData");
        setupData();
        LogUtil2.init();

        LogUtil2.setTag("clearCartCookie");
        // Clears any cart cookie left for this store from an earlier visit. onDestroy clears it
        // again on the way out.
        ServerCartClient.getInstance().clearCartCookie(shopId);
        LogUtil2.init();

        // The first bind passes cartEventTracker. Later rebinds through refreshCartWithExtras pass
        // null instead.
        bindCartView(cartExtras, cartEventTracker);

        LogUtil2.setTag("initPresenters");
        initPresenters();
        LogUtil2.init();

        registerBroadcasts();

        // setupData has already started the first request without loading. This call turns loading
        // on and expands the app bar for that request.
        showLoadingIfNeeded(true);

        registerAddressListener();

        // The page stays on PageStack until onDestroy removes it. bindStore later adds the current
        // restaurant_id to this entry as an extra.
        PageStack.getInstance().pushActivity(ShopDetailV2Activity.this);
        BaseUtils.onCartEnterShop();
        SceneStateObservable.getInstance().bindActivity(shopId, ShopDetailV2Activity.this);
        shopMonitor = new WMShopMonitor(this);
        getLifecycle().addObserver(shopMonitor);
        // CartLifecycle gets the same footerPositions set that applyFragmentsData fills later, so
        // it sees footer tabs added after this call.
        getLifecycle().addObserver(new CartLifecycle(viewPager, this, this.footerPositions));

        VideoTimingReporter.register();
    }

    // Turns the cart's visibility into a show or hide operation on the state machine. It does
    // nothing before onCreate has created the machine.
    private void updateCartVisibility(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "24269")) {
            $ipChange.ipc$dispatch("24269", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }

        if (cartEventTracker != null) {
            cartEventTracker.handleOperation(visible ? CartOperation.OP_CART_SHOW : CartOperation.OP_CART_HIDE);
        }
    }

    // Saves the pindan cart context (shop, user, cartId, sig, owner, pindan flag) in the pindan
    // cart manager. It runs from onCreate, from onNewIntent and from refreshOnResume when a cart
    // refresh is pending.
    private void loadCartData(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "24390")) {
            $ipChange.ipc$dispatch("24390", new Object[]{this, shopId});
            return;
        }

        CartServiceLocator.getPindanCartManager().savePindan(shopId,
                ServiceLocator.getAccountService().getUserId(), cartId, sig, owner, isPindanFlow());
    }

    // Records whether the page starts in night or light mode as an alarm point. It also stores
    // nightMode, which onConfigurationChanged compares against to decide whether to reload.
    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        if (AndroidInstantRuntime.support($ipChange, "24183")) {
            return (ActivityInflater) $ipChange.ipc$dispatch("24183", new Object[]{this});
        }

        me.ele.shopdetailv2.utils.BaseUtils.LogD(TAG, "onCreateContent");
        nightMode = BaseUtils.isNightMode(this);
        if (nightMode) {
            AppMonitor.Alarm.commitFail("wm_spd2", "night_mode", "night", "");

        } else {
            AppMonitor.Alarm.commitFail("wm_spd2", "night_mode", "light", "");
        }

        return super.onCreateContent();
    }

    // Copies route extras into fields, with defaults for missing keys. When there is no intent or
    // no extras, it returns early and shopId stays null.
    public void readIntentExtras() {
        if (AndroidInstantRuntime.support($ipChange, "24284")) {
            $ipChange.ipc$dispatch("24284", new Object[]{this});
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        shopId = bundle.getString("restaurant_id", "");
        storeTransmit = bundle.getString("storeTransmit", "");
        shareTransmit = bundle.getString("shareTransmit", "");
        bizTransmit = bundle.getString("bizTransmit", "");

        String cartTransmitInfoString = bundle.getString("cartTransmit", "");
        // The parsed transmit, share and biz values go to ServerCartClient here, before the first
        // cart request, and the transmit and share values are pushed again on every resume.
        cartTransmitInfo = CartTransitParser.parseCartTransit(cartTransmitInfoString);
        ServerCartClient.getInstance().updateCartTransmit(cartTransmitInfo);
        ServerCartClient.getInstance().updateShareTransmit(shareTransmit);
        ServerCartClient.getInstance().updateBizTransmit(bizTransmit);

        shoppingComeFrom = bundle.getString("shopping_come_from", "");

        targetFoodId = bundle.getString("target_food_id", "");
        targetSkuId = bundle.getString("target_sku_id", "");

        categoryId = bundle.getString("category_id", "");
        iconUrl = bundle.getString("icon_url", "");
        fromAppOutside = bundle.getBoolean("from_app_outside", false);
        notRefresh = bundle.getBoolean("notRefresh", false);
        autoExpandCartView = bundle.getInt("auto_expand_cart_view", 0);
        focusMustBuy = bundle.getInt("focusMustBuy", 0);
        autoExpandSpecPanel = bundle.getInt("auto_expand_spec_panel", 0);
        try {
            // The cast sits in try, so a failed read or a wrong type is reported and
            // cartOperations stays null. refreshCartExtras later replaces a null value with an
            // empty CartData.
            cartOperations = (CartData) bundle.getSerializable("cart_operations");
        } catch (Throwable e) {
            WmMonitorUtils.reportLogicError("cart_operations get error", e);
        }
        rankId = bundle.getString("rank_id", "");
        ShopInfoUtils.setRankId(rankId);
        ShopInfoUtils.setShopId(shopId);
        fromBusinessType = bundle.getInt("from_business_type", 0);
        schemeRequestCode = bundle.getInt("scheme_request_code", 0);
        supervipPopup = bundle.getInt("supervip_popup", 0);
        supervipActivityPopup = bundle.getInt("supervip_activity_popup", 0);

        menuExtraInfo = bundle.getString("menu_extra_info", "");

        toastMsg = bundle.getString("toastMsg", "");
        itemId = bundle.getString("item_id", "");
        popAlscCoupon = bundle.getInt("pop_alsc_coupon", 0);
        source = bundle.getString("source", "");
        pdUserTag = bundle.getInt("pdUserTag", 0);
        cartId = bundle.getString("cart_id", "");
        sig = bundle.getString("sig", "");
        owner = bundle.getString("owner", "");

        alscStoreId = bundle.getString("alsc_store_id", "");
        targetCouponId = bundle.getString("target_coupon_id", "");
        fillStoreId = bundle.getString("fillStoreId", "");
        o2oExtraParam = bundle.getString("o2o_extra_param", "");
        // Only a non-empty o2o parameter is added to extraParams, so requests leave out the key
        // when the extra is missing or empty.
        if (!TextUtils.isEmpty(o2oExtraParam)) {
            extraParams.putSecondary("o2o_extra_param", o2oExtraParam);
        }
        taskExtraParam = bundle.getString("task_extra_param", "");
        // Business type becomes a global tracking property. onDestroy removes it again.
        LTracker.updateGlobalProperty("businessType", "" + fromBusinessType);
    }

    // A new intent that carries a restaurant_id switches shopId, saves the pindan cart and either
    // refreshes the page or, when notRefresh is set, only collapses an expanded discount layer.
    // getIntent still returns the first intent, and all other extras in the new intent are
    // ignored.
    @Override
    protected void onNewIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "24237")) {
            $ipChange.ipc$dispatch("24237", new Object[]{this, intent});
            return;
        }

        super.onNewIntent(intent);
        String newShopId = intent.getStringExtra("restaurant_id");
        // An intent with no store id is ignored completely. handleCloseAllIntent sends such an
        // intent to return to this page without reloading.
        if (TextUtils.isEmpty(newShopId)) {
            return;
        }
        // Overwritten even when the new intent has no toastMsg, so a toast still waiting to be
        // shown is dropped.
        toastMsg = intent.getStringExtra("toastMsg");
        shopId = newShopId;
        loadCartData(shopId);
        boolean notRefresh = intent.getBooleanExtra("notRefresh", false);
        if (notRefresh) {
            if (discountController != null && discountController.isExpanded()) {
                discountController.onVisibilityChanged(false);
            }
        } else {
            refreshData(true);
        }
    }

    // Forwards onStart to the local cart view, when the container and the view exist.
    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "24272")) {
            $ipChange.ipc$dispatch("24272", new Object[]{this});
            return;
        }

        super.onStart();

        LogUtil2.setTag("onStart");
        if (shopDetailContainer != null) {
            LocalCartView localCartView = shopDetailContainer.getLocalCartView();
            if (localCartView != null) {
                localCartView.onStart();
            }
        }
        LogUtil2.init();
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "24252")) {
            $ipChange.ipc$dispatch("24252", new Object[]{this});
            return;
        }

        // Pauses the local cart view. onStop makes the same call.
        super.onPause();
        if (shopDetailContainer != null) {
            LocalCartView localCartView = shopDetailContainer.getLocalCartView();
            if (localCartView != null) {
                localCartView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "24264")) {
            $ipChange.ipc$dispatch("24264", new Object[]{this});
            return;
        }

        super.onResume();
        try {
            LogUtil2.setTag("SPD#resume");
            // Runs inside a log tag scope, and the finally block restores the default tag even if
            // a refresh step throws.
            refreshOnResume();
        } finally {
            LogUtil2.init();
        }
    }

    // Applies work that was deferred while the page was hidden. In order: re-push transmit values,
    // reload pindan if it disappeared, reload data if the business type changed or a reload is
    // pending, refresh the cart if requested, then run queued actions such as popups. Because
    // refreshData starts a request only when none is in flight, the order here decides which
    // refresh options take effect.
    private void refreshOnResume() {
        if (AndroidInstantRuntime.support($ipChange, "24348")) {
            $ipChange.ipc$dispatch("24348", new Object[]{this});
            return;
        }

        ServerCartClient.getInstance().updateCartTransmit(cartTransmitInfo);
        ServerCartClient.getInstance().updateShareTransmit(shareTransmit);

        trackPageProperties(shopId);

        boolean shouldReloadPindan = pindanDisappeared;
        if (shouldReloadPindan) {
            loadCartByShop(shopId);
            pindanDisappeared = false;
        }

        // When the business type changed, a data reload is forced. Otherwise the existing cart
        // view is only resumed.
        boolean shouldReloadData = syncBusinessType();

        if (shouldReloadData) {
            pendingReloadFlag = true;
        } else {
            resumeCart();
        }

        if (pendingReloadFlag) {
            pendingReloadFlag = false;
            refreshCartExtras();
            // The reload also refreshes the cart only when the business type changed and no
            // separate cart refresh is pending. For example, with refreshCartFlag true,
            // refreshData(false, false) runs here and the block below does the cart refresh once.
            boolean doRefresh = !refreshCartFlag && shouldReloadData;
            refreshData(false, doRefresh);
        }

        if (refreshCartFlag || shouldReloadPindan) {
            refreshCartFlag = false;
            refreshCartExtras();
            loadCartData(shopId);
            refreshCartWithExtras();
        }

        saveEleParams();

        for (Runnable r : pendingActions) {
            if (r != null) {
                r.run();
            }
        }

        // A transient refresh request is not served on this resume, because the reload block has
        // already run. It becomes pendingReloadFlag, so the next resume reloads the data.
        if (pendingTransientRefresh) {
            pendingTransientRefresh = false;
            pendingReloadFlag = true;
        }
        // Cleared after the loop, so each queued runnable runs once, on the first resume after it
        // was queued.
        pendingActions.clear();
    }

    // Reads tracker source params for this page, URL-decodes them and parses them as JSON into
    // ShopInfoUtils. Missing, empty or unparsable input is reported with its own error kind, and
    // ShopInfoUtils is then left holding null. The "content" field is blanked before storing.
    private void saveEleParams() {
        if (AndroidInstantRuntime.support($ipChange, "24353")) {
            $ipChange.ipc$dispatch("24353", new Object[]{this});
            return;
        }

        me.ele.shopdetailv2.utils.BaseUtils.LogD(TAG, "saveEleParams");
        JSONObject jsonObject = null;
        String content = TrackerHelper.instance.getLTrackerSourceParams(this, "a2ogi.b68407963");
        HashMap<String, String> trackMap = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            trackMap.put("error", content == null ? "dataNull" : "dataEmpty");
            SlsUtils.slsTrackTimingBase("sourceParamsFormatError", 0L, trackMap, null, true);
        } else {
            try {
                jsonObject = JSON.parseObject(URLDecoder.decode(content));
            } catch (Exception e) {
                trackMap.put("error", "formatException");
                SlsUtils.slsTrackTimingBase("sourceParamsFormatError", 0L, trackMap, null, true);
            }
        }
        if (jsonObject != null) {
            jsonObject.put("content", "");
        }
        ShopInfoUtils.clear();
        ShopInfoUtils.setSourceParams(jsonObject);
    }

    // Reads the store's current business type from CartManager. When it differs from
    // fromBusinessType, the field and the presenter are updated and true is returned. For example,
    // intent type 0 and CartManager type 1 give fromBusinessType 1 and true, so refreshOnResume
    // reloads.
    private boolean syncBusinessType() {
        if (AndroidInstantRuntime.support($ipChange, "24310")) {
            return ((Boolean) $ipChange.ipc$dispatch("24310", new Object[]{this})).booleanValue();
        }

        boolean result = false;
        int type = CartManager.getBusinessType2(shopId);
        if (fromBusinessType != type) {
            fromBusinessType = type;
            result = true;
            if (dataPresenter != null) {
                dataPresenter.setBusinessType(String.valueOf(fromBusinessType));
            }
        }
        return result;
    }


    // Event-bus handler. It reloads data and cart without showing loading.
    public void onEvent(PlaceholderOne event) {
        if (AndroidInstantRuntime.support($ipChange, "24192")) {
            $ipChange.ipc$dispatch("24192", new Object[]{this, event});
            return;
        }

        refreshData(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "23706")) {
            return ((Boolean) $ipChange.ipc$dispatch("23706", new Object[]{this, event})).booleanValue();
        }

        // Any throwable from key dispatch is logged and swallowed. The key then counts as
        // unhandled (false) instead of crashing the activity.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.error("shop", "throwable", "dispatchKeyEvent", throwable);
            return false;
        }
    }

    // Publishes page properties: store id, the creation timestamp, sub-channels taken from the
    // cart transmit extras (missing ones become ""), and isAdd, which is true only when the intent
    // carried add-food operations.
    private void trackPageProperties(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "24455")) {
            $ipChange.ipc$dispatch("24455", new Object[]{this, shopId});
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", shopId);
        params.put("is_spv", "1");
        params.put("timeStamp", String.valueOf(startTimeMillis));
        if (cartTransmitInfo != null
                && cartTransmitInfo.extras != null) {
            Map<String, String> extras = cartTransmitInfo.extras;
            String subSub = extras.get("subsubchannel");
            String sub = extras.get("subchannel");
            params.put("subsubchannel", subSub != null ? subSub : "");
            params.put("subchannel", sub != null ? sub : "");
        }
        boolean isAdd = cartOperations != null
                && CollectionUtils2.isCollectionNotEmpty(
                        cartOperations.getAddFoodEntities());
        params.put("isAdd", String.valueOf(isAdd));
        UTTrackerUtil.updatePageProperties(params);
    }

    // Queries the pindan cart for the given store. The result goes to cartConsumer, which updates
    // the tab bar through DataCenter.
    private void loadCartByShop(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "24345")) {
            $ipChange.ipc$dispatch("24345", new Object[]{this, shopId});
            return;
        }

        CartServiceLocator.getPindanCartManager().queryPindan(getContext(), shopId, isPindanFlow(), cartConsumer);
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "24276")) {
            $ipChange.ipc$dispatch("24276", new Object[]{this});
            return;
        }

        // Stopping pauses the local cart view in the same way onPause does.
        super.onStop();
        LocalCartView localCartView = shopDetailContainer.getLocalCartView();
        if (localCartView != null) {
            localCartView.onPause();
        }
    }

    // The presenter, the cart view and the data center each write their state into outState. The
    // presenter and the cart view read it back in the next onCreate through setupDataPresenter and
    // initPage.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "24266")) {
            $ipChange.ipc$dispatch("24266", new Object[]{this, outState});
            return;
        }

        super.onSaveInstanceState(outState);
        if (dataPresenter != null) {
            dataPresenter.saveInstanceState(outState);
        }
        LocalCartView localCartView = shopDetailContainer.getLocalCartView();
        if (localCartView != null) {
            localCartView.onSaveInstanceState(outState);
        }
        getDataCenter().onSaveInstanceState(outState);
    }

    // Undoes what initPage and onCreate set up: callbacks, subscriptions, worker chains, cart
    // cookies and booking params, the page stack entry, receivers, the store binding and caches.
    // For a preload provider it also clears the preload and drops the model and pager references.
    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "24188")) {
            $ipChange.ipc$dispatch("24188", new Object[]{this});
            return;
        }

        super.onDestroy();

        Tracer2.dumpSection("display");

        // Removes the page-process callback that initPage registered, so that callback stops
        // firing for this activity.
        ElemeCallbacks.removePageProcessCallback(pageProcessCallback);

        if (cartSubscription != null) {
            cartSubscription.unsubscribe();
        }
        cartSubscription = null;

        // Detaches and clears the arrange state kept for this intent, for both the worker-chain
        // and the preload startup path.
        ArrangeIntentHelper.detach(getIntent());
        ArrangeIntentHelper.clear(getIntent());

        if (!TextUtils.isEmpty(popupProgressiveId)) {
            ChainRegistry.detachChain(popupProgressiveId);
            ChainRegistry.removeChain(popupProgressiveId);
        }

        ServerCartClient.getInstance().clearCartCookie(shopId);
        ServerCartClient.getInstance().clearBookingParams(shopId);
        PageStack.getInstance().removeActivity(ShopDetailV2Activity.this);
        BaseUtils.onCartLeaveShop();
        shopDetailContainer.getLocalCartView().onDestroy();

        if (discountController != null) {
            discountController.onDetach();
        }
        getDataCenter().onDestroy();
        unregisterBroadcasts();

        ServiceLocator.getCommonService().unregister(this);

        // Releases this store's FoodSkuCache entry and unbinds the store from
        // SceneStateObservable, using whatever shopId is current at this point.
        FoodSkuCache.release(shopId);
        unbindStore(shopId);

        if (cartTransmitInfo != null) {
            ServerCartClient.getInstance().clearCartTransmit();
        }
        if (viewPagerReporter != null) {
            viewPagerReporter.unregister();
            viewPagerReporter = null;
        }

        pendingActions.clear();
        StoreConfigCache.removeStoreConfig(shopId);

        VideoTimingReporter.unregister();

        if (dataPresenter != null) {
            dataPresenter.hideLoading();
        }

        // Only the preload provider is cleared this way. Its model, pager and presenter references
        // are dropped here, and the preload trace is closed with a "destroy" end.
        if (dataPresenter instanceof PreloadModeProvider) {
            PreloadModeProvider preloadModeProvider = (PreloadModeProvider) dataPresenter;
            preloadModeProvider.clearPreload();
            dataPresenter = null;
            shopDetailModel = null;
            viewPager = null;
            PreloadTracker.endTrace(shopId, "destroy");
        }
        LTracker.removeGlobalProperty("businessType");
    }

    // Marks the presenter's data as expired. When the menu-invalidate toggle is on, it also asks
    // every attached fragment that implements MenuDataListener to invalidate its menu.
    @Override
    public void invalidateShopData() {
        if (AndroidInstantRuntime.support($ipChange, "23787")) {
            $ipChange.ipc$dispatch("23787", new Object[]{this});
            return;
        }

        if (dataPresenter != null) {
            dataPresenter.setDataExpired(true);//使数据失效
        }
        if (FeatureToggles.isMenuInvalidateEnabled()) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment instanceof MenuDataListener) {
                        MenuDataListener menuFragment = (MenuDataListener) fragment;
                        menuFragment.invalidate();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "24169")) {
            $ipChange.ipc$dispatch("24169", new Object[]{this});
            return;
        }

        // Back closes the innermost layer first: an expanded discount layer, then an expanded cart
        // list, and only then the default back handling.
        if (getDiscountControllerOrNull() != null
                && getDiscountControllerOrNull().isExpanded()) {
            getDiscountControllerOrNull().onVisibilityChanged(false);
            return;
        }
        if (null != shopDetailContainer) {
            LocalCartView localCartView = shopDetailContainer.getLocalCartView();
            if (null != localCartView && localCartView.isExpand()) {
                localCartView.hideCartList();
                return;
            }
        }
        super.onBackPressed();
    }

    // Lazily creates the data center. onSaveInstanceState and onDestroy also go through this
    // getter, so they always get an instance.
    public DataCenter getDataCenter() {
        if (AndroidInstantRuntime.support($ipChange, "23721")) {
            return (DataCenter) $ipChange.ipc$dispatch("23721", new Object[]{this});
        }

        if (dataCenter == null) {
            dataCenter = new DataCenter();
        }
        return dataCenter;
    }

    // pendingReloadFlag is set by the reload-when-appear and address-change broadcasts and by a
    // transient refresh carried over to the next resume; refreshOnResume consumes it.
    // pendingTransientRefresh holds the last transient value from the reload-when-appear
    // broadcast.
    private boolean pendingReloadFlag;
    private boolean pendingTransientRefresh;

    private void registerAddressListener() {
        if (AndroidInstantRuntime.support($ipChange, "24166")) {
            $ipChange.ipc$dispatch("24166", new Object[]{this});
            return;
        }

        // Listens for address changes through the common service. onDestroy calls unregister(this)
        // on the same service.
        ServiceLocator.getCommonService().addAddressChangeListener(this,
                (AddressService.AddressChangeListener) this::onAddressChanged);
    }

    private void onAddressChanged(AddressSuggestion model) {
        if (AndroidInstantRuntime.support($ipChange, "24102")) {
            $ipChange.ipc$dispatch("24102", new Object[]{this, model});
            return;
        }

        // Duplicate address notifications are ignored, so each distinct address triggers one
        // refresh with loading.
        if (AddressUtils.isSameAddress(pendingModel, model)) {
            return;
        }
        pendingModel = model;
        refreshData(true);
    }

    public void onEvent(FlagTextEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24194")) {
            $ipChange.ipc$dispatch("24194", new Object[]{this, event});
            return;
        }

        // Only events for this store act, and only while the app bar exists. enabled chooses
        // expanded or collapsed, and highlighted chooses whether the change is animated.
        if (shopDetailContainer == null
                || !event.matches(shopId)
                || shopDetailContainer.getAppBarLayout() == null) {
            return;
        }
        shopDetailContainer.getAppBarLayout().setExpanded(event.enabled, event.highlighted);
    }

    public void onEvent(TextEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24198")) {
            $ipChange.ipc$dispatch("24198", new Object[]{this, event});
            return;
        }

        // Only marks the cart for refresh; the refresh itself happens on the next resume.
        if (TextUtils.equals(event.text, shopId)) {
            refreshCartFlag = true;
        }
    }

    public void onEvent(PindanEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24200")) {
            $ipChange.ipc$dispatch("24200", new Object[]{this, event});
            return;
        }

        if (event == null || TextUtils.isEmpty(event.getShopId())) {
            return;
        }
        // The server cart is reloaded first, and the page refreshes on both success and failure,
        // so the page is refreshed even when the cart reload fails.
        if (event.getShopId().equals(shopId)) {
            ServerCartManager.getInstance().loadCart(shopId, new CartRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    if (AndroidInstantRuntime.support($ipChange, "24981")) {
                        $ipChange.ipc$dispatch("24981", new Object[]{this});
                        return;
                    }

                    refreshData(true);
                }

                @Override
                public void onFailure() {
                    if (AndroidInstantRuntime.support($ipChange, "24979")) {
                        $ipChange.ipc$dispatch("24979", new Object[]{this});
                        return;
                    }

                    refreshData(true);
                }
            });
        }
    }

    public void onEvent(FlaggedEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24205")) {
            $ipChange.ipc$dispatch("24205", new Object[]{this, event});
            return;
        }

        if (event == null) {
            return;
        }
        // Refreshes only when the event's enabled state differs from canAddCart and its name
        // matches shopId, ignoring case.
        if (event.isEnabled() != canAddCart
                && shopId != null
                && shopId.equalsIgnoreCase(event.name)) {
            refreshData(true);
        }
    }

    /**
     * UI组件部分
     */

    private void initPresenters() {
        if (AndroidInstantRuntime.support($ipChange, "24039")) {
            $ipChange.ipc$dispatch("24039", new Object[]{this});
            return;
        }

        // Must run after setupData, which creates dataPresenter. Calling it earlier would
        // dereference a null presenter.
        dataPresenter.setShopView((ShopDetailView) this);
    }

    // Sticky header container found in initHeader. onHeaderLoaded empties it before adding new
    // header components.
    private View stickyView;

    private void initShopDetailContainer() {
        if (AndroidInstantRuntime.support($ipChange, "24052")) {
            $ipChange.ipc$dispatch("24052", new Object[]{this});
            return;
        }

        // Finds the container from the layout and listens to app bar offsets, which drive the
        // header and tab background.
        shopDetailContainer = findViewById(R.id.spd2_shop_detail_container);

        AppBarLayout appBarLayout = shopDetailContainer.getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(
                    (AppBarLayout appBarLayout1, int verticalOffset) ->
                            this.onAppBarOffsetChanged(appBarLayout1, verticalOffset));
        }
    }

    // AppBarLayout reports offset 0 when fully expanded and negative values as it collapses. With
    // a total scroll range of 600, offset -600 highlights the tab background and offset -599 does
    // not. In preload mode the offset is also posted as a CategoryEvent for this store.
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (AndroidInstantRuntime.support($ipChange, "24092")) {
            $ipChange.ipc$dispatch("24092", new Object[]{this, appBarLayout, Integer.valueOf(verticalOffset)});
            return;
        }

        headerController.onOffsetChanged(appBarLayout, verticalOffset, appBarLayout.getTotalScrollRange());

        boolean highlight = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        shopDetailContainer.getTabLayout().setTabLayoutBackgroundColor(highlight);
        if (WMPreloadManager.isUsingPreload()) {
            EventBusWrapper.getDefault().post(new CategoryEvent(shopId, verticalOffset));
        }
    }

    private void initHeader() {
        if (AndroidInstantRuntime.support($ipChange, "24035")) {
            $ipChange.ipc$dispatch("24035", new Object[]{this});
            return;
        }

        // The header controller is created from the container's collapsing toolbar and the shared
        // data center. The options menu is then invalidated so that the menu callbacks can reach
        // the new controller.
        stickyView = findViewById(R.id.spd2_shop_detail_app_bar_sticky);
        headerController = HeaderController.create(this, getLifecycle(), getDataCenter(),
                shopDetailContainer.getCollapsingToolbarLayout(), shopId, true);
        headerController.setTabId(taskExtraParam);
        supportInvalidateOptionsMenu();
    }

    private void initViewPager() {
        if (AndroidInstantRuntime.support($ipChange, "24046")) {
            $ipChange.ipc$dispatch("24046", new Object[]{this});
            return;
        }

        // The adapter creates tab fragments through TabFragmentFactory. onFragmentCreated fills
        // menu fragments that appear after the store data has arrived.
        pagerAdapter = new me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter(this.getSupportFragmentManager(),
                new TabFragmentFactory());
        pagerAdapter.setRestaurantId(shopId);
        pagerAdapter.setFragmentCreatedListener(page -> onFragmentCreated(page));

        shopDetailContainer.getViewPager().setAdapter(pagerAdapter);
        shopDetailContainer.getViewPager().addOnPageChangeListener(new PresentOnPageChangeListener());
        shopDetailContainer.getViewPager().addOnPageChangeListener(new LayoutPositionOnPageChangeListener());

        // viewPager is assigned only after both page listeners are attached. onCreate checks it to
        // detect an incomplete init.
        viewPager = shopDetailContainer.getViewPager();

        viewPagerReporter = new Spd2ViewPagerReporter(viewPager, shopId);
        viewPagerReporter.register();
        shopDetailContainer.getTabLayout().addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (AndroidInstantRuntime.support($ipChange, "24747")) {
                            $ipChange.ipc$dispatch("24747", new Object[]{this, tab});
                            return;
                        }

                        // The base listener switches the pager page; the reporter is then told
                        // which tab position was selected.
                        super.onTabSelected(tab);

                        if (viewPagerReporter != null) {
                            viewPagerReporter.onPageSelected(tab.getPosition());
                        }
                    }
                }
        );
    }

    /**
     * 根据当前页与下一页是否在集合中，计算跟随滑动的位移和可见性
     */
    @NonNull
    private Pair<Integer, Integer> calculateTranslation(Set<Integer> positions, int wholeWidth, int position,
            int offset) {
        if (AndroidInstantRuntime.support($ipChange, "23673")) {
            return (Pair<Integer, Integer>) $ipChange.ipc$dispatch("23673", new Object[]{this, positions, Integer.valueOf(wholeWidth), Integer.valueOf(position), Integer.valueOf(offset)});
        }

        // position is the left page during a swipe, and offset is how far it has moved. With width
        // 1000 and offset 300: only the current page listed gives -300 (the view slides out with
        // it); only the next page listed gives 700 (it slides in from the right); both give 0;
        // neither hides the view.
        boolean containSelf = positions.contains(position);
        boolean containNext = positions.contains(position + 1);
        int translationX = 0;
        int visibility = 0;
        if (containSelf && containNext) {
            translationX = 0;
            visibility = View.VISIBLE;
        } else if (containSelf) {
            translationX = -offset;
            visibility = View.VISIBLE;
        } else if (containNext) {
            translationX = wholeWidth - offset;
            visibility = View.VISIBLE;
        } else {
            translationX = 0;
            visibility = View.GONE;
        }

        return new Pair<>(translationX, visibility); // follow the tab to hide
    }

    // Builds cartExtras before creating the presenter, because setupDataPresenter hands it over.
    // It then subscribes to tab data and to refresh requests from DataCenter and starts the first
    // request.
    @SuppressLint("CheckResult")
    private void setupData() {
        if (AndroidInstantRuntime.support($ipChange, "24384")) {
            $ipChange.ipc$dispatch("24384", new Object[]{this});
            return;
        }

        refreshCartExtras();
        setupDataPresenter();

        // Only JSONObject tab payloads are applied. Errors are reported, and the subscription
        // stays registered.
        getDataCenter().getObservable("shop_detail_v2_tab_data")
                .filter(o -> o instanceof JSONObject)
                .subscribe(o -> {
                    LogUtil2.setTag("SPD#updateTab");
                    applyTabLayout((JSONObject) o);
                    LogUtil2.init();
                }, throwable -> {
                    WmMonitorUtils.reportLogicError("updateTab", (Throwable) throwable);
                });

        getDataCenter().registerCallback("refresh_shop_detail_data",
                (s, o) -> {
                    // Loading is shown by default. A Map payload with a Boolean under
                    // shouldLoading can turn it off, and any other payload keeps the default.
                    boolean shouldLoading = true;
                    if (o instanceof Map) {
                        Object o1 = ((Map) o).get("shouldLoading");
                        if (o1 instanceof Boolean) {
                            shouldLoading = (boolean) o1;
                        }
                    }

                    refreshData(shouldLoading);
                    return null;
                });

        // The first request runs without loading and without a cart refresh, because initPage
        // binds the cart separately right after this.
        refreshData(false, false);
    }

    private void refreshCartExtras() {
        if (AndroidInstantRuntime.support($ipChange, "24379")) {
            $ipChange.ipc$dispatch("24379", new Object[]{this});
            return;
        }

        // Ensures cartOperations is never null for the builder. The current business type is
        // stamped onto it each time the extras are rebuilt.
        if (cartOperations == null) {
            cartOperations = new CartData();
        }
        cartOperations.setBusinessType(fromBusinessType);
        cartExtras = new CartExtras.Builder()
                .shopId(shopId)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperations)
                .setAlscStoreId(alscStoreId)
                .build();
        // The presenter gets the new extras once it exists. The first call, from setupData,
        // happens before the presenter is created.
        if (dataPresenter != null) {
            dataPresenter.setCartExtras(cartExtras);
        }
    }

    //**************购物车**************//

    private final ResultCallback<Object> cartConsumer = new ResultCallback<Object>() {
        private static transient IpChange $ipChange;

        // Result of a pindan query. For business type one, only a null result sends a tab-bar
        // update (flag true with an empty JSON object string). Otherwise null is ignored, and
        // other results are forwarded with the pindan flag, then parsed to decide whether the cart
        // should stop clearing itself after pindan.
        @Override
        public void onResult(Object awesomePackageModel) {
            if (AndroidInstantRuntime.support($ipChange, "24588")) {
                $ipChange.ipc$dispatch("24588", new Object[]{this, awesomePackageModel});
                return;
            }

            if (isBusinessTypeOne()) {
                if (awesomePackageModel == null) {
                    String text = new JSONObject().toJSONString();
                    getDataCenter().sendMessage("tabBarInfoChange", new Pair<>(true, text));
                }
                return;
            }

            if (awesomePackageModel == null) {
                return;
            }

            boolean yesPindan = isPindanFlow();
            getDataCenter().sendMessage("tabBarInfoChange", new Pair<>(yesPindan, awesomePackageModel));
            MtopPindanData data = null;
            try {
                // A parse failure is reported and leaves data null, which then goes into the
                // isV910PindanEnabled check below.
                data = JSON.parseObject(awesomePackageModel.toString(), MtopPindanData.class);
            } catch (Throwable e) {
                WmMonitorUtils.reportCatchThrowable("ShopDetailV2Activity#mPindConsumer", e);
            }

            if (yesPindan && PindanUtils.isV910PindanEnabled(data)) {
                shopDetailContainer.getLocalCartView().setClearCartAfterPindan(false);
            }
        }
    };

    public void resetCartEventTracker() {
        if (AndroidInstantRuntime.support($ipChange, "24260")) {
            $ipChange.ipc$dispatch("24260", new Object[]{this});
            return;
        }

        if (cartEventTracker != null) {
            cartEventTracker.reset();
        }
    }

    // Clears the model and resets the cart state machine even when no request starts. It returns
    // early before the presenter exists or while a request is in flight. Otherwise it installs a
    // fresh result callback, requests store data, asks for a promotion popup for non-super-VIP
    // users, and optionally refreshes the cart.
    private void refreshData(boolean showLoading, boolean refreshCart) {
        if (AndroidInstantRuntime.support($ipChange, "24297")) {
            $ipChange.ipc$dispatch("24297", new Object[]{this, Boolean.valueOf(showLoading), Boolean.valueOf(refreshCart)});
            return;
        }

        shopDetailModel = null;
        Logger.log("shopdetailv2", TAG, 4, "refreshData " + showLoading);
        resetCartEventTracker();

        if (dataPresenter == null) {
            return;
        }

        if (refreshing) {
            return;
        }

        refreshing = true;
        // The callback is replaced on every request. Only its two methods clear the refreshing
        // flag, so a request that never answers blocks later refreshes.
        dataPresenter.setResultCallback(new ShopDetailModelContract.DataCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(ShopDetailData data) {
                if (AndroidInstantRuntime.support($ipChange, "24465")) {
                    $ipChange.ipc$dispatch("24465", new Object[]{this, data});
                    return;
                }

                refreshing = false;
                applyDiscountInfo(data);
            }

            @Override
            public void onFailure(MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange, "24463")) {
                    $ipChange.ipc$dispatch("24463", new Object[]{this, mtopResponse});
                    return;
                }

                // A failure hides the whole container and, when a response exists, tracks its
                // return code and message for this store.
                hideContent();
                refreshing = false;
                if (shopMonitor != null && mtopResponse != null) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("shop_id", shopId);
                    hashMap.put("e_type", mtopResponse.getRetCode());
                    hashMap.put("e_msg", mtopResponse.getRetMsg());
                    shopMonitor.track(hashMap);
                }
            }
        });
        dataPresenter.requestShopDetail(extraParams);

        if (!ServiceLocator.getAccountService().isSuperVip()) {
            PromotionPopupApi.requestPromotionPopup(new SafeMtopCallback<VipPop>(shopId) {
                private static transient IpChange $ipChange;

                @Override
                public void onRequestSuccess(int requestType, MtopResponse response, VipPop outDo) {
                    if (AndroidInstantRuntime.support($ipChange, "24937")) {
                        $ipChange.ipc$dispatch("24937", new Object[]{this, Integer.valueOf(requestType), response, outDo});
                        return;
                    }

                    List<FoodPopupInfo> foodPopupInfos = new ArrayList<>();
                    // The popup's food info updates this store's scene state, and the scene is
                    // enabled.
                    foodPopupInfos.add(outDo.getData());
                    SceneStateObservable.getInstance().updateFoodItems(shopId, foodPopupInfos);
                    SceneStateObservable.getInstance().setEnabled(true);
                }
            });
        }
        showLoadingIfNeeded(showLoading);
        if (refreshCart) {
            execute();
        }
    }

    private void refreshData(boolean showLoading) {
        if (AndroidInstantRuntime.support($ipChange, "24304")) {
            $ipChange.ipc$dispatch("24304", new Object[]{this, Boolean.valueOf(showLoading)});
            return;
        }

        // Refreshes the cart together with the data.
        refreshData(showLoading, true);
    }

    private void showLoadingIfNeeded(boolean showLoading) {
        if (AndroidInstantRuntime.support($ipChange, "24396")) {
            $ipChange.ipc$dispatch("24396", new Object[]{this, Boolean.valueOf(showLoading)});
            return;
        }

        // With showLoading false this does nothing. With true it turns on presenter loading and
        // expands the app bar.
        if (dataPresenter != null && showLoading) {
            dataPresenter.setLoading(true);
        }
        if (showLoading) {
            // 展开折叠的AppBar
            AppBarLayout appBarLayout = shopDetailContainer.getAppBarLayout();
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
        }
    }

    private void setupDataPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "24387")) {
            $ipChange.ipc$dispatch("24387", new Object[]{this});
            return;
        }

        Intent intent = getIntent();
        // preloadMode is checked before initFromWorker, so a bound preload group always gets
        // PreloadModeProvider, even if a worker also finished.
        if (preloadMode) {
            dataPresenter = new PreloadModeProvider(intent);
        } else if (initFromWorker) {
            dataPresenter = new InitWorkerProvider(intent);
        } else {
            dataPresenter = new PreSplitLoadProvider(intent);
        }
        dataPresenter.setContext((Context) this);
        // Restores state saved by onSaveInstanceState before the store fields are set.
        dataPresenter.restoreInstanceState(savedInstanceState);
        dataPresenter.setShopId(shopId);
        dataPresenter.setEntrance(menuExtraInfo);
        dataPresenter.setSource(storeTransmit);
        dataPresenter.setExtra(shareTransmit);
        dataPresenter.setTargetFoodId(targetFoodId);
        dataPresenter.setTargetSkuId(targetSkuId);
        dataPresenter.setTargetCouponId(targetCouponId);
        dataPresenter.setFillStoreId(fillStoreId);
        dataPresenter.setPdUserTag(pdUserTag);
        dataPresenter.setBusinessType(String.valueOf(fromBusinessType));
        dataPresenter.setCartExtras(cartExtras);
        dataPresenter.setCartModel(cartTransmitInfo);

        // A pindan source extra marks the request with the pindan scene id.
        if (isPindanFlow()) {
            dataPresenter.setSceneId("pindan");
        }
    }

    private void setupCartView() {
        if (AndroidInstantRuntime.support($ipChange, "24382")) {
            $ipChange.ipc$dispatch("24382", new Object[]{this});
            return;
        }

        // Points the cart view at the current store and shared data center. bindStore calls this
        // again after a store switch.
        shopDetailContainer.getLocalCartView().setShopId(shopId);
        shopDetailContainer.getLocalCartView().setDataCenter(getDataCenter());
    }

    @Override
    public void execute() {
        if (AndroidInstantRuntime.support($ipChange, "24335")) {
            $ipChange.ipc$dispatch("24335", new Object[]{this});
            return;
        }

        // A finishing activity skips the cart refresh. Otherwise extras are rebuilt from current
        // state and the cart is rebound.
        if (isFinishing()) {
            return;
        }
        refreshCartExtras();
        refreshCartWithExtras();
    }

    //刷新购物车
    private void refreshCartWithExtras() {
        if (AndroidInstantRuntime.support($ipChange, "24340")) {
            $ipChange.ipc$dispatch("24340", new Object[]{this});
            return;
        }

        // Later rebinds pass no state machine; only the first bind in initPage gives one.
        bindCartView(cartExtras, null);
    }

    private void bindCartView(CartExtras cartExtras, CartStateMachine cartStateMachine) {
        if (AndroidInstantRuntime.support($ipChange, "24343")) {
            $ipChange.ipc$dispatch("24343", new Object[]{this, cartExtras, cartStateMachine});
            return;
        }

        if (shopDetailContainer == null) {
            return;
        }
        // The previous subscription is cancelled so that only the latest initCart result reaches
        // the callbacks.
        if (cartSubscription != null) {
            cartSubscription.unsubscribe();
        }

        // initCart runs on the io scheduler and delivers to the main thread, where the popup
        // timing and the state reset run.
        cartSubscription = shopDetailContainer.getLocalCartView().initCart(cartExtras, cartStateMachine)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localCartView -> onCartInitialized(localCartView),
                        throwable -> onCartInitFailed(throwable));
    }

    private void onCartInitialized(LocalCartView localCartView) {
        if (AndroidInstantRuntime.support($ipChange, "24114")) {
            $ipChange.ipc$dispatch("24114", new Object[]{this, localCartView});
            return;
        }

        // The popup check runs after 300 ms. resetCartState then drops the intent's cart
        // operations, so later refreshCartExtras calls start from an empty CartData.
        MainHandler2.HANDLER.postDelayed(
                () -> ShopDetailV2Activity.this.animateCartPopupOnLayout(), 300L);
        resetCartState();
    }

    private void onCartInitFailed(Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "24118")) {
            $ipChange.ipc$dispatch("24118", new Object[]{this, throwable});
            return;
        }

        // On failure a KeyLabel for this store is posted on the event bus, and the error is
        // logged.
        EventBusWrapper.getDefault().post(new KeyLabel(shopId));
        throwable.printStackTrace();
        Logger.logError2("shopdetailV2", TAG, "request cart error", throwable);
    }

    private void animateCartPopupOnLayout() {
        if (AndroidInstantRuntime.support($ipChange, "24099")) {
            $ipChange.ipc$dispatch("24099", new Object[]{this});
            return;
        }

        // The popup opens only when auto-expand is 1 and the cart is shown for the current model.
        // The flag is then cleared, so it fires once.
        if (shouldAnimateFoodPopup()) {
            shopDetailContainer.getLocalCartView().requestToAnimateFoodPopupShow();

            resetCartExpandFlag();
        }
    }

    // Unlike refreshCartExtras, this leaves out alscStoreId and the business type stamp, and does
    // not pass the result to the presenter.
    private void rebuildCartExtras() {
        if (AndroidInstantRuntime.support($ipChange, "24445")) {
            $ipChange.ipc$dispatch("24445", new Object[]{this});
            return;
        }

        cartExtras = new CartExtras.Builder()
                .shopId(shopId)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartOperations)
                .build();
    }

    private void resetCartState() {
        if (AndroidInstantRuntime.support($ipChange, "23686")) {
            $ipChange.ipc$dispatch("23686", new Object[]{this});
            return;
        }

        // Drops the one-shot cart operations and the alsc store id before rebuilding the extras.
        cartOperations = null;
        alscStoreId = null;
        rebuildCartExtras();
    }

    public void onEvent(ShopNameEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24208")) {
            $ipChange.ipc$dispatch("24208", new Object[]{this, event});
            return;
        }

        if (event == null) {
            return;
        }
        // Switches the pager to event.index when the event's value equals this store's id.
        if (TextUtils.equals(event.getValue(), shopId)) {
            if (viewPager != null) {
                viewPager.setCurrentItem(event.index);
            }
        }
    }

    public void onEvent(CartChangedEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24214")) {
            $ipChange.ipc$dispatch("24214", new Object[]{this, event});
            return;
        }

        // A cart change for this store drops the one-shot cart operations and sets
        // cartChangedFlag.
        if (event != null && TextUtils.equals(event.getShopId(), shopId)) {
            resetCartState();
            cartChangedFlag = true;
        }
    }

    public void onEvent(CartItemKey key) {
        if (AndroidInstantRuntime.support($ipChange, "24219")) {
            $ipChange.ipc$dispatch("24219", new Object[]{this, key});
            return;
        }

        // Same handling as CartChangedEvent, matched on the key's groupKey.
        if (key != null && TextUtils.equals(key.groupKey, shopId)) {
            resetCartState();
            cartChangedFlag = true;
        }
    }

    private boolean isBusinessTypeOne() {
        if (AndroidInstantRuntime.support($ipChange, "23704")) {
            return ((Boolean) $ipChange.ipc$dispatch("23704", new Object[]{this})).booleanValue();
        }

        return fromBusinessType == BUSINESS_TYPE_ONE;
    }

    private boolean isPindanFlow() {
        if (AndroidInstantRuntime.support($ipChange, "24061")) {
            return ((Boolean) $ipChange.ipc$dispatch("24061", new Object[]{this})).booleanValue();
        }

        // The pindan flow is chosen only by the source extra equal to "pindan".
        return TextUtils.equals(source, "pindan");
    }

    private boolean shouldAnimateFoodPopup() {
        if (AndroidInstantRuntime.support($ipChange, "24154")) {
            return ((Boolean) $ipChange.ipc$dispatch("24154", new Object[]{this})).booleanValue();
        }

        // Requires the auto-expand extra to be exactly 1 and the current model to show the cart.
        return (autoExpandCartView == 1) && hasCartInfo(shopDetailModel);
    }

    private void resetCartExpandFlag() {
        if (AndroidInstantRuntime.support($ipChange, "23687")) {
            $ipChange.ipc$dispatch("23687", new Object[]{this});
            return;
        }

        // Any value other than 1 disables the auto popup, so it cannot fire again.
        autoExpandCartView = -2;
    }

    // Handles the first full store load. It shows the content, sets the model, then runs the cart,
    // menu, footer, discount, toast, coupon and jump steps, which all read it. It may start a
    // one-time store popup chain and sends the enter-shop tracking. shopDetailModel must be set
    // before resumeCart and updateCartFooter, because both read it through hasCartInfo.
    @Override
    public void onShopDetailLoaded(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24278")) {
            $ipChange.ipc$dispatch("24278", new Object[]{this, data});
            return;
        }

        Tracer2.endSection("MSO#BODY");
        Tracer2.beginSection("MSO#BODY_INIT");
        Tracer2.beginSection("MSO#MENU_START");
        Tracer2.mark("display", "on-succ");
        shopDetailContainer.setVisibility(View.VISIBLE);
        shopDetailModel = data;
        resumeCart();
        applyCartConfig(shopDetailModel);
        loadCartByStoreConfig(shopDetailModel);
        renderMenuFragments();
        updateCartFooter(data);
        updateDiscountLayer();
        showNaiveToast();
        showAlscCouponIfNeeded();
        jumpIfNeeded(data);
        StoreConfigCache.cacheStoreConfig(data.getExtInfo());
        boolean hasCart = hasCartInfo(data);
        ShopDetailData model = shopDetailModel;
        String brandId;
        if (model != null) {
            brandId = model.mBrandId;
        } else {
            brandId = null;
        }
        boolean popupBlocked = BaseApplication.getInstance(SettingsController.class).isElderHome();
        // The popup chain starts only when the cart is shown, no popup has started yet, a brand id
        // exists and elder-home mode is off. popupShown is set before the result arrives, so later
        // loads do not start a second chain.
        if (hasCart && !popupShown && !TextUtils.isEmpty(brandId) && !popupBlocked) {
            popupShown = true;
            Intent intent = getIntent();
            // The brand id is written into the activity intent, which ShopPopupWorker receives.
            intent.putExtra("brandId", brandId);
            ShopPopupWorker popupWorker = new ShopPopupWorker(intent);
            final String chainId = ChainRegistry.register(WorkerChain.create("shopPopup").addWorker(popupWorker));
            popupProgressiveId = chainId;
            ChainRegistry.addListener(chainId, new ResultListener<ProgressiveWorker>() {
                private static transient IpChange $ipChange;

                @Override
                public void onDataFinish(ProgressiveWorker task, Result2 result) {
                    if (AndroidInstantRuntime.support($ipChange, "25354")) {
                        $ipChange.ipc$dispatch("25354", new Object[]{this, task, result});
                        return;
                    }

                    // The listener removes itself on its first result. Results for a finishing or
                    // destroyed activity are dropped.
                    ChainRegistry.removeListener(chainId, this);
                    if (isFinishing()) {
                        return;
                    }
                    if (isDestroyed()) {
                        return;
                    }
                    if (!result.isSuccess()) {
                        // A failed result clears popupShown, so a later full load can start the
                        // chain again.
                        popupShown = false;
                    }
                    if ("popup".equals(task.getBizName())) {
                        // When this activity is not on top, the popup is queued and shown by the
                        // next refreshOnResume.
                        if (ActivityTracker.getInstance().isCurrentActivity(ShopDetailV2Activity.class)) {
                            ShopPopupWorker.showPopup(ShopDetailV2Activity.this, result);
                        } else {
                            // 页面不在栈顶时，等回到页面再弹出
                            pendingActions.add(() -> ShopPopupWorker.showPopup(ShopDetailV2Activity.this, result));
                        }
                    }
                }

                @Override
                public String getName() {
                    if (AndroidInstantRuntime.support($ipChange, "25347")) {
                        return (String) $ipChange.ipc$dispatch("25347", new Object[]{this});
                    }

                    return "popup";
                }
            });
        }
        trackEnterShop();
        Tracer2.endSection("MSO#BODY_INIT");
    }

    // Sends page-ready tracking with the source params, the extInfo JSON, the brand id and the
    // user embedding from extInfo.meta.tip.userEdgeFeature, each falling back to "". It adds store
    // fields from the header block when present, then fires an enter-shop click event only when
    // extInfo exists.
    private void trackEnterShop() {
        if (AndroidInstantRuntime.support($ipChange, "24453")) {
            $ipChange.ipc$dispatch("24453", new Object[]{this});
            return;
        }

        String sourceParams = TrackerHelper.instance.getLTrackerSourceParams(this, "a2ogi.b68407963");
        Map<String, String> params = new HashMap<>();
        String extInfoString = "";
        String userEmbedding = "";
        String brandId;
        if (shopDetailModel != null) {
            if (!TextUtils.isEmpty(shopDetailModel.mBrandId)) {
                brandId = shopDetailModel.mBrandId;
            } else {
                brandId = "";
            }
            JSONObject extInfo = shopDetailModel.extInfo;
            if (extInfo != null) {
                extInfoString = JSON.toJSONString(extInfo);
                JSONObject meta = extInfo.getJSONObject("meta");
                if (meta != null) {
                    JSONObject tip = meta.getJSONObject("tip");
                    if (tip != null) {
                        JSONObject userEdgeFeature = tip.getJSONObject("userEdgeFeature");
                        if (userEdgeFeature != null) {
                            String embedding = userEdgeFeature.getString("userEmbedding");
                            if (!TextUtils.isEmpty(embedding)) {
                                userEmbedding = embedding;
                            }
                        }
                    }
                }
            }
            // Store id, name, logo and long id come from the storeInfo of the wm_store_header_info
            // block, and only when that map is non-empty.
            if (shopDetailModel.header != null && shopDetailModel.header.page != null) {
                BlockInfo bizData = shopDetailModel.header.page.getBizData("wm_store_header_info");
                if (bizData != null && CollectionUtils2.isMapNotEmpty(bizData.fields)) {
                    JSONObject storeInfo = bizData.fields.getJSONObject("storeInfo");
                    if (CollectionUtils2.isMapNotEmpty(storeInfo)) {
                        params.put("tb_store_id", storeInfo.getString("tbRestaurantId"));
                        params.put("restaurant_name", storeInfo.getString("name"));
                        params.put("restaurant_icon", storeInfo.getString("storeLogo"));
                        params.put("long_restaurant_id", storeInfo.getString("longEncryShopId"));
                    }
                }
            }
        } else {
            brandId = "";
        }
        params.put("ltracker_source_params", sourceParams);
        params.put("extInfo", extInfoString);
        params.put("brandId", brandId);
        params.put("u_extend", userEmbedding);
        params.put("lbehavor_biztype", "waimai");
        params.put("_ltracker_isscroll", "0");
        LTracker.updatePageGlobalParams(this, "a2ogi.b68407963", params);
        LTracker.onPageReady(this, "a2ogi.b68407963");
        if (shopDetailModel != null && shopDetailModel.extInfo != null) {
            Map<String, String> pageProperties = LTracker.getPageProperties(this);
            HashMap<String, String> clickParams = new HashMap<>();
            if (CollectionUtils2.isMapNotEmpty(pageProperties)) {
                clickParams.putAll(pageProperties);
            }
            clickParams.put("extInfo", extInfoString);
            clickParams.put("u_extend", userEmbedding);
            clickParams.put("brandId", brandId);
            UTTrackerUtil.customAdvance("19997", "Button-Click_EnterShop", clickParams);
        }
    }

    // Opens the server's jumpLink once per activity. Later loads and body updates skip it through
    // jumpLinkDone.
    private void jumpIfNeeded(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24082")) {
            $ipChange.ipc$dispatch("24082", new Object[]{this, data});
            return;
        }

        if (data == null) {
            return;
        }
        if (jumpLinkDone) {
            return;
        }
        JSONObject extInfo = data.getExtInfo();
        if (extInfo != null) {
            String jumpLink = extInfo.getString("jumpLink");
            if (!TextUtils.isEmpty(jumpLink)) {
                UrlRouter.from(this, jumpLink).open();
                jumpLinkDone = true;
            }
        }
    }

    // Binds each created menu fragment to its body section. Filtered items go out first through
    // dispatchFilteredItem, which may switch tabs; binding happens only while the first tab is
    // current. It depends on shopDetailModel having been set by the caller.
    private void renderMenuFragments() {
        if (AndroidInstantRuntime.support($ipChange, "24458")) {
            $ipChange.ipc$dispatch("24458", new Object[]{this});
            return;
        }

        if (pagerItems == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        for (PageItem pageItem : pagerItems) {
            if (pageItem == null) {
                continue;
            }
            Fragment fragment = pageItem.getFragment();
            String url = pageItem.getUrl();
            if (url == null || !(fragment instanceof Spd2ShopMenuFragment)) {
                continue;
            }
            String key = pageKeyMap.get(url);
            ShopDetailData.PageSection section = shopDetailModel.body.get(key);
            // The checks run in order. A missing section skips dispatching. Otherwise
            // dispatchFilteredItem removes the filtered item and may switch tabs, and the
            // current-item check then sees any switch it made.
            if (section == null || dispatchFilteredItem(section) || viewPager.getCurrentItem() != 0) {
                continue;
            }
            Tracer2.mark("display", "on-menu-s");
            ((Spd2ShopMenuFragment) fragment).bindData(section.page, getDataCenter());
            Tracer2.mark("display", "on-menu-e");
        }
    }

    /**
     * 取出并移除菜单中需要过滤的条目
     */
    private JSONObject extractFilteredItem(ShopDetailData.PageSection section) {
        if (AndroidInstantRuntime.support($ipChange, "23714")) {
            return (JSONObject) $ipChange.ipc$dispatch("23714", new Object[]{this, section});
        }

        // Scans the menu items from the last to the first and removes only the first one whose
        // fields have needFilter set, returning it. It returns null when the menu block or its
        // items are missing or nothing is marked.
        if (section.page != null) {
            BlockInfo bizData = section.page.getBizData("spd_menulist");
            if (bizData != null && bizData.fields != null && bizData.fields.getJSONArray("items") != null) {
                JSONArray items = bizData.fields.getJSONArray("items");
                for (int i = items.size() - 1; i >= 0; i--) {
                    JSONObject item = items.getJSONObject(i);
                    if (item != null && item.getJSONObject("fields").getBooleanValue("needFilter")) {
                        items.remove(item);
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private boolean dispatchFilteredItem(ShopDetailData.PageSection section) {
        if (AndroidInstantRuntime.support($ipChange, "24358")) {
            return ((Boolean) $ipChange.ipc$dispatch("24358", new Object[]{this, section})).booleanValue();
        }

        // Publishes a filtered menu item to every tab whose params key equals its bizCode. Values
        // go into the shared MistValueViewModel under bizCode-prefixed keys; for bizCode "x" they
        // are "xinitData", "xloadData" and "xextInfo". It returns true only when the item asked to
        // anchor and the pager switched to that tab.
        JSONObject filtered = extractFilteredItem(section);
        boolean anchored;
        if (filtered != null) {
            String bizCode = filtered.getString("bizCode");
            // Without pager items the item has already been removed from the menu, but nothing is
            // published and no broadcast is sent.
            if (pagerItems == null) {
                return false;
            }
            anchored = false;
            for (int i = 0; i < pagerItems.size(); i++) {
                JSONObject tabFields = pagerItems.get(i).getParams();
                if (tabFields != null && StringUtils2.isEqual(bizCode, tabFields.getString("key"))) {
                    JSONObject fields = filtered.getJSONObject("fields");
                    MistValueViewModel viewModel = ViewModelProviders.of(this).get(MistValueViewModel.class);
                    viewModel.setValue(bizCode + "initData", fields);
                    if (FeatureToggles.isLoadDataFlagEnabled()) {
                        // loadData is true only for the tab that is current at this moment.
                        viewModel.setValue(bizCode + "loadData", Boolean.valueOf(viewPager.getCurrentItem() == i));
                    }
                    if (shopDetailModel != null && shopDetailModel.getExtInfo() != null) {
                        viewModel.setValue(bizCode + "extInfo", shopDetailModel.getExtInfo());
                    }
                    if (fields != null && fields.getBooleanValue("anchor")) {
                        viewPager.setCurrentItem(i);
                        anchored = true;
                    }
                }
            }
            // The broadcast goes out whenever a filtered item was extracted and pager items exist,
            // whether or not any tab matched.
            Intent intent = new Intent();
            intent.setAction("on-receive-data-from-page-container");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            anchored = false;
        }
        return anchored;
    }

    // Body-update path for the menu. It passes the section through setMenuData instead of bindData
    // and does not dispatch filtered items; like the first load, it only acts while the first tab
    // is current.
    private void refreshMenuFragments() {
        if (AndroidInstantRuntime.support($ipChange, "24319")) {
            $ipChange.ipc$dispatch("24319", new Object[]{this});
            return;
        }

        ArrayList<PageItem> items = this.pagerItems;
        if (items == null) {
            return;
        }
        for (PageItem pageItem : items) {
            if (pageItem == null) {
                continue;
            }
            Fragment fragment = pageItem.getFragment();
            String url = pageItem.getUrl();
            if (url == null || !(fragment instanceof Spd2ShopMenuFragment)) {
                continue;
            }
            String key = pageKeyMap.get(url);
            ShopDetailData.PageSection section = shopDetailModel.body.get(key);
            if (section == null || viewPager.getCurrentItem() != 0) {
                continue;
            }
            Tracer2.mark("display", "op-menu-s");
            ((Spd2ShopMenuFragment) fragment).setMenuData(section.page);
            Tracer2.mark("display", "op-menu-e");
        }
    }

    @Override
    public void hideContent() {
        if (AndroidInstantRuntime.support($ipChange, "24190")) {
            $ipChange.ipc$dispatch("24190", new Object[]{this});
            return;
        }

        // Hides the whole detail container; the next load or body update shows it again.
        shopDetailContainer.setVisibility(View.GONE);
    }

    private void resumeCart() {
        if (AndroidInstantRuntime.support($ipChange, "24352")) {
            $ipChange.ipc$dispatch("24352", new Object[]{this});
            return;
        }

        // The cart view is resumed only when the current model shows the cart.
        if (hasCartInfo(shopDetailModel)) {
            shopDetailContainer.getLocalCartView().resume();
        }
    }

    // Reads globalConfig from extInfo and sets canAddCart from it (false when the key is missing).
    // When encryptStoreId is non-empty and differs from shopId, for example "A" against "B", it
    // switches to "B" and returns true; otherwise it clears the presenter's cart extras and
    // returns false.
    @Override
    public boolean switchStoreIfNeeded(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "23680")) {
            return ((Boolean) $ipChange.ipc$dispatch("23680", new Object[]{this, data})).booleanValue();
        }

        if (data != null && data.getExtInfo() != null) {
            JSONObject extInfo = data.getExtInfo();
            if (extInfo != null && extInfo.getJSONObject("globalConfig") != null) {
                String encryptStoreId = extInfo.getJSONObject("globalConfig").getString("encryptStoreId");
                canAddCart = extInfo.getJSONObject("globalConfig").getBooleanValue("canAddCart");
                if (!TextUtils.isEmpty(encryptStoreId) && !encryptStoreId.equals(shopId)) {
                    switchStore(encryptStoreId);
                    return true;
                }
                if (dataPresenter != null) {
                    dataPresenter.setCartExtras((CartExtras) null);
                }
            }
        }
        return false;
    }

    // Queries the pindan cart for the store id in globalConfig, which can differ from shopId. It
    // does nothing when any level of the config is missing.
    private void loadCartByStoreConfig(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24456")) {
            $ipChange.ipc$dispatch("24456", new Object[]{this, data});
            return;
        }

        if (data == null) {
            return;
        }
        JSONObject extInfo = data.getExtInfo();
        if (extInfo == null) {
            return;
        }
        JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }
        String encryptStoreId = globalConfig.getString("encryptStoreId");
        if (TextUtils.isEmpty(encryptStoreId)) {
            return;
        }
        loadCartByShop(encryptStoreId);
    }

    // Passes shopCartType to the header, 0 when missing. canAddCart is updated only when an
    // encryptStoreId is present, and defaults to true when canAddCart itself is absent.
    private void applyCartConfig(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24443")) {
            $ipChange.ipc$dispatch("24443", new Object[]{this, data});
            return;
        }

        if (data == null) {
            return;
        }
        JSONObject extInfo = data.getExtInfo();
        if (extInfo == null) {
            return;
        }
        JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }
        if (headerController != null) {
            headerController.setShopCartType(globalConfig.getIntValue("shopCartType"));
        }
        if (TextUtils.isEmpty(globalConfig.getString("encryptStoreId"))) {
            return;
        }
        if (globalConfig.get("canAddCart") != null) {
            canAddCart = globalConfig.getBooleanValue("canAddCart");
        } else {
            canAddCart = true;
        }
    }

    private void switchStore(String newShopId) {
        if (AndroidInstantRuntime.support($ipChange, "24315")) {
            $ipChange.ipc$dispatch("24315", new Object[]{this, newShopId});
            return;
        }

        // Unbinding first matters, because unbindStore must see the old id before shopId is
        // overwritten.
        unbindStore(shopId);
        shopId = newShopId;
        bindStore(shopId);
    }

    // Moves scene state, tracking, the pindan query, the header, the presenter, the cart extras
    // and the cart view to the new store, and adds the new id to the page stack entry.
    private void bindStore(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "24392")) {
            $ipChange.ipc$dispatch("24392", new Object[]{this, shopId});
            return;
        }

        SceneStateObservable.getInstance().bindActivity(shopId, this);
        trackPageProperties(shopId);
        loadCartByShop(shopId);
        if (headerController != null) {
            headerController.setShopId(shopId);
        }
        if (dataPresenter != null) {
            dataPresenter.setShopId(shopId);
        }
        refreshCartExtras();
        setupCartView();
        HashMap<String, String> params = new HashMap<>();
        params.put("restaurant_id", shopId);
        PageStack.getInstance().addExtras(this, params);
    }

    private void unbindStore(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "23689")) {
            $ipChange.ipc$dispatch("23689", new Object[]{this, shopId});
            return;
        }

        SceneStateObservable.getInstance().unbindActivity(shopId, this);
    }

    private void showAlscCouponIfNeeded() {
        if (AndroidInstantRuntime.support($ipChange, "24436")) {
            $ipChange.ipc$dispatch("24436", new Object[]{this});
            return;
        }

        // Opens the store coupon page once, when the pop_alsc_coupon extra was 1.
        if (popAlscCoupon == 1) {
            SchemeDispatcher.dispatch(this, ShopRouter.buildCouponStoreUrl(shopId, this));
            popAlscCoupon = 0;
        }
    }

    // Builds the header from the loaded section. It empties the sticky container, then either
    // takes the preparsed agents (preload mode) or parses the page and preloads the named header
    // blocks, plus common blocks when the perf flag is on. It then adds the components and hands
    // the front and list layouts to the refresh manager.
    @Override
    public void onHeaderLoaded(ShopDetailData.PageSection page) {
        if (AndroidInstantRuntime.support($ipChange, "24451")) {
            $ipChange.ipc$dispatch("24451", new Object[]{this, page});
            return;
        }

        Tracer2.endSection("MSO#HEAD");
        if (headerController == null) {
            return;
        }
        if (page == null) {
            return;
        }

        if (stickyView instanceof ViewGroup) {
            ((ViewGroup) stickyView).removeAllViews();
        }

        Tracer2.mark("display", "op-header0");
        List<BlockState> componentVOs;
        if (WMPreloadManager.isUsingPreload()) {
            componentVOs = page.getAgents();
        } else {
            componentVOs = TransformerProtocol.parseComponentVOs(page.page);
            AgentHost agentHost = headerController.getMagexEngine().getCurrentAgent();
            Set<String> typeSet = new HashSet<>();
            typeSet.add("wm_store_header_info");
            typeSet.add("wm_shopdetail_independent_rank");
            typeSet.add("wm_store_header_tickets");
            PreloadDataHelper.preloadHeaderBlocks(this, componentVOs, typeSet, agentHost);

            if (FeatureFlags.isPerfImproveEnabled()) {
                Set<String> commonTypeSet = new HashSet<>();
                commonTypeSet.add("wm_store_header_tabbar");
                commonTypeSet.add("wm_store_header_post");
                commonTypeSet.add("wm_spd_sticky");
                PreloadDataHelper.preloadCommonBlocks(this, componentVOs, commonTypeSet, agentHost);
            }
        }

        Tracer2.mark("display", "op-header1");
        headerController.addComponents(componentVOs);

        View refreshView = headerController.getFrontLayout();
        View stickyView = headerController.getListLayout();

        // The background tree is walked only on API 22 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            headerController.travelViewTree(headerController.getBackgroundLayout());
        }

        if (shopDetailContainer == null) {
            return;
        }

        shopDetailContainer.setVisibility(View.VISIBLE);
        shopDetailContainer.setupRefreshManager(refreshView, stickyView);
        Tracer2.mark("display", "op-header2");
    }

    // Refreshes existing header components instead of adding them, and skips the block preloading
    // done on first load.
    @Override
    public void onHeaderUpdated(ShopDetailData.PageSection data) {
        if (AndroidInstantRuntime.support($ipChange, "24307")) {
            $ipChange.ipc$dispatch("24307", new Object[]{this, data});
            return;
        }

        if (headerController == null) {
            return;
        }
        if (data == null) {
            return;
        }

        Tracer2.mark("display", "on-header0");
        List<BlockState> componentVOs =
                WMPreloadManager.isUsingPreload() ? data.getAgents() : TransformerProtocol.parseComponentVOs(data.page);
        Tracer2.mark("display", "on-header1");
        headerController.refreshComponents(componentVOs);
        Tracer2.mark("display", "on-header2");
    }

    // Handles a body-only refresh. Unlike the first load, it checks for a store switch and
    // refreshes the menu data, and it skips cart config, the pindan query, the popup chain and
    // enter-shop tracking.
    @Override
    public void onBodyUpdated(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24292")) {
            $ipChange.ipc$dispatch("24292", new Object[]{this, data});
            return;
        }

        Tracer2.mark("display", "on-body0");
        shopDetailContainer.setVisibility(View.VISIBLE);
        shopDetailModel = data;
        resumeCart();
        switchStoreIfNeeded(shopDetailModel);
        refreshMenuFragments();
        updateCartFooter(data);
        updateDiscountLayer();
        showNaiveToast();
        showAlscCouponIfNeeded();
        jumpIfNeeded(data);
    }

    // Chooses between the local cart view and the server footer. When the model shows the cart,
    // the local view is visible only on footer tabs, and a footer page with a pageExt is turned
    // into cart data, cached and applied, after which the one-shot cart operations are dropped.
    // Otherwise the server footer shows the footer page. Every call broadcasts a cart-change
    // notice for this store.
    public void updateCartFooter(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24448")) {
            $ipChange.ipc$dispatch("24448", new Object[]{this, data});
            return;
        }

        boolean hasCartInfo = hasCartInfo(data);

        updateCartVisibility(hasCartInfo);

        SceneStateObservable.getInstance().updateSceneEnabled(shopId, hasCartInfo);

        if (hasCartInfo) {
            int position = viewPager.getCurrentItem();
            boolean show = footerPositions.contains(position);
            shopDetailContainer.getLocalCartView().setVisibility(show ?
                    View.VISIBLE : View.GONE);
            // When the cart view already holds data, a popup check is scheduled 300 ms later.
            if (shopDetailContainer.getLocalCartView().cartMistDTONotEmpty()) {
                MainHandler2.HANDLER.postDelayed(() -> animateCartPopupAfterDelay(), 300L);
            }
            getFooterController().setVisible(false);

            if (data.footer != null
                    && data.footer.page != null
                    && data.footer.pageExt != null
                    && !data.footer.pageExt.isEmpty()) {
                CartV2ResponseData vo = new CartV2ResponseData();
                vo.setPage(data.footer.page);
                vo.setPageExt(
                        JSON.parseObject(data.footer.pageExt.toString(), CartV2ResponseData.PageExt.class));
                CartMistDTO model = new CartMistDTO();
                model.setData(vo);
                shopDetailContainer.getLocalCartView().setData(model);
                // The footer's cart records go to ServerCartClient and the whole cart object is
                // cached for this store.
                ServerCartClient.getInstance().setRecords(shopId,
                        model.data.pageExt.bizData.records);
                LocalCartManagerV2.getInstance().saveCartMistDTOFromQuery(shopId, model);
                if (shouldAnimateFoodPopup()) {
                    MainHandler2.HANDLER.postDelayed(
                            () -> ShopDetailV2Activity.this.animateCartPopupNow(), 300L);
                }
                cartOperations = null;
                cartExtras = new CartExtras.Builder()
                        .shopId(shopId)
                        .setClearCartAfterPindan(true)
                        .cartOperationData(cartOperations)
                        .build();
            }
        } else {
            shopDetailContainer.getLocalCartView().setVisibility(View.GONE);
            getFooterController().setVisible(true);
            getFooterController().onSuccess(data.footer != null ? data.footer.page : null);
        }

        Intent intent = new Intent();
        intent.setAction("on-shop-carts-change");
        JSONObject params = new JSONObject();
        params.put("shopId", shopId);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Checks the auto-expand condition again when it runs, because a cart bind may already have
    // opened the popup.
    private void animateCartPopupAfterDelay() {
        if (AndroidInstantRuntime.support($ipChange, "24146")) {
            $ipChange.ipc$dispatch("24146", new Object[]{this});
            return;
        }

        if (shouldAnimateFoodPopup()) {
            shopDetailContainer.getLocalCartView().requestToAnimateFoodPopupShow();

            resetCartExpandFlag();
        }
    }

    // Does not check again; the caller checked shouldAnimateFoodPopup before posting.
    private void animateCartPopupNow() {
        if (AndroidInstantRuntime.support($ipChange, "24152")) {
            $ipChange.ipc$dispatch("24152", new Object[]{this});
            return;
        }

        shopDetailContainer.getLocalCartView().requestToAnimateFoodPopupShow();

        resetCartExpandFlag();
    }

    // True only when extInfo.cart.show reads as the string "true". For example
    // {"cart":{"show":"true"}} gives true, and a missing cart object or any other value gives
    // false.
    public boolean hasCartInfo(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24438")) {
            return ((Boolean) $ipChange.ipc$dispatch("24438", new Object[]{this, data})).booleanValue();
        }

        if (data == null) {
            return false;
        }
        JSONObject extInfo = data.getExtInfo();
        if (extInfo == null) {
            return false;
        }
        JSONObject footer = extInfo.getJSONObject("cart");
        if (footer == null) {
            return false;
        }
        return "true".equals(footer.getString("show"));
    }

    /**
     * 满减优惠
     */
    public void updateDiscountLayer() {
        if (AndroidInstantRuntime.support($ipChange, "24446")) {
            $ipChange.ipc$dispatch("24446", new Object[]{this});
            return;
        }

        // getDiscountController builds a new layer on each call and detaches the previous one. A
        // missing assistant config falls back to an empty DiscountConfig, and the layer is shown
        // only off the first tab.
        if (shopDetailModel != null) {
            DiscountConfig config = parseAssistant(shopDetailModel.getExtInfo());
            if (config == null) {
                config = new DiscountConfig();
            }
            getDiscountController().setConfig(config);
            if (discountController != null && viewPager.getCurrentItem() != 0) {
                discountController.setVisible(true);
            }
        }
    }

    public DiscountConfig parseAssistant(JSONObject ext) {
        if (AndroidInstantRuntime.support($ipChange, "23765")) {
            return (DiscountConfig) $ipChange.ipc$dispatch("23765", new Object[]{this, ext});
        }

        DiscountConfig config = null;
        try {
            // A null ext or a value that cannot map to DiscountConfig is caught here and yields
            // null.
            config = ext.getObject("assistant", DiscountConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    private MagexFooterView getFooterController() {
        if (AndroidInstantRuntime.support($ipChange, "23734")) {
            return (MagexFooterView) $ipChange.ipc$dispatch("23734", new Object[]{this});
        }

        // The footer view is created on first use, under the container's bottom area, and reused
        // afterwards.
        if (footerController != null) {
            return footerController;
        }
        footerController = MagexFooterView.create(this, getLifecycle(),
                shopDetailContainer.getBottomContainer(), shopId);
        return footerController;
    }

    private DiscountLayer getDiscountController() {
        if (AndroidInstantRuntime.support($ipChange, "24447")) {
            return (DiscountLayer) $ipChange.ipc$dispatch("24447", new Object[]{this});
        }

        // Every call replaces the layer: the old one is detached and a new presenter is bound to
        // the activity container.
        if (discountController != null) {
            discountController.onDetach();
        }
        discountController = new DiscountEntryPresenter(shopId, rankId);
        discountController.bindView(getContainer());
        return discountController;
    }

    private DiscountLayer getDiscountControllerOrNull() {
        if (AndroidInstantRuntime.support($ipChange, "23728")) {
            return (DiscountLayer) $ipChange.ipc$dispatch("23728", new Object[]{this});
        }

        // Returns the current layer without creating one, for callers that only act when a layer
        // exists.
        return discountController;
    }

    // Stores globalConfig in the shared MistValueViewModel under encryptStoreId, or under shopId
    // when that is empty, and logs it. It then offers the coupon guide from the same extInfo.
    private void applyDiscountInfo(ShopDetailData data) {
        if (AndroidInstantRuntime.support($ipChange, "24247")) {
            $ipChange.ipc$dispatch("24247", new Object[]{this, data});
            return;
        }

        if (data == null) {
            return;
        }
        JSONObject extInfo = data.getExtInfo();
        if (extInfo == null) {
            return;
        }
        MistValueViewModel viewModel = getMistValueViewModel();
        JSONObject globalConfig = extInfo.getJSONObject("globalConfig");
        if (globalConfig != null) {
            String configKey = globalConfig.getString("encryptStoreId");
            if (TextUtils.isEmpty(configKey)) {
                configKey = shopId;
            }
            viewModel.setValue(configKey, globalConfig);
            CartLogger.log("Spd2Config",
                    "shopId:" + configKey + ": " + globalConfig.toJSONString());
        } else {
            CartLogger.log("Spd2Config", "no global config: " + shopId);
        }

        showCouponGuide(extInfo);
    }

    private void showCouponGuide(JSONObject extInfo) {
        if (AndroidInstantRuntime.support($ipChange, "23709")) {
            $ipChange.ipc$dispatch("23709", new Object[]{this, extInfo});
            return;
        }

        // Draws at most once, and only for the DRAW_COUPON action type.
        if (couponGuideShown) {
            return;
        }
        JSONObject couponGuideAction = extInfo.getJSONObject("couponGuideAction");
        if (couponGuideAction == null) {
            return;
        }
        String actionType = couponGuideAction.getString("actionType");
        if ("DRAW_COUPON".equals(actionType)) {
            couponGuideShown = true;
            JSONObject drawCouponParam = couponGuideAction.getJSONObject("drawCouponParam");
            CouponDrawService couponDrawService = new CouponDrawService(false, shopId);
            couponDrawService.draw(this, drawCouponParam);
        }
    }

    private MistValueViewModel getMistValueViewModel() {
        if (AndroidInstantRuntime.support($ipChange, "23781")) {
            return (MistValueViewModel) $ipChange.ipc$dispatch("23781", new Object[]{this});
        }

        // Activity-scoped, so it returns the same MistValueViewModel instance that
        // dispatchFilteredItem fills.
        return ViewModelProviders.of(this).get(MistValueViewModel.class);
    }

    /**
     * @param pageItem 需要刷新的pageItem
     */
    private void onFragmentCreated(me.ele.shopdetailv2.widgets.pageradapter.PageItem pageItem) {
        if (AndroidInstantRuntime.support($ipChange, "24223")) {
            $ipChange.ipc$dispatch("24223", new Object[]{this, pageItem});
            return;
        }

        // Fills a menu fragment that is created after store data is already present. It gives the
        // fragment the data center, then its body section, and only while the first tab is
        // current.
        if (pageItem == null) {
            return;
        }
        Fragment fragment = pageItem.getFragment();
        if (fragment instanceof MenuDataListener) {
            if (shopDetailModel == null || shopDetailModel.body == null) {
                return;
            }
            if (viewPager.getCurrentItem() != 0) {
                return;
            }
            String key = pageKeyMap.get(pageItem.getUrl());
            MenuDataListener menuFragment =
                    (MenuDataListener) fragment;
            menuFragment.setDataCenter(getDataCenter());
            ShopDetailData.PageSection section;
            section = shopDetailModel.body.get(key);
            if (section == null) {
                return;
            }
            menuFragment.setMenuData(section.page);
        }
    }

    // Runnables queued while this page is not on top, currently store popups. refreshOnResume runs
    // them once and then clears the list.
    private final List<Runnable> pendingActions = new ArrayList<>();

    private void registerBroadcasts() {
        if (AndroidInstantRuntime.support($ipChange, "24324")) {
            $ipChange.ipc$dispatch("24324", new Object[]{this});
            return;
        }

        // The listed actions go through the app's local broadcast manager. A registration failure
        // is logged and does not stop the unfeeling receiver from being registered.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("kWMSDShopDetailTryReloadWhenAppearNotification");
            intentFilter.addAction("kWMSDShopDetailTryReloadNotification");
            intentFilter.addAction("WMShopDetailLocalRefresh");
            intentFilter.addAction("NEBULANOTIFY_KWMPindanDisappearNotification");
            intentFilter.addAction("WMSDCartExpandNotification");
            intentFilter.addAction("WMShopDetailScrollToTop");
            intentFilter.addAction("WMShopDetailClickItem");
            intentFilter.addAction("WMShopCloseAllPushOrPresent");
            intentFilter.addAction("kWMBookingTimeSelect");
            intentFilter.addAction("OrderAddressChangedNotification");
            intentFilter.addAction("WMExpandShopDetail");

            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(refreshReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logError2("shopdetailv2", TAG, "registerReceiver error ", e);
        }

        registerUnfeelingPrefetchReceiver();
    }

    private void unregisterBroadcasts() {
        if (AndroidInstantRuntime.support($ipChange, "24440")) {
            $ipChange.ipc$dispatch("24440", new Object[]{this});
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        unregisterUnfeelingPrefetchReceiver();
    }

    // Handles local broadcasts for this store. Reload requests either refresh at once or set flags
    // for refreshOnResume, and local refreshes target the header, the body or both. Each handle
    // helper at the end checks its own action, so one receiver serves every registered action.
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "25329")) {
                $ipChange.ipc$dispatch("25329", new Object[]{this, context, intent});
                return;
            }

            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "kWMSDShopDetailTryReloadWhenAppearNotification")) {
                Serializable serializableExtra = intent.getSerializableExtra("params");
                if (serializableExtra instanceof Map) {
                    Map params = (Map) serializableExtra;
                    String targetShopId = MistValueHelper.getString(params, "shopId");
                    boolean transient_ = MistValueHelper.getBoolean(params, "isTransientRefresh");//是否是临时刷新
                    boolean refreshCart = MistValueHelper.getBoolean(params, "refreshCart");//是否刷新购物车
                    if (TextUtils.equals(targetShopId, shopId)) {
                        // A non-transient request sets the reload flag and, when asked, the cart
                        // flag. Every matching broadcast also overwrites pendingTransientRefresh
                        // with its own value.
                        if (!transient_) {
                            pendingReloadFlag = true;
                            if (refreshCart) {
                                refreshCartFlag = refreshCart;
                            }
                        }
                        pendingTransientRefresh = transient_;
                    }
                }
            }

            if (TextUtils.equals(intent.getAction(), "kWMSDShopDetailTryReloadNotification")) {
                Serializable serializableExtra = intent.getSerializableExtra("params");
                if (serializableExtra instanceof Map) {
                    Map params = (Map) serializableExtra;
                    String targetShopId = MistValueHelper.getString(params, "shopId");
                    if (TextUtils.equals(targetShopId, shopId)) {
                        boolean showLoading = MistValueHelper.getBoolean(params, "showLoading");
                        boolean refreshCart = MistValueHelper.getBoolean(params, "refreshCart");
                        String businessType = MistValueHelper.getString(params, "businessType");
                        // A supplied businessType is parsed as an integer and passed to
                        // CartManager before syncBusinessType re-reads this store's type.
                        if (StringUtils2.isNotEmpty(businessType)) {
                            CartManager.getInstance().setItemQuantity(targetShopId, Integer.parseInt(businessType));
                        }
                        syncBusinessType();
                        refreshData(showLoading, refreshCart);
                    }
                }
            }


            if (TextUtils.equals(intent.getAction(), "WMShopDetailLocalRefresh")) {
                syncBusinessType();
                Serializable serializableExtra = intent.getSerializableExtra("params");
                if (serializableExtra instanceof Map) {
                    Map params = (Map) serializableExtra;
                    if (TextUtils.equals(MistValueHelper.getString(params, "shopId"), shopId)) {
                        String type = MistValueHelper.getString(params, "type");
                        if ("header".equals(type) && dataPresenter != null) {
                            dataPresenter.refreshHeader();
                        }

                        if ("body".equals(type) && dataPresenter != null) {
                            dataPresenter.refreshBody();
                        }

                        // A second "all" refresh within 50 ms is tracked with value 0 and returns
                        // from onReceive. For example, broadcasts 30 ms apart reload once.
                        if ("all".equals(type)) {
                            long now = System.currentTimeMillis();
                            HashMap<String, String> trackParam = new HashMap<>();
                            trackParam.put("event", "refreshAll");
                            if (now - lastRefreshTime < 50L) {//如果两次刷新时间很短
                                SlsUtils.slsTrackTimingBase("smartCoupon", 0L, trackParam, null, true);
                                return;
                            }
                            lastRefreshTime = now;
                            SlsUtils.slsTrackTimingBase("smartCoupon", 1L, trackParam, null, true);

                            if (dataPresenter != null) {
                                dataPresenter.refreshHeader();
                                dataPresenter.refreshBody();
                            }
                            execute();
                        }
                    }
                }
            }

            if (TextUtils.equals(intent.getAction(), "NEBULANOTIFY_KWMPindanDisappearNotification")) {
                // The store id comes from the restaurantID extra, or from the params map when that
                // extra is empty.
                String targetShopId = intent.getStringExtra("restaurantID");
                if (TextUtils.isEmpty(targetShopId)) {
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof Map) {
                        Map params = (Map) serializableExtra;
                        targetShopId = MistValueHelper.getString(params, "restaurantID");
                    }
                }
                if (TextUtils.equals(targetShopId, shopId)) {
                    pindanDisappeared = true;
                }
            }

            handleCloseAllIntent(intent);
            handleCartExpand(intent);
            handleScrollToTop(intent);
            handleClickItem(intent);
            handleBookingTime(intent);
            handleAddressChanged(intent);
            handleExpandDetail(intent);
        }
    };

    // Restarts this activity class with SINGLE_TOP and CLEAR_TOP, so activities above the existing
    // instance finish and it gets onNewIntent. That intent has no restaurant_id, so onNewIntent
    // leaves the page as it is.
    private void handleCloseAllIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "23691")) {
            $ipChange.ipc$dispatch("23691", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "WMShopCloseAllPushOrPresent");
        if (params == null) {
            return;
        }
        Intent shopIntent = new Intent(this, ShopDetailV2Activity.class);
        shopIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shopIntent);
    }

    private void handleAddressChanged(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "24322")) {
            $ipChange.ipc$dispatch("24322", new Object[]{this, intent});
            return;
        }

        // Any order address change marks the page for reload on the next resume; there is no store
        // filter.
        if (!TextUtils.equals(intent.getAction(), "OrderAddressChangedNotification")) {
            return;
        }
        pendingReloadFlag = true;
    }

    private void handleBookingTime(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "24172")) {
            $ipChange.ipc$dispatch("24172", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "kWMBookingTimeSelect");
        if (params == null) {
            return;
        }
        // Booking times go into extraParams for later requests and into this store's cart booking
        // params, which onDestroy clears. The page then reloads without loading.
        String bookTime = MistValueHelper.getString(params, "bookTime");
        String deliveryTime = MistValueHelper.getString(params, "deliveryTime");
        extraParams.putSecondary("bookTime", bookTime);
        extraParams.putSecondary("deliveryTime", deliveryTime);
        HashMap<String, String> map = new HashMap<>();
        map.put("storeBookingTime", bookTime);
        map.put("bookTime", bookTime);
        map.put("deliveryTime", deliveryTime);
        ServerCartClient.getInstance().addBookingParams(shopId, map);
        refreshData(false);
    }

    private void handleExpandDetail(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "23711")) {
            $ipChange.ipc$dispatch("23711", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "WMExpandShopDetail");
        if (params == null) {
            return;
        }
        // Expands or collapses the app bar, animated when the animate flag is set.
        boolean isExpand = MistValueHelper.getBoolean(params, "expand");
        boolean animaction = MistValueHelper.getBoolean(params, "animate");
        if (shopDetailContainer != null && shopDetailContainer.getAppBarLayout() != null) {
            shopDetailContainer.getAppBarLayout().setExpanded(isExpand, animaction);
        }
    }

    private void handleCartExpand(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "23710")) {
            $ipChange.ipc$dispatch("23710", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "WMSDCartExpandNotification");
        if (params == null) {
            return;
        }
        // Defaults to 300 ms. A missing or non-numeric delay keeps the default, because the
        // exception is ignored. For example "delay":"500" gives 500 ms.
        int delay = 300;
        try {
            delay = Integer.parseInt(params.get("delay").toString());
        } catch (Exception ignored) {
        }
        MainHandler2.HANDLER.postDelayed(() -> ShopDetailV2Activity.this.animateCartPopupDelayed(), delay);
    }

    private void animateCartPopupDelayed() {
        if (AndroidInstantRuntime.support($ipChange, "24089")) {
            $ipChange.ipc$dispatch("24089", new Object[]{this});
            return;
        }

        // Uses the top-most LocalCartView rather than this container's, and only when the current
        // model shows the cart.
        if (hasCartInfo(shopDetailModel)) {
            LocalCartView localCartView = LocalCartView.getTopLocalCartView();
            if (localCartView != null) {
                localCartView.requestToAnimateFoodPopupShow();
            }
        }
    }

    private void handleScrollToTop(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "24363")) {
            $ipChange.ipc$dispatch("24363", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "WMShopDetailScrollToTop");
        if (params == null) {
            return;
        }
        // Posts a TabPlaceholder on the event bus.
        EventBusWrapper.getDefault().post(new TabPlaceholder());
    }

    private void handleClickItem(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "24367")) {
            $ipChange.ipc$dispatch("24367", new Object[]{this, intent});
            return;
        }

        Map params = matchBroadcastParams(intent, "WMShopDetailClickItem");
        if (params == null) {
            return;
        }
        // The select value is read as an Integer tab index and applied to the pager.
        int select = (Integer) params.get("select");

        if (viewPager != null) {
            viewPager.setCurrentItem(select);
        }
    }

    /**
     * 如果消息匹配，则返回参数，否则返回null
     */
    private Map matchBroadcastParams(Intent intent, String notification) {
        if (AndroidInstantRuntime.support($ipChange, "23755")) {
            return (Map) $ipChange.ipc$dispatch("23755", new Object[]{this, intent, notification});
        }

        // The store is matched on restaurantId, falling back to storeId when that is empty. The
        // pindan broadcast instead uses restaurantID, and the reload broadcasts use shopId, each
        // in its own handler.
        if (intent == null) {
            return null;
        }
        if (!TextUtils.equals(intent.getAction(), notification)) {
            return null;
        }
        Serializable serializableExtra = intent.getSerializableExtra("params");
        if (!(serializableExtra instanceof Map)) {
            return null;
        }
        Map params = (Map) serializableExtra;
        String targetShopId = MistValueHelper.getString(params, "restaurantId");
        if (TextUtils.isEmpty(targetShopId)) {
            targetShopId = MistValueHelper.getString(params, "storeId");
        }
        if (!TextUtils.equals(targetShopId, shopId)) {
            return null;
        }
        return params;
    }

    // The tab payload nests its data under "fields". Pager pages are built before navigation, so
    // the tab layout binds to pages that already exist and keeps the pager's current item. showWay
    // "hide" or "top" gives the app bar a fixed opaque background.
    private void applyTabLayout(JSONObject fields) {
        if (AndroidInstantRuntime.support($ipChange, "24460")) {
            $ipChange.ipc$dispatch("24460", new Object[]{this, fields});
            return;
        }

        if (fields == null) {
            return;
        }
        JSONObject data = fields.getJSONObject("fields");
        if (data == null) {
            return;
        }
        LogUtil2.setTag("SPD#setFragmentsData");
        applyFragmentsData(data);
        LogUtil2.init();
        LogUtil2.setTag("SPD#createTabLayoutVO");
        ShopNavigation navigation = buildTabLayoutVO(data);
        LogUtil2.init();

        Spd2TabLayoutWrapper tabLayout = shopDetailContainer.getTabLayout();
        tabLayout.onModeUpdate(NavigatorIconResources.Theme2.LIGHT);

        LogUtil2.setTag("SPD#setupWithViewPager");
        tabLayout.setupWithViewPager(shopDetailContainer.getViewPager(),
                shopId, navigation, shopDetailContainer.getViewPager().getCurrentItem());
        LogUtil2.init();
        String showWay = fields.getString("showWay");
        if ("hide".equals(showWay)
                || "top".equals(showWay))
        {
            AppBarLayout appBarLayout = shopDetailContainer.getAppBarLayout();
            if (appBarLayout != null) {
                appBarLayout.setBackgroundColor(0xfff5f5f5);
            }
        }

        LogUtil2.setTag("SPD#setTabLayoutVO");
        if (viewPagerReporter != null) {
            viewPagerReporter.setSectionData(navigation);
        }
        LogUtil2.init();
    }

    private void applyFragmentsData(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "24369")) {
            $ipChange.ipc$dispatch("24369", new Object[]{this, data});
            return;
        }

        if (data == null) {
            return;
        }
        JSONArray array = data.getJSONArray("items");
        if (array == null) {
            return;
        }
        pagerItems = new ArrayList<>();
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            if (item == null) {
                continue;
            }
            JSONObject fields = ((JSONObject) item).getJSONObject("fields");
            if (fields == null) {
                continue;
            }
            if (isTabItem(fields)) {
                //处理悬浮版显示逻辑
                Boolean showFooter = fields.getBoolean("showFooter");
                if (showFooter != null && showFooter) {
                    footerPositions.add(i);
                }
                String scheme = fields.getString("scheme");
                // A repeated scheme is skipped, so only its first tab becomes a page; any footer
                // flag on it was already recorded at its own index.
                if (urls.contains(scheme)) {
                    continue;
                }
                urls.add(scheme);
                String title = fields.getString("title");
                Uri uri = Uri.parse(scheme);
                String url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
                me.ele.shopdetailv2.widgets.pageradapter.PageItem
                        pageItem = new me.ele.shopdetailv2.widgets.pageradapter.PageItem(
                        title, url, scheme, fields);
                pagerItems.add(pageItem);
                if (isMenuScheme(url)) {
                    menuPositions.add(i);
                }
                String key = fields.getString("key");
                pageKeyMap.put(url, key);
            }
        }
        pagerAdapter.setPageItems(pagerItems);

        LogUtil2.setTag("SPD#pagerAdapter");
        pagerAdapter.notifyDataSetChanged();
        LogUtil2.init();
        if (shopDetailContainer == null) {
            return;
        }
        ViewPager viewPager = shopDetailContainer.getViewPager();
        if (AbTestHelper.isConfigMatched("shopFragmentErrorPage", "enable", "0", "1")) {
            if (viewPager != null && pagerItems.size() > 3) {
                viewPager.setOffscreenPageLimit((pagerItems.size() / 2) + 1);
            }
        } else {
            if (viewPager != null && pagerItems.size() > 3) {
                viewPager.setOffscreenPageLimit(pagerItems.size() / 2);
            }
        }
    }

    // Compared against the stripped url, so query parameters on a menu tab's scheme do not affect
    // the match.
    private static final String MENU_SCHEME =
            "eleme://tabContainer/shopDetail/menu";

    // Set by the worker-chain callback before initPage, so setupDataPresenter picks
    // InitWorkerProvider when preloadMode is false.
    private boolean initFromWorker = false;

    private boolean isMenuScheme(String scheme) {
        if (AndroidInstantRuntime.support($ipChange, "24160")) {
            return ((Boolean) $ipChange.ipc$dispatch("24160", new Object[]{this, scheme})).booleanValue();
        }

        return TextUtils.equals(scheme, MENU_SCHEME);
    }

    /**
     * 根据不同的type去创建tab项或购物车入口
     * @param fields 字段
     */
    private ShopNavigation buildTabLayoutVO(JSONObject fields) {
        if (AndroidInstantRuntime.support($ipChange, "23699")) {
            return (ShopNavigation) $ipChange.ipc$dispatch("23699", new Object[]{this, fields});
        }

        // Items of type "0" become bar items in order. Any other type becomes the checkout cell,
        // and a later one replaces an earlier one. Items without fields are skipped, and null
        // input gives null.
        if (fields == null) {
            return null;
        }
        //构建navigation
        ShopNavigation navigation = new ShopNavigation();
        navigation.bars = new ArrayList<>();
        JSONArray array = fields.getJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                if (item == null) {
                    continue;
                }
                JSONObject tab = ((JSONObject) item).getJSONObject("fields");
                if (tab != null) {
                    if (isTabItem(tab)) {
                        //单独的BarItem
                        navigation.bars.add(parseTabItem(tab));
                    } else {
                        //CheckoutInfo
                        navigation.navigationCell = buildCartItem(tab);
                    }
                }
            }
        }
        return navigation;
    }

    private BarItem parseTabItem(JSONObject tab) {
        if (AndroidInstantRuntime.support($ipChange, "23701")) {
            return (BarItem) $ipChange.ipc$dispatch("23701", new Object[]{this, tab});
        }

        // Converts the tab's fields to a BarItem through a JSON string round trip.
        return JSON.parseObject(tab.toJSONString(), BarItem.class);
    }

    private static final String DEFAULT_ZERO_TYPE = "0";

    private boolean isTabItem(JSONObject tab) {
        if (AndroidInstantRuntime.support($ipChange, "24079")) {
            return ((Boolean) $ipChange.ipc$dispatch("24079", new Object[]{this, tab})).booleanValue();
        }

        // Only the string "0" counts as a tab. A missing type makes the item a checkout cell in
        // buildTabLayoutVO.
        return DEFAULT_ZERO_TYPE.equals(tab.getString("type"));
    }

    private CheckoutInfo buildCartItem(JSONObject tab) {
        if (AndroidInstantRuntime.support($ipChange, "23694")) {
            return (CheckoutInfo) $ipChange.ipc$dispatch("23694", new Object[]{this, tab});
        }

        // Business type one gets no checkout cell. Otherwise the pindan for this store is
        // cancelled with the cell's scheme, and pindan is marked supported when that scheme is
        // non-empty.
        if (isBusinessTypeOne()) {
            return null;
        }
        CheckoutInfo model = new CheckoutInfo();
        model.mTitle = tab.getString("title");
        model.mUrl = tab.getString("scheme");
        CartServiceLocator.getPindanCartManager().cancelPindanByShop(shopId, model.mUrl);
        model.mSupportPindan = !TextUtils.isEmpty(model.mUrl);
        return model;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AndroidInstantRuntime.support($ipChange, "24185")) {
            return ((Boolean) $ipChange.ipc$dispatch("24185", new Object[]{this, menu})).booleanValue();
        }

        // Options menu calls go straight to headerController, which initHeader creates before it
        // invalidates the options menu.
        return headerController.createOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AndroidInstantRuntime.support($ipChange, "24256")) {
            return ((Boolean) $ipChange.ipc$dispatch("24256", new Object[]{this, menu})).booleanValue();
        }

        return headerController.prepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (AndroidInstantRuntime.support($ipChange, "24241")) {
            return ((Boolean) $ipChange.ipc$dispatch("24241", new Object[]{this, item})).booleanValue();
        }

        return headerController.onMenuItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (AndroidInstantRuntime.support($ipChange, "24229")) {
            return ((Boolean) $ipChange.ipc$dispatch("24229", new Object[]{this, Integer.valueOf(featureId), menu})).booleanValue();
        }

        return headerController.onMenuOpened(featureId, menu);
    }

    // Marks that the popup chain has started. A failed popup result clears it.
    private boolean popupShown = false;

    // On every swipe frame it sends the offsets to DataCenter and slides the discount layer and
    // footers with the pages. The discount layer is set visible only when neither the current nor
    // the next page is a menu tab. When the model shows the cart, the local cart view follows the
    // footer tabs and the server footer stays hidden; otherwise the server footer follows them.
    public class LayoutPositionOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private static transient IpChange $ipChange;

        private LayoutPositionOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (AndroidInstantRuntime.support($ipChange, "24925")) {
                $ipChange.ipc$dispatch("24925", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                return;
            }

            Map<String, Object> msgMap = new HashMap<>();
            msgMap.put("position", position);
            msgMap.put("positionOffset", positionOffset);
            msgMap.put("positionOffsetPixels", positionOffsetPixels);
            getDataCenter().sendMessage("onPageOffsetChanged", msgMap);
            int wholeWidth = shopDetailContainer.getViewPager().getMeasuredWidth();

            if (discountController != null) {
                Pair<Integer, Integer> menuLayout =
                        calculateTranslation(menuPositions, wholeWidth, position, positionOffsetPixels);
                discountController.setVisible(menuLayout.second == View.GONE);
                discountController.getView().setTranslationX(menuLayout.first);
            }

            Pair<Integer, Integer> footerLayout =
                    calculateTranslation(footerPositions, wholeWidth, position, positionOffsetPixels);
            View magexView = shopDetailContainer.getBottomContainer();
            LocalCartView localCartView = shopDetailContainer.getLocalCartView();
            localCartView.setTranslationX(footerLayout.first);
            magexView.setTranslationX(footerLayout.first);
            if (hasCartInfo(shopDetailModel)) {
                localCartView.setVisibility(footerLayout.second);
                magexView.setVisibility(View.GONE);
            } else {
                magexView.setVisibility(footerLayout.second);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (AndroidInstantRuntime.support($ipChange, "24932")) {
                $ipChange.ipc$dispatch("24932", new Object[]{this, Integer.valueOf(position)});
                return;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (AndroidInstantRuntime.support($ipChange, "24923")) {
                $ipChange.ipc$dispatch("24923", new Object[]{this, Integer.valueOf(state)});
                return;
            }

        }
    }

    // Presents a LoadingPagerFragment once it is added and its page starts to scroll into view.
    // The isPresented check keeps present from running twice.
    public class PresentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private static transient IpChange $ipChange;

        private PresentOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (AndroidInstantRuntime.support($ipChange, "25913")) {
                $ipChange.ipc$dispatch("25913", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                return;
            }

            if (pagerAdapter == null) {
                return;
            }
            Fragment fr = pagerAdapter.getItem(position);
            if (fr instanceof LoadingPagerFragment && fr.isAdded()) {
                LoadingPagerFragment fragment = (LoadingPagerFragment) fr;
                if (!fragment.isPresented()) {
                    fragment.present();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (AndroidInstantRuntime.support($ipChange, "25919")) {
                $ipChange.ipc$dispatch("25919", new Object[]{this, Integer.valueOf(position)});
                return;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (AndroidInstantRuntime.support($ipChange, "25907")) {
                $ipChange.ipc$dispatch("25907", new Object[]{this, Integer.valueOf(state)});
                return;
            }

        }
    }

    private void showNaiveToast() {
        if (AndroidInstantRuntime.support($ipChange, "23682")) {
            $ipChange.ipc$dispatch("23682", new Object[]{this});
            return;
        }

        // Shows the launch toast for 1.5 s on the first load or body update and then clears it, so
        // it appears once.
        if (!TextUtils.isEmpty(toastMsg)) {
            NaiveToast.makeText(this, toastMsg, 1500).show();
            toastMsg = null;
        }
    }

    @Override
    public String getLabel() {
        if (AndroidInstantRuntime.support($ipChange, "23759")) {
            return (String) $ipChange.ipc$dispatch("23759", new Object[]{this});
        }

        // The page label is the current store id, so it changes after a store switch.
        return shopId;
    }

    // Set when the activity object is constructed. trackPageProperties sends it as the page
    // timestamp.
    private final long startTimeMillis = System.currentTimeMillis();

    private boolean nightMode = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "24176")) {
            $ipChange.ipc$dispatch("24176", new Object[]{this, newConfig});
            return;
        }

        super.onConfigurationChanged(newConfig);

        boolean newNightMode = BaseUtils.isNightMode(newConfig);
        Logger.log("shopdetailv2", TAG, 4, "onConfigurationChanged newNightMode=:" + newNightMode);

        // Reloads with loading when the night mode flag changes or when the config forces a reload
        // on every configuration change. The stored mode is then re-read from the activity.
        if (nightMode != newNightMode || ShopDetailOrangeConfig.isConfigurationChangedForceRefreshEnabled()) {
            refreshData(true);
        }
        nightMode = BaseUtils.isNightMode(this);
        if (headerController != null) {
            headerController.onConfigurationChanged(newConfig);
        }
    }

    public void prefetchFromOriginalScheme() {
        if (AndroidInstantRuntime.support($ipChange, "24338")) {
            $ipChange.ipc$dispatch("24338", new Object[]{this});
            return;
        }

        // Runs the prefetch executor with the scheme that launched this page, when the intent
        // recorded one.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String scheme = getIntent().getExtras().getString("ltracker_original_scheme");
        if (!TextUtils.isEmpty(scheme)) {
            UnfeelingShopExecutor.execute(scheme);
        }
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "23748")) {
            return (String) $ipChange.ipc$dispatch("23748", new Object[]{this});
        }

        return "Page_NewShopDetail";
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "23774")) {
            return (String) $ipChange.ipc$dispatch("23774", new Object[]{this});
        }

        // The same spm-b value appears as the suffix of the tracking page id used by saveEleParams
        // and trackEnterShop.
        return "b68407963";
    }

    @Override
    public boolean isInjectWithoutViews() {
        if (AndroidInstantRuntime.support($ipChange, "24074")) {
            return ((Boolean) $ipChange.ipc$dispatch("24074", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public void registerUnfeelingPrefetchReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "24331")) {
            $ipChange.ipc$dispatch("24331", new Object[]{this});
            return;
        }

        try {
            WmMonitorUtils.logInfo(TAG, "registerUnfeelingPrefetchReceiver UnfeelingPrefetch注册broadcast");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UNFEELING_PREFETCH_ACTION);
            // Unregistering first means a second registration does not leave the receiver
            // registered twice.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(unfeelingReceiver);
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(unfeelingReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On a prefetch broadcast, cached data for the broadcast's store is cleared when present.
    // Otherwise the page prefetches from its own launch scheme. The local shopId is the
    // broadcast's id, not this page's.
    private BroadcastReceiver unfeelingReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "25367")) {
                $ipChange.ipc$dispatch("25367", new Object[]{this, context, intent});
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case UNFEELING_PREFETCH_ACTION:
                    String from = intent.getStringExtra(FROM_KEY);
                    WmMonitorUtils.logInfo(TAG, "shop UnfeelingPrefetchReceiver from=" + from);
                    String shopId = intent.getStringExtra(SHOP_ID_KEY);
                    if (UnfeelingCacheManager.getInstance().hasRestaurantData(shopId)) {
                        UnfeelingCacheManager.getInstance().clearShopDataByRestaurantId(shopId);
                    } else {
                        prefetchFromOriginalScheme();
                    }
                    break;
            }
        }
    };

    public void unregisterUnfeelingPrefetchReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "24441")) {
            $ipChange.ipc$dispatch("24441", new Object[]{this});
            return;
        }

        try {
            WmMonitorUtils.logInfo(TAG, "unRegisterUnfeelingPrefetchReceiver UnfeelingPrefetch注销broadcast");
            // Unregisters from the same application-wide manager used for registration, and logs
            // and ignores any exception.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(unfeelingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
