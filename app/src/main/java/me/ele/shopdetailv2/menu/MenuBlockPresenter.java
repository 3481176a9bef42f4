/*
 * Drives a shop menu block. It gets menu data, either by reusing a preloaded MenuDataManager from
 * the block state or by parsing the raw fields, then loads Mist templates for that data off the
 * main thread. It builds MistItems for categories and foods and binds them to the category list
 * and the sectioned food list that MenuBlockView exposes. Food-list scrolling feeds category
 * selection, the sticky category header and scroll tracking, while category taps and anchor
 * requests move the food list. Local broadcasts and event-bus cart events reach the same instance
 * and read or change the shared menuData, categorySelection, highlight and throttle state.
 */
package me.ele.shopdetailv2.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTScrollTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.ele.Tracer2;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.MainHandler;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.trace.SectionTracer;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UiHandler;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.foodbar.FoodBarRules;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.log.LogUtil;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.ShopDetailSwitches;
import me.ele.shopdetailv2.events.CompositeKeyEvent;
import me.ele.shopdetailv2.events.FlagTextEvent;
import me.ele.shopdetailv2.events.NamedPayload;
import me.ele.shopdetailv2.events.ShopNameEvent;
import me.ele.shopdetailv2.events.TitleEvent;
import me.ele.shopdetailv2.events.ValueEvent;
import me.ele.shopdetailv2.header.widget.navigator.TemplateLoadMonitor;
import me.ele.shopdetailv2.menu.agent.MenuLayoutHelper;
import me.ele.shopdetailv2.menu.agent.ShopMenuAdapter;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.utils.MenuUtils;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.utils.ShopUtils;
import me.ele.shopdetailv2.workers.MainThreadUtils;
import me.ele.shopdetailv2.workers.PreloadTracker;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * 菜单展示区域（Block），负责加载模板并展示菜单及菜品。
 */
public class MenuBlockPresenter implements MenuItemResolver, MenuMistItemFactory, ItemClickListener<MenuCategoryModel> {

    static final String MODULE = "shopdetailv2";
    /**
     * Log tag passed to most LogUtil calls in this class.
     */
    static final String TAG = "MenuBlockPresenter";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TOP = 1;
    public static final int MODE_NORMAL = 2;
    public static final int MODE_INVALID = -1;

    /**
     * 空闲滚动状态值，用于滚动状态监听。
     */
    public static int idleScrollState;

    /**
     * Binding keys that injectTyingData copies by name from the tying bindings into the
     * __injectedData object of an inserted food. The static block below fills it once, with four
     * keys.
     */
    private static final List<String> TRACKED_KEYS = new ArrayList<>();

    static {
        TRACKED_KEYS.add("tab_type");
        TRACKED_KEYS.add("tab_index");
        TRACKED_KEYS.add("tab_itemindex");
        TRACKED_KEYS.add("block_title");
    }

    /**
     * Summed height of a category's rendered food rows, measured during an anchor pass. It is -1
     * when the rows were too tall to fit above the cart area or have not been measured. The next
     * scrollToCategoryItemNow call reads it to decide how far to scroll.
     */
    private int itemsHeight = -1;
    /**
     * 购物车高度偏移
     */
    private int stickyTopOffset = 0;
    /**
     * 已渲染商品数目，用于锚点定位。
     */
    private int renderedFoodCount = 0;
    /**
     * Cart count last shown for menuData.categoryGroup. onEvent(CartChangedEvent) compares the new
     * count with it to decide whether to clear that group's message, and resets it to 0 when the
     * cart is empty.
     */
    private int lastTopCategoryCount = 0;
    /**
     * Number of anchor retries made so far for the current anchor. scrollToCategoryItemNow stops
     * retrying at 8 and resets it to 0 once a pass has enough rendered rows or the limit is
     * reached.
     */
    private int anchorRetryCount = 0;
    /**
     * True from the first non-idle scroll state until the next idle state, so LTScrollTracker gets
     * one start call per scroll.
     */
    private boolean scrolling = false;

    /**
     * Running totals of dx and dy from onScrolled, handed to LTScrollTracker at the start and at
     * the end of each scroll.
     */
    private int totalScrollX = 0;
    private int totalScrollY = 0;

    /**
     * Section 筛选控制变量
     */
    private boolean switchingFilter = false;

    /**
     * （父分类）选中的 group index。
     *
     * @see CategorySelection
     */
    private CategorySelection categorySelection;

    /**
     * 模板ID映射到模板（生成 MistItem 模板节点时需要）。
     *
     * @see #createMistItem(MistMenuItem, int)
     */
    private Map<String, TemplateModel> templateModels;
    /**
     * 模板名称映射到模板ID。
     */
    private Map<String, String> templateIdsByName;
    /**
     * 模板下载信息。
     */
    private Map<String, MistTemplatePO> templatePOs;

    /**
     * App 传入的 Mist 引擎环境。
     */
    private Env mistEnv;
    /**
     * App 传入的 Context。
     */
    private Context context;

    private int layoutType = 0;

    /**
     * 菜单视图（Block）
     */
    private MenuBlockView menuView;
    /**
     * 菜单数据
     */
    private MenuDataManager menuData;

    /**
     * 为 true 时，菜品列表滚动会同步选中对应的分类。
     */
    private boolean scrollTracking;
    private boolean anchorEnabled;

    /**
     * Maps a food to its category selection and a category to its list index. It points at this
     * presenter's own MenuItemResolver methods.
     */
    private MenuItemResolver menuHelper = this;
    /**
     * Created on the first initMenuViews or refreshMenuViews in non-compact mode and reused
     * afterwards. It stays null in compact mode.
     */
    private MenuCategoryAdapter categoryAdapter;

    /**
     * 1 unless the app is in zoom-in mode. Any other value makes item builds feed scale_input
     * 1/displayScale to the Mist display info and divides food widths by it.
     */
    private float displayScale;
    /**
     * Width in dp left for food items: the screen width in dp minus the category column width. It
     * is NaN until first computed. Template-loading tasks write it and the main thread reads it;
     * volatile makes each write visible across those threads.
     */
    private volatile float categoryWidth = Float.NaN;

    /**
     * Time, in milliseconds, of the last cart event that allowCartEvent let through.
     */
    private long lastCheckTime;

    /**
     * Set by setShopId. Most broadcast and cart handlers ignore payloads for other shops by
     * comparing against it.
     */
    private String shopId;

    /**
     * Passed by refreshStickyAnchor as the message text for the sticky anchor category.
     */
    private String pendingGroupId;

    /**
     * Vertical scroll in px since the list last went idle. A value above 100 marks the page as
     * scrolled for tracking.
     */
    private int scrollYSinceIdle;

    public boolean isAnchorSuppressed() {
        return anchorSuppressed;
    }

    private boolean anchorSuppressed;

    /**
     * Main-looper handler that runOnMain uses to post work, or to put it at the front of the
     * queue.
     */
    private Handler mainHandler;

    /**
     * Cart size that the last full updateCartCounts pass pushed to coupon items, or 0 to force the
     * next pass to push again.
     */
    private int lastCartCount;

    public void setAnchorSuppressed(boolean anchorSuppressed) {
        this.anchorSuppressed = anchorSuppressed;
    }

    public void setPendingGroupId(String pendingGroupId) {
        this.pendingGroupId = pendingGroupId;
    }

    /**
     * Posts the flag-text and title events, then anchors to menuData.categoryGroup with
     * highlighting. pendingGroupId is used as the message set on that category's first row.
     * Nothing scrolls when categoryGroup is null.
     */
    public void refreshStickyAnchor() {
        resetAnchorForStore(shopId);
        scrollToCategoryItem(menuData.categoryGroup, true, pendingGroupId);
    }

    /**
     * 根据商品定位到商品位置。
     */
    public void scrollToFoodItem(final MenuFoodModel item) {
        if (WMPreloadManager.isEnableAnchorNew2()) {
            MainThreadUtils.postToMainQueue(() -> scrollToItemWithMeasure(item));
            return;
        }
        // With enforceMainQueue true, the runnable is queued even when already on the main thread,
        // so it runs after work already in the queue.
        runOnMain(new Runnable() {

            @Override
            public void run() {
                if (ShopDetailOrangeConfig.isInitAnchorFoodModelEnabled()) {
                    int offset = ScreenUtil.dpToPx(44.0F);
                    scrollToItemWithOffset(item, offset);
                } else {
                    String id = MenuDataManager.getItemId(item);
                    scrollToFoodById(id);
                }
            }
        }, false, true);
    }

    /**
     * The first call after data is bound claims preloadStarted and defers the scroll by one more
     * main-queue turn; later calls scroll at once. Both paths end in scrollToItemWithOffset with a
     * 44dp fallback offset.
     */
    private void scrollToItemWithMeasure(MenuFoodModel item) {
        MenuDataManager data = menuData;
        if (data != null && !data.preloadStarted) {
            data.preloadStarted = true;
            MainThreadUtils.postToMainQueue(() -> scrollToItemFast(item));
            return;
        }
        scrollToItemWithOffset(item, ScreenUtil.dpToPx(44.0F));
    }

    private void scrollToItemFast(MenuFoodModel item) {
        scrollToItemWithOffset(item, ScreenUtil.dpToPx(44.0F));
    }

    /**
     * Same one-time deferral as scrollToItemWithMeasure, keyed on the same preloadStarted flag.
     * The highlighted argument comes from the category's own "highlight" value.
     */
    private void scrollToCategoryItemWhenReady(MenuCategoryModel group, boolean anchor, String anchorGroupId) {
        MenuDataManager data = menuData;
        if (data != null && !data.preloadStarted) {
            data.preloadStarted = true;
            MainThreadUtils.postToMainQueue(() -> scrollToCategoryItemDirect(group, anchor, anchorGroupId));
            return;
        }
        scrollToCategoryItemNow(group, anchor, anchorGroupId, group.getBoolean("highlight", false).booleanValue());
    }

    private void scrollToCategoryItemDirect(MenuCategoryModel group, boolean anchor, String anchorGroupId) {
        scrollToCategoryItemNow(group, anchor, anchorGroupId, group.getBoolean("highlight", false).booleanValue());
    }

    /**
     * Last visibility sent through sendCategoryEntryBroadcast, so show and hide broadcasts go out
     * only when it changes.
     */
    private boolean topCategoryVisible;

    /**
     * Food currently under the bottom edge of the sticky header. It is remembered so that
     * sticky-change actions fire only when it changes.
     */
    private MenuFoodModel stickyItem;

    /**
     * Selection starts empty, tracking is on and the scale is 1. The local receiver and event-bus
     * registrations made here are removed in release.
     */
    public MenuBlockPresenter(MenuBlockView view) {
        this.categorySelection = new CategorySelection();
        this.templateModels = new HashMap<>();
        this.scrollTracking = true;
        this.anchorEnabled = true;
        this.displayScale = 1f;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.menuView = view;
        this.context = view.getContext();
        // A fixed cart height reserves 60dp at the bottom before any CartHeightChangedEvent
        // arrives.
        if (WMPreloadManager.isFixedCartHeight()) {
            stickyTopOffset = ScreenUtil.dpToPxRounded(60.0F);
        }
        // A failure here is only logged; the presenter then works without these six broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WMFocusMustBuyEvent");
            intentFilter.addAction("wm_spd_menu_top_category_select_groupid");
            intentFilter.addAction("wm_spd_menu_scroll_to_target");
            intentFilter.addAction("WM_SPD_SOLD_OUT_EXPAND");
            intentFilter.addAction("WMShopMenuListUpdate");
            intentFilter.addAction("wm_spd_menu_filter_subcategory");
            registerReceiver(intentFilter);
        } catch (Throwable e) {
            LogUtil.logError("MenuBlock", TAG, "register receiver", e);
        }
        // Zoom-in mode switches displayScale to the Mist default auto scale. That value later
        // shrinks food widths and scales their display info.
        if (BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled()) {
            displayScale = DisplayInfo.getDefaultAutoScale();
        }
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Only the "top" show way has a top category entry. The entry counts as visible when the top
     * container's first child has a positive height, and a broadcast goes out only when that
     * differs from topCategoryVisible.
     */
    private void updateTopCategoryVisibility(int dy) {
        if (menuData == null) {
            return;
        }
        if (!"top".equals(menuData.showWay)) {
            return;
        }
        final FrameLayout topContainer = menuView.getTopContainer();
        if (topContainer != null && topContainer.getChildCount() > 0 && topContainer.getChildAt(0).getHeight() > 0) {
            if (!topCategoryVisible) {
                topCategoryVisible = true;
                sendCategoryEntryBroadcast(menuView.getContext(), topCategoryVisible);
            }
        } else {
            if (topCategoryVisible) {
                topCategoryVisible = false;
                sendCategoryEntryBroadcast(menuView.getContext(), topCategoryVisible);
            }
        }
    }

    /**
     * Runs only in the "normal" show way. The first visible row's category header is found at
     * getFoodItem(category.index). The row straddling the sticky view's bottom edge is then taken
     * as the sticky food. For example, if rows 12 to 20 are visible and row 14 spans the sticky
     * bottom, row 14 is used, or row 15 when row 14 is a special floor.
     */
    private void updateStickyCategory(RecyclerView recyclerView) {
        if (menuData == null) {
            return;
        }
        if (!"normal".equals(menuData.showWay)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        int end = linearLayoutManager.findLastVisibleItemPosition();
        View itemView = linearLayoutManager.findViewByPosition(position);
        MenuFoodModel food = getFoodItem(position);
        if (itemView == null || food == null || food.category == null) {
            return;
        }

        int index = food.category.index;
        MenuFoodModel categoryItem = getFoodItem(index);
        if (categoryItem == null) {
            return;
        }
        final FrameLayout topContainer = menuView.getTopContainer();
        View topView = null;
        if (topContainer != null && topContainer.getChildCount() > 0) {
            topView = topContainer.getChildAt(0);
        }
        // 找到被吸顶区域底边压住的那一项
        for (; position < end && topView != null; position++) {
            View view = linearLayoutManager.findViewByPosition(position);
            if (view == null) {
                continue;
            }

            if (view.getTop() <= topView.getBottom() && view.getBottom() >= topView.getBottom()) {
                food = getFoodItem(position);
                break;
            }
        }
        if (food != null && food.isSpecialFloor()) {
            food = getFoodItem(food.index + 1);
        }
        if (food == null || food.category == null) {
            return;
        }

        // Nothing changed under the header, so no action is sent.
        if (food == stickyItem) {
            return;
        }
        // When the previous sticky food sat in another category, that category's header row gets
        // on-list-sticky-change with null params.
        if (stickyItem != null && stickyItem.category.index != index) {
            MenuFoodModel item = getFoodItem(stickyItem.category.index);
            if (item != null && item.mistItem != null) {
                item.mistItem.runAction("on-list-sticky-change", null);
            }
        }
        stickyItem = food;

        // Only when the sticky food belongs to the first visible row's category does that header
        // get the sticky ids. Otherwise stickyItem is cleared so the next pass reports again.
        if (food.category.index == index && categoryItem.mistItem != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("stickCategoryId", food.category.groupId);
            params.put("stickItemId", food.itemId);
            params.put("stickSubGroupId", food.subGroupId);
            categoryItem.mistItem.runAction("on-list-sticky-change", params);
            return;
        }
        stickyItem = null;
    }

    /**
     * Tells listeners whether the top category entry should show, using two separate broadcast
     * actions.
     */
    private void sendCategoryEntryBroadcast(Context context, boolean visible) {
        if (visible) {
            Intent intent = new Intent("wm_spd_show_category_entry");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("wm_spd_hide_category_entry");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Unregistering first keeps a repeated call from leaving shopReceiver registered twice.
     */
    private void registerReceiver(IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shopReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(shopReceiver, filter);
    }

    /**
     * 滚动监听器
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any state change turns tracking back on, so a drag after a category tap syncs the
            // selection again. Idle turns tracking off and rechecks the top entry.
            scrollTracking = true;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollTracking = false;
                updateTopCategoryVisibility(0);
            }
            reportFoodScrollState(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // In preload mode, scrolling down gives any pending adapter refresh a chance to run.
            if (WMPreloadManager.isUsingPreload() && menuData != null && dy > 0) {
                refreshFoodList();
            }
            int currentVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            // Outside compact mode, the category holding the first visible row is selected and
            // scrolled into view in the category list.
            if (menuHelper != null && menuData != null && !menuData.compactMode && scrollTracking) {
                MenuFoodModel food = getFoodItem(currentVisibleItemPosition);
                if (null == food) {
                    return;
                }
                CategorySelection selection = menuHelper.toItemInfo(food);
                scrollToCategoryOffset(selection.index, selection.childIndex());
            }
            // These run on every scroll event, including programmatic ones, after the selection
            // sync.
            updateTopCategoryVisibility(dy);
            updateStickyCategory(recyclerView);
            accumulateScroll(dx, dy);
        }
    };

    /**
     * Dispatches the six registered actions. Broadcasts are dropped until menuData exists.
     */
    private final BroadcastReceiver shopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (menuData == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "wm_spd_menu_scroll_to_target":
                    handleScrollToTarget(intent);
                    break;
                case "wm_spd_menu_filter_subcategory":
                    handleSectionFilter(intent);
                    break;
                case "WMFocusMustBuyEvent":
                    handleFocusMustBuy(intent);
                    break;
                case "WMShopMenuListUpdate":
                    handleShopListUpdate(intent);
                    break;
                case "wm_spd_menu_top_category_select_groupid":
                    handleGroupSelect(intent);
                    break;
                case "WM_SPD_SOLD_OUT_EXPAND":
                    handleSoldOutExpand(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Menu data is released only in preload mode. In all modes, the event-bus and local receiver
     * registrations from the constructor are removed.
     */
    public void release() {
        if (WMPreloadManager.isUsingPreload()) {
            MenuDataManager data = menuData;
            if (data != null) {
                data.releaseData();
            }
            menuData = null;
        }
        EventBusWrapper.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shopReceiver);
    }

    /**
     * Runs inline on the main thread; otherwise it posts, at the front of the queue when atFront
     * is true.
     */
    private void postOnMain(Runnable runnable, boolean atFront) {
        runOnMain(runnable, atFront, false);
    }

    /**
     * @param runnable
     * @param atFront          true：抛到主线程队列头部
     * @param enforceMainQueue true：总是抛到主线程队列执行；false：已在主线程时直接执行。
     */
    public void runOnMain(Runnable runnable, boolean atFront, boolean enforceMainQueue) {
        if (null == runnable) {
            return;
        }
        if (!enforceMainQueue && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (atFront) {
            mainHandler.postAtFrontOfQueue(runnable);
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Must be set before bindMenu copies it into menuData. Handlers compare incoming shop ids with
     * it.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Runs the callback inline when already on the main thread, otherwise at the front of the main
     * queue. A null callback is ignored.
     */
    private void notifyCallbackSuccess(final MenuLoadCallback callback) {
        if (callback != null) {
            postOnMain(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess();
                }
            }, true);
        }
    }

    /**
     * Hands the built item back on the main thread the same way as notifyCallbackSuccess.
     * InsertItemTask has already filled request.item.
     */
    private void notifyItemReady(final ItemReadyListener listener, final GenericItemRequest request) {
        if (listener != null) {
            postOnMain(new Runnable() {

                @Override
                public void run() {
                    listener.onMenuFoodReady(request);
                }
            }, true);
        }
    }

    /**
     * Failure counterpart of notifyCallbackSuccess; it passes the cause text through.
     */
    private void notifyCallbackFailure(final String cause, final MenuLoadCallback callback) {
        if (callback != null) {
            postOnMain(new Runnable() {

                @Override
                public void run() {
                    callback.onFailure(cause);
                }
            }, true);
        }
    }

    /**
     * Worker task that loads templates for the current menuData, builds the category nodes and
     * queues the food builds. It then reports to the callback unless the activity is gone. Weak
     * references mean a queued task does not keep the presenter or the activity reachable.
     */
    public static class TemplateLoadTask implements Runnable {
        private final MenuLoadCallback callback;
        private final WeakReference<MenuBlockPresenter> presenterRef;
        private final WeakReference<Context> contextRef;

        public TemplateLoadTask(Context context, MenuBlockPresenter presenter, MenuLoadCallback callback) {
            this.callback = callback;
            presenterRef = new WeakReference<>(presenter);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            final MenuBlockPresenter presenter = presenterRef.get();
            if (null == presenter) {
                return;
            }
            // Template loading and building both run on this worker thread; only the callback
            // moves to the main thread.
            boolean success = presenter.loadTemplatesIfReady();
            if (success) {
                presenter.buildTemplates();
            }

            // The context is cast to Activity, so it must be one. A finishing or destroyed
            // activity gets no callback, even though the templates were already built.
            Context context = contextRef.get();
            if (null == context) {
                return;
            }

            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (success) {
                if (callback != null) {
                    presenter.notifyCallbackSuccess(callback);
                }
            } else {
                LogUtil.logError("shopdetailv2", TAG, "load template failed.", null);
                if (callback != null) {
                    presenter.notifyCallbackFailure("load template failed.", callback);
                }
            }
        }
    }

    /**
     * Builds a MistItem for each food, in list order, on a worker thread. It stops at the first
     * iteration that finds the activity missing, finishing or destroyed. When the list size
     * changes mid-run, the recorded size is updated and the loop counter is reset; for example,
     * the list grows from 20 to 22 items at i = 5.
     */
    public static class MistItemTask implements Runnable {
        private final List<MenuFoodModel> items;
        private final WeakReference<Context> contextRef;
        private final WeakReference<MenuBlockPresenter> presenterRef;

        public MistItemTask(Context context, MenuBlockPresenter presenter, List<MenuFoodModel> finalItems) {
            items = finalItems;
            contextRef = new WeakReference<>(context);
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            if (null == items) {
                return;
            }
            MenuBlockPresenter presenter = presenterRef.get();
            if (null == presenter) {
                return;
            }
            try {
                SectionTracer.begin("SPD#task");
                int originalSize = items.size();
                int copyTimes = 0;
                for (int i = 0; i < originalSize; i++) {
                    Context context = contextRef.get();
                    if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        break;
                    }
                    // An exception from one item is swallowed so the rest still get built.
                    try {
                        // This bounds check guards against the list shrinking after the loop bound
                        // was read.
                        if (i < items.size()) {
                            MistMenuItem item = items.get(i);
                            // Both calls receive this presenter and the list index; the perf
                            // feature flag picks which call is used.
                            if (FeatureFlags.isPerfImproveEnabled()) {
                                item.fetchMistItem(presenter, i);
                            } else {
                                item.getMistItem(presenter, i);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // 构建过程中列表被修改时，最多重新遍历 3 次
                    if (originalSize != items.size() && copyTimes < 3) {
                        LogUtil.log("waimai", "MenuBlockPresenter", 5,
                                "MistItemTask.run originalSize=" + originalSize + ",newSize=" + items.size());
                        originalSize = items.size();
                        copyTimes++;
                        i = 0;
                    }
                }
            } catch (Throwable t) {
                try {
                    WmMonitorUtils.reportLogicError("MenuBlockPresenter#MistItemTask.run", t);
                } catch (Throwable ignored) {
                }
            } finally {
                SectionTracer.end();
            }
        }
    }

    /**
     * A parent selection with an optional child selection. An index of -1 means nothing is
     * selected, and a null child means no sub-category is selected.
     */
    public static class CategorySelection {
        public int index;
        private CategorySelection child;

        public CategorySelection() {
            index = -1;
            child = null;
        }

        public int childIndex() {
            return child != null ? child.index : -1;
        }

        public CategorySelection getChild() {
            return child;
        }

        /**
         * A negative index drops the child. Otherwise the existing child object is reused and only
         * its index changes.
         */
        public void setChildIndex(int childIndex) {
            if (childIndex < 0) {
                child = null;
            } else {
                if (child == null) {
                    child = new CategorySelection();
                }
                child.index = childIndex;
            }
        }
    }

    /**
     * Setup values copied by applyParams. layoutType defaults to 0 and categorySize to 100.
     */
    public static class PresenterParams {
        public MenuItemResolver helper;
        public Env env;
        public Map<String, MistTemplatePO> templatePOs;
        public int layoutType = 0;
        public int categorySize = 100;
    }

    /**
     * Receives an InsertItemTask result, delivered through notifyItemReady, with request.item
     * already filled in.
     */
    public interface ItemReadyListener {
        void onMenuFoodReady(GenericItemRequest request);
    }

    public interface MenuLoadCallback {
        void onSuccess();

        void onFailure(String cause);
    }

    /**
     * Binds with the "normal" show way, anchoring allowed and no block state, so the preload
     * branch in bindMenuInternal is never taken from here.
     */
    public boolean bindMenu(Map<String, Object> fields, MenuLoadCallback callback) {
        return bindMenu(fields, "normal", true, callback);
    }

    public boolean bindMenu(Map<String, Object> fields, String showWay, boolean needAnchor, MenuLoadCallback callback) {
        return bindMenuInternal(null, fields, showWay, needAnchor, callback);
    }

    /**
     * Returns false only when the menu has no categories; in every other case it returns true and
     * reports through the callback. Menu data comes from the block state's preloaded
     * MenuDataManager when blockState holds exactly these fields. Otherwise it is parsed from
     * fields.
     */
    public boolean bindMenuInternal(BlockState blockState, Map<String, Object> fields, String showWay, boolean needAnchor, MenuLoadCallback callback) {
        Tracer2.mark("display", "initBlockView3");
        Tracer2.endSection("MSO#MENU_CREATE");
        Tracer2.beginSection("MSO#MENU_CREATE$SetData");
        // Cleared first so that a failed preload lookup falls through to parsing below.
        menuData = null;
        if (WMPreloadManager.isUsingPreload()) {
            // The preload path requires the block state's fields to be the same object as fields.
            // Any other case in preload mode is reported as NoAgentVo and parsed normally.
            if (blockState != null && blockState.getFields() == fields) {
                MenuDataManager preloadMenuData = (MenuDataManager) blockState.getExtraData(WMPreloadManager.MENU_DATA);
                menuData = (preloadMenuData == null || fields != blockState.getFields()) ? MenuDataManager.create(context, blockState) : preloadMenuData;
                menuData.host = this;
                if (menuData.groups == null || menuData.groups.isEmpty()) {
                    notifyCallbackFailure("cateList is empty", callback);
                    return false;
                }
                // Old anchor flow. Anchor events go out now when all of these hold: preload
                // anchoring is on, the new anchor flow is off, anchoring was requested, and the
                // menu carries an anchor group or food for which a promotion guide may show.
                if (WMPreloadManager.isEnableAnchor() && !WMPreloadManager.isEnableAnchorNew2()
                        && (menuData.anchorGroup != null || menuData.anchorFood != null) && needAnchor
                        && MenuUtils.shouldShowPromotionGuide(context, true)) {
                    if (FeatureToggles.isAnchorNewEnabled()) {
                        resetAnchorForStore(shopId);
                    } else {
                        postTitleEvent(shopId);
                    }
                }
                // Early return. Success is reported at once, then food items are preloaded and the
                // list refreshed. Under the new anchor flow, the menu content and the anchor are
                // applied only after that preload.
                if (WMPreloadManager.isEnableAnchorNew2() || !MenuVisibilityHelper.isMenuContentVisible(this, menuData)) {
                    MainThreadUtils.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            MainThreadUtils.postToMainQueue(new Runnable() {

                                @Override
                                public void run() {
                                    // Captured so onAnchorReady can tell whether menuData was
                                    // rebound in the meantime.
                                    final MenuDataManager current = menuData;
                                    if (current != null) {
                                        current.preloadStarted = true;
                                        WMPreloadManager.preloadOtherFoodItems(menuView.getContext(), current.foodItems, 0, 10,
                                                new WMPreloadManager.PreloadCallback() {

                                            @Override
                                            public void onDone() {
                                                refreshFoodList();
                                                if (WMPreloadManager.isEnableAnchorNew2()) {
                                                    MainThreadUtils.runOnMainThread(() -> onAnchorReady(current, needAnchor));
                                                }
                                            }

                                            private void onAnchorReady(MenuDataManager data, boolean anchor) {
                                                MenuDataManager latest = menuData;
                                                // Skipped when the presenter has been rebound to
                                                // other data or anchoring was not requested.
                                                if (data == latest && anchor) {
                                                    MenuVisibilityHelper.applyMenuContent(MenuBlockPresenter.this, latest);
                                                    if ((menuData.anchorGroup != null || menuData.anchorFood != null)
                                                            && MenuUtils.shouldShowPromotionGuide(context, true)) {
                                                        if (FeatureToggles.isAnchorNewEnabled()) {
                                                            scrollToShopAnchor(shopId);
                                                            postFlagTextEvent(shopId, true);
                                                        } else {
                                                            postTitleEvent(shopId);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                    return true;
                }
                // Reused preload data gets this presenter's context, shop id and show way; compact
                // mode follows the show way.
                menuData.preloadStarted = true;
                menuData.consumePendingRefresh();
                menuData.context = context;
                menuData.host = this;
                menuData.shopId = shopId;
                menuData.showWay = showWay;
                menuData.compactMode = MistValueHelper.isHiddenOrTop(showWay);
                // With preload anchoring, success is reported on the main thread once the view's
                // context is still valid, and food items are then preloaded with no callback.
                // Templates are not loaded in this path.
                if (WMPreloadManager.isEnableAnchor()) {
                    MainThreadUtils.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (WMPreloadManager.isValidContext(menuView.getContext())) {
                                callback.onSuccess();
                                MenuDataManager current = menuData;
                                if (current != null) {
                                    WMPreloadManager.preloadOtherFoodItems(menuView.getContext(), current.foodItems, 0, -1, null);
                                }
                            }
                        }
                    });
                    return true;
                }
            }
            // Reached in preload mode whenever the preload data could not be used.
            WmMonitorUtils.reportLogicError("NoAgentVo", new Throwable("NoAgentVo"));
        }
        // Normal path: the raw fields are parsed into a new MenuDataManager that points back at
        // this presenter.
        if (menuData == null) {
            menuData = new MenuDataManager(context, this);
            menuData.shopId = shopId;
            menuData.showWay = showWay;
            menuData.compactMode = MistValueHelper.isHiddenOrTop(showWay);
            try {
                SectionTracer.begin("SPD#parseData");
                menuData.parseMenu(fields);
            } finally {
                SectionTracer.end();
            }
        }

        // A menu without categories fails fast; nothing is loaded or built.
        if (menuData.groups == null || menuData.groups.isEmpty()) {
            notifyCallbackFailure("cateList is empty", callback);
            return false;
        }
        // Without the new anchor flow, an anchor in the data posts the title event before
        // templates load.
        if ((menuData.anchorGroup != null || menuData.anchorFood != null) && needAnchor
                && MenuUtils.shouldShowPromotionGuide(context, true) && !FeatureToggles.isAnchorNewEnabled()) {
            postTitleEvent(shopId);
        }
        Tracer2.endSection("MSO#MENU_CREATE$SetData");

        // Off the main thread, the whole load runs synchronously here: templates, category nodes
        // and the food build task. The callback is posted afterwards.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            boolean success = loadTemplateSet(context, mistEnv, menuData.templateIds);
            if (success) {
                computeCategoryWidthDeferred(context, mistEnv);
            }
            if (success) {
                notifyCallbackSuccess(callback);
            } else {
                LogUtil.logError("shopdetailv2", TAG, "load template failed.", null);
                notifyCallbackFailure("load template failed", callback);
            }
            return true;
        }
        // On the main thread, the work moves to a TemplateLoadTask submitted to TaskCoordinator.
        // Under the perf flag the inner looper check can only take the submit branch here.
        if (FeatureFlags.isPerfImproveEnabled()) {
            TemplateLoadTask task = new TemplateLoadTask(context, this, callback);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                task.run();
            } else {
                TaskCoordinator.submit(task, 10);
            }
        } else {
            TaskCoordinator.submit(new TemplateLoadTask(context, this, callback), 20);
        }
        return true;
    }

    /**
     * Rebinds views after menuData changes. It reuses the category adapter, refreshes sections and
     * cart counts, and reselects the stored category. Exceptions are printed, and the trace
     * sections still close.
     */
    public void refreshMenuViews() {
        Tracer2.beginSection("MSO#menu_b_old");
        try {
            if (menuData == null || CollectionUtils.isCollectionEmpty(menuData.groups)) {
                return;
            }
            // A stored selection past the new group count is discarded.
            if (categorySelection.index >= menuData.groups.size()) {
                categorySelection = new CategorySelection();
            }
            if (menuData.compactMode) {
                getCategoryContainer().setVisibility(View.GONE);
            } else if (categoryAdapter == null) {
                Tracer2.mark("display", "initMenuView1category2");
                MenuCategoryAdapter adapter = new MenuCategoryAdapter(menuData.groups);
                adapter.attachRecyclerView(getCategoryRecycler());
                adapter.setItemClickListener(this);
                getCategoryRecycler().setAdapter(adapter);
                categoryAdapter = adapter;
            } else {
                categoryAdapter.setData(menuData.groups);
                categoryAdapter.notifyDataSetChanged();
            }
            // Example: a screen 1080px wide at density 3 is 360dp. A 90dp category column gives
            // categoryWidth 270 (set only when still NaN) and a minimum container size of round(90
            // * 3) = 270px.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels;
            float density = dm.density;
            float categoryWidth1 = measureCategory(menuData.groups.get(0));
            if (Float.isNaN(categoryWidth)) {
                categoryWidth = screenWidth / density - categoryWidth1;
            }
            if (!Float.isNaN(categoryWidth1)) {
                int categorySize = Math.round(categoryWidth1 * density);
                getCategoryContainer().setMinimumWidth(categorySize);
                getCategoryContainer().setMinimumHeight(categorySize);
            }
            ArrayList<Section> sections = menuData.sections;
            getCellManager().setSections(sections);
            // Replays the shop's current cart records so the new category items show their counts.
            refreshStickyAnchor2();
            // Reselects the stored selection on the new category items. tapItem does nothing
            // because no view is passed.
            MenuCategoryModel selected = menuData.groups.get(categorySelection.index);
            if (selected != null && selected.children != null) {
                MenuCategoryModel child = selected.children.get(categorySelection.index);
                if (child != null) {
                    selectCategory(selected.mistItem, child.mistItem, categorySelection.index, null);
                } else {
                    selectCategory(selected.mistItem, null, categorySelection.index, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tracer2.endSection("MSO#menu_b_old");
        Tracer2.beginSection("MSO#menu_waiting");
        PreloadTracker.ignoreSign("draw");
        // Ends the waiting section on a later main-loop turn, so the section spans the time until
        // the work queued ahead of it finishes.
        UiHandler.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                Tracer2.endSection("MSO#menu_waiting");
            }
        });
    }

    /**
     * A full adapter refresh is posted to the main queue only when consumePendingRefresh returns
     * true.
     */
    public void refreshFoodList() {
        MenuDataManager data = menuData;
        if (data != null && data.consumePendingRefresh()) {
            MainThreadUtils.postToMainQueue(new Runnable() {

                @Override
                public void run() {
                    RecyclerView recyclerView = getFoodRecycler();
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * First binding of views to menuData. It creates the category adapter and sets the food
     * sections and sticky top info. Under the old anchor flow it also applies the menu content and
     * the anchor here.
     */
    public void initMenuViews() {
        if (menuData == null || CollectionUtils.isCollectionEmpty(menuData.groups)) {
            return;
        }

        Tracer2.beginSection("MSO#menu_b_new");
        if (menuData.compactMode) {
            getCategoryContainer().setVisibility(View.GONE);
        } else {
            Tracer2.mark("display", "initMenuView1category");

            MenuCategoryAdapter adapter = new MenuCategoryAdapter(menuData.groups);
            adapter.attachRecyclerView(getCategoryRecycler());
            adapter.setItemClickListener(this);
            getCategoryRecycler().setAdapter(adapter);
            categoryAdapter = adapter;
        }
        // Same width rule as refreshMenuViews. categoryWidth keeps any value already computed
        // during template building.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float density = dm.density;
        float categoryWidth1 = measureCategory(menuData.groups.get(0));
        if (Float.isNaN(categoryWidth)) {
            categoryWidth = screenWidth / density - categoryWidth1;
        }

        if (!Float.isNaN(categoryWidth1)) {
            int categorySize = Math.round(categoryWidth1 * density);
            getCategoryContainer().setMinimumWidth(categorySize);
            getCategoryContainer().setMinimumHeight(categorySize);
        }
        initCategoryAdapterSelection();
        // Under the new anchor flow, onAnchorReady does this instead, after the first preload.
        if (!WMPreloadManager.isEnableAnchorNew2()) {
            MenuVisibilityHelper.applyMenuContent(this, menuData);
            if ((menuData.anchorGroup != null || menuData.anchorFood != null) && MenuUtils.shouldShowPromotionGuide(context, true)
                    && FeatureToggles.isAnchorNewEnabled()) {
                scrollToShopAnchor(shopId);
                postFlagTextEvent(shopId, true);
            }
        }

        // Pushes the current cart counts onto the freshly built category items.
        refreshStickyAnchor2();

        getFoodRecycler().setBackgroundColor(0xFFF2F2F2);
        Tracer2.endSection("MSO#menu_b_new");
        Tracer2.beginSection("MSO#menu_waiting");
        UiHandler.HANDLER.post(new Runnable() {

            @Override
            public void run() {
                Tracer2.endSection("MSO#menu_waiting");
            }
        });
    }

    /**
     * A null model is ignored. groupId is carried through as the message text set on the
     * category's first row.
     */
    public void scrollToCategoryItem(MenuCategoryModel model, boolean anchor, String groupId) {
        if (model == null) {
            return;
        }
        // New anchor flow: the scroll waits a main-queue turn, and possibly one more for the first
        // preload check.
        if (WMPreloadManager.isEnableAnchorNew2()) {
            MainThreadUtils.postToMainQueue(() -> scrollToCategoryItemWhenReady(model, anchor, groupId));
            return;
        }
        runOnMain(new Runnable() {

            @Override
            public void run() {
                boolean highlighted = model.getBoolean("highlight", false);
                scrollToCategoryItemNow(model, anchor, groupId, highlighted);
            }
        }, false, true);
    }

    /**
     * highlight marks an anchor request, message is the text for the category's first row, and
     * highlighted forces row highlighting. The synchronous part below runs before the posted
     * measuring pass, so its scroll uses itemsHeight from the previous pass.
     */
    private void scrollToCategoryItemNow(MenuCategoryModel categoryItem, boolean highlight, String message, boolean highlighted) {
        if (highlight) {
            // Measuring pass: it sums the heights of rows that already have views. Example: menu
            // 1800px, sticky offset 180px, rows totalling 900px and 10dp = 30px spacing give an
            // offset of 690, so the category ends 30px above the cart area.
            runOnMain(new Runnable() {

                @Override
                public void run() {
                    int position = categoryItem.index;
                    int count = categoryItem.foodCount;
                    int height = 0;
                    for (int i = 0; i < count; i++) {
                        MenuFoodModel item = getFoodItem(position + i);
                        if (item != null && item.mistItem != null && item.mistItem.getConvertView() != null) {
                            renderedFoodCount++;
                            height += item.mistItem.getConvertView().getHeight();
                        }
                    }
                    if (height < menuView.getHeight() - stickyTopOffset) {
                        int spacing = ScreenUtil.dpToPx(10.0F);
                        scrollToPosition(categoryItem.index, menuView.getHeight() - stickyTopOffset - height - spacing);
                        itemsHeight = height;
                    } else {
                        itemsHeight = -1;
                    }
                    int itemCellType;
                    // itemCellType comes from the category data and defaults to 1 when absent or
                    // not an Integer.
                    Object o = categoryItem.data instanceof Map ? ((Map) categoryItem.data).get("itemCellType") : null;
                    if (o instanceof Integer) {
                        itemCellType = (Integer) o;
                    } else {
                        itemCellType = 1;
                    }

                    // 已渲染的商品不足时重试定位，最多 8 次
                    if (highlight && anchorRetryCount < 8 && ((itemCellType == 1 && renderedFoodCount < 6 && renderedFoodCount < categoryItem.foodCount)
                            || (itemCellType == 2 && renderedFoodCount < 4 && renderedFoodCount < categoryItem.foodCount)
                            || (itemCellType == 3 && renderedFoodCount < 4 && renderedFoodCount < categoryItem.foodCount))) {
                        // Example: type 1, 10 foods, 3 rendered. Since 3 < 6 and 3 < 10, the
                        // anchor is retried with a fresh count.
                        anchorRetryCount++;
                        renderedFoodCount = 0;
                        scrollToCategoryItem(categoryItem, highlight, message);
                    } else {
                        anchorRetryCount = 0;
                    }
                }
            }, false, true);
        }

        int itemCellType;
        Object o = categoryItem.data instanceof Map ? ((Map) categoryItem.data).get("itemCellType") : null;
        if (o instanceof Integer) {
            itemCellType = (Integer) o;
        } else {
            itemCellType = 1;
        }

        // Rows are highlighted for anchors and for categories flagged "highlight".
        if (highlight || highlighted) {
            setCategoryHighlight(categoryItem, true);
        }

        // Large categories (more than 5 type-1 foods, or more than 3 type-2 or type-3 foods) and
        // an unknown height just scroll to the category top. Small anchored categories reuse the
        // measured height so they sit above the cart area.
        if (itemsHeight < 0
                || (itemCellType == 1 && categoryItem.foodCount > 5)
                || (itemCellType == 2 && categoryItem.foodCount > 3)
                || (itemCellType == 3 && categoryItem.foodCount > 3)) {
            scrollToCategory(categoryItem.index);
        } else if (highlight) {
            int spacing = ScreenUtil.dpToPx(10.0F);
            scrollToPosition(categoryItem.index, menuView.getHeight() - stickyTopOffset - itemsHeight - spacing);
        }
        // The message goes on the category's first row, or is stored until that row binds.
        if (highlight) {
            setFoodMessage(categoryItem.index, message);
        }
    }

    /**
     * Highlights rows [index, index + foodCount) of the flat food list.
     */
    private void setCategoryHighlight(@NonNull MenuCategoryModel categoryItem, boolean highlight) {
        int to = categoryItem.index + categoryItem.foodCount;
        setItemsHighlighted(categoryItem.index, to, highlight);
    }

    /**
     * Half-open [from, to) range of the last highlight. The next highlight call clears it before
     * setting the new range.
     */
    private int[] highlightRange;

    /**
     * Does nothing when to < from or to exceeds the food list size. Bound rows get a
     * setHighlighted action right away; unbound rows only get flags to apply when they bind.
     * Example: highlighting [10, 14) after [3, 5) first clears rows 3 and 4.
     */
    private void setItemsHighlighted(int from, int to, boolean highlight) {
        if (to < from) {
            return;
        }
        if (menuData == null) {
            return;
        }
        List<MenuFoodModel> list = menuData.foodItems;
        if (list == null) {
            return;
        }
        if (to > list.size()) {
            return;
        }
        if (highlight) {
            // 先取消上一次的高亮
            if (highlightRange != null && highlightRange.length >= 2) {
                int start = highlightRange[0];
                int end = highlightRange[1];

                for (int i = start; i < end; i++) {
                    if (i < 0 || i >= list.size()) {
                        continue;
                    }
                    MenuFoodModel item = list.get(i);
                    if (item != null
                            && item.mistItem != null
                            && MenuVisibilityHelper.isViewBoundToItem(item.mistItem.getConvertView(), item.mistItem)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("highlighted", false);
                        params.put("identityId", SystemClock.elapsedRealtime());
                        item.mistItem.runAction("setHighlighted", params);
                    } else {
                        setFoodHighlighted(i, false);
                    }
                }
            }
        }

        for (int i = from; i < to; i++) {
            if (i < 0 || i >= list.size()) {
                continue;
            }
            MenuFoodModel item = list.get(i);
            if (item != null
                    && item.mistItem != null
                    && MenuVisibilityHelper.isViewBoundToItem(item.mistItem.getConvertView(), item.mistItem)) {
                Map<String, Object> params = new HashMap<>();
                params.put("highlighted", highlight);
                params.put("identityId", SystemClock.elapsedRealtime());
                item.mistItem.runAction("setHighlighted", params);
            } else {
                setFoodHighlighted(i, highlight);
            }
        }

        // Only highlight calls are remembered; an unhighlight leaves the old range in place.
        if (highlight) {
            highlightRange = new int[]{from, to};
        }
    }

    /**
     * Records highlight state on a row whose view is not bound, to be applied when it binds.
     * Callers keep position inside the list.
     */
    private void setFoodHighlighted(int position, boolean highlighted) {
        MenuFoodModel item = menuData.foodItems.get(position);
        if (item != null) {
            item.highlighted = highlighted;
            item.highlightPending = highlighted;
        }
    }

    /**
     * Logs and returns null when the menu data, the id index or the food is missing.
     */
    private MenuFoodModel findFoodItem(String foodId) {
        if (null == menuData || null == menuData.foodByItemId) {
            LogUtil.logError("shopdetailv2", TAG, "Can't scroll to food, cause food data does not exist.", null);
            return null;
        }
        MenuFoodModel item = menuData.foodByItemId.get(foodId);
        if (null == item) {
            LogUtil.logError("shopdetailv2", TAG, "Can't scroll to food, cause food does not exist for id=" + foodId, null);
        }
        return item;
    }

    /**
     * Bound rows get a setMsg action now, and their pending flag is cleared.
     */
    private void setFoodMessage(int position, String msg) {
        MenuFoodModel item = menuData.foodItems.get(position);
        if (item != null) {
            if (item.mistItem != null && MenuVisibilityHelper.isViewBoundToItem(item.mistItem.getConvertView(), item.mistItem)) {
                item.mistItem.runAction("setMsg", Collections.singletonMap("msg", msg));
                item.msgPending = false;
            } else {
                // 视图未绑定时先记下，等绑定后再设置
                item.pendingMsg = msg;
                item.msgPending = true;
            }
        }
    }

    /**
     * Sets the food sections on the cell container and rebuilds the sticky top info from them.
     */
    private void initCategoryAdapterSelection() {
        Tracer2.mark("display", "initMenuView1food");
        ArrayList<Section> sections = menuData.sections;
        getCellManager().setSections(sections);
        updateTopLayout(sections);
    }

    /**
     * Top info is rebuilt from the current sections. The manager's old infos and states are
     * cleared first, so none from earlier sections remain.
     */
    private void updateTopLayout(ArrayList<Section> sections) {
        ArrayList<StickyHoverHelper.TopInfo> infos = MenuLayoutHelper.buildBlocks(sections);

        MenuLayout manager = getTopManager();
        if (manager != null) {
            manager.clearTopInfos();
            manager.initStates();
            manager.setTopInfos(infos);
        }
    }

    private boolean loadTemplatesIfReady() {
        return loadTemplateSet(context, mistEnv, menuData.templateIds);
    }

    /**
     * 下载失败只做上报，始终返回 true。
     */
    private boolean loadTemplateSet(Context context, Env env, Collection<String> ids) {
        List<TemplateModel> models = new ArrayList<>();
        for (String id : ids) {
            if (!TextUtils.isEmpty(id) && !templateModels.containsKey(id)) {
                MistTemplatePO templatePO = templatePOs.get(id);
                if (templatePO == null) {
                    LogUtil.logError("shopdetailv2", TAG, "templatePO not exist for template:" + id, null);
                    continue;
                }
                // The model is cached before the download finishes, so a later call does not
                // request it again.
                TemplateModel tplModel = MistManager.createTemplateModel(templatePO.toMistTemplate());
                models.add(tplModel);
                templateModels.put(id, tplModel);
            }
        }
        if (!MistCore.getInstance().downloadTemplate(context, env, models)) {
            TemplateLoadMonitor.reportFailure("-1", "load template failed");
        }
        return true;
    }

    private float buildCategoryNodes(Context context, Env env, List<MenuCategoryModel> groups, float groupWidth) {
        return buildCategoryNodesRetry(context, env, groups, groupWidth, 0);
    }

    /**
     * Builds a MistItem for each category whose template is loaded, laid out at groupWidth. When
     * groupWidth is NaN, the first measured category sets the width for the rest and for the
     * children. A ConcurrentModificationException schedules a fresh pass after 50ms while tryTimes
     * <= 2. That delayed pass's result is dropped, and this call returns the width reached so far.
     */
    private float buildCategoryNodesRetry(final Context context, final Env env, final List<MenuCategoryModel> groups, float groupWidth, final int tryTimes) {
        try {
            for (MenuCategoryModel category : groups) {
                TemplateModel model = templateModels.get(category.label);
                if (model != null && model.isLoaded()) {
                    // Stops early, returning the width so far, when the activity is destroyed or
                    // finishing.
                    if (this.context instanceof Activity
                            && (((Activity) this.context).isDestroyed() || ((Activity) this.context).isFinishing())) {
                        return groupWidth;
                    }

                    // A non-default scale feeds scale_input 1/displayScale into the environment's
                    // display info before building.
                    if (displayScale != 1.0F) {
                        DisplayInfo displayInfo = env.getDisplayInfo();
                        if (displayInfo == null) {
                            displayInfo = new DisplayInfo();
                        }
                        displayInfo.fillContext(this.context, Collections.singletonMap("scale_input", Float.valueOf(1.0F / displayScale)));
                        env.setDisplayInfo(displayInfo);
                    }
                    category.mistItem = new MistItem(context, env, model, category.data);
                    category.mistItem.buildDisplayNode(groupWidth, Float.NaN, 0L);
                    MistManager.getInstance().getItemHelper().trackItem(context, category.mistItem);

                    if (Float.isNaN(groupWidth)) {
                        groupWidth = measureCategory(category);
                    }
                    if (category.children != null) {
                        // Children go through buildCategoryNodes, so their retry count starts
                        // again at 0.
                        buildCategoryNodes(context, env, category.children, groupWidth);
                    }
                } else {
                    LogUtil.logError("shopdetailv2", TAG, "templateModel not loaded. tplId:" + category.label, null);
                }
            }
            return groupWidth;
        } catch (ConcurrentModificationException e) {
            if (tryTimes <= 2) {
                final float width = groupWidth;
                MainHandler.INSTANCE.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        buildCategoryNodesRetry(context, env, groups, width, tryTimes + 1);
                    }
                }, 50L);
            }
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#buildCategoryItemNode_tryTimes" + tryTimes, e);
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#buildCategoryItemNode", t);
        }
        return groupWidth;
    }

    private void buildTemplates() {
        buildTemplatesInto(context, mistEnv);
    }

    /**
     * Builds the first category alone at unconstrained width to measure the category column and
     * derives categoryWidth from it. It then builds all category nodes, which rebuilds the first
     * one. The food build task is queued before or after that, depending on the perf flag.
     */
    private void buildTemplatesInto(Context context, Env env) {
        if (null == menuData) {
            return;
        }
        List<MenuCategoryModel> groups = menuData.groups;
        if (CollectionUtils.isCollectionEmpty(groups)) {
            return;
        }
        Map<String, TemplateModel> models = templateModels;
        if (models == null) {
            return;
        }
        boolean compactMode = menuData.compactMode;
        MenuCategoryModel category = groups.get(0);
        TemplateModel model;
        float categoryWidth1;
        if (!compactMode && category != null && (model = models.get(category.label)) != null) {
            if (displayScale != 1.0F) {
                DisplayInfo displayInfo = env.getDisplayInfo();
                if (displayInfo == null) {
                    displayInfo = new DisplayInfo();
                }
                displayInfo.fillContext(this.context, Collections.singletonMap("scale_input", Float.valueOf(1.0F / displayScale)));
                env.setDisplayInfo(displayInfo);
            }
            category.mistItem = new MistItem(context, env, model, category.data);
            category.mistItem.buildDisplayNode(Float.NaN, Float.NaN, 0L);
            categoryWidth1 = measureCategory(category);
        } else {
            categoryWidth1 = Float.NaN;
        }
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float density = dm.density;
        // In compact mode, or when the first category is not built, measureCategory returns 0, so
        // food width becomes the full screen width in dp, for example 360.
        if (Float.isNaN(categoryWidth1)) {
            categoryWidth = screenWidth / density - measureCategory(category);
        } else {
            categoryWidth = screenWidth / density - categoryWidth1;
        }

        // With the perf flag, food items start building in another task while the category nodes
        // are still being built here.
        boolean useAsync = FeatureFlags.isPerfImproveEnabled();
        if (useAsync) {
            TaskCoordinator.submit(new MistItemTask(this.context, this, menuData.foodItems), 10);
        }

        if (!compactMode) {
            float newCategoryWidth = buildCategoryNodes(context, env, groups, Float.NaN);
            if (Float.isNaN(newCategoryWidth)) {
                categoryWidth = screenWidth / density - measureCategory(category);
            } else {
                categoryWidth = screenWidth / density - newCategoryWidth;
            }
        }

        if (useAsync) {
            return;
        }
        TaskCoordinator.submit(new MistItemTask(this.context, this, menuData.foodItems), 10);
    }

    /**
     * Off-main counterpart of buildTemplatesInto, used by bindMenuInternal. It builds category
     * nodes, derives categoryWidth and queues the food build task.
     */
    private void computeCategoryWidthDeferred(Context context, Env env) {
        if (menuData == null || CollectionUtils.isCollectionEmpty(menuData.groups)) {
            return;
        }
        boolean compactMode = menuData.compactMode;
        float categoryWidth1 = Float.NaN;

        if (!compactMode) {
            categoryWidth1 = buildCategoryNodes(context, env, menuData.groups, Float.NaN);
        }
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float density = dm.density;
        if (Float.isNaN(categoryWidth1)) {
            categoryWidth = screenWidth / density - measureCategory(menuData.groups.get(0));
        } else {
            categoryWidth = screenWidth / density - categoryWidth1;
        }

        TaskCoordinator.submit(new MistItemTask(this.context, this, menuData.foodItems), 10);
    }

    /**
     * Returns the first layout dimension of the category's flex node. It returns 0 in compact
     * mode, or when any link from the category to its layout result is missing. Callers subtract
     * the result from the screen width in dp.
     */
    private float measureCategory(MenuCategoryModel category) {
        if (menuData.compactMode) {
            return 0.0F;
        }
        if (category == null) {
            LogUtil.logError("shopdetailv2", TAG, "mistItem for category not build.", null);
            return 0.0F;
        }
        MistItem mistItem = category.mistItem;
        if (mistItem == null) {
            LogUtil.logError("shopdetailv2", TAG, "mistItem for category not build.", null);
            return 0.0F;
        }
        DisplayNode displayNode = mistItem.getDisplayNode();
        if (null == displayNode) {
            LogUtil.logError("shopdetailv2", TAG, "mistItem for category not build.", null);
            return 0.0F;
        }
        DisplayFlexNode flexNode = displayNode.getFlexNode();
        if (null == flexNode) {
            LogUtil.logError("shopdetailv2", TAG, "flexNode for category not build. null flexNode", null);
            return 0.0F;
        }
        LayoutResult layoutResult = flexNode.getLayoutResult();
        if (null == layoutResult) {
            LogUtil.logError("shopdetailv2", TAG, "flexNode for category not build. null layoutResult", null);
            return 0.0F;
        }
        return layoutResult.size[0];
    }

    @Override
    public MistItem createMistItem(MistMenuItem menuItem, int position) {
        TemplateModel templateModel = templateModels.get(menuItem.label);
        if (templateModel == null || !templateModel.isLoaded()) {
            LogUtil.logError("shopdetailv2", TAG, "templateModel for food not loaded. tplId:" + menuItem.label, null);
            return null;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (displayScale != 1.0F) {
            DisplayInfo displayInfo = mistEnv.getDisplayInfo();
            if (displayInfo == null) {
                displayInfo = new DisplayInfo();
            }
            displayInfo.fillContext(this.context, Collections.singletonMap("scale_input", Float.valueOf(1.0F / displayScale)));
            mistEnv.setDisplayInfo(displayInfo);
        }
        MistItem mistItem = new MistItem(context, mistEnv, templateModel, menuItem.data);
        mistItem.buildDisplayNode(categoryWidth / displayScale, Float.NaN, 0L);
        MistManager.getInstance().getItemHelper().trackItem(context, mistItem);

        return mistItem;
    }

    /**
     * Copies the view settings, the Mist environment and the template POs, then rebuilds the
     * name-to-id map. loadTemplateSet reads templatePOs and mistEnv, so this must run before any
     * template loading.
     */
    public void applyParams(PresenterParams params) {
        layoutType = params.layoutType;
        menuView.setLayoutType(layoutType);
        menuView.setCategorySize(params.categorySize);
        mistEnv = params.env;
        templatePOs = params.templatePOs;
        buildTemplateIdMap();
    }

    /**
     * Returns false and leaves the map unset when no template POs were given.
     */
    private boolean buildTemplateIdMap() {
        if (templatePOs == null) {
            return false;
        }
        templateIdsByName = new HashMap<>();
        for (Map.Entry<String, MistTemplatePO> po : templatePOs.entrySet()) {
            templateIdsByName.put(po.getValue().name, po.getKey());
        }
        return true;
    }

    /**
     * The scroll listener is attached only here, so scroll-driven syncing starts after the layout
     * is built.
     */
    public void buildLayoutAndListen() {
        menuView.buildLayout();
        getFoodRecycler().addOnScrollListener(scrollListener);
    }

    public ViewGroup getContainer() {
        return menuView;
    }

    /**
     * Bounds-checked lookup: returns null for a negative or too-large position, or when the data
     * is missing.
     */
    public MenuFoodModel getFoodItem(int position) {
        if (menuData != null && menuData.foodItems != null && position >= 0 && position < menuData.foodItems.size()) {
            return menuData.foodItems.get(position);
        }
        return null;
    }

    /**
     * Returns null when the menu data or its groups are missing.
     */
    public MenuCategoryModel getCategory(int groupIndex) {
        if (menuData != null && menuData.groups != null) {
            return menuData.groups.get(groupIndex);
        }
        return null;
    }

    public RecyclerView getFoodRecycler() {
        return menuView.getFoodRecycler();
    }

    public RecyclerView getCategoryRecycler() {
        return menuView.getCategoryRecycler();
    }

    public CellContainer getCellManager() {
        return menuView.getCellManager();
    }

    public MenuLayout getTopManager() {
        return menuView.getTopManager();
    }

    public FrameLayout getCategoryContainer() {
        return menuView.getCategoryContainer();
    }

    public FrameLayout getCategoryFooter() {
        return menuView.getCategoryFooter();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View view, int position, MenuCategoryModel item) {
        onCategoryTapped(item, view, position);
    }

    /**
     * Turns off scroll tracking so the programmatic scroll does not reselect categories. A
     * collapsed parent selects its first child and scrolls to that child's rows; a child selects
     * itself under its parent; a plain category selects itself. The scroll keeps the selection
     * just made.
     */
    public void onCategoryTapped(MenuCategoryModel category, View view, int position) {
        scrollTracking = false;
        MenuItemResolver helper = this.menuHelper;
        if (helper != null) {
            int index = helper.getItemIndex(category);
            if (category.children != null && !category.expanded) {
                // 点击未展开的父分类时定位到第一个子分类
                updateCategorySelection(category.index, 0, view);
                index = this.menuHelper.getItemIndex(category.children.get(0));
            } else if (category.parent != null) {
                updateCategorySelection(category.parent.index, category.index, view);
            } else {
                updateCategorySelection(category.index, -1, view);
            }
            scrollToPositionAnimated(index, -1, true);
        }
    }

    /**
     * Updates the selection, then scrolls the category list to categoryIndex + itemIndex; for
     * example, parent 4 with child 2 scrolls to position 6.
     */
    public void scrollToCategoryOffset(int categoryIndex, int itemIndex) {
        updateCategorySelection(categoryIndex, itemIndex, null);
        if (itemIndex != -1) {
            getCategoryRecycler().smoothScrollToPosition(categoryIndex + itemIndex);
        } else {
            getCategoryRecycler().smoothScrollToPosition(categoryIndex);
        }
    }

    /**
     * Logs and returns when the data or the group is missing. Otherwise the scroll to the group's
     * index is queued on the main thread.
     */
    public void scrollToCategoryGroup(String groupId) {
        if (menuData != null && menuData.groupsById != null) {
            final MenuCategoryModel category = menuData.groupsById.get(groupId);
            if (null == category) {
                LogUtil.logError("shopdetailv2", TAG, "Can't scroll to category, cause category by groupId '" + groupId + "' does not exist.", null);
                return;
            }
            runOnMain(new Runnable() {

                @Override
                public void run() {
                    scrollToCategory(category.index);
                }
            }, false, true);
            return;
        }
        LogUtil.logError("shopdetailv2", TAG, "Can't scroll to category, menu data is null.", null);
    }

    /**
     * Posts a ShopNameEvent from the back of the main queue.
     */
    private void postShopNameEvent(final String shopName) {
        final ShopNameEvent event = new ShopNameEvent(shopName);
        runOnMain(new Runnable() {

            @Override
            public void run() {
                EventBusWrapper.getDefault().post(event);
            }
        }, false, true);
    }

    /**
     * The value event is always queued, even on the main thread.
     */
    private void scrollToShopAnchor(final String shopAnchorId) {
        postValueEvent(shopAnchorId, true);
    }

    private void postValueEvent(final String shopAnchorId, final boolean enforceMainQueue) {
        runOnMain(new Runnable() {

            @Override
            public void run() {
                EventBusWrapper.getDefault().post(new ValueEvent(shopAnchorId));
            }
        }, false, enforceMainQueue);
    }

    /**
     * Runs inline on the main thread, so the title event can go out before queued scrolls.
     */
    private void postTitleEvent(final String title) {
        runOnMain(new Runnable() {

            @Override
            public void run() {
                EventBusWrapper.getDefault().post(new TitleEvent(title));
            }
        }, false, false);
    }

    /**
     * Posts a FlagTextEvent with false as its first argument; the two-argument overload below also
     * passes autoClose.
     */
    private void postFlagTextEvent(String storeId) {
        EventBusWrapper.getDefault().post(new FlagTextEvent(false, storeId));
    }

    private void postFlagTextEvent(String storeId, boolean autoClose) {
        EventBusWrapper.getDefault().post(new FlagTextEvent(false, storeId, autoClose));
    }

    /**
     * -1 is passed on as the pixel offset.
     */
    public void scrollToCategory(int groupIndex) {
        scrollToPosition(groupIndex, -1);
    }

    /**
     * itemIndex is used as the pixel offset from the list top for the row at categoryPosition.
     */
    public void scrollToPosition(int categoryPosition, int itemIndex) {
        scrollToPositionAnimated(categoryPosition, itemIndex, false);
    }

    /**
     * Stops any fling, jumps to the row, and rechecks the top entry from the main queue. animated
     * is passed on as keepCategory, so true skips the category resync after the jump.
     */
    public void scrollToPositionAnimated(int categoryPosition, int itemIndex, boolean animated) {
        getFoodRecycler().stopScroll();
        scrollToOffsetInternal(categoryPosition, itemIndex, animated);
        runOnMain(new Runnable() {

            @Override
            public void run() {
                updateTopCategoryVisibility(0);
            }
        }, false, true);
    }

    /**
     * Jumps to row 0 at offset 0; the category resync after the jump still runs.
     */
    public void scrollToTop() {
        getFoodRecycler().stopScroll();
        scrollToOffset(0, 0);
        runOnMain(new Runnable() {

            @Override
            public void run() {
                updateTopCategoryVisibility(0);
            }
        }, false, true);
    }

    private void scrollToOffset(int index, int offset) {
        scrollToOffsetInternal(index, offset, false);
    }

    /**
     * Jumps immediately. Then, on the recycler view's next queued turn, it selects the category of
     * the first visible row, unless keepCategory is set or the menu is in compact mode.
     */
    private void scrollToOffsetInternal(int position, final int offset, final boolean keepCategory) {
        ((LinearLayoutManager) getFoodRecycler().getLayoutManager()).scrollToPositionWithOffset(position, offset);
        getFoodRecycler().post(new Runnable() {

            @Override
            public void run() {
                int currentVisibleItemPosition = ((LinearLayoutManager) getFoodRecycler().getLayoutManager())
                        .findFirstVisibleItemPosition();
                if (menuHelper != null && menuData != null && !menuData.compactMode) {
                    MenuFoodModel food = getFoodItem(currentVisibleItemPosition);
                    if (null == food) {
                        return;
                    }
                    CategorySelection selection = menuHelper.toItemInfo(food);
                    if (!keepCategory) {
                        scrollToCategoryOffset(selection.index, selection.childIndex());
                    }
                }
            }
        });
    }

    /**
     * Places the food 44dp below the list top. Unknown ids are logged and ignored.
     */
    public void scrollToFoodById(String foodId) {
        MenuFoodModel item = findFoodItem(foodId);
        if (item == null) {
            return;
        }
        int offset = ScreenUtil.dpToPx(44.0F);
        scrollToPosition(item.index, offset);
    }

    private void scrollToFoodWithOffset(String foodId, final int offset) {
        scrollToItemWithOffset(findFoodItem(foodId), offset);
    }

    /**
     * Works in two steps: a jump puts the food row at the top, then on the next queued turn the
     * list scrolls back by the category header row's height minus 1px, so the row shows just below
     * that header. Example: a 132px header gives scrollBy(0, -131). Without a measured header, the
     * offset converted with dpToPx is used.
     */
    public void scrollToItemWithOffset(final MenuFoodModel item, final int offset) {
        if (item == null) {
            return;
        }
        scrollToOffset(item.index, 0);
        getFoodRecycler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int finalOffset = ScreenUtil.dpToPx((float) offset);
                if (item.category != null) {
                    MenuFoodModel categoryItem = getFoodItem(item.category.index);
                    if (categoryItem != null && categoryItem.mistItem != null && categoryItem.mistItem.getItemView() != null) {
                        finalOffset = categoryItem.mistItem.getItemView().getMeasuredHeight();
                    }
                }
                getFoodRecycler().scrollBy(0, -finalOffset + 1);
            }
        }, 0L);
    }

    /**
     * Ignored in compact mode or without data. Reselecting the same pair does nothing, and a new
     * child of the same parent swaps only the child. A new parent collapses and deselects the old
     * one, then expands and selects the new one.
     */
    public void updateCategorySelection(final int firstCellIndex, final int secondCellIndex, View view) {
        if (menuData != null && !menuData.compactMode) {
            if (categorySelection.index >= menuData.groups.size()) {
                categorySelection = new CategorySelection();
            }
            if (categorySelection.index == firstCellIndex) {
                if (categorySelection.childIndex() == secondCellIndex) {
                    return;
                }
                MenuCategoryModel firstCell = menuData.groups.get(categorySelection.index);
                // A secondCellIndex of -1 passes this check and clears the child selection.
                if (firstCell.children != null && firstCell.children.size() > secondCellIndex) {
                    // 同一父分类下切换子分类
                    if (categorySelection.childIndex() != -1) {
                        setItemSelected(firstCell.children.get(categorySelection.childIndex()).mistItem, false);
                    }
                    categorySelection.setChildIndex(secondCellIndex);
                    if (secondCellIndex == -1) {
                        return;
                    }
                    MenuCategoryModel secondCell = firstCell.children.get(secondCellIndex);
                    setItemSelected(secondCell.mistItem, true);
                    tapItem(secondCell.mistItem, view);
                }
            } else {
                // 取消原来的选中
                if (categorySelection.getChild() != null) {
                    // The previous parent had a child selected, so its children are collapsed and
                    // both rows are deselected.
                    categoryAdapter.toggleChildren(categorySelection.index, false);
                    MenuCategoryModel firstCell = menuData.groups.get(categorySelection.index);
                    MenuCategoryModel secondCell = firstCell.children.get(categorySelection.childIndex());
                    switchCategorySelection(firstCell.mistItem, secondCell.mistItem, categorySelection.index);
                } else if (categorySelection.index != -1) {
                    switchCategorySelection(menuData.groups.get(categorySelection.index).mistItem, null, categorySelection.index);
                }
                // 选中新的分类
                if (menuData.groups.get(firstCellIndex).children != null) {
                    // Parents with children expand. With secondCellIndex -1, only the parent index
                    // is stored and nothing is marked selected.
                    categoryAdapter.toggleChildren(firstCellIndex, true);
                    CategorySelection selection = categorySelection;
                    selection.index = firstCellIndex;
                    selection.setChildIndex(secondCellIndex);
                    if (secondCellIndex == -1) {
                        return;
                    }
                    MenuCategoryModel firstCell = menuData.groups.get(firstCellIndex);
                    MenuCategoryModel secondCell = firstCell.children.get(secondCellIndex);
                    selectCategory(firstCell.mistItem, secondCell.mistItem, firstCellIndex, view);
                } else {
                    CategorySelection selection = categorySelection;
                    selection.index = firstCellIndex;
                    selection.setChildIndex(-1);
                    selectCategory(menuData.groups.get(firstCellIndex).mistItem, null, firstCellIndex, view);
                }
            }
        }
    }

    /**
     * Deselects both rows and clears the corner rounding of the neighbours.
     */
    private void switchCategorySelection(MistItem first, MistItem second, int position) {
        setItemSelected(first, false);
        setItemSelected(second, false);
        updateNeighborHighlight(position);
    }

    /**
     * Selects both rows, rounds the neighbours' corners toward the selection, and replays a tap on
     * the parent when a view is given.
     */
    private void selectCategory(MistItem first, MistItem second, int position, View v) {
        setItemSelected(first, true);
        setItemSelected(second, true);
        updateNeighborCorners(position, true);
        tapItem(first, v);
    }

    /**
     * With TalkBack on, the native selected state is mirrored on the item view; the template gets
     * setSelected either way.
     */
    private void setItemSelected(MistItem item, boolean selected) {
        SectionTracer.begin("SPD#light");
        if (item != null) {
            if (AccessibilityUtils2.isTalkBackEnabled()) {
                View view = item.getItemView();
                if (null != view) {
                    view.setSelected(selected);
                }
            }
            item.runAction("setSelected", Collections.singletonMap("selected", Boolean.valueOf(selected)));
        }
        SectionTracer.end();
    }

    /**
     * Programmatic selections pass a null view, so only real taps replay onTap.
     */
    private void tapItem(MistItem item, View view) {
        if (null != item && null != view) {
            item.runAction("onTap", new HashMap(), view);
        }
    }

    private void updateNeighborHighlight(int position) {
        updateNeighborCorners(position, false);
    }

    /**
     * Example for position 3: groups[2] (or its parent) gets "bottom-right" and groups[4] gets
     * "top-right". With selected false, both get an empty corner list. Out-of-range positions are
     * ignored.
     */
    private void updateNeighborCorners(int position, boolean selected) {
        if (null == menuData || null == menuData.groups) {
            return;
        }
        int size = menuData.groups.size();
        if (position < 0 || position >= size) {
            return;
        }

        if (position - 1 >= 0) {
            MenuCategoryModel neighbor = menuData.groups.get(position - 1);
            if (neighbor != null) {
                MenuCategoryModel category = neighbor.parent != null ? neighbor.parent : neighbor;
                setItemCornerRadius(category.mistItem, selected ? "bottom-right" : "");
            }
        }

        if (position + 1 < size) {
            MenuCategoryModel neighbor = menuData.groups.get(position + 1);
            if (neighbor != null) {
                setItemCornerRadius(neighbor.mistItem, selected ? "top-right" : "");
            }
        }
    }

    private void setItemCornerRadius(MistItem item, String corner) {
        if (item != null) {
            item.runAction("setCornerRadius", buildCornerParams(corner));
        }
    }

    /**
     * An empty corner gives an empty corner list.
     */
    private Map<String, Object> buildCornerParams(String corner) {
        Map<String, Object> result = new HashMap<>();

        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(corner)) {
            list.add(corner);
        }

        result.put("corner", list);

        return result;
    }

    @Override
    public int getItemIndex(Object item) {
        return ((MenuCategoryModel) item).index;
    }

    @Override
    public CategorySelection toItemInfo(Object item) {
        MenuFoodModel food = (MenuFoodModel) item;
        if (food.category != null && food.category.parent != null) {
            CategorySelection selection = new CategorySelection();
            selection.index = food.category.parent.index;
            selection.setChildIndex(food.category.index);
            return selection;
        }
        CategorySelection selection = new CategorySelection();
        selection.index = food.category.index;
        return selection;
    }

    /**
     * Rebuilds a CartChangedEvent from the stored cart records. It passes through the same 50ms
     * throttle, so it is dropped when another cart event was handled just before.
     */
    public void refreshStickyAnchor2() {
        List<JSONObject> list = CartRecordsHelper.getCartItems(shopId, null);
        JSONObject cartExt = CartRecordsHelper.getCartExt(shopId, null);
        onEvent(new CartChangedEvent(list, shopId, cartExt, null, null));
    }

    /**
     * Cart key events for this shop trigger a full recount.
     */
    public void onEvent(CartItemKey key) {
        if (key.matches(shopId, null)) {
            List<JSONObject> list = CartRecordsHelper.getCartItems(shopId, null);
            JSONObject ext = CartRecordsHelper.getCartExt(shopId, null);
            onEvent(new CartChangedEvent(list, shopId, ext, null, null));
        }
    }

    /**
     * Recurses into children, so only leaf categories get the action.
     */
    private void applyRuleUpdate(List<MenuCategoryModel> groups, String action, Map<String, Object> params) {
        for (MenuCategoryModel group : groups) {
            if (group.children != null) {
                applyRuleUpdate(group.children, action, params);
                continue;
            }
            if (group.mistItem != null) {
                group.mistItem.runAction(action, params);
            }
        }
    }

    /**
     * Pushes the cart size to coupon items only when the new or the previous count is 0. Example:
     * going from 0 to 3 items pushes 3, from 3 to 5 pushes nothing, and back to 0 pushes 0. A
     * coupon item without a MistItem sets lastCartCount to 0, so the next event pushes again.
     */
    private void updateCartCounts(List<JSONObject> cartItems) {
        List<MistMenuItem> couponItems = menuData.couponItems;
        if (couponItems == null || couponItems.size() == 0) {
            return;
        }
        int count = cartItems == null ? 0 : cartItems.size();
        boolean updated = true;
        if (count == 0 || lastCartCount == 0) {
            for (MistMenuItem item : couponItems) {
                MistItem mistItem = item.mistItem;
                if (mistItem != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cartCount", count);
                    params.put("identityId", SystemClock.elapsedRealtime());
                    // Unbound items keep the params, to be applied when their view binds.
                    if (MenuVisibilityHelper.isViewBoundToItem(mistItem.getConvertView(), mistItem)) {
                        item.mistItem.runAction("updateHandPrice", params);
                        setCartCountItem(item, false, null);
                        continue;
                    }
                    setCartCountItem(item, true, params);
                    continue;
                }
                setCartCountItem(item, false, null);
                updated = false;
            }
        }

        lastCartCount = updated ? count : 0;
    }

    /**
     * Only MenuFoodModel items carry the pending hand-price params.
     */
    private void setCartCountItem(MistMenuItem item, boolean pending, Map<String, Object> params) {
        if (item instanceof MenuFoodModel) {
            MenuFoodModel food = (MenuFoodModel) item;
            if (pending) {
                food.handPricePending = true;
                food.extras = params;
            } else {
                food.handPricePending = false;
                food.extras = null;
            }
        }
    }

    /**
     * Per-key cart sums. total adds plain item quantities for a sku-tracked group. count or
     * countBySku holds promotion sums, countBySku when filter tabs are supported.
     */
    private static class ItemCountTally {
        public int total;
        public int count;
        public Map<String, Integer> countBySku = new HashMap<>();
    }

    public ViewGroup getFoodContainer() {
        MenuBlockView view = this.menuView;
        return view == null ? null : view.getFoodContainer();
    }

    /**
     * 50ms 内只处理一次购物车事件。
     */
    private boolean allowCartEvent() {
        boolean allow = System.currentTimeMillis() - lastCheckTime >= 50L;
        if (allow) {
            lastCheckTime = System.currentTimeMillis();
        }
        return allow;
    }

    /**
     * Recounts cart quantities per top-level category. It pushes them to the category list or, in
     * compact mode, to the top category red dots. Each record is matched to foods by combo,
     * generic card, coupon list, promotion or act-promotion, then counted by the first branch that
     * applies to it.
     */
    public void onEvent(CartChangedEvent event) {
        if (!allowCartEvent()) {
            return;
        }
        if (menuData == null || event == null || !TextUtils.equals(event.getShopId(), shopId)) {
            return;
        }
        // An empty cart clears every badge and resets the sticky anchor count.
        if (event.list == null || event.list.isEmpty()) {
            lastTopCategoryCount = 0;
            sendPromotionTips((Map) event.getPromotionTips());
            updateCartCounts(event.list);

            if (menuData.compactMode) {
                sendTopCategoryRedDots(Collections.emptyMap());
            } else {
                Map<String, Object> params = Collections.singletonMap("categoryCountMap", Collections.emptyMap());
                MenuDataManager data = menuData;
                applyRuleUpdate(data != null ? data.groups : new ArrayList<>(), "updateCart", params);
            }
            return;
        }

        sendPromotionTips((Map) event.getPromotionTips());
        updateCartCounts(event.list);

        List<JSONObject> list = event.list == null ? Collections.emptyList() : event.list;
        Map<String, Object> categoryCounts = new HashMap<>();
        Map<String, List<String>> ruleItemIdsByGroup = new HashMap<>();
        Map<String, ItemCountTally> groupTally = new HashMap<>();
        Map<String, Map<String, Integer>> groupCartSums = new HashMap<>();
        JSONObject mainItem = null;
        for (JSONObject item : list) {
            String recordComboId = CartV2ResponseData.getRecordComboId(item);
            String genericCardItemId = CartRecordsHelper.getGenericCardItemId(item);
            String itemActPromId = CartRecordsHelper.getItemActPromId(item);
            String genericCardId = CartRecordsHelper.getGenericCardId(item);
            // A generic card item id, when present, replaces the card id; it also fills in an
            // empty card id.
            if (!TextUtils.isEmpty(genericCardItemId) || TextUtils.isEmpty(genericCardId)) {
                genericCardId = genericCardItemId;
            }
            String itemPromId = CartRecordsHelper.getItemPromId(item);
            JSONArray couponArray = CartRecordsHelper.getItemCouponIdList(item);
            String ruleItemId = CartRecordsHelper.getRuleItemId(item);
            List<MenuFoodModel> foods = findItemsForCart(item);
            List<MenuFoodModel> ruleItemFoods = menuData.foodsByRuleItemId.get(ruleItemId);
            // With rule logic on, rule-item foods replace any other match. Without a match and
            // without a card, the sku map is tried. Otherwise, a card whose sku has no food posts
            // CompositeKeyEvent.
            if (FoodBarRules.isLogicEnabled() && (ruleItemFoods != null || !TextUtils.isEmpty(ruleItemId))) {
                foods = ruleItemFoods;
            } else if (foods == null && TextUtils.isEmpty(genericCardId)) {
                String itemSkuId = CartV2ResponseData.getRecordSkuId(item);
                MenuDataManager data = menuData;
                if (data != null && data.skuFoods != null) {
                    foods = menuData.skuFoods.get(itemSkuId);
                }
            } else if (isGenericCardMissing(event.getShopId(), item, genericCardId)) {
                mainItem = item;
            }
            // For a card record, the record's quantity is put on the top-level category of the
            // card's food.
            if (mainItem != null) {
                MenuDataManager data = menuData;
                if (data != null) {
                    MenuFoodModel food = data.genericCardFoods.get(genericCardId);
                    if (food != null) {
                        MenuCategoryModel category = food.category;
                        if (category.parent != null) {
                            category = category.parent;
                        }
                        categoryCounts.put(category.groupId, CartRecordsHelper.getQuantity(item));
                    }
                }
            }

            if (foods != null) {
                for (MenuFoodModel food : foods) {
                    MenuCategoryModel category = food.category;
                    // 计数记到顶层分类上
                    if (category.parent != null) {
                        category = category.parent;
                    }

                    // Combo records keep one count per combo id per group, so several foods of one
                    // combo are not double counted. These counts are summed after the loop.
                    if (recordComboId != null) {
                        String groupId = category.groupId;
                        int count = CartV2ResponseData.getComboCountById(list, recordComboId);
                        Map<String, Integer> sums = groupCartSums.get(groupId);
                        if (sums == null) {
                            sums = new HashMap<>();
                        }
                        sums.put(recordComboId, count);
                        groupCartSums.put(groupId, sums);
                    } else {
                        int quantity = 0;
                        try {
                            // Rule items add each record's quantity to the group. The rule item id
                            // is recorded once per group, and both paths skip the remaining
                            // branches.
                            if (FoodBarRules.isLogicEnabled() && !TextUtils.isEmpty(ruleItemId)) {
                                String groupId = category.groupId;
                                Integer value = (Integer) categoryCounts.get(groupId);
                                quantity = CartRecordsHelper.getQuantity(item);
                                if (value != null) {
                                    categoryCounts.put(groupId, value.intValue() + quantity);
                                } else {
                                    categoryCounts.put(groupId, quantity);
                                }
                                List<String> ruleItemIds = ruleItemIdsByGroup.get(groupId);
                                if (ruleItemIds != null && ruleItemIds.contains(ruleItemId)) {
                                    continue;
                                }
                                if (ruleItemIds == null) {
                                    ruleItemIds = new ArrayList<>();
                                    ruleItemIdsByGroup.put(groupId, ruleItemIds);
                                }
                                ruleItemIds.add(ruleItemId);
                                continue;
                            }
                            // Other rule-item foods are skipped here, so they count only through
                            // their rule item id.
                            if (FoodBarRules.isLogicEnabled() && menuData.ruleItemFoods.contains(food)) {
                                continue;
                            }
                            quantity = 0;
                        } catch (Exception e) {
                            WmMonitorUtils.logLogicMonitorError("MenuBlockPresenter.onEvent rule item count exception!", e);
                        }

                        // Card items: the group gets the card's total quantity across the cart,
                        // once.
                        if (!TextUtils.isEmpty(genericCardId)) {
                            String groupId = category.groupId;
                            if (!categoryCounts.containsKey(groupId)) {
                                categoryCounts.put(groupId, CartRecordsHelper.sumQuantityByGroupId(list, genericCardId));
                            }
                        } else if (!CollectionUtils.isCollectionEmpty(couponArray)) {
                            String groupId = category.groupId;
                            int couponCount = quantity + CartRecordsHelper.sumQuantityByItemId(list, itemPromId);
                            Integer value = (Integer) categoryCounts.get(groupId);
                            if (value != null) {
                                categoryCounts.put(groupId, value.intValue() + couponCount);
                            } else {
                                categoryCounts.put(groupId, couponCount);
                            }
                        } else if (!TextUtils.isEmpty(itemPromId)) {
                            String groupId = category.groupId;
                            if (!categoryCounts.containsKey(groupId)) {
                                categoryCounts.put(groupId, CartRecordsHelper.sumQuantityByItemId(list, itemPromId));
                            }
                        } else if (!TextUtils.isEmpty(itemActPromId)) {
                            String groupId = category.groupId;
                            if (menuData.containsSkuId(groupId)) {
                                Set<String> skuIds = menuData.getSkuIds(itemActPromId);
                                if (skuIds != null) {
                                    for (String skuId : skuIds) {
                                        ItemCountTally tally = groupTally.get(skuId);
                                        if (tally == null) {
                                            tally = new ItemCountTally();
                                        }
                                        int sum = CartRecordsHelper.sumQuantityByActPromId(list, itemActPromId);
                                        if (ShopDetailOrangeConfig.isMenuFilterTabsSupported()) {
                                            tally.countBySku.put(itemActPromId, sum);
                                        } else {
                                            tally.count = sum;
                                        }
                                        groupTally.put(skuId, tally);
                                    }
                                }
                            }
                        } else {
                            // Groups holding special foods are not counted from plain records.
                            if (menuData.groupsWithSpecialFood.contains(category)) {
                                continue;
                            }
                            int itemQuantity = CartRecordsHelper.getQuantity(item);
                            String groupId = category.groupId;
                            // Sku-tracked groups add only quantities of skus that belong to them;
                            // other groups add every quantity.
                            if (menuData.containsSkuId(groupId)) {
                                ItemCountTally tally = groupTally.get(groupId);
                                String skuId = CartV2ResponseData.getRecordSkuId(item);
                                if (menuData.hasCategorySku(groupId, skuId)) {
                                    if (tally == null) {
                                        tally = new ItemCountTally();
                                    }
                                    tally.total += itemQuantity;
                                    groupTally.put(groupId, tally);
                                }
                            } else {
                                Integer value = (Integer) categoryCounts.get(groupId);
                                if (value != null) {
                                    categoryCounts.put(groupId, value.intValue() + itemQuantity);
                                } else {
                                    categoryCounts.put(groupId, itemQuantity);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 合并套餐计数
        for (String groupId : groupCartSums.keySet()) {
            // Example: combos {c1: 2, c2: 1} in a group already at 3 give 6.
            Map<String, Integer> sums = groupCartSums.get(groupId);
            if (sums == null) {
                continue;
            }
            int groupCount = 0;
            for (Integer count : sums.values()) {
                groupCount += count.intValue();
            }
            Integer count = (Integer) categoryCounts.get(groupId);
            if (count != null) {
                categoryCounts.put(groupId, count.intValue() + groupCount);
                continue;
            }
            categoryCounts.put(groupId, groupCount);
        }

        // 合并按 sku 统计的计数
        for (String groupId : groupTally.keySet()) {
            // Example: a tally total of 2 and a promotion sum of 3, on top of an existing 1, give
            // 6. A null tally adds 0.
            Integer count = (Integer) categoryCounts.get(groupId);
            ItemCountTally tally = groupTally.get(groupId);
            int total;
            if (tally != null) {
                int skuCount = 0;
                if (ShopDetailOrangeConfig.isMenuFilterTabsSupported()) {
                    try {
                        for (String key : tally.countBySku.keySet()) {
                            skuCount += tally.countBySku.get(key).intValue();
                        }
                    } catch (Throwable ignored) {
                    }
                } else {
                    skuCount = tally.count;
                }
                total = skuCount + tally.total;
            } else {
                total = 0;
            }
            if (count != null) {
                total += count.intValue();
            }
            categoryCounts.put(groupId, total);
        }

        // Compact mode has no category list, so the counts go out as a red-dot broadcast.
        if (menuData.compactMode) {
            sendTopCategoryRedDots(categoryCounts);
        } else {
            Map<String, Object> params = Collections.singletonMap("categoryCountMap", categoryCounts);
            // Only leaf categories get updateCart: children of parents, and parents without
            // children.
            for (MenuCategoryModel category : menuData.groups) {
                if (category.children != null) {
                    for (MenuCategoryModel child : category.children) {
                        if (child.mistItem != null) {
                            child.mistItem.runAction("updateCart", params);
                        }
                    }
                    continue;
                }
                if (category.mistItem != null) {
                    category.mistItem.runAction("updateCart", params);
                }
            }
        }

        // For the anchor category group, a changed count clears the message on its first row, and
        // an unchanged count of zero sends updateCart with type 1.
        MenuDataManager data = menuData;
        if (data != null && data.categoryGroup != null) {
            Object count = categoryCounts.get(menuData.categoryGroup.groupId);
            int totalSum = count instanceof Integer ? (Integer) count : 0;
            MenuFoodModel categoryItem = menuData.foodItems.get(menuData.categoryGroup.index);
            if (categoryItem != null && categoryItem.mistItem != null) {
                if (lastTopCategoryCount != totalSum) {
                    setFoodMessage(menuData.categoryGroup.index, "");
                } else if (totalSum == 0) {
                    categoryItem.mistItem.runAction("updateCart", Collections.singletonMap("type", Integer.valueOf(1)));
                }
            }
            lastTopCategoryCount = totalSum;
        }
    }

    /**
     * Example with a fixed cart height: 40dp is raised to 60dp. Without a fixed height, a height
     * of 0 is ignored and the last offset is kept.
     */
    public void onEvent(CartHeightChangedEvent event) {
        if (event == null) {
            return;
        }
        int height = event.getHeight();
        if (WMPreloadManager.isFixedCartHeight()) {
            if (height < ScreenUtil.dpToPxRounded(60.0F)) {
                height = ScreenUtil.dpToPxRounded(60.0F);
            }
        } else if (height == 0) {
            return;
        }
        stickyTopOffset = height;
    }

    /**
     * Besides the broadcast, the counts are stored through MistValueHelper; context must be a
     * FragmentActivity.
     */
    private void sendTopCategoryRedDots(Map<String, Object> categoryCounts) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("redDots", categoryCounts);
        params.put("shopId", shopId);
        Intent intent = new Intent("wm_spd_menu_top_category_reddots");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        MistValueHelper.putCartSum(shopId, categoryCounts, (FragmentActivity) context);
    }

    /**
     * Last tips broadcast; equal tips are not sent again.
     */
    private Map<String, Object> promotionTips = new HashMap<>();

    private void sendPromotionTips(Map<String, Object> tips) {
        Map<String, Object> currentTips = promotionTips;
        if (currentTips != null && currentTips.equals(tips)) {
            return;
        }

        // Null tips are stored and sent as an empty map.
        promotionTips = tips == null ? new HashMap<>() : tips;
        HashMap<String, Object> params = new HashMap<>();
        params.put("promotionTips", promotionTips);

        Intent intent = new Intent("kWMSDPromotionTipsDidChangeNotification");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Needs the must-buy switch and a params map for this shop. It resets the anchor events,
     * anchors to the category group with the given message, and unhighlights the anchor group's
     * rows.
     */
    private void handleFocusMustBuy(Intent intent) {
        if (!ShopDetailSwitches.isFocusMustBuyEnabled()) {
            return;
        }
        renderedFoodCount = 0;

        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map)) {
            return;
        }

        Map params = (Map) serializable;
        String storeId = MistValueHelper.getString(params, "storeId");
        String msg = MistValueHelper.getString(params, "msg");

        if (!TextUtils.equals(storeId, shopId)) {
            return;
        }

        resetForStore(shopId);
        scrollToCategoryItem(menuData.categoryGroup, true, msg);
        if (menuData.anchorGroup != null) {
            setCategoryHighlight(menuData.anchorGroup, false);
        }
    }

    /**
     * Posts the reset events for this shop before scrolling to the requested group.
     */
    private void handleGroupSelect(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map)) {
            return;
        }
        Map params = (Map) serializable;
        if (!TextUtils.equals(MistValueHelper.getString(params, "storeId"), this.shopId)) {
            return;
        }

        String groupId = MistValueHelper.getString(params, "groupId");
        resetForStore(this.shopId);
        scrollToCategoryGroup(groupId);
    }

    /**
     * Only the first matching criterion is used, in this order: precise search, last occurrence of
     * the item, item id, category, item coupon id, coupon id.
     */
    private void handleScrollToTarget(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map)) {
            return;
        }
        Map params = (Map) serializable;

        String shopId = MistValueHelper.getString(params, "storeId");
        String itemId = MistValueHelper.getString(params, "itemId");
        String catagoryId = MistValueHelper.getString(params, "catagoryId");
        String itemCouponId = MistValueHelper.getString(params, "itemCouponId");
        String couponId = MistValueHelper.getString(params, "couponId");
        boolean highlight = MistValueHelper.getBoolean(params, "highlight");
        String subGroupId = MistValueHelper.getString(params, "subGroupId");
        boolean preciseAnchor = MistValueHelper.getBoolean(params, "preciseAnchor");
        boolean inverseOrder = MistValueHelper.getBoolean(params, "inverseOrder");

        if (!TextUtils.equals(shopId, this.shopId)) {
            return;
        }
        resetForStore(this.shopId);
        postShopNameEvent(this.shopId);

        if (preciseAnchor) {
            scrollToFoodBySearch(catagoryId, subGroupId, itemId, couponId, itemCouponId, highlight);
        } else if (inverseOrder) {
            scrollToLastGroupItem(itemId, highlight);
        } else if (!TextUtils.isEmpty(itemId)) {
            scrollToFoodWithHighlight(itemId, highlight);
        } else if (!TextUtils.isEmpty(catagoryId)) {
            MenuCategoryModel category = menuData.findGroupById(catagoryId);
            if (category == null) {
                return;
            }
            scrollToCategoryGroup(catagoryId);
            setCategoryHighlight(category, highlight);
        } else if (!TextUtils.isEmpty(itemCouponId)) {
            MenuFoodModel food = menuData.findFoodByItemCouponId(itemCouponId);
            if (food != null) {
                scrollToFoodWithHighlight(food.itemId, highlight);
            }
        } else if (!TextUtils.isEmpty(couponId)) {
            MenuFoodModel food = menuData.findFoodByCouponId(couponId);
            if (food != null) {
                scrollToFoodWithHighlight(food.itemId, highlight);
            }
        }
    }

    /**
     * Sold-out expansion has no shop check; expandGroup matches by group id only.
     */
    private void handleSoldOutExpand(Intent intent) {
        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map)) {
            return;
        }
        expandGroup((Map) serializable);
    }

    /**
     * The prefetch broadcast goes out for every update, before the payload or the shop is checked.
     */
    private void handleShopListUpdate(Intent intent) {
        Intent prefetchIntent = new Intent("wm_unfeeling_prefetch_shop_detail");
        prefetchIntent.putExtra("from", "MenuBlockPresenter.processShopListUpdateEvent");
        if (!TextUtils.isEmpty(shopId)) {
            prefetchIntent.putExtra("shopId", shopId);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(prefetchIntent);

        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map)) {
            return;
        }

        Map params = (Map) serializable;
        if (!TextUtils.equals(MistValueHelper.getString(params, "shopId"), this.shopId)) {
            return;
        }

        // A menuItemMatchKeys value that is not a List ends the whole update; a null or empty one
        // skips only that entry.
        for (Object data : (List) params.get("menuList")) {
            if (!(data instanceof Map)) {
                continue;
            }

            Map menuEntry = (Map) data;
            Object keysData = menuEntry.get("menuItemMatchKeys");
            if (keysData == null) {
                continue;
            }
            if (!(keysData instanceof List)) {
                return;
            }
            if (((List) keysData).isEmpty()) {
                continue;
            }

            Object itemData = menuEntry.get("item");
            if (!(itemData instanceof JSONObject)) {
                continue;
            }

            JSONObject itemJson = (JSONObject) itemData;
            Collection keys = (Collection) keysData;
            MenuDataManager data1 = menuData;
            if (data1 == null) {
                continue;
            }
            ArrayList<Section> sections = data1.sections;
            if (sections == null) {
                continue;
            }

            // Each section takes at most its first matching item. That item's data is merged with
            // the new JSON and the coupon index is updated before the row is refreshed.
            sectionLoop:
            for (Section section : sections) {
                if (!(section instanceof ShopMenuAdapter)) {
                    continue;
                }
                ShopMenuAdapter adapter = (ShopMenuAdapter) section;

                for (MenuFoodModel item : adapter.getItems()) {
                    // 所有匹配键的值都相同才视为同一商品
                    boolean matched = true;
                    for (Object key : keys) {
                        String name = key.toString();
                        if (!Objects.equals(itemJson.get(name), item.getValue(name))) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        Object itemObject = item.data;
                        if (itemObject instanceof JSONObject) {
                            ((JSONObject) itemObject).putAll(itemJson);
                        }

                        String itemCouponId = CartRecordsHelper.getItemCouponId(itemJson);
                        MenuDataManager current = menuData;
                        if (current != null) {
                            Map<String, MenuFoodModel> itemCouponFoods = current.itemCouponFoods;
                            if (!TextUtils.isEmpty(itemCouponId)) {
                                itemCouponFoods.put(itemCouponId, item);
                            }
                        }
                        adapter.refreshItem(item);
                        continue sectionLoop;
                    }
                }
            }
        }
    }

    /**
     * Sets the group's section expanded or collapsed. On collapse, rows whose data has fold true
     * get their convert view set to GONE and the others are shown. Rows without a built view are
     * skipped.
     */
    private void expandGroup(Map params) {
        if (params == null) {
            return;
        }
        String groupId = MistValueHelper.getString(params, "groupId");
        boolean expand = MistValueHelper.getBoolean(params, "expand");

        if (menuData == null) {
            return;
        }

        if (menuData.findGroupById(groupId) == null) {
            return;
        }

        ArrayList<Section> sections = menuData.sections;
        if (sections == null) {
            return;
        }

        for (Section section : sections) {
            if (!(section instanceof ShopMenuAdapter)) {
                continue;
            }
            ShopMenuAdapter adapter = (ShopMenuAdapter) section;
            MenuCategoryModel adapterModel = adapter.getMenu();

            if (adapterModel == null || !TextUtils.equals(adapterModel.groupId, groupId)) {
                continue;
            }

            List<MenuFoodModel> items = adapter.getItems();
            if (items == null) {
                continue;
            }
            adapter.setExpanded(expand);

            for (MenuFoodModel food : items) {
                if (!(food.data instanceof JSONObject)) {
                    continue;
                }
                boolean fold = ((JSONObject) food.data).getBooleanValue("fold");
                MistItem item = food.mistItem;
                if (item == null) {
                    continue;
                }
                View convertView = item.getConvertView();
                if (convertView == null) {
                    continue;
                }
                // 收起时隐藏标记为 fold 的商品
                if (!expand && fold) {
                    convertView.setVisibility(View.GONE);
                    continue;
                }
                convertView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Searches the category's row range, or the whole list without a category, for the first row
     * matching the sub-group and ids. It highlights that row and scrolls to it, passing 44 as dp
     * to scrollToItemWithOffset.
     */
    private void scrollToFoodBySearch(String categoryId, String subGroupId, String itemId, String couponId, String itemCouponId, boolean highlight) {
        int start = 0;
        List<MenuFoodModel> allItems = menuData.foodItems;
        if (allItems == null) {
            return;
        }
        int end = allItems.size();

        if (!TextUtils.isEmpty(categoryId)) {
            MenuCategoryModel group = menuData.findGroupById(categoryId);
            if (null != group) {
                start = group.index;
                end = group.index + group.foodCount;
            }
        }

        MenuFoodModel foodToScroll = null;
        for (int position = start; position < end; position++) {
            MenuFoodModel item = getFoodItem(position);
            if (item != null
                    && (TextUtils.isEmpty(subGroupId) || TextUtils.equals(item.subGroupId, subGroupId))
                    && matchesFood(item, itemId, couponId, itemCouponId)) {
                setItemsHighlighted(item.index, item.index + 1, highlight);
                foodToScroll = item;
                break;
            }
        }

        if (null != foodToScroll) {
            scrollToItemWithOffset(foodToScroll, 44);
        }
    }

    /**
     * Empty criteria match anything. Example: itemCouponId X matches when the spec's itemCouponId
     * is X or its itemCouponIdList contains X, even if couponId was empty.
     */
    private boolean matchesFood(MenuFoodModel item, String foodId, String couponId, String itemCouponId) {
        if (!TextUtils.isEmpty(foodId) && !TextUtils.equals(item.itemId, foodId)) {
            return false;
        }
        if (!TextUtils.isEmpty(couponId) && !TextUtils.equals(item.getStringFromList("specFoods", "couponId"), couponId)) {
            return false;
        }
        if (!TextUtils.isEmpty(itemCouponId)) {
            String specItemCouponId = item.getStringFromList("specFoods", "itemCouponId");
            Object o = item.getSpecFoodValue("itemCouponIdList");
            boolean isContains = false;
            if (o instanceof List) {
                for (Object s : (List) o) {
                    if (s != null && itemCouponId.equals(s)) {
                        isContains = true;
                        break;
                    }
                }
            }
            return TextUtils.equals(specItemCouponId, itemCouponId) || isContains;
        }
        return true;
    }

    /**
     * Uses the last entry indexed for the item id; for example, rows [12, 40] for one item pick
     * row 40.
     */
    private void scrollToLastGroupItem(String itemId, boolean highlighted) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        if (menuData == null || menuData.foodIndex == null) {
            return;
        }
        List<MenuFoodModel> items = menuData.foodIndex.get(itemId);
        List<Integer> ids = new ArrayList<>();
        if (items != null) {
            for (MenuFoodModel item : items) {
                ids.add(Integer.valueOf(item.index));
            }
        }
        if (CollectionUtils.isCollectionNotEmpty(ids)) {
            int lastIndex = ids.get(ids.size() - 1);
            MenuFoodModel item = menuData.foodItems.get(lastIndex);
            if (item != null) {
                scrollToItemWithOffset(item, 44);
                setItemsHighlighted(item.index, item.index + 1, highlighted);
            }
        }
    }

    /**
     * Scrolls first, then highlights the found row.
     */
    private void scrollToFoodWithHighlight(String foodId, boolean highlighted) {
        if (TextUtils.isEmpty(foodId)) {
            return;
        }

        scrollToFoodWithOffset(foodId, 44);

        MenuFoodModel food = findFoodItem(foodId);
        if (food == null) {
            return;
        }
        setItemsHighlighted(food.index, food.index + 1, highlighted);
    }

    /**
     * Posts a flag-text event and a value event for the store.
     */
    private void resetForStore(String storeId) {
        postFlagTextEvent(storeId);
        postValueEvent(storeId, false);
    }

    /**
     * Posts a flag-text event for storeId and a title event carrying shopId.
     */
    private void resetAnchorForStore(String storeId) {
        postFlagTextEvent(storeId);
        postTitleEvent(shopId);
    }

    /**
     * Builds the tying food on a worker through InsertItemTask, then inserts it on the main thread
     * at the _sectionIndex_ and _cellIndex_ given in the bindings.
     */
    public void insertTyingItem(Map<String, String> bindings, final JSONObject foodJson) {
        if (CollectionUtils.isMapEmpty(bindings) || CollectionUtils.isMapEmpty(foodJson) || menuData == null) {
            return;
        }

        injectTyingData(bindings, foodJson);

        int sectionIndex = Integer.valueOf(bindings.get("_sectionIndex_"));
        int cellIndex = Integer.valueOf(bindings.get("_cellIndex_"));
        GenericItemRequest request = new GenericItemRequest("wm_spd_tying", foodJson, sectionIndex, cellIndex);
        TaskCoordinator.submit(new InsertItemTask(request, context, this, new ItemReadyListener() {

            @Override
            public void onMenuFoodReady(GenericItemRequest request) {
                insertGenericItem(request);
            }
        }), 20);
    }

    /**
     * Inserts a tying food at the row of each food in section _sectionIndex_ whose item id equals
     * item_id, with one request per match. Out-of-range sections are ignored.
     */
    public void insertTyingItemSection(Map<String, String> bindings, final JSONObject foodJson) {
        if (CollectionUtils.isMapEmpty(bindings) || CollectionUtils.isMapEmpty(foodJson) || menuData == null) {
            return;
        }

        injectTyingData(bindings, foodJson);

        int sectionIndex = Integer.valueOf(bindings.get("_sectionIndex_"));
        String restaurantId = bindings.get("restaurant_id");
        String itemId = bindings.get("item_id");

        if (sectionIndex >= menuData.groups.size()) {
            return;
        }
        MenuCategoryModel categoryModel = menuData.groups.get(sectionIndex);

        for (int i = categoryModel.index; i < categoryModel.index + categoryModel.foodCount; i++) {
            MenuFoodModel item = getFoodItem(i);
            if (item != null && TextUtils.equals(item.itemId, itemId)) {
                int cellIndex = i - categoryModel.index;
                GenericItemRequest request = new GenericItemRequest("wm_spd_tying", foodJson, sectionIndex, cellIndex);
                TaskCoordinator.submit(new InsertItemTask(request, context, this, new ItemReadyListener() {

                    @Override
                    public void onMenuFoodReady(GenericItemRequest request) {
                        insertGenericItem(request);
                    }
                }), 20);
            }
        }
    }

    /**
     * Returns false for a null request; otherwise the result comes from insertFoodItem.
     */
    private boolean insertGenericItem(GenericItemRequest request) {
        if (null == request) {
            return false;
        }
        return insertFoodItem(request.sectionIndex, request.cellIndex, request.item, request.notRecall);
    }

    /**
     * InsertItemTask sets item before the listener runs. notRecall makes insertFoodItem use
     * insertCell instead of insertItem.
     */
    static class GenericItemRequest {
        MenuFoodModel item;
        String id;
        JSONObject extra;
        int sectionIndex;
        int cellIndex;
        boolean notRecall;

        public GenericItemRequest(String id, JSONObject extra, int sectionIndex, int cellIndex) {
            this.id = id;
            this.extra = extra;
            this.sectionIndex = sectionIndex;
            this.cellIndex = cellIndex;
        }

        public GenericItemRequest(String id, JSONObject extra, int sectionIndex, int cellIndex, boolean notRecall) {
            this.id = id;
            this.extra = extra;
            this.sectionIndex = sectionIndex;
            this.cellIndex = cellIndex;
            this.notRecall = notRecall;
        }
    }

    /**
     * Creates the food on a worker, then hands it to the listener on the main thread unless the
     * activity is gone. A null item is logged.
     */
    public static class InsertItemTask implements Runnable {
        private final GenericItemRequest request;
        private final ItemReadyListener listener;
        private final WeakReference<MenuBlockPresenter> presenterRef;
        private final WeakReference<Context> contextRef;

        public InsertItemTask(GenericItemRequest request, Context ctx, MenuBlockPresenter presenter, ItemReadyListener listener) {
            this.request = request;
            this.listener = listener;
            presenterRef = new WeakReference<>(presenter);
            contextRef = new WeakReference<>(ctx);
        }

        @Override
        public void run() {
            if (null == request) {
                return;
            }
            MenuBlockPresenter presenter = presenterRef.get();
            if (null == presenter) {
                return;
            }
            // createFoodItem runs before the activity check, so a template may load even when the
            // result is discarded.
            MenuFoodModel item = presenter.createFoodItem(request.id, request.extra);
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (null != item) {
                if (null != listener) {
                    request.item = item;
                    presenter.notifyItemReady(listener, request);
                }
            } else {
                LogUtil.logError("shopdetailv2", TAG, "insert template failed.", null);
            }
        }
    }

    /**
     * Replacement request: notRecall is always true, and oldItem is the row being replaced.
     */
    static class ReplaceGenericItem extends GenericItemRequest {

        public final MenuFoodModel oldItem;

        public ReplaceGenericItem(String id, JSONObject extra, int sectionIndex, int cellIndex, MenuFoodModel oldItem) {
            super(id, extra, sectionIndex, cellIndex, true);
            this.oldItem = oldItem;
        }
    }

    /**
     * Exceptions are reported and turned into false.
     */
    private boolean replaceMenuItem(ReplaceGenericItem request) {
        if (null == request) {
            return false;
        }
        try {
            return replaceFoodItem(request.sectionIndex, request.oldItem, request.item);
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("replaceMenu", e);
            return false;
        }
    }

    /**
     * Success needs a ShopMenuAdapter section and a returned position greater than 0. On success,
     * the sticky info is rebuilt and the cell container is told about the change.
     */
    private boolean replaceFoodItem(int sectionIndex, MenuFoodModel oldItem, MenuFoodModel item) {
        if (null == menuData) {
            return false;
        }
        Section section = menuData.getSection(sectionIndex);
        if (!(section instanceof ShopMenuAdapter)) {
            return false;
        }

        ShopMenuAdapter adapter = (ShopMenuAdapter) section;
        int position = adapter.replaceItem(oldItem, item);
        if (position > 0) {
            updateTopLayout(menuData.sections);
            getCellManager().onSectionChanged(adapter, position);
            return true;
        }
        return false;
    }

    /**
     * Inserts through the section adapter and updates the flat indexes in MenuIndexHelper, where
     * failures are only printed. It then rebuilds the sticky info and notifies the container. A
     * negative position means failure.
     */
    private boolean insertFoodItem(int sectionIndex, int cellIndex, MenuFoodModel item, boolean notRecall) {
        if (null == menuData) {
            return false;
        }
        Section section = menuData.getSection(sectionIndex);
        if (!(section instanceof ShopMenuAdapter)) {
            return false;
        }

        ShopMenuAdapter adapter = (ShopMenuAdapter) section;
        int position = notRecall ? adapter.insertCell(cellIndex, item) : adapter.insertItem(cellIndex, item);
        if (position < 0) {
            return false;
        }

        try {
            MenuIndexHelper.insertFood(menuData, sectionIndex, position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateTopLayout(menuData.sections);
        getCellManager().onSectionInserted(adapter, position);
        return true;
    }

    /**
     * Resolves the template name to an id, loads that template, and returns a food bound to the
     * JSON. In preload mode only the template PO is kept; otherwise the MistItem is built now at
     * position 1. Unknown names give null.
     */
    protected MenuFoodModel createFoodItem(String name, JSONObject bindings) {
        MenuFoodModel item = new MenuFoodModel();
        String id = templateIdsByName.get(name);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<String> keys = Arrays.asList(new String[]{id});

        if (loadTemplateSet(context, mistEnv, keys)) {
            item.label = id;
            item.data = bindings;
            if (WMPreloadManager.isUsingPreload()) {
                item.templatePO = templatePOs.get(id);
            } else if (FeatureFlags.isPerfImproveEnabled()) {
                item.fetchMistItem(this::createMistItem, 1);
            } else {
                item.getMistItem(this::createMistItem, 1);
            }
            return item;
        }
        return null;
    }

    /**
     * showWay always goes in. If arrowMarginLeft is missing or not a number, the exception also
     * skips the tracked keys.
     */
    private void injectTyingData(Map<String, String> bindings, JSONObject foodJson) {
        if (CollectionUtils.isMapEmpty(bindings) || CollectionUtils.isMapEmpty(foodJson) || menuData == null) {
            return;
        }
        JSONObject injectedData = new JSONObject();
        injectedData.put("showWay", menuData.showWay);
        try {
            injectedData.put("arrowMarginLeft", Integer.valueOf(bindings.get("arrowMarginLeft")));
            for (String key : TRACKED_KEYS) {
                injectedData.put(key, bindings.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        foodJson.put("__injectedData", injectedData);
    }

    @Nullable
    private List<MenuFoodModel> findFoodsByGenericCard(JSONObject item, String genericCardItemId) {
        return findFoodsInSkuMap(item, buildSkuFoodMap(genericCardItemId, "genericCardId"));
    }

    @Nullable
    private List<MenuFoodModel> findFoodsInSkuMap(JSONObject item, Map<String, MenuFoodModel> foodsBySku) {
        String recordSkuId = CartV2ResponseData.getRecordSkuId(item);
        if (TextUtils.isEmpty(recordSkuId)) {
            return null;
        }
        MenuFoodModel food = foodsBySku.get(recordSkuId);
        if (food == null) {
            return null;
        }
        List<MenuFoodModel> list = new ArrayList<>();
        list.add(food);
        return list;
    }

    @Nullable
    private List<MenuFoodModel> findFoodsByItemProm(JSONObject item) {
        MenuDataManager data = menuData;
        if (data == null) {
            return null;
        }
        Map<String, MenuFoodModel> itemCouponFoods = data.itemCouponFoods;
        if (itemCouponFoods == null) {
            return null;
        }
        if (TextUtils.isEmpty(CartV2ResponseData.getRecordSkuId(item))) {
            return null;
        }
        String itemPromId = CartRecordsHelper.getItemPromId(item);
        if (TextUtils.isEmpty(itemPromId)) {
            return null;
        }
        MenuFoodModel food = itemCouponFoods.get(itemPromId);
        if (food == null) {
            return null;
        }
        List<MenuFoodModel> list = new ArrayList<>();
        list.add(food);
        return list;
    }

    @Nullable
    private List<MenuFoodModel> findFoodsByCouponList(JSONObject item) {
        MenuDataManager data = menuData;
        if (data == null) {
            return null;
        }
        if (data.foodsBySkuCoupon == null) {
            return null;
        }
        String recordSkuId = CartV2ResponseData.getRecordSkuId(item);
        if (TextUtils.isEmpty(recordSkuId)) {
            return null;
        }
        String itemPromId = CartRecordsHelper.getItemPromId(item);
        if (TextUtils.isEmpty(itemPromId)) {
            return null;
        }
        Set<MenuFoodModel> foods = menuData.getFoodsByCoupon(recordSkuId, itemPromId);
        if (foods == null) {
            return null;
        }
        return new ArrayList<>(foods);
    }

    @Nullable
    private List<MenuFoodModel> findFoodsByActProm(JSONObject item) {
        MenuDataManager data = menuData;
        if (data == null) {
            return null;
        }
        Map<String, Set<MenuFoodModel>> actPromFoods = data.foodsByComboKey;
        if (actPromFoods == null) {
            return null;
        }
        if (TextUtils.isEmpty(CartV2ResponseData.getRecordSkuId(item))) {
            return null;
        }
        String itemActPromId = CartRecordsHelper.getItemActPromId(item);
        if (TextUtils.isEmpty(itemActPromId)) {
            return null;
        }
        Set<MenuFoodModel> foods = actPromFoods.get(itemActPromId);
        if (foods == null) {
            return null;
        }
        return new ArrayList<>(foods);
    }

    /**
     * 在分组商品中，按 specFoods 里 key 字段等于 value 的规格建立 skuId 到商品的映射。
     */
    private Map<String, MenuFoodModel> buildSkuFoodMap(String value, String key) {
        Map<String, MenuFoodModel> result = new HashMap<>();
        List<MenuFoodModel> list = findSectionItems(value);
        if (list != null && !list.isEmpty()) {
            for (MenuFoodModel food : list) {
                Object data = food.data;
                if (!(data instanceof JSONObject)) {
                    continue;
                }
                JSONArray specFoods = ((JSONObject) data).getJSONArray("specFoods");
                if (specFoods == null || specFoods.isEmpty()) {
                    continue;
                }
                for (Object spec : specFoods) {
                    if (!(spec instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject specJson = (JSONObject) spec;
                    String skuId = specJson.getString("skuId");
                    if (!TextUtils.equals(specJson.getString(key), value)) {
                        continue;
                    }
                    result.put(skuId, food);
                }
            }
        }
        return result;
    }

    /**
     * Returns false when the shop skips cards, when the sku or card id is empty, or when the
     * card's section has a food for the sku. Otherwise it posts CompositeKeyEvent and returns
     * true.
     */
    private boolean isGenericCardMissing(String shopId, JSONObject item, String genericCardId) {
        if (ShopUtils.shouldSkipGenericCard(shopId)) {
            return false;
        }
        String recordSkuId = CartV2ResponseData.getRecordSkuId(item);
        if (TextUtils.isEmpty(recordSkuId)) {
            return false;
        }
        if (TextUtils.isEmpty(genericCardId)) {
            return false;
        }
        if (buildSkuFoodMap(genericCardId, "genericCardId").get(recordSkuId) != null) {
            return false;
        }
        EventBusWrapper.getDefault().post(new CompositeKeyEvent(shopId, genericCardId, recordSkuId));
        return true;
    }

    /**
     * Finds the last food for the card in its section. A row listed in genericCardItems gets the
     * new food inserted after it (cellIndex + 1 in the data); any other row is replaced.
     */
    public void insertOrReplaceGenericItem(String key, NamedPayload event) {
        List<MenuFoodModel> sectionItems = findSectionItems(key);
        if (sectionItems == null) {
            return;
        }
        if (sectionItems.isEmpty()) {
            return;
        }

        MenuFoodModel existedItem = findGenericInList(key, sectionItems);
        if (existedItem == null) {
            return;
        }

        Object data = existedItem.data;
        final MenuCategoryModel category = existedItem.category;
        if (!(data instanceof JSONObject)) {
            return;
        }

        JSONObject bindings = (JSONObject) data;
        int cellIndex = bindings.getIntValue("_cellIndex_");
        int sectionIndex = bindings.getIntValue("_sectionIndex_");
        String pageId = bindings.getString("_spd_page_id_");

        JSONObject extra = event.extra;
        extra.put("_source_", "menulist");
        extra.put("_sectionIndex_", Integer.valueOf(sectionIndex));
        extra.put("_spd_page_id_", pageId);
        boolean notRecall = menuData.genericCardItems.contains(existedItem);
        if (notRecall) {
            extra.put("_cellIndex_", Integer.valueOf(cellIndex + 1));
            GenericItemRequest request = new GenericItemRequest(event.name, extra, sectionIndex, cellIndex, true);
            TaskCoordinator.submit(new InsertItemTask(request, context, this, new ItemReadyListener() {

                @Override
                public void onMenuFoodReady(GenericItemRequest request) {
                    insertGenericFood(category, request);
                }
            }), 20);
        } else {
            extra.put("_cellIndex_", Integer.valueOf(cellIndex));
            ReplaceGenericItem request = new ReplaceGenericItem(event.name, extra, sectionIndex, cellIndex, existedItem);
            TaskCoordinator.submit(new InsertItemTask(request, context, this, new ItemReadyListener() {

                @Override
                public void onMenuFoodReady(GenericItemRequest request) {
                    replaceGenericFood(category, request);
                }
            }), 20);
        }
        LogUtil.log("shopdetailv2", TAG, 4,
                String.format("insertOrReplaceGenericItem,notRecall:%s,sectionIndex:%s,cellIndex:%s",
                        Boolean.valueOf(notRecall), Integer.valueOf(sectionIndex), Integer.valueOf(cellIndex)));
    }

    /**
     * The new food takes the category of the row it is inserted next to.
     */
    private void insertGenericFood(MenuCategoryModel category, GenericItemRequest request) {
        request.item.category = category;
        insertGenericItem(request);
    }

    private void replaceGenericFood(MenuCategoryModel category, GenericItemRequest request) {
        request.item.category = category;
        if (request instanceof ReplaceGenericItem) {
            replaceMenuItem((ReplaceGenericItem) request);
        }
    }

    /**
     * 返回 genericCardId 匹配的最后一个商品。
     */
    private MenuFoodModel findGenericInList(String genericCardId, List<MenuFoodModel> items) {
        MenuFoodModel result = null;
        for (MenuFoodModel item : items) {
            Object data = item.data;
            if (!(data instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) data;
            String id = json.getString("genericCardId");
            if (TextUtils.isEmpty(id)) {
                JSONArray specFoods = json.getJSONArray("specFoods");
                if (specFoods == null || specFoods.isEmpty()) {
                    continue;
                }
                Object first = specFoods.get(0);
                if (first instanceof JSONObject) {
                    id = ((JSONObject) first).getString("genericCardId");
                }
            }
            if (TextUtils.equals(genericCardId, id)) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Locates the card's section from the _sectionIndex_ stored in its food data; returns null
     * when any step fails.
     */
    private List<MenuFoodModel> findSectionItems(String genericCardId) {
        if (genericCardId == null) {
            return null;
        }
        MenuDataManager data = menuData;
        if (data == null) {
            return null;
        }
        Map<String, MenuFoodModel> genericCardFoods = data.genericCardFoods;
        if (genericCardFoods == null) {
            return null;
        }
        MenuFoodModel food = genericCardFoods.get(genericCardId);
        if (food == null) {
            return null;
        }
        Object foodData = food.data;
        if (!(foodData instanceof JSONObject)) {
            return null;
        }
        int sectionIndex = ((JSONObject) foodData).getIntValue("_sectionIndex_");
        Section section = menuData.getSection(sectionIndex);
        if (!(section instanceof ShopMenuAdapter)) {
            return null;
        }
        return ((ShopMenuAdapter) section).getItems();
    }

    /**
     * Precedence: combo id, generic card item id, coupon list, item promotion id, then
     * act-promotion id. Returns null when none applies.
     */
    private List<MenuFoodModel> findItemsForCart(JSONObject item) {
        String recordComboId = CartV2ResponseData.getRecordComboId(item);
        String genericCardItemId = CartRecordsHelper.getGenericCardItemId(item);
        String itemActPromId = CartRecordsHelper.getItemActPromId(item);
        String itemPromId = CartRecordsHelper.getItemPromId(item);
        JSONArray couponArray = CartRecordsHelper.getItemCouponIdList(item);
        List<MenuFoodModel> list = null;
        if (!TextUtils.isEmpty(recordComboId)) {
            MenuDataManager data = menuData;
            if (data != null && data.comboFoods != null) {
                list = menuData.comboFoods.get(recordComboId);
            }
        } else if (!TextUtils.isEmpty(genericCardItemId)) {
            list = findFoodsByGenericCard(item, genericCardItemId);
        } else if (!CollectionUtils.isCollectionEmpty(couponArray)) {
            list = findFoodsByCouponList(item);
        } else if (!TextUtils.isEmpty(itemPromId)) {
            list = findFoodsByItemProm(item);
        } else if (!TextUtils.isEmpty(itemActPromId)) {
            list = findFoodsByActProm(item);
        }
        return list;
    }

    /**
     * A negative position for this shop requests a pending list refresh.
     */
    public void onEvent(CategoryEvent event) {
        MenuDataManager data = menuData;
        if (data != null && TextUtils.equals(data.shopId, event.storeId) && event.position < 0) {
            refreshFoodList();
        }
    }

    public static class CategoryEvent {
        public final String storeId;
        public final int position;

        public CategoryEvent(String storeId, int position) {
            this.storeId = storeId;
            this.position = position;
        }
    }

    /**
     * 移除某个 Section filter Items
     */
    private synchronized boolean removeSectionFilterItemsForTab(ShopMenuAdapter section, String categoryId, String sectionId) {
        try {
            if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(sectionId) || menuData == null) {
                return false;
            }
            List removeList = menuData.removeSectionFilterItems(section, categoryId, sectionId);
            if (removeList != null && !removeList.isEmpty()) {
                LogUtil.log("waimai", TAG, 5, "removeSectionFilterItems size=" + removeList.size());
                return true;
            }
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#removeSectionFilterItems", t);
        }
        return false;
    }

    /**
     * 插入某个 Section filter Items
     */
    private synchronized boolean insertSectionFilterItemsForTab(ShopMenuAdapter section, String categoryId, String sectionId) {
        try {
            if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(sectionId) || menuData == null) {
                return false;
            }
            List insertList = menuData.insertSectionFilterItems(section, categoryId, sectionId);
            if (insertList != null && !insertList.isEmpty()) {
                LogUtil.log("waimai", TAG, 5, "insertSectionFilterItems size=" + insertList.size());
                return true;
            }
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#insertSectionFilterItems", t);
        }
        return false;
    }

    /**
     * Idle ends the tracked scroll, marks the page as scrolled when it moved more than 100px, and
     * resets that count. The first non-idle state starts tracking and updates the page name.
     */
    private void reportFoodScrollState(RecyclerView foodRecycler, int newState) {
        try {
            if (newState == idleScrollState) {
                Map<String, String> extra = new HashMap<>();
                extra.put("restaurant_id", !TextUtils.isEmpty(shopId) ? shopId : "");
                LTScrollTracker.instance.endScroll(foodRecycler, totalScrollX, totalScrollY, extra);
                scrolling = false;
                if (scrollYSinceIdle > 100) {
                    Map<String, String> extraPageInfo = new HashMap<>();
                    extraPageInfo.put("_ltracker_isscroll", "1");
                    LTracker.updatePageGlobalParams(ViewUtils.getActivity(foodRecycler), "a2ogi.b68407963", extraPageInfo);
                }
                resetScrollYSinceIdle();
            } else if (!scrolling) {
                Map<String, String> extra = new HashMap<>();
                extra.put("restaurant_id", !TextUtils.isEmpty(shopId) ? shopId : "");
                scrolling = true;
                if (FeatureToggles.isScrollEventUploadEnabled()) {
                    LTScrollTracker.instance.startScrollAndUpload(foodRecycler, UTTrackerUtil.getSpm(spmTracker), totalScrollX, totalScrollY, extra);
                } else {
                    LTScrollTracker.instance.startScroll(foodRecycler, UTTrackerUtil.getSpm(spmTracker), totalScrollX, totalScrollY, extra);
                }
                updatePageName(foodRecycler);
            }
        } catch (Exception e) {
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#reportFoodScrollStateChanged", e);
        }
    }

    private void updatePageName(View targetView) {
        try {
            LTScrollTracker.instance.updatePageName(targetView, "Page_NewShopDetail");
        } catch (Exception ignore) {
        }
    }

    /**
     * spm c and d values used when scroll tracking starts.
     */
    private UTTrackerUtil.SpmSource spmTracker = new UTTrackerUtil.SpmSource() {

        @Override
        public String getSpmc() {
            return "menuScroll";
        }

        @Override
        public String getSpmd() {
            return "1";
        }
    };

    /**
     * Adds each scroll delta to the running totals and to the since-idle count.
     */
    private void accumulateScroll(int dx, int dy) {
        totalScrollX += dx;
        totalScrollY += dy;
        scrollYSinceIdle += dy;
    }

    private void resetScrollYSinceIdle() {
        scrollYSinceIdle = 0;
    }

    private void resetScrollTotals() {
        totalScrollX = 0;
        totalScrollY = 0;
    }

    /**
     * Needs filter-tab support, a params map for this shop with a category and a tab type, and no
     * switch already in progress. It scrolls to the group, then after 100ms swaps the old tab's
     * items for the new tab's and refreshes all cells when either step changed something.
     * switchingFilter is cleared on every outcome.
     */
    private void handleSectionFilter(Intent intent) {
        if (!ShopDetailOrangeConfig.isMenuFilterTabsSupported()) {
            return;
        }
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("params");
        if (!(serializable instanceof Map) || menuData == null) {
            return;
        }

        Map params = (Map) serializable;
        String shopId = MistValueHelper.getString(params, "storeId");
        final String categoryId = MistValueHelper.getString(params, "catagoryId");
        final String sectionId = MistValueHelper.getString(params, "tabType");

        if (!TextUtils.equals(shopId, this.shopId)
                || TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(sectionId)) {
            return;
        }

        if (switchingFilter) {
            LogUtil.log("waimai", TAG, 5, "switchSectionFilterTab return:" + switchingFilter);
            return;
        }
        LogUtil.log("waimai", TAG, 5, "switchSectionFilterTab catagoryId=" + categoryId
                + ",tabType=" + sectionId + ",shopId" + shopId);
        switchingFilter = true;

        try {
            final ShopMenuAdapter adapter = menuData.findSectionByGroupId(categoryId);
            scrollToCategoryGroup(adapter.getMenu().groupId);

            MainHandler.INSTANCE.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean removed = removeSectionFilterItemsForTab(adapter, categoryId, adapter.getSelectedSectionId());
                        boolean inserted = insertSectionFilterItemsForTab(adapter, categoryId, sectionId);
                        if (removed || inserted) {
                            updateTopLayout(menuData.sections);
                            getCellManager().refreshAll();
                        }
                        switchingFilter = false;
                        LogUtil.log("waimai", TAG, 5, "switchSectionFilterTab notifyItemRangeChanged");
                    } catch (Throwable t) {
                        WmMonitorUtils.logLogicMonitorError("MenuBlockPresenter#switchSectionFilterTab", t);
                        switchingFilter = false;
                    }
                }
            }, 100L);
        } catch (Throwable t) {
            WmMonitorUtils.reportCatchThrowable("MenuBlockPresenter#switchSectionFilterTab", t);
            switchingFilter = false;
        }
    }
}
