/*
 * Hosts the shopping cart page on top of the Ultron base fragment, which supplies the page,
 * adapter and CartPresenter that most methods here call into. The fragment binds its views, builds
 * the page, registers for EventBus and local broadcasts, and creates an engine callback that
 * clears loading state after each page update. A set of flags coordinates reloading:
 * pendingResume, needReload, editMode and isLoadingData decide whether showing the page, pulling
 * to refresh, changing address or receiving a writeback triggers a reload, a deferred action or
 * nothing. A feeds LMagexView below the cart list is created by onStartLoad, inserted into
 * feedsContainer by setRefreshing, and hidden on error events or in edit mode.
 */
package me.ele.alsccarts.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.alsccarts.CartDataCache;
import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartSelectHelper;
import me.ele.alsccarts.WritebackData;
import me.ele.alsccarts.feeds.PageErrorEvent;
import me.ele.alsccarts.feeds.SpecialNestScrollView;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.components.refresh.AlscLoadingRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.preload.UltronRequestPreloadManager;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBaseFragment;
import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.item.CartLine;
import me.ele.tabcontainer.tab.TabIndexHolder;

/**
 * Passed twice to CartPresenter in createPresenter, once as the page callback and once as the
 * loading view, so the presenter calls back into the loading, scroll and toolbar methods below.
 */
public class CartsFragment extends AlscUltronBaseFragment implements CartPageCallback, CartLoadingView {
    private static final String TAG2 = "CartsFragment";
    /**
     * Returned by getSpmb and handed to the toolbar manager for tracking.
     */
    private static final String spmbId = "12075853";
    private static final String sceneToken = "a2ogi";
    /**
     * Writeback label that makes onEvent(WritebackData) call onResumePage when no load is running.
     */
    public static final String mtopQueryEvent = "event_mtop_query";
    private LinearLayout footerContainer;
    private RecyclerView recyclerView;
    private LinearLayout feedsContainer;
    private LMagexView feedsView;
    private SpecialNestScrollView scrollContainer;
    private GNBToolbarManager toolbarManager;
    private BroadcastReceiver cartActionReceiver;
    private MageXEngineV2.PageUpdateCallback engineCallback;
    private EMSwipeRefreshLayout refreshLayout;
    private View rootLayout;
    private GNBToolbar toolbar;
    /**
     * Set by onPageShow just before a reload and consumed once by onRefresh, which then scrolls
     * everything back to the top.
     */
    private boolean scrollToTopPending = false;
    private AlscLoadingDialog loadingDialog;
    private FrameLayout headerContainerParent;
    /**
     * Set by an order-created broadcast, a CartLine event or an address change while the page is
     * away; cleared by pause, stop, hide and destroy and after onPageShow acts on it.
     */
    private boolean needReload = false;
    /**
     * True once the page has been left; onPageShow reloads only when this is set, then clears it.
     */
    private boolean pendingResume = false;
    /**
     * True from a pull refresh until the page update succeeds or hideLoading runs; writeback
     * events arriving meanwhile are queued instead of handled.
     */
    private AtomicBoolean isLoadingData = new AtomicBoolean(false);
    /**
     * Toggled by the right toolbar menu; while true, pull refresh is disabled, onPageShow and
     * onPullRefresh skip reloading, and the feeds view is hidden.
     */
    private boolean editMode = false;
    /**
     * Checked before reloading on show and before showing the loading dialog for a queued
     * writeback; hideLoading resets it to false.
     */
    private boolean loadingDialogActive = false;
    /**
     * Holds at most one entry: each writeback received during a load replaces the previous one.
     */
    private List<WritebackData> pendingEvents = new ArrayList<>();
    /**
     * Exposed to the presenter through getPendingTasks; after a successful page update only the
     * first entry runs and the whole list is cleared.
     */
    private List<Runnable> pendingActions = new ArrayList<>();
    private ImageView toTopButton;
    /**
     * The first TabIndexHolder event after the page is hidden only sets this; later events scroll
     * to the top and start a pull refresh.
     */
    private boolean tabVisited = false;
    private long createTime;
    /**
     * Stays false until the first successful page update, so scroll events that arrive before any
     * data cannot trigger load-more.
     */
    private boolean pageUpdated = false;

    /**
     * Returns the adapter's page, or null while no adapter exists; most callers here dereference
     * the result directly, so they rely on the adapter being set by then.
     */
    @Nullable
    public CheckoutPage getUltronPage() {
        if (getAdapter() != null) {
            return getAdapter().getPage();
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the page through its writebacker again after a configuration change; skipped when
        // no page exists yet.
        if (getUltronPage() != null) {
            getUltronPage().getWritebacker().update();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs the creation moment in milliseconds, derived by dividing nanoTime by one million.
        LogUtil2.error("me.ele.hd", "-fragment onCreate-->" + System.nanoTime() / 1000000);
        // The same flag is read again in onFragmentViewCreated, so the cache prefetch happens
        // either here before super.onCreate or at view creation, depending on the flag value.
        if (AbTestHelper.isTargetValueNew("updateCartsCache", "enable", "1", "1")) {
            CartDataCache.getInstance().preFetch();
            CartMonitor.logInfo("-preFetchCache->" + System.currentTimeMillis());
        }
        super.onCreate(savedInstanceState);
        // Recorded after the base onCreate and reported through getStartTime.
        createTime = System.currentTimeMillis();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.carts_alsc_fragment;
    }

    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        LogUtil2.error("me.ele.hd", "--onFragmentViewCreated->" + System.currentTimeMillis() + "--->" + System.nanoTime() / 1000000);
        // Counterpart of the check in onCreate: prefetches only when the flag is off.
        if (!AbTestHelper.isTargetValueNew("updateCartsCache", "enable", "1", "1")) {
            CartDataCache.getInstance().preFetch();
        }
        super.onFragmentViewCreated(rootView, savedInstanceState);
        rootLayout = rootView.findViewById(R.id.root_layout);
        refreshLayout = (EMSwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        headerContainerParent = (FrameLayout) rootView.findViewById(R.id.header_container_parent);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
        toTopButton = (ImageView) rootView.findViewById(R.id.to_top_btn);
        // The to-top button resets the list, the visible feeds view and the outer scroll container
        // together.
        toTopButton.setOnClickListener(view -> {
            scrollToTop(view);
        });
        scrollContainer = (SpecialNestScrollView) rootView.findViewById(R.id.scroll_container);
        feedsContainer = (LinearLayout) rootView.findViewById(R.id.feeds_container);

        // The presenter is the Ultron page cast to CartViewDelegate, so items are refreshed before
        // the page builder runs.
        getCartPresenter().refreshItems();

        getUltronPage().getBuilder().build();

        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes the status bar white and transparent; onPageShow repeats this and onPageHide turns
        // transparency off again.
        Window globalWindow = getHostWindow();
        if (globalWindow != null) {
            StatusBarUtils2.setStatusBarColor(globalWindow, Color.parseColor("#FFFFFF"));
            StatusBarUtils2.setStatusBarTransparent(globalWindow, true);
        }
        toolbarManager = new GNBToolbarManager(getContext(), "", getSpmb(), "native");
        toolbarManager.setTitle("购物车", null);
        // Embedded hosting (any host other than CartsActivity) hides the back button and leaves 50
        // dp below the root layout.
        if (isCartEnabled()) {
            toolbarManager.hideBackButtonCompat();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, ScreenUtil2.dpToPxRounded(50.0F));
            rootLayout.setLayoutParams(marginLayoutParams);
            rootLayout.requestLayout();
        }
        toolbar = toolbarManager.getToolbar();
        headerContainerParent.addView(toolbar);
        // Needs refreshLayout bound above: it tints the indicator, attaches the pull listener,
        // registers the broadcast receiver and creates the engine callback.
        initEngineCallback();
        // Clears edit mode and builds the toolbar actions for the first time.
        onRetry();
    }

    /**
     * Jumps the list to its first item with zero offset, resets the feeds view only when it is
     * visible, then resets the outer container.
     */
    private void scrollToTop(View view) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        if (feedsView != null && feedsView.getVisibility() == View.VISIBLE) {
            feedsView.scrollToPosition(0);
        }
        scrollContainer.scrollTo(0, 0);
    }

    @Override
    protected void onContentViewPresent(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the page as left and drops any pending reload before unregistering; any exception
        // from unregistering the receiver is swallowed.
        pendingResume = true;
        needReload = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cartActionReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Reports the appearance and toolbar exposure, restores the status bar and rebuilds
        // toolbar actions before deciding on a reload.
        if (isPageTrackEnable()) {
            UTTrackerUtil.pageAppear(this);
        }
        toolbar.reportExposure();
        Window globalWindow = getHostWindow();
        if (globalWindow != null) {
            StatusBarUtils2.setStatusBarColor(globalWindow, Color.parseColor("#FFFFFF"));
            StatusBarUtils2.setStatusBarTransparent(globalWindow, true);
        }
        refreshToolbarActions();
        // All four conditions must hold. Example: page hidden (pendingResume true, needReload
        // false), an order-created broadcast sets needReload true, the page is shown again outside
        // edit mode, so it reloads and both flags reset.
        if (pendingResume && !editMode && needReload && !loadingDialogActive) {
            scrollToTopPending = true;
            // The weak-loading branch sets presenter edit mode and calls onRefresh, which only
            // performs the pending scroll; the other branch reloads through onResumePage.
            if (isWeakLoadingEnabled()) {
                getCartPresenter().setEditMode(true);
                onRefresh();
            } else {
                getCartPresenter().onResumePage();
            }
            pendingResume = false;
            needReload = false;
        }
    }

    @Override
    public void onPageHide() {
        // Turns off status-bar transparency, notifies the presenter, and clears tabVisited so the
        // next tab event only marks the visit.
        super.onPageHide();
        Window globalWindow = getHostWindow();
        if (globalWindow != null) {
            StatusBarUtils2.setStatusBarTransparent(globalWindow, false);
        }
        getCartPresenter().onPageDisplayed();
        pendingResume = true;
        needReload = false;
        tabVisited = false;
    }

    /**
     * Returns null once the fragment is detached; callers skip window styling in that case.
     */
    private Window getHostWindow() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    @Override
    public void finishHost() {
        if (!isCartEnabled()) {
            getActivity().finish();
        }
    }

    @Override
    public AlscUltronBasePresenter createPresenter(Intent intent) {
        // initRecyclerView runs here, so recyclerView, footerContainer, scrollContainer and
        // toTopButton must already be bound when the presenter is created.
        return new CartPresenter(getAdapter(), this, this, getHostActivity(), getLifecycle(), initRecyclerView(), intent);
    }

    private void initEngineCallback() {
        // Tints the refresh indicator only when the manager is an AlscLoadingRefreshManager.
        EMSwipeRefreshLayout.RefreshManager refreshManager = refreshLayout.getRefreshManager();
        if (refreshManager instanceof AlscLoadingRefreshManager) {
            ((AlscLoadingRefreshManager) refreshManager).setColor(Color.parseColor("#7C889C"));
        }
        bindRefreshListener();
        registerCartReceiver();
        // On success: mark data present, dismiss the loading dialog, clear the loading flag, then
        // run only the first queued action or, with none queued, hide loading; toolbar actions are
        // rebuilt last. Failure only hides loading.
        engineCallback = new MageXEngineV2.PageUpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                pageUpdated = true;
                onPageShown();
                isLoadingData.set(false);
                if (pendingActions.size() > 0) {
                    pendingActions.get(0).run();
                    pendingActions.clear();
                } else {
                    hideLoading();
                }
                refreshToolbarActions();
            }

            @Override
            public void onPageUpdateFail(TemplateException exception) {
                hideLoading();
            }
        };
    }

    @Override
    public void onStartLoad() {
        // Does nothing unless the global feeds flag is on.
        if (!AbTestHelper.isTargetValueNew("GlobalCartsFeeds", "enable", "1", "1")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "eleme_global_carts_feeds");
        bundle.putBoolean("page_need_dev_tool", true);
        String cls = "me.ele.alsccarts.feeds.CartsFeedsLifecycle";
        bundle.putString("pageLifeCycleClass", cls);
        PageConfig pageConfig = new PageConfig();
        String color = "#fff4f8fb";
        pageConfig.setBackgroundColor(color);
        bundle.putSerializable("lmagex", pageConfig);
        // The feeds view is created once and only refreshed afterwards; it is not attached here,
        // setRefreshing adds it to feedsContainer.
        EMagexBootstrap.init(BaseApplication.get());
        if (!isDetached()) {
            if (feedsView == null) {
                feedsView = new LMagexView(getContext());
                feedsView.init(bundle, this);
            } else {
                feedsView.getLMagexContext().refresh();
                LogUtil2.error("me.ele.hd", "-refresh feeds view->");
            }
        }
        // Set even when the fragment is detached and no view was created.
        feedsVisible = true;
    }

    /**
     * Chooses the showEmptyState and onRefresh paths over the onResumePage paths in onPageShow and
     * the address-change handler.
     */
    private boolean isWeakLoadingEnabled() {
        return AbTestHelper.isTargetValueNew("alscCarts_weak_loading", "enable", "0", "1");
    }

    private void bindRefreshListener() {
        refreshLayout.setOnRefreshListener(() -> {
            onPullRefresh();
        });
    }

    private void onPullRefresh() {
        // Ignored while a load is running or in edit mode, so repeated pulls cannot start
        // overlapping loads.
        if (isLoadingData.get() == false && !editMode) {
            // Marks the activity component as not on display in the page data before the presenter
            // shows the empty state.
            getUltronPage().setPageData(new HashMap<String, Object>() {
                {
                    put("activityComponetIsOnDisplay", false);
                }
            });
            isLoadingData.set(true);
            if (getCartPresenter() != null) {
                getCartPresenter().showEmptyState();
            }
        }
    }

    /**
     * Six actions are filtered; the branches below act on four of them and catch any exception
     * with a toast and a logged error.
     */
    private void registerCartReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("kALSCCart_Mist_Notification_ShowManager");
        filter.addAction("ALSCCart_ShowInvalid");
        filter.addAction("ALSCCart_HideInvalid");
        filter.addAction("alsc_load_more_retry");
        filter.addAction("USER_DID_CREATE_ORDER_EVENT");
        filter.addAction("Clear_BatchOrder_Preload_Cache");
        cartActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                try {
                    String action = intent.getAction();
                    if ("kALSCCart_Mist_Notification_ShowManager".equals(action)) {
                        Serializable params = intent.getSerializableExtra("params");
                        if (params instanceof TemplateObject) {
                            TemplateObject templateObject = (TemplateObject) params;
                            Object isShow = templateObject.getValueAt("isShow");
                            // Only an explicit Boolean false triggers the broadcast; a missing or
                            // non-Boolean value does nothing.
                            if (isShow instanceof Boolean && !(Boolean) isShow) {
                                // Manager panel hidden: ask to clear the whole cart
                                Intent clearWholeCartIntent = new Intent("clearWholeCartEvent");
                                LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(clearWholeCartIntent);
                            }
                        }
                    } else if ("alsc_load_more_retry".equals(action)) {
                        getCartPresenter().loadMoreIfAtEnd();
                    } else if ("USER_DID_CREATE_ORDER_EVENT".equals(action)) {
                        // Takes effect only if it arrives after the page was left, because
                        // onPause, onStop and onPageHide clear needReload.
                        needReload = true;
                    } else if ("Clear_BatchOrder_Preload_Cache".equals(action)) {
                        UltronRequestPreloadManager.getInstance().clearAllCache();
                    }
                } catch (Exception e) {
                    NaiveToast.makeActivityToast("系统开小差啦，稍后再试吧", 0).cancel();
                    CartMonitor.logException(e);
                }
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(cartActionReceiver, filter);
    }

    /**
     * Configures the list with no padding, a linear layout manager, scroll listeners and no item
     * animator, and returns it with the footer in a layout holder.
     */
    private RecyclerLayoutHolder initRecyclerView() {
        RecyclerLayoutHolder layoutHolder = new RecyclerLayoutHolder();
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle checks for load-more; the start of a drag removes cartEditorId from the
                // page data and broadcasts a recover request for the item quantity editor.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd(recyclerView);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    getUltronPage().getPageData().remove("cartEditorId");
                    Intent intent = new Intent("ALSCCart_ItemQuantityEditor_Recover");
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
                // The list decides the to-top button first: a first visible position of 12 shows
                // it, 3 hides it, and toTopShownByScroll records which.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 9) {
                    toTopButton.setVisibility(View.VISIBLE);
                    toTopShownByScroll = true;
                } else {
                    toTopShownByScroll = false;
                    toTopButton.setVisibility(View.GONE);
                }
                // RecyclerView reports dx and dy of zero after a layout pass, so newly laid-out
                // data can trigger load-more without a user scroll.
                if (dy == 0) {
                    loadMoreIfAtEnd(recyclerView);
                }
            }
        });
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The outer container only changes the button while the list has not already shown
                // it.
                if (!toTopShownByScroll) {
                    // Shows it above 800 px, only on even offsets and when it is not visible yet;
                    // hides it below 400; offsets from 400 to 800 leave it as it is. Example: 801
                    // does nothing, 802 shows it, 600 keeps its state.
                    if (scrollY > 800 && scrollY % 2 == 0 && toTopButton.getVisibility() != View.VISIBLE) {
                        toTopButton.setVisibility(View.VISIBLE);
                    } else if (scrollY < 400) {
                        toTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        recyclerView.setItemAnimator(null);
        layoutHolder.recyclerView = recyclerView;
        layoutHolder.footerLayout = footerContainer;
        return layoutHolder;
    }

    /**
     * Asks the presenter for more only when data has arrived and the last visible position is the
     * last index. With zero items the last visible position is -1, which equals count - 1, so an
     * empty updated list also asks.
     */
    private void loadMoreIfAtEnd(RecyclerView recyclerView) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = lm.findLastVisibleItemPosition();
        int count = lm.getItemCount();
        if (pageUpdated && pos == count - 1) {
            getCartPresenter().loadMoreIfAtEnd();
        }
    }

    @Override
    public void setTitle(String title) {
        NaiveToast.makeActivityToast(title, 0).cancel();
    }

    @Override
    public void onErrorViewButtonClicked(View view, int errorType) {
        super.onErrorViewButtonClicked(view, errorType);
        getCartPresenter().onResumePage();
    }

    public void onEvent(TabIndexHolder tabIndexHolder) {
        // Ignored while inactive or already refreshing; the refresh manager is cast to
        // AlscLoadingRefreshManager, so a different manager would throw here.
        if (!isActive() || refreshLayout.isRefreshing()) {
            return;
        }
        if (tabVisited) {
            recyclerView.scrollToPosition(0);
            scrollContainer.scrollTo(0, 0);
            ((AlscLoadingRefreshManager) refreshLayout.getRefreshManager()).autoPullRefresh();
        }
        tabVisited = true;
    }

    /**
     * Marks a reload, then turns the line's extras into JSON for the presenter. Example: comeFrom
     * "batchCart" with a cartIdList adds addCartVOList; "batchCartOftenBuy" clears needReload and
     * returns without sending anything.
     */
    public void onEvent(CartLine cartLine) {
        this.needReload = true;
        HashMap<String, Object> extData = cartLine.getExtras();
        // Without extras only needReload is set and the presenter is not called.
        if (extData != null) {
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("encryptedTbStoreId", extData.get("encryptTbStoreId"));
                JSONArray skuList = (JSONArray) extData.get("cartIdList");
                JSONObject extraDict = (JSONObject) extData.get("extraDict");
                if (CollectionUtils2.isMapNotEmpty(extraDict)) {
                    String comeFrom = extraDict.getString("comeFrom");
                    LogUtil2.error("me.ele.hd", "-----comeFrom---->" + comeFrom);
                    if ("batchCart".equals(comeFrom) && skuList != null) {
                        eventData.put("addCartVOList", skuList);
                    }
                    if ("batchCartOftenBuy".equals(comeFrom)) {
                        this.needReload = false;
                        return;
                    } else {
                        this.needReload = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCartPresenter().setErrorMessage(JSONObject.toJSONString(eventData));
        }
    }

    public void onEvent(WritebackData writebackData) {
        // Ignored until the page has a data context.
        if (writebackData == null || getAdapter().getPage().getDMContext() == null) {
            return;
        }
        // During a load only the newest event is kept and the adapter's loading dialog is shown,
        // unless loadingDialogActive is set.
        if (isLoadingData.get()) {
            pendingEvents.clear();
            pendingEvents.add(writebackData);
            if (!loadingDialogActive) {
                onPageDestroy();
            }
            return;
        }
        // Outside a load, only the query label triggers a reload; other labels are ignored, and a
        // failing reload shows a toast.
        if (mtopQueryEvent.equals(writebackData.getLabel())) {
            try {
                getCartPresenter().onResumePage();
            } catch (Exception e) {
                NaiveToast.makeActivityToast("系统开小差啦，稍后再试吧", 0).cancel();
            }
        }
    }

    /**
     * Casts the Ultron page, so it returns null whenever getUltronPage does.
     */
    public CartViewDelegate getCartPresenter() {
        return (CartViewDelegate) getUltronPage();
    }

    @Nullable
    @Override
    public SkeletonModel getSkeletonConfig() {
        return getCartPresenter().getSkeletonView();
    }

    @Override
    public void showLoading() {
        if (getAdapter() != null) {
            getAdapter().showLoading();
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (getAdapter() != null) {
            getAdapter().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        try {
            getAdapter().hideLoading();
            isLoadingData.set(false);
            refreshLayout.setRefreshing(false);
            refreshPage();
            loadingDialogActive = false;
        } catch (Exception e) {
        }
    }

    @Override
    public MageXEngineV2.PageUpdateCallback getEngineCallback() {
        return engineCallback;
    }

    @Override
    public void onRetry() {
        editMode = false;
        refreshToolbarActions();
    }

    /**
     * Rebuilt in full on each call: pull refresh follows edit mode, the back item finishes the
     * host, and the middle item gets itemType 0 while editing and 1 otherwise.
     */
    private void refreshToolbarActions() {
        ((AlscLoadingRefreshManager) refreshLayout.getRefreshManager()).setEnableRefresh(!editMode);
        toolbarManager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                finishHost();
            }
        });
        JSONObject params = new JSONObject();
        params.put("itemType", editMode ? 0 : 1);
        toolbarManager.setMiddleItem(params, new GNBToolbar.MiddleItemEventListener() {
            @Override
            public void middleItemEvent(JSONObject jsonObject) {
                // Address change: while the page is away the reload is deferred to onPageShow;
                // while the loading dialog is showing it is queued for the engine callback;
                // otherwise it runs at once. The feeds restart in every case.
                if (jsonObject != null && TextUtils.equals(jsonObject.getString("itemEvent"), "addressChange")) {
                    if (pendingResume) {
                        needReload = true;
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            if (isWeakLoadingEnabled()) {
                                pendingActions.add(() -> {
                                    showEmptyCart();
                                });
                            } else {
                                pendingActions.add(() -> {
                                    resumeCart();
                                });
                                onRefresh();
                            }
                        } else if (isWeakLoadingEnabled()) {
                            getCartPresenter().showEmptyState();
                        } else {
                            getCartPresenter().onResumePage();
                        }
                    }
                    onStartLoad();
                    LogUtil2.error("me.ele.hd", "---middleItemEvent--->");
                }
            }

            private void showEmptyCart() {
                getCartPresenter().showEmptyState();
            }

            private void resumeCart() {
                getCartPresenter().onResumePage();
            }
        });

        JSONObject rightMenu = new JSONObject();
        // The right menu is offered only while the presenter reports the page as not ready;
        // otherwise it is hidden.
        if (!getCartPresenter().isPageReady()) {
            if (editMode) {
                rightMenu.put("title", "退出管理");
                rightMenu.put("contentDescription", "退出管理");
            } else {
                rightMenu.put("title", "管理");
                rightMenu.put("contentDescription", "管理");
            }
            toolbarManager.showRightMenu(rightMenu, new GNBToolbar.ItemClickListener() {
                @Override
                public void onItemClick(JSONObject jsonObject) {
                    // Toggling is allowed only when the presenter reports no items and the page
                    // model has component models; any other tap shows a wait toast.
                    if (getCartPresenter().hasItems() == false && getCartPresenter().getPageModel() != null && getCartPresenter().getPageModel().componentModels != null) {
                        if (editMode) {
                            editMode = false;
                            UTTrackerUtil.trackClick("clearout", new UTTrackerUtil.ClickTrackParams() {
                                @Override
                                public String getSpmc() {
                                    return "cx88787";
                                }

                                @Override
                                public String getSpmd() {
                                    return "";
                                }
                            });
                        } else {
                            // Entering edit mode applies the selection through CartSelectHelper;
                            // leaving it only clears the flag. Each direction tracks a different
                            // click code.
                            editMode = true;
                            CartSelectHelper.applySelection(getCartPresenter().getPageModel(), getUltronPage().getDMContext(), editMode, true);
                            UTTrackerUtil.trackClick("clearout", new UTTrackerUtil.ClickTrackParams() {
                                @Override
                                public String getSpmc() {
                                    return "cx85411";
                                }

                                @Override
                                public String getSpmd() {
                                    return "";
                                }
                            });
                        }
                        // The feeds view sits at index 1 of feedsContainer, where setRefreshing
                        // places it, and is hidden only while editing.
                        if (feedsContainer.getChildCount() > 1) {
                            View feedsView = feedsContainer.getChildAt(1);
                            if (feedsView instanceof LMagexView) {
                                if (editMode) {
                                    feedsView.setVisibility(View.GONE);
                                } else {
                                    feedsView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Rebuilds the toolbar to flip the label and refresh state, then writes
                        // x_status_edit as 1 or 0 into every cell.
                        refreshToolbarActions();
                        putPageField("x_status_edit", editMode ? 1 : 0);
                        return;
                    }
                    NaiveToast.makeActivityToast("页面加载中，请稍候", 0).cancel();
                }
            });
        } else {
            toolbar.hideCompRightMenu();
        }
    }

    private void putPageField(String eventDataKey, Object value) {
        // Skipped when the data context or its components are missing; the page model itself is
        // used without a null check.
        if (getUltronPage().getDMContext() != null && getUltronPage().getDMContext().getComponents() != null) {
            List<ComponentModel> componentModelList = getCartPresenter().getPageModel().componentModels;
            for (ComponentModel componentModel : componentModelList) {
                for (CellModel cellModel : componentModel.cells) {
                    // Writes the same key into the event data of every cell of every component
                    // before one writebacker update.
                    cellModel.eventData.put(eventDataKey, value);
                }
            }
            getUltronPage().getWritebacker().update();
        }
    }

    @Override
    public void onScrollTop() {
        // The dialog is built once and reused; the builder makes it non-cancelable, but it is made
        // cancelable before every show. Nothing happens when detached.
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = AlscLoadingDialog.createBuilder(getActivity())
                        .text("")
                        .color(Color.parseColor("#FF6200"))
                        .cancelable(false).build();
            }
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void onPageShown() {
        // Called from the engine callback to dismiss the dialog opened by onScrollTop.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void refreshPage() {
        // Used by hideLoading to close the adapter's loading dialog; onPageDestroy below opens it
        // for queued writebacks.
        getAdapter().hideLoadingDialog();
    }

    @Override
    public void onPageDestroy() {
        getAdapter().showLoadingDialog();
    }

    @Override
    public boolean isLoadingMore() {
        // Reports the edit-mode flag to the presenter through this callback.
        return editMode;
    }

    @Override
    public boolean isCartEnabled() {
        // True for any host other than CartsActivity, including when detached, because instanceof
        // on null is false.
        return !(getActivity() instanceof CartsActivity);
    }

    @Override
    public void onRefresh() {
        // Acts only once per onPageShow reload: the list jumps while the visible feeds view and
        // the outer container animate back to the top.
        if (scrollToTopPending) {
            LogUtil2.error("me.ele.hd", "----scrollToTop--->");
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            if (feedsView != null && feedsView.getVisibility() == View.VISIBLE) {
                feedsView.smoothScrollToPosition(0);
            }
            scrollContainer.smoothScrollTo(0, 0);
            scrollToTopPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and stopping mark the page as left and drop any earlier reload request.
        pendingResume = true;
        needReload = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingResume = true;
        needReload = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isRefreshing() {
        // Mirrors the loading flag set by pull refresh and cleared by the engine callback or
        // hideLoading.
        return isLoadingData.get();
    }

    @Override
    public List<Runnable> getPendingTasks() {
        // Returns the live list, so tasks the presenter adds are the ones the engine callback
        // runs.
        return pendingActions;
    }

    @Override
    public Pair<String, Integer> getScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        LogUtil2.error("me.ele.hd", "---firstVisiblePosition--->" + firstVisiblePosition);
        if (firstVisiblePosition > -1) {
            IDMComponent component = getUltronPage().getDMContext().getComponents().get(firstVisiblePosition);
            if (component != null) {
                String firstVisibleComponentKey = component.getKey();
                LogUtil2.error("me.ele.hd", "---firstVisibleComponentKey--->" + firstVisibleComponentKey);
                View firstVisibleComponentView = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstVisibleComponentView != null) {
                    int firstVisibleTop = firstVisibleComponentView.getTop();
                    LogUtil2.error("me.ele.hd", "---firstVisibleComponent offset--->" + firstVisibleTop);
                    return new Pair<>(firstVisibleComponentKey, firstVisibleTop);
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView2() {
        // When embedded, sets the toolbar's navBgIcon style to "1".
        if (isCartEnabled()) {
            toolbarManager.updateStyle(new JSONObject() {
                {
                    put("navBgIcon", "1");
                }
            });
        }
    }

    @Override
    public void attachErrorView(View view) {
        // When embedded, sets a background image on the toolbar and lowers the error view by half
        // the toolbar height beyond 48 dp. Example: a 200 px toolbar with 48 dp at 144 px adds 28
        // px to the bottom margin.
        if (isCartEnabled()) {
            toolbarManager.updateStyle(new JSONObject() {
                {
                    put("navBgIcon", "https://images.example/imgextra/nav_background.png");
                }
            });
            int toolbarHeight = toolbarManager.getToolbar().getHeight();
            int offsetY = (toolbarHeight - ScreenUtil2.dpToPx(48.0F)) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin + offsetY);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Success lets setRefreshing show the feeds again; any other type forbids it and hides the
     * feeds at once.
     */
    public void onEvent(PageErrorEvent event) {
        LogUtil2.error("me.ele.hd", "----hide feeds action---->" + event.type);
        if ("success".equals(event.type)) {
            feedsVisible = true;
        } else {
            feedsVisible = false;
            setRefreshing(false);
        }
    }

    @Override
    public void setLoadingMore(boolean enabled) {
        // Hand the outer scroll offset over to the list on the next frame
        int scrollDelta = -scrollContainer.getScrollY();
        if (enabled) {
            scrollContainer.post(() -> {
                scrollContentBy(scrollDelta);
            });
        }
    }

    /**
     * Moves the two scrollers in opposite directions by the same amount.
     */
    private void scrollContentBy(int dy) {
        scrollContainer.scrollBy(0, dy);
        recyclerView.scrollBy(0, -dy);
    }

    /**
     * Gate for showing feeds in setRefreshing, set by onStartLoad and PageErrorEvent.
     */
    private boolean feedsVisible = true;
    /**
     * True while the list's scroll position, not the outer container, controls the to-top button.
     */
    private boolean toTopShownByScroll = false;

    @Override
    public void setRefreshing(boolean toShow) {
        LogUtil2.error("me.ele.hd", "-toShow->" + toShow + "-needShow->" + feedsVisible);
        // Showing needs both the request and the gate; a feeds view already in a parent is only
        // made visible, otherwise whatever sits at index 1 is replaced by it at full screen
        // height.
        if (toShow && feedsVisible) {
            if (feedsView != null) {
                if (feedsView.getParent() != null) {
                    feedsView.setVisibility(View.VISIBLE);
                } else {
                    if (feedsContainer.getChildCount() > 1) {
                        try {
                            feedsContainer.removeViewAt(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    feedsContainer.addView(feedsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.getScreenHeight()));
                }
            }
        } else {
            // Hiding touches only an LMagexView at index 1.
            if (feedsContainer.getChildCount() > 1) {
                View feedsView = feedsContainer.getChildAt(1);
                if (feedsView instanceof LMagexView) {
                    feedsView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public long getStartTime() {
        // The time recorded in onCreate.
        return createTime;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public String getPageName() {
        return "Page_ShoppingCart";
    }

    @Override
    public String getSpmb() {
        return spmbId;
    }

    @Override
    public void onLoadFinished() {
        if (footerContainer != null) {
            footerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    footerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    refreshLayout.setPadding(refreshLayout.getPaddingLeft(), refreshLayout.getPaddingTop(), refreshLayout.getPaddingRight(), footerContainer.getMeasuredHeight());
                }
            });
        }
    }
}
