package me.ele.homepage;

import android.graphics.Color;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.external.embed.TMSEmbed;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.globalnavibar.store.NaviBarSwitchStore;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUrlConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.view.BackgroundFrameLayout;
import me.ele.homepage.view.TMSEmbedSwipeRefreshWrapperLayout;
import me.ele.homepage.vm.AddressViewModel;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.rc.RegistryModule;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.taobao.flash.sale.ControllerProxy;
import me.ele.taobao.flash.sale.FlashController;
import me.ele.taobao.flash.sale.themis.webview.callback.WebViewPage;

/**
 * 基于 Themis Embed 的首页 Fragment
 * 使用 TMS Embed View 渲染首页
 */
@TabContainerScheme(key = "eleme://tab-container/home/weex", group = "0")
@RegistryModule(module = "home_tab", stringKey = "5")
public class HomeTMSFragment extends BaseTabFragment implements MessageListener, ErrorViewInflater.ExtendedErrorViewController, PageCategoryProvider, FloorRefreshManager.FloorGuideManagerProvider, FloorRefreshManager.FloorRefreshListener, AddressSelector.LbsConsumer, RefreshHandler.RefreshListener, LocateState.LocateCallback {

    public static final String SHOW_ERROR_VIEW_EVENT = "LMAGEX_EVENT_SHOW_ERROR_VIEW";
    public static boolean defaultFlag = true;
    private ViewGroup tmsContainer;
    private TMSEmbed tmsEmbed;
    private EMSwipeRefreshLayout refreshLayout;
    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private View contentView;
    private long createTime;
    private BackgroundFrameLayout backgroundLayout;

    private final AtomicBoolean loadingFlag;
    private ContentLoadingLayout loadingLayout;
    private HomeFragmentToolbar toolbar;
    private AddressViewModel addressViewModel;
    private HomePageViewModelV2 homePageViewModel;
    private String extLinkUrl;
    private Runnable pendingLayoutAction;
    private int minToolbarHeight;
    private JSONObject configJson;
    private int pendingOffset;
    WebViewPage themisCallback = null;

    FlashController flashSaleController;
    private View emptyView;
    private boolean isHomeFirstOnline;
    private boolean firstShown = false;

    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

    public static class EmptyHolder {
    }

    /**
     * Package-level entry that only installs the snapshot URL provider on the given proxy.
     */
    static void injectProvider(ControllerProxy controllerProxy) {
        injectHomepageUrlProvider(controllerProxy);
    }

    private static void injectHomepageUrlProvider(ControllerProxy controllerProxy) {
        HomePageUrlConfig config = HomePageUrlConfig.getInstance();
        config.ensureInitialized();
        String snapshot = config.getSnapshotUrl();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "injectHomepageUrlProvider before set snapshotPresent=" + (snapshot != null && snapshot.length() > 0));
        // The provider reads the snapshot URL again on every getText call instead of keeping the
        // value read above. That earlier read only feeds the log, where "present" means non-null
        // and non-empty.
        controllerProxy.setSource(new ControllerProxy.Provider2() {
            @Override
            public String getText() {
                return HomePageUrlConfig.getInstance().getSnapshotUrl();
            }
        });
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "injectHomepageUrlProvider after set provider=" + controllerProxy.getSource());
    }

    /**
     * 初始化 themis 容器的 view
     */
    private void setupViews() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews start");

        HomePageTrace.begin("HomePageFragment#setupViews");

        HomePageTrace.begin("setupViews#setupView");
        setupLayoutListeners();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupRefreshLayout");
        setupRefreshLayout();

        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupLoadingLayout");
        setupLoadingLayout();
        HomePageTrace.end();

        // TMS Embed 不需要初始化 LMageX
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews: skip LMageX initialization, using TMS embed view");

        HomePageTrace.begin("setupViews#setTMSEmbedView");
        // 初始化 Themis Embed 容器
        setupTMSEmbedView();
        HomePageTrace.end();

        HomePageTrace.begin("setupViews#setupGlobalValues");
        // 全局情景
        setupGlobalValues();
        HomePageTrace.end();

        // In elder mode the toolbar is hidden after all other setup has finished.
        if (ElderVersionHelper.isElderVersion() && toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        HomePageTrace.begin("setupViews#initFloatView");
        HomePageTrace.end();

        HomePageTrace.end();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupViews end, consume.");
    }

    /**
     * 设置 Themis Embed 容器
     */
    private void setupTMSEmbedView() {
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView start");

        tmsContainer = (ViewGroup) findViewById(me.ele.R.id.layout_tms_container);

        if (tmsContainer == null) {
            // 如果 layout 中没有，则动态创建
            tmsContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            tmsContainer.setLayoutParams(params);
        }

        if (themisCallback == null) {
            // The callback is created once and reused if setupTMSEmbedView runs again.
            themisCallback = new WebViewPage() {
                @Override
                public void onLaunchFinish() {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onLaunchFinish");
                    // 启动完成
                }

                @Override
                public void onRenderSuccess() {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "Themis onRenderSuccess");
                    onThemisRenderSuccess();
                    // 渲染成功
                    if (tmsContainer != null && tmsContainer.getChildCount() > 0) {
                        View rootView = tmsContainer;
                        // Walks down the first-child chain from tmsContainer, making each level
                        // transparent, until it reaches an empty ViewGroup or a plain View. Only
                        // child 0 at each level is touched, so sibling views keep their
                        // backgrounds.
                        while (rootView instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) rootView;
                            int count = viewGroup.getChildCount();
                            if (count > 0) {
                                rootView = viewGroup.getChildAt(0);
                                // TextureView does not support a background drawable, so it is
                                // skipped. It is not a ViewGroup, so the walk also ends there.
                                if (rootView instanceof TextureView) {
                                    AppLogger.logWarn("HomePage", "HomeTMSFragment", "TRANSPARENT background for TextureView is invalid.");
                                } else {
                                    rootView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // This is logged at error level for every level walked, including
                                // a skipped TextureView.
                                AppLogger.logError("HomePage", "HomeTMSFragment", "TRANSPARENT setBackgroundColor:" + rootView.getClass());
                            } else {
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onRenderFailed(String errorCode, String errorMessage) {
                    AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis onRenderFailed: %s - %s", new Object[]{errorCode, errorMessage});
                    // 渲染失败
                    onThemisRenderFailed(errorCode, errorMessage);
                }

                @Override
                public void onJSException(String errorCode, String errorMessage) {
                    AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis onJSException: %s - %s", new Object[]{errorCode, errorMessage});
                    // JS 异常
                }
            };
        }

        if (tmsContainer != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tmsContainer.getLayoutParams();
            // Keeps the left, top and right margins and replaces only the bottom one with
            // HomePageUtils.fiftyDp.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, HomePageUtils.fiftyDp);
            tmsContainer.setLayoutParams(params);
            // The container stays hidden here. Switching to the embed view is left to
            // switchViewLayout at the end of this method.
            tmsContainer.setVisibility(View.GONE);

            // This binds only once per fragment. The page callback and the snapshot URL provider
            // are both registered on the shared proxy before bindFragment creates the controller.
            if (flashSaleController == null) {
                ControllerProxy controllerProxy = ControllerProxy.getInstance();
                controllerProxy.setPage(themisCallback);
                injectHomepageUrlProvider(controllerProxy);
                flashSaleController = controllerProxy.bindFragment(getActivity(), this, "eleme_app");
            }
        }

        // This only applies when the activity was started with a data URI. The URI string is
        // stored in HomePageServiceV2.lastLinkUrl before the intent is handed to the controller.
        if (flashSaleController != null && getActivity() != null && getActivity().getIntent() != null) {
            if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                String intentStr = getActivity().getIntent().getDataString();
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView: extlink detected, intent=" + intentStr);
                HomePageServiceV2.lastLinkUrl = intentStr;

                flashSaleController.handleIntent(getActivity().getIntent(), null);
            }
        }

        // 初始化 Themis Embed
        initThemisEmbed();

        // 切换显示 Themis Embed view
        switchViewLayout();

        AppLogger.logInfo("HomePage", "HomeTMSFragment", "setupTMSEmbedView end.");
    }

    /**
     * 初始化 Themis Embed 容器
     */
    private void initThemisEmbed() {
        // Once tmsEmbed is set, repeated calls return without attaching another view.
        if (tmsEmbed != null) {
            AppLogger.logInfo("HomePage", "HomeTMSFragment", "initThemisEmbed: already initialized");
            return;
        }

        try {
            if (getActivity() == null) {
                AppLogger.logError("HomePage", "HomeTMSFragment", "initThemisEmbed: activity is null");
                return;
            }

            // Any exception from attaching is caught below and only logged, so setupTMSEmbedView
            // still goes on to switchViewLayout.
            attachEmbedView("", true);

            AppLogger.logInfo("HomePage", "HomeTMSFragment", "initThemisEmbed: Themis container initialized");
        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "initThemisEmbed: failed to initialize Themis container");
        }
    }

    /**
     * 当 Themis 渲染成功时的处理逻辑
     */
    private void onThemisRenderSuccess() {
        try {
            // The embed root view replaces everything in the container, including the content view
            // added by attachEmbedView.
            if (tmsEmbed != null && tmsContainer != null) {
                // 获取 Themis 加载的根视图
                emptyView = tmsEmbed.getRootView();

                if (emptyView != null) {
                    // 移除占位视图，添加 Themis 根视图
                    tmsContainer.removeAllViews();
                    tmsContainer.addView(emptyView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));

                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: Themis root view added to container");

                    // Loading is hidden on every path: root added, root null, or exception.
                    hideLoading();
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: loading hidden");
                } else {
                    AppLogger.logError("HomePage", "HomeTMSFragment", "onThemisRenderSuccess: Themis root view is null");
                    hideLoading();
                }
            }
            // After 2 s, floors are initialized and the navi bar is enabled whether or not a root
            // view was found. This is skipped only when an exception is thrown before it is
            // posted.
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initializeFloor();
                    NaviBarSwitchStore.getInstance().setEnabled(true);
                }
            }, 2000L);

        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "onThemisRenderSuccess: failed to add Themis root view");
            hideLoading();
        }


        // This runs on TaskCoordinator after every successful render. It writes isWeex_homePage =
        // true under bizID "__APP__" in kvStorage.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("bizID", "__APP__");
                // key
                map.put("key", "isWeex_homePage");
                // value
                map.put("value", true);
                //请求
                AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "setItem", map, BaseApplication.get().getApplicationContext(), result -> {
                    AppLogger.logInfo("HomePage", "HomeTMSFragment", "setItem ret:" + result);
                    return Unit.INSTANCE;
                });

            }
        });

    }

    /**
     * 当 Themis 渲染失败时的处理逻辑
     */
    private void onThemisRenderFailed(String errorCode, String errorMessage) {
        AppLogger.logErrorFormat("HomePage", "HomeTMSFragment", "Themis render failed: %s - %s", new Object[]{errorCode, errorMessage});

        // A failed render only hides loading. No error view is shown from here.
        hideLoading();
        AppLogger.logInfo("HomePage", "HomeTMSFragment", "onThemisRenderFailed: loading hidden");
    }

    /**
     * Each call adds another controller view on top of what the container already holds. It also
     * points the refresh wrapper at the newest view.
     */
    public void attachEmbedView(String url, boolean blank) {
        contentView = flashSaleController.createView(getContext());
        tmsContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tmsContainer.setBackgroundColor(Color.TRANSPARENT);

        if (refreshLayout instanceof TMSEmbedSwipeRefreshWrapperLayout) {
            ((TMSEmbedSwipeRefreshWrapperLayout) refreshLayout).setWeexWrapperView(contentView);
        }
        // Both this 3000 ms task and the 2000 ms task in onThemisRenderSuccess call
        // initializeFloor, so that call can run twice.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeFloor();
                if (tmsContainer != null && tmsContainer.getChildCount() > 0) {
                    View rootView = tmsContainer;
                    // This is the same first-child transparency walk as onRenderSuccess. Here it
                    // runs 3 s after attaching, so it covers views the controller builds after
                    // createView returns.
                    while (rootView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) rootView;
                        int count = viewGroup.getChildCount();
                        if (count > 0) {
                            rootView = viewGroup.getChildAt(0);
                            if (rootView instanceof TextureView) {
                                AppLogger.logWarn("HomePage", "HomeTMSFragment", "TRANSPARENT background for TextureView is invalid.");
                            } else {
                                rootView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            AppLogger.logError("HomePage", "HomeTMSFragment", "TRANSPARENT setBackgroundColor:" + rootView.getClass());
                        } else {
                            break;
                        }
                    }
                }
            }
        }, 3000L );
        backgroundLayout = (BackgroundFrameLayout) findViewById(me.ele.R.id.background_frame_layout);
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(View.GONE);
            // The background layout is detached from its parent and the field is cleared. Later
            // lookups of that id then return null, so this block runs at most once.
            ViewGroup remove = (ViewGroup) backgroundLayout.getParent();
            remove.removeView(backgroundLayout);
            backgroundLayout = null;
        }
        View container = findViewById(me.ele.R.id.view_home_container);
        if (container != null) {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 发送 Themis 消息
     *
     * @param eventType 事件类型
     * @param data      数据内容
     */
    public void sendThemisMessage(String eventType, Object data) {
        if (tmsEmbed == null) {
            AppLogger.logError("HomePage", "HomeTMSFragment", "sendThemisMessage: Themis embed not initialized");
            return;
        }

        try {

            AppLogger.logInfoFormat("HomePage", "HomeTMSFragment", "sendThemisMessage: action=%s, data=%s", new Object[]{eventType, data});
        } catch (Exception e) {
            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "sendThemisMessage: failed to send message");
        }
    }

    /**
     * 销毁 Themis Embed 容器
     */
    private void destroyThemisEmbed() {
        try {
            if (tmsEmbed != null) {
                tmsEmbed.destroy();
                tmsEmbed = null;
                AppLogger.logInfo("HomePage", "HomeTMSFragment", "destroyThemisEmbed: Themis container destroyed");
            }

            // Only the reference is dropped. The view itself leaves the hierarchy through
            // removeAllViews below.
            if (emptyView != null) {
                emptyView = null;
            }

            // This also removes the content view added by attachEmbedView.
            if (tmsContainer != null) {
                tmsContainer.removeAllViews();
            }

        } catch (Exception e) {

            AppLogger.logErrorThrowable("HomePage", "HomeTMSFragment", e, "destroyThemisEmbed: failed to destroy Themis container");
        }
    }

    public void sendLMageXMessage(String type, Object data) {
        // While the TMS embed is enabled, no LMageX message is sent.
        if (isTmsEmbedEnabled()) {
            AppLogger.logDebugFormat("HomePage", "HomeTMSFragment", "sendLMageXMessage: skip message sending, using TMS embed view, type: %s", new Object[]{type});
            return;
        }
    }

    private void setupLayoutListeners() {
        View rootView = getView();
        // If the fragment has no view yet, no listeners are installed and nothing retries.
        if (rootView == null) {
            return;
        }
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A pending action runs only on a layout pass while the book animation is not
                // showing. It is posted so it executes after the layout callback, and cleared so
                // it runs once.
                if (pendingLayoutAction != null && !isBookAnimationShowing()) {
                    rootView.post(pendingLayoutAction);
                    pendingLayoutAction = null;
                }
            }
        });
        // The flag makes the first-frame work run once, even if onPreDraw fires again before the
        // listener is removed.
        final AtomicBoolean drawnFlag = new AtomicBoolean(false);
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (drawnFlag.compareAndSet(false, true)) {
                    AltriaXLaunchTime.v("homepage ready to draw");
                    AltriaXTrace.beginSection("homepage pre draw");
                    LauncherRouter launcherRouter = BaseApplication.getInstance(LauncherRouter.class);
                    if (launcherRouter != null) {
                        launcherRouter.setDrawn(true);
                    }
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    AltriaXTrace.endSection();
                }
                // Returning true lets every frame, including the first, proceed to draw.
                return true;
            }
        };
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    private void setupGlobalValues() {
        minToolbarHeight = HomeFragmentToolbar.getToolBarStickyHeight();
    }

    /**
     * Reads the sticky height again and pushes it to the toolbar. setupGlobalValues only stores
     * the value.
     */
    private void refreshToolbarHeight() {
        minToolbarHeight = HomeFragmentToolbar.getToolBarStickyHeight();
        if (toolbar != null) {
            toolbar.setMinH(minToolbarHeight);
        }
    }

    private void setupLoadingLayout() {
        loadingLayout = (ContentLoadingLayout) findViewById(me.ele.R.id.base_home_fragment_loading_layout);
        errorViewStub = (ViewStub) findViewById(me.ele.R.id.error_view_stub);
    }

    /**
     * Clears any error view and shows loading whenever the address changes.
     */
    public class AddressChangeConsumer implements Consumer {

        public void onAddressChanged(AddressViewModel.AddressState state) {
            clearErrorView();
            showLoading();
        }

        @Override
        public void accept(Object o) throws Exception {
            // Anything other than an AddressState fails this cast with a ClassCastException.
            this.onAddressChanged((AddressViewModel.AddressState) o);
        }

        /**
         * Private, so only HomeTMSFragment can create this consumer.
         */
        private AddressChangeConsumer() {
        }

    }
}
