/*
 * Hosts a retail shop page whose content is rendered by a MUS template instance inside
 * mXslContainer. A native navigator bar, a floating live view and an error view surround that
 * content. onCreate sets up the data sources first, which turn the preloaded shop resource and
 * downgrade config into status-tagged JSON payloads, and then creates the instance and renders
 * musTemplate against originalScheme. A payload is pushed to the page as nr_send_preload_data once
 * instanceReady is true, and can also be read on demand through getMuiseShopData and
 * getMuiseJsData. Event-bus onEvent methods pass render, login, scroll, live and shop-data changes
 * to the views. resetAndReload releases the instance and renders again after a new intent, a login
 * or an error retry.
 */
package me.ele.newretail.shop;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valravel.ebai.look.EBLook;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopModule;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ui.BaseContentView;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.MainHandlerHolder;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.WindowStyler;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.inject.params.QueryParam;
import me.ele.newretail.R;
import me.ele.newretail.helper.NRTracker;
import me.ele.newretail.log.NRLog;
import me.ele.newretail.shop.constants.types.RedPacketType;
import me.ele.newretail.shop.data.NRShopDataManager;
import me.ele.newretail.shop.data.NRShopDetailViewModel;
import me.ele.newretail.shop.data.DataCallback;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.newretail.shop.event.LiveDataEvent;
import me.ele.newretail.shop.event.ShopDataEvent;
import me.ele.newretail.shop.event.ShopRenderEvent;
import me.ele.newretail.shop.event.XslLoadFailEvent;
import me.ele.newretail.shop.live.LiveManager;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;
import me.ele.newretail.shop.model.HeaderModel;
import me.ele.newretail.shop.model.ShopData;
import me.ele.newretail.shop.presenter.DefaultMenuHelper;
import me.ele.newretail.shop.presenter.MenuHelper;
import me.ele.newretail.shop.presenter.ShopHeaderListener;
import me.ele.newretail.shop.presenter.navigator.NavigatorPresenter;
import me.ele.newretail.shop.widget.NavigatorLayout;
import me.ele.newretail.shop.xsl.MuiseTracker;
import me.ele.newretail.shop.xsl.ShopPageManager;
import me.ele.newretail.shop.xsl.XslUtils;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MuisePageRootView;
import me.ele.newretail.shop.xsl.muise.MuiseManager;
import me.ele.router.PageTrack;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.service.account.event.LoginEvent;
import me.ele.warlock.walle.ElemBehaviorX;

@Route("eleme://retail_shop_internal")
@Params({":S{store_id}", ":S{_mus_tpl}", ":S{from}", ":S{ele_id}", ":S{item_id}", ":S{venusItemIds}", ":S{venusAnchorType}"})
@PageTrack
public class NRShopDetailActivity extends ContentLoadingActivity {
    // Load states for shopStatus and downgradeStatus, and the int sent as the status field of each
    // payload: 0 means nothing has arrived yet, 1 means data arrived, and -1 means the source
    // reported an error or preload was skipped.
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = -1;
    public static final String LOG_TAG = "NRShopDetailVC";

    // Supplies the page widget and shop module that updateHeaderOffset measures, and is destroyed
    // in onDestroy.
    @Inject
    public ShopPageManager shopPageManager;

    @BindView(R.id.floating_live_view)
    public FloatingLiveView2 mFloatingLiveView;

    // A null or empty store id turns preload off in requestPreloadData; otherwise the id is sent
    // as storeId in the render params and used in every tracking call.
    @Inject
    @QueryParam(value = "store_id")
    public String storeId;
    @Inject
    @QueryParam(value = "_mus_tpl")
    public String musTemplate;
    @Inject
    @QueryParam(value = "from")
    public String source;
    @Inject
    @QueryParam(value = "ele_id")
    public String eleId;
    @Inject
    @QueryParam(value = "item_id")
    public String itemId;
    @Inject
    @QueryParam(value = "venusItemIds")
    public String venusItemIds;
    @Inject
    @QueryParam(value = "venusAnchorType")
    public String venusAnchorType;
    @BindView(R.id.xsl_container)
    public MuisePageRootView mXslContainer;
    @BindView(R.id.vg_error_container)
    public FrameLayout vErrorContainer;
    @BindView(R.id.errorview)
    public EleErrorView mErrorView;

    @BindView(R.id.navigator_layout)
    public NavigatorLayout vNavigatorLayout;

    @Inject
    public MuiseManager muiseManager;
    // Created in loadPage only when null, and set back to null in resetAndReload; every message
    // send checks it for null first.
    public MUSInstance musInstance;
    public String originalScheme;
    // Set once in onCreate and not reset on a new intent, so render time is always measured from
    // activity creation.
    public long startTime;
    // Limits render-time tracking to the first onRenderSuccess in the activity's life; nothing
    // sets it back to false.
    public boolean rendered;
    public ErrorController errorController;
    // Snapshot of the analytics page properties taken in onPause and restored in onResume; it
    // stays null until the first pause.
    public HashMap<String, String> pageProperties;
    public int shopStatus = STATUS_NONE;
    public int downgradeStatus = STATUS_NONE;
    // True from a render or refresh success until the next failure or reload; pushing payloads and
    // back-key handling both depend on it.
    public boolean instanceReady = false;
    public ShopData shopData;
    public NavigatorPresenter navigatorPresenter;
    public MenuHelper menuHelper;
    public NRShopDetailViewModel viewModel;
    // Last built payloads, or null after a reset; the getters fall back to a bare status object
    // while they are null.
    public JSONObject shopPreloadData;
    public JSONObject downgradePreloadData;
    public LiveManager liveManager;
    // Top container height minus the module's sticky start, in pixels; 0 means not measured yet.
    public int headerOffset;

    // Set by the first non-loading ShopRenderEvent and never cleared; together with instanceReady
    // it decides how the back key behaves.
    public boolean renderSucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Status bar colour 0 is fully transparent, and the window's default background is
        // replaced with a transparent one.
        WindowStyler.setStatusBarColor(getWindow(), 0);
        WindowStyler.setFullScreen(getWindow());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.nr_activity_shopv2);
        // Runs while musInstance is still null, so any preloaded data found now is only stored,
        // not pushed; the page has to read it through the getters.
        initData();
        EBLook.init(AppUtils2.getApplication());
        XslUtils.init(getApplication());
        // errorController and originalScheme must exist before loadPage, because renderByUrl uses
        // originalScheme and every failure callback calls errorController.
        readInitialState();
        registerJsBridge();
        loadPage();

        /****** view presenters *****/
        initPresenters();
        initLiveView();
        setupNavigator();
        NRTracker.start();
    }

    // Shows loading and creates the instance with its callbacks only once; with an existing
    // instance it renders into that same instance again.
    private void loadPage() {
        showLoading();
        if (musInstance == null) {
            musInstance = muiseManager.createInstance(mXslContainer, new MuiseManager.RenderCallback() {
                @Override
                public void onRenderSuccess(MUSInstance instance) {
                    if (!rendered) {
                        rendered = true;
                        // The try keeps a bad or missing originalScheme, which Uri.parse or
                        // getPath can fail on, from breaking the success callback; the timing is
                        // then not tracked.
                        double performance = instance.getPerformance(1);
                        try {
                            String originalPath = Uri.parse(originalScheme).getPath();
                            MuiseTracker.trackRenderTime(System.currentTimeMillis() - startTime, performance, originalPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Render success clears the error view but does not hide loading itself;
                    // loading normally ends with a non-loading ShopRenderEvent, and the delayed
                    // task is the fallback.
                    instanceReady = true;
                    errorController.hideError();
                    // hide the loading view at the latest 15 seconds after rendering
                    MainHandlerHolder.handler.postDelayed(hideLoadingTask, 15000L);
                    NRTracker.trackStage("RenderSuccess");
                }

                @Override
                public void onRenderFailed(MUSInstance instance, int i, String s, boolean b) {
                    // Error type 0 is passed, but showError replaces it with type 1 when no
                    // network is available.
                    hideLoading();
                    MuiseTracker.trackError(originalScheme, s);
                    instanceReady = false;
                    errorController.showError(0);
                    NRLog.error(LOG_TAG, s);
                    NRLog.logError("onRenderFailed, errorMsg:" + s);
                    NRTracker.trackStage("RenderFail");
                    NRTracker.trackError("RenderFail", storeId, s);
                }

                @Override
                public void onRefreshSuccess(MUSInstance instance) {
                    // Unlike a render success, a refresh success hides loading right away.
                    instanceReady = true;
                    errorController.hideError();
                    hideLoading();
                    NRTracker.trackStage("RefreshSuccess");

                }

                @Override
                public void onRefreshFailed(MUSInstance instance, int i, String s, boolean b) {
                    instanceReady = false;
                    MuiseTracker.trackError(originalScheme, s);
                    hideLoading();
                    errorController.showError(0);
                    NRLog.error(LOG_TAG, s);
                    NRLog.logError("onRefreshFailed, errorMsg:" + s);
                    NRTracker.trackStage("RefreshFail");
                    NRTracker.trackError("RefreshFail", storeId, s);
                }

                @Override
                public void onException(MUSInstance instance, int errorCode, String message, boolean refreshFailed) {
                    MuiseTracker.trackError(originalScheme, message);
                    super.onException(instance, errorCode, message, refreshFailed);
                    NRLog.error(LOG_TAG, message);
                    NRLog.logError("onException, errorMsg:" + message);
                    NRTracker.trackStage("JsOnException");
                    NRTracker.trackError("JsOnException", storeId, message);
                }

                @Override
                public void onDestroyed(MUSDKInstance instance) {
                    hideLoading();
                    if (instance != null) {
                        instance.destroy();
                        muiseManager.releaseInstance(instance);
                    }
                }
            });
        }

        // Cleared before each render, so payload pushes wait for this render's success callback.
        instanceReady = false;
        musInstance.renderByUrl(musTemplate, originalScheme, null, null);

    }

    // The container's JS implementation is bound to this activity and registered on the event bus,
    // and onDestroy unregisters the same object.
    private void registerJsBridge() {
        //注册Js 方法
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        JsImplViewModel.bind(this, mXslContainer.getJsImpl());
        AppEventBus.getInstance().register(mXslContainer.getJsImpl());
    }

    // Reuses this activity for another shop: every route parameter is read again from the extras,
    // where a missing extra becomes null, and then the page is reloaded and rebound.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        originalScheme = intent.getStringExtra("ltracker_original_scheme");
        // parse params
        storeId = intent.getStringExtra("store_id");
        musTemplate = intent.getStringExtra("_mus_tpl");
        source = intent.getStringExtra("from");
        eleId = intent.getStringExtra("ele_id");
        itemId = intent.getStringExtra("item_id");
        venusItemIds = intent.getStringExtra("venusItemIds");
        venusAnchorType = intent.getStringExtra("venusAnchorType");

        // load data
        resetAndReload();
        bindShopData();
        requestPreloadData();
        setupNavigator();
    }

    // Starts from a new, empty ShopData; the header shows what that object reports until a
    // ShopDataEvent replaces it.
    private void initPresenters() {
        shopData = new ShopData();
        navigatorPresenter = new NavigatorPresenter();
        navigatorPresenter.attachView(vNavigatorLayout);
        menuHelper = new DefaultMenuHelper(this);

        // binding data
        bindShopData();
        // Started after the first header model is bound, so the presenter starts with data in
        // place.
        navigatorPresenter.start();
    }

    private void initData() {
        setupDataSources();
        requestPreloadData();
    }

    private void setupDataSources() {
        // Because the key is fixed, ViewModelProviders gives this activity the same ViewModel
        // across configuration changes; it is also added as a lifecycle observer.
        viewModel = ViewModelProviders.of(this).get(getViewModelKey(), NRShopDetailViewModel.class);
        getLifecycle().addObserver(viewModel);

        //获取预加载数据
        NRShopDataManager.getInstance().observeShopResource(new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject shop) {
                onShopResourceChanged(shop);
            }

            @Override
            public void onError(ShopDataException error) {
                onShopResourceChanged(null);
            }
        });
        NRShopDataManager.getInstance().observeDowngradeConfig(new DataCallback<JSONArray>() {

            @Override
            public void onSuccess(JSONArray downgradeConfig) {
                onDowngradeConfigChanged(downgradeConfig);
            }

            @Override
            public void onError(ShopDataException error) {
                onDowngradeConfigChanged(null);
            }
        });
    }

    // Always rebuilds the stored payload, but pushes it only after a successful render; otherwise
    // the page reads it through getMuiseShopData.
    private void onShopResourceChanged(@Nullable JSONObject data) {
        buildShopResource(data);
        if (musInstance != null && instanceReady) {
            musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", shopPreloadData);
        }
        NRLog.debug(LOG_TAG, "shopResource onChanged: " + shopStatus);
    }

    private void onDowngradeConfigChanged(JSONArray data) {
        buildDowngradeConfig(data);
        if (musInstance != null && instanceReady) {
            musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", downgradePreloadData);
        }
        NRLog.debug(LOG_TAG, "downgradeConfig onChanged: " + downgradeStatus);
    }

    // A config array gives {data:[...], status:1, params:"", method:"downgradeConfig"}; null gives
    // status -1 with null data.
    private void buildDowngradeConfig(@Nullable JSONArray data) {
        JSONObject downgrade = new JSONObject();
        downgradeStatus = data == null ? STATUS_FAILED : STATUS_SUCCESS;
        downgrade.put("data", data);
        downgrade.put("status", downgradeStatus);
        downgrade.put("params", "");
        downgrade.put("method", "downgradeConfig");
        downgradePreloadData = downgrade;
    }

    // Same shape as the downgrade payload, but params holds the ViewModel's request parameters
    // built from buildRenderParams, so viewModel must already exist.
    private void buildShopResource(@Nullable JSONObject data) {
        JSONObject shopResource = new JSONObject();
        shopStatus = data == null ? STATUS_FAILED : STATUS_SUCCESS;
        shopResource.put("data", data);
        shopResource.put("status", shopStatus);
        shopResource.put("params", viewModel.buildRequestParams(buildRenderParams()));
        shopResource.put("method", "shopResource");
        shopPreloadData = shopResource;
    }

    // If preload is on and there is a store id, cached values are applied at once and the
    // observers may deliver more later. Otherwise both statuses become -1 and a single {status:-1}
    // message with no method field is pushed.
    private void requestPreloadData() {
        //清理掉之前的preload数据
        resetPreloadState();
        NRLog.info(LOG_TAG, "Preload switch: " + viewModel.isPreloadEnabled() + ", store_id=" + storeId);
        if (viewModel.isPreloadEnabled() && !TextUtils.isEmpty(storeId)) {
            NRLog.debug("NRPreload", "NRShopDetailActivity requestPreData startAt=" + System.currentTimeMillis());
            // With nothing cached, the status stays 0 until an observer fires, so getMuiseShopData
            // returns {status:0} meanwhile.
            if (NRShopDataManager.getInstance().getShopResource() != null) {
                onShopResourceChanged(NRShopDataManager.getInstance().getShopResource());
            }
            if (NRShopDataManager.getInstance().getDowngradeConfig() != null) {
                onDowngradeConfigChanged(NRShopDataManager.getInstance().getDowngradeConfig());
            }
        } else {
            //失败 回调数据
            shopStatus = STATUS_FAILED;
            downgradeStatus = STATUS_FAILED;
            JSONObject shopResourceFailed = new JSONObject();
            shopResourceFailed.put("status", STATUS_FAILED);
            if (musInstance != null && instanceReady) {
                musInstance.sendInstanceMessage("MUISE", "nr_send_preload_data", shopResourceFailed);
            }
        }
    }

    private void resetPreloadState() {
        shopStatus = STATUS_NONE;
        downgradeStatus = STATUS_NONE;
        shopPreloadData = null;
        downgradePreloadData = null;
    }

    private JSONObject buildRenderParams() {
        JSONObject params = new JSONObject();
        params.put("storeId", storeId);
        params.put("ele_id", eleId);
        params.put("item_id", itemId);
        params.put("venusItemIds", venusItemIds);
        params.put("venusAnchorType", venusAnchorType);
        // A source of "push" gives "android.default.push"; a null or empty source gives
        // "android.default.default".
        params.put("bizChannel", "android." + "default" + "." + (TextUtils.isEmpty(source) ? "default" : source));
        params.put("from", "native");
        return params;
    }

    // Returns the stored payload itself, or a status-only object: {status:0} before any data and
    // {status:-1} after a failure or reset.
    public JSONObject getMuiseShopData() {
        NRLog.debug(LOG_TAG, "getMuiseShopData: " + shopStatus);
        if (shopPreloadData == null) {
            JSONObject shopResourceFailed = new JSONObject();
            shopResourceFailed.put("status", shopStatus);
            return shopResourceFailed;
        }
        return shopPreloadData;
    }

    // Same fallback as getMuiseShopData, but based on downgradeStatus and the downgrade payload.
    public JSONObject getMuiseJsData() {
        NRLog.debug(LOG_TAG, "getMuiseJsData: " + downgradeStatus);
        if (downgradePreloadData == null) {
            JSONObject downgradeFailed = new JSONObject();
            downgradeFailed.put("status", downgradeStatus);
            return downgradeFailed;
        }
        return downgradePreloadData;
    }

    private String getViewModelKey() {
        return "page_nr_shop_detail";
    }

    // Rebuilds the header model from shopData on every call, so coupon and favour state always
    // follow the current ShopData.
    private void bindShopData() {
        shopData.setShopId(storeId);

        navigatorPresenter.bindHeaderModel(buildHeaderModel());
        menuHelper.bindShopData(shopData);
    }

    private void initLiveView() {
        LiveManager.LiveConfig config = new LiveManager.LiveConfig();
        config.setActivity(this)
                .setFloatingView(mFloatingLiveView);
        // The shared LiveManager is bound to this activity and its floating view; onResume, onStop
        // and onDestroy drive its lifecycle.
        liveManager = LiveManager.getInstance();
        liveManager.bind(config);
    }

    private HeaderModel buildHeaderModel() {
        HeaderModel headerModel = new HeaderModel();

        // Coupon status 1 shows the discount info, 2 shows the red packet, and any other value
        // hides it.
        if (shopData.getCouponStatus() == 1) {
            headerModel.showRedPacketType = RedPacketType.DISCOUNT_INFO;
        } else if (shopData.getCouponStatus() == 2) {
            headerModel.showRedPacketType = RedPacketType.RED_PACKET;
        } else {
            headerModel.showRedPacketType = RedPacketType.DISMISS;
        }
        headerModel.isFavor = shopData.isFavor();
        return headerModel;
    }

    // Kept in a field so the same Runnable can be removed from the main handler in resetAndReload
    // and onDestroy.
    public Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void onDestroy() {
        // The instance is destroyed before the manager, and the pending hide task is removed so
        // hideLoading cannot run after teardown.
        if (musInstance != null) {
            musInstance.destroy();
        }
        muiseManager.destroy();
        MainHandlerHolder.handler.removeCallbacks(hideLoadingTask);

        liveManager.destroy();
        AppEventBus.getInstance().unregister(mXslContainer.getJsImpl());
        shopPageManager.destroy();
        // Clears the shared data manager, which setupDataSources and requestPreloadData read from.
        NRShopDataManager.getInstance().clear();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Skipped on the first resume, because the snapshot is only taken in onPause.
        if (pageProperties != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageProperties);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "retail_shop");
        muiseManager.onResume();
        super.onResume();

        liveManager.resume();
        ElemBehaviorX.getInstance().commitEnter("Page_NR_ShopDetail", storeId, this);
    }

    @Override
    public void onPause() {
        // Copied into a new map, so the snapshot holds the values as they were at pause time.
        pageProperties = new HashMap<>(UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this));
        muiseManager.onPause();
        super.onPause();

        ElemBehaviorX.getInstance().commitLeave("Page_NR_ShopDetail", storeId, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        liveManager.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return menuHelper.onCreateOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The navigator presenter's menu state drives both the options menu and the menu items in
        // the navigator bar.
        final boolean result = menuHelper.onPrepareOptionsMenu(menu, navigatorPresenter.getMenuState());
        vNavigatorLayout.bindMenuItem();
        menuHelper.bindNavigatorMenu(vNavigatorLayout, navigatorPresenter.getMenuState());
        return result;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu item) {
        return menuHelper.onMenuOpened(featureId, item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.onOptionsItemSelected(item);
    }

    private void readInitialState() {
        errorController = new ErrorController();
        originalScheme = getIntent().getStringExtra("ltracker_original_scheme");
    }

    public String getStoreId() {
        return storeId;
    }

    private void setupNavigator() {
        vNavigatorLayout.init(getStoreId());
        // Called again on each new intent, so the listeners are replaced with fresh ones for the
        // new store id.
        vNavigatorLayout.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSupportNavigateUp();
            }
        });
        vNavigatorLayout.setShopHeaderListener(new ShopHeaderListener() {

            @Override
            public void onRedPacketClick(View v) {
                // Clicks before the instance's UI is ready are dropped rather than queued.
                if (musInstance != null && musInstance.isUIReady()) {
                    musInstance.sendInstanceMessage("MUISE", "nr_click_red_packet", null);
                }
            }

            @Override
            public void onNavBarClick() {
                if (musInstance != null && musInstance.isUIReady()) {
                    musInstance.sendInstanceMessage("MUISE", "nr_click_nav_bar", null);
                }
            }

            @Override
            public void onMenuClick(View v) {
                menuHelper.onMenuButtonClick(v);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    public MuiseManager getMuiseManager() {
        return muiseManager;
    }

    public void onEvent(XslLoadFailEvent event) {
        // UI changes go through runOnUiThread so they run on the main thread whatever thread
        // delivers the event; tracking runs on the delivering thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                errorController.showError(0);
            }
        });
        NRTracker.trackError("XslLoadFail", storeId, "NRMusShop XslLoadFail");
    }

    public void onEvent(LoginEvent event) {
        // Any login event discards the current instance and renders the whole page again.
        resetAndReload();
    }

    /**
     * receiver the scroll event
     */
    public void onEvent(EleShopScrollEvent event) {
        vNavigatorLayout.onOffsetChanged(event.totalOffset);
    }

    // A loading event shows the loading view; a finished event marks success, hides loading and
    // measures the header after the container's next layout pass.
    public void onEvent(ShopRenderEvent event) {
        if (event.loading) {
            showLoading();
        } else {
            renderSucceeded = true;

            hideLoading();
            ElemBehaviorX.getInstance().trackAppear("Page_NR_ShopDetail", "renderSuccess", storeId, mXslContainer);

            //  Calculate header height
            mXslContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateHeaderOffset();
                }
            });
        }
    }

    private void updateHeaderOffset() {
        // Example: a top container measured at 400 with sticky start 150 gives 250. If the widget,
        // view, module or container is missing, the old value is kept.
        BaseEleShopPageWidget component = shopPageManager.getPageWidget();
        EleShopModule header = shopPageManager.getShopModule();
        if (header != null && component != null && component.getIView() != null) {
            ViewGroup topContainer = component.getIView().getTopContainer();
            if (topContainer != null) {
                headerOffset = topContainer.getMeasuredHeight() - header.getStickyStart();
            }
        }
    }

    public void onEvent(LiveDataEvent event) {
        if (event != null) {
            liveManager.bind(event.getLiveData());
        }
    }

    public void onEvent(ShopDataEvent event) {
        if (event != null) {
            // Replaces shopData with the event's object and rebinds the header and menu from it.
            shopData = event.shopData;
            bindShopData();
        }
    }

    @Override
    public void onBackPressed() {
        // Once the page is ready and rendered, back only sends nr_hide_overlay and does not close
        // the activity; before that, the default back handling runs.
        if (instanceReady && renderSucceeded) {
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_hide_overlay", null);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }

    @Override
    public String getPageName() {
        return "retail_shop";
    }

    public ShopData getShopData() {
        return shopData;
    }

    public void setShopData(ShopData shopData) {
        this.shopData = shopData;
    }

    public MUSInstance getMusInstance() {
        return musInstance;
    }

    public int getHeaderOffset() {
        // Measures again whenever the stored value is zero or negative, and can still return 0 if
        // the views are not available yet.
        if (headerOffset <= 0) {
            updateHeaderOffset();
        }

        return headerOffset;
    }

    @NonNull
    @Override
    public BaseContentView onCreateContent() {
        return new BaseContentView(this);
    }

    // Detaches the render listener and releases the old instance, and sets both statuses to -1
    // with null payloads so the getters answer {status:-1} until new data is built. It then
    // cancels the pending hide and creates a new instance through loadPage.
    private void resetAndReload() {
        if (musInstance != null) {
            musInstance.removeRenderListener();
            muiseManager.releaseInstance(musInstance);
            musInstance = null;
            instanceReady = false;
        }

        shopStatus = STATUS_FAILED;
        downgradeStatus = STATUS_FAILED;
        shopPreloadData = null;
        downgradePreloadData = null;
        MainHandlerHolder.handler.removeCallbacks(hideLoadingTask);
        loadPage();
    }

    // Inner class that works directly on the activity's error container, error view and loading
    // state.
    public class ErrorController {
        public Dialog locatingDialog;

        /**
         * A type-0 request shows type 1 when the network is unavailable. Each call installs a new
         * retry listener that hides the error and reloads the page, and the negative button is
         * turned off.
         */
        public void showError(int type) {
            hideLoading();

            vErrorContainer.setVisibility(View.VISIBLE);
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                mErrorView.setErrorType(1);
            } else {
                mErrorView.setErrorType(type);
            }
            mErrorView.setNegativeButtonEnable(false);
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    resetAndReload();
                }
            });
        }

        public void hideError() {
            vErrorContainer.setVisibility(View.GONE);
        }

        /**
         * Builds the dialog and keeps it in locatingDialog; dismissLocatingDialog does nothing
         * while it is still null.
         */
        public void showLocatingDialog() {
            locatingDialog = new StableAlertDialogBuilder(getContext())
                    .setTitle(R.string.nr_alert_common_title)
                    .setMessage(R.string.nr_locating)
                    .create();
        }

        public void dismissLocatingDialog() {
            if (locatingDialog != null) {
                DialogUtils.dismiss(locatingDialog);
            }
        }
    }
}
