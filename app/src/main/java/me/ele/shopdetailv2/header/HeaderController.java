/*
 * Builds the shop-detail header: it inflates a fixed layout into the given container, builds a
 * Magex engine that renders the registered header blocks into the list layout, and passes
 * options-menu calls to a menu delegate. The constructor runs in a set order: it observes the
 * lifecycle, inflates the views, registers for events, builds the engine, then creates the menu
 * delegate. The host given to the engine reads the layout fields and shop id live from this
 * controller, so the views are inflated before the engine is built. Coupon broadcasts, event-bus
 * events and app-bar offsets become data-center messages or a local refresh broadcast. On destroy
 * it undoes each registration it made.
 */
package me.ele.shopdetailv2.header;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.me.ele.android.datacenter.DataCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.action.model.MistParams;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.header.agent.HeaderMistSection;
import me.ele.shopdetailv2.header.agent.NavigatorHeaderSection;
import me.ele.shopdetailv2.header.agent.StickyHeaderSection;
import me.ele.shopdetailv2.header.widget.navigator.CouponExchangedEvent;
import me.ele.shopdetailv2.header.widget.navigator.MenuHandler;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorDimens;
import me.ele.shopdetailv2.header.widget.navigator.OptionsMenuDelegateV90;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;
import me.ele.shopdetailv2.header.widget.navigator.SpdNavigatorLayoutV90;
import me.ele.shopdetailv2.header.widget.navigator.ToolbarModeController;
import me.ele.shopdetailv2.header.widget.tab.MistTabSection;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmMonitorUtils;

public class HeaderController implements LifecycleObserver {
    /**
     * Listens on the local broadcast manager only. Of the two actions in its filter, only
     * "WMShopDetailReceiptCoupon" is handled, so other intents are ignored.
     */
    private final BroadcastReceiver couponReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("WMShopDetailReceiptCoupon".equals(intent.getAction())) {
                if (intent.getExtras() == null) {
                    return;
                }
                // The extra must be a fastjson JSONObject; a plain Map or String under "param" is
                // dropped without tracking.
                if (!(intent.getExtras().get("param") instanceof JSONObject)) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) intent.getExtras().get("param");
                if (CollectionUtils2.isNotEmpty(jsonObject)) {
                    String scheme = jsonObject.getString("scheme");
                    String shopId = jsonObject.getString("shopId");
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("event", "WMShopDetailLocalRefresh");
                    // Acts only when the scheme is non-empty and the payload's shop matches this
                    // page. It then hands the payload to the navigator popup, broadcasts a full
                    // local refresh tagged "receiveCoupon" and tracks 1; otherwise it tracks 0.
                    // TextUtils.equals counts two nulls as equal.
                    if (!TextUtils.isEmpty(scheme) && TextUtils.equals(shopId, HeaderController.this.shopId)) {
                        navigatorLayout.setSmartPopParams(jsonObject);
                        Intent localV4Intent = new Intent();
                        localV4Intent.setAction("WMShopDetailLocalRefresh");
                        HashMap<Object, Object> params = new HashMap<>();
                        params.put("shopId", HeaderController.this.shopId);
                        params.put("type", "all");
                        params.put("refreshTag", "receiveCoupon");
                        // HashMap is Serializable, so the params travel as a serializable extra.
                        localV4Intent.putExtra("params", params);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(localV4Intent);
                        SlsUtils.slsTrackTimingBase("smartCoupon", 1L, tags, null, true);
                    } else {
                        SlsUtils.slsTrackTimingBase("smartCoupon", 0L, tags, null, true);
                    }
                }
            }

        }
    };
    private Activity activity;
    private Lifecycle lifecycle;
    private DataCenter dataCenter;

    private MagexEngine magexEngine;

    /**
     * Looked up in the inflated header; the setters null-check it before use.
     */
    private SpdNavigatorLayoutV90 navigatorLayout;
    private ViewGroup backgroundLayout;
    private ViewGroup frontLayout;
    private LinearLayout listLayout;
    private String shopId;
    private View headerView;

    // Holder to hold menu callbacks.
    private MenuHandler menuDelegate;
    /**
     * Supplies the toolbar mode that prepareOptionsMenu passes to the menu delegate each time it
     * runs.
     */
    private ToolbarModeController tabNavigatorPlaceholder;

    /**
     * Default factory: the engine is built but its onCreateEvent is not called here.
     */
    public static HeaderController create(Activity activity, Lifecycle lifecycle,
                                          DataCenter dataCenter, ViewGroup headerContainer, String shopId) {
        return new HeaderController(activity, lifecycle, dataCenter, headerContainer, shopId);
    }

    /**
     * With forceAsynSetup true, setupMagex calls onCreateEvent on the engine right after building
     * it.
     */
    public static HeaderController create(Activity activity, Lifecycle lifecycle,
                                          DataCenter dataCenter, ViewGroup headerContainer, String shopId, boolean forceAsynSetup) {
        return new HeaderController(activity, lifecycle, dataCenter, headerContainer, shopId, forceAsynSetup);
    }

    private HeaderController(Activity activity, Lifecycle lifecycle,
                             DataCenter dataCenter, ViewGroup headerContainer, String shopId) {
        this(activity, lifecycle, dataCenter, headerContainer, shopId, false);
    }

    private HeaderController(Activity activity, Lifecycle lifecycle,
                             DataCenter dataCenter, ViewGroup headerContainer, String shopId, boolean forceAsynSetup) {
        this.shopId = shopId;
        this.activity = activity;
        this.lifecycle = lifecycle;
        // Lets the ON_RESUME and ON_DESTROY handlers below run; onDestroy removes this observer
        // again.
        this.lifecycle.addObserver(this);

        this.dataCenter = dataCenter;
        // Written before the engine is built, so blocks reading the data center can already see
        // the flag.
        this.dataCenter.putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);

        initViews(headerContainer);

        setupMagex(forceAsynSetup);

        // Created after setupMagex, so until this point the host's getNavigator returns null.
        tabNavigatorPlaceholder = new ToolbarModeController();
        menuDelegate = new OptionsMenuDelegateV90(getActivity());
        // The title is set once from the initial shop id; setShopId does not update it.
        menuDelegate.setHeaderTitle(shopId);
    }

    /**
     * The new id is also what the coupon receiver, the event handlers and the host compare against
     * or return.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
        if(navigatorLayout != null) {
            navigatorLayout.setShopId(shopId);
        }
    }

    public void setShopCartType(int shopCartType) {
        if(navigatorLayout != null) {
            navigatorLayout.setShopCartType(shopCartType);
        }
    }

    /**
     * menuDelegate is always set by the constructor, so no null check is needed here.
     */
    public void setTabId(String tabId) {
        menuDelegate.setFooterTitle(tabId);
    }

    private void initViews(ViewGroup container) {
        // special icing for CollapsingToolbarLayout
        if (container instanceof CollapsingToolbarLayout) {
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) container;
            collapsingToolbarLayout.setMinimumHeight(ScreenUtil2.getActionBarHeight(getActivity()));
            ViewCompat.setOnApplyWindowInsetsListener(collapsingToolbarLayout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // With attachToRoot true, inflate returns the container rather than the new root, so the
        // lookups below search the whole container.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.spd2_shop_detail_v2_header_layout, container, true);
        backgroundLayout = headerView.findViewById(R.id.layoutBackground);
        frontLayout = headerView.findViewById(R.id.layoutFront);
        listLayout = headerView.findViewById(R.id.layoutList);
        navigatorLayout = headerView.findViewById(R.id.spd_navigator_layout);
        // The front layout height is the action bar plus, on Lollipop and later, the status bar.
        // For example, 168 px plus 72 px gives 240 px; before Lollipop it is 168 px.
        NavigatorDimens.setViewsHeight(
                ScreenUtil2.getActionBarHeight(ViewUtils5.getActivity((Context) getActivity()))
                        + (AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0), frontLayout);
        // Makes the onEvent methods receive events; onDestroy unregisters this.
        EventBusWrapper.getDefault().register(this);
        registerCouponReceiver();
    }

    /**
     * Walks the tree depth first. Any view whose class name starts with "Mist" is ordered after
     * the collect icons for accessibility traversal. The walk runs only when the config switch is
     * on, and any Throwable is logged rather than thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void travelViewTree(View rootView) {
        try {

            boolean enable = ShopDetailOrangeConfig.isHeaderFocusTraversalEnabled();
            if (!enable) {
                return;
            }

            // A ViewGroup is checked itself as well as recursed into, so Mist containers and Mist
            // leaves are both handled.
            if (rootView instanceof ViewGroup) {
                if (isMistView(rootView)) {
                    rootView.setAccessibilityTraversalAfter(R.id.collect_dark_icon_view);
                    rootView.setAccessibilityTraversalAfter(R.id.collect_icon_view);
                }

                int childCount = ((ViewGroup) rootView).getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View childView = ((ViewGroup) rootView).getChildAt(index);
                    travelViewTree(childView);
                }
            } else {
                if (isMistView(rootView)) {
                    rootView.setAccessibilityTraversalAfter(R.id.collect_dark_icon_view);
                    rootView.setAccessibilityTraversalAfter(R.id.collect_icon_view);
                }
            }

        } catch (Throwable throwable) {
            WmMonitorUtils.logLogicMonitorError("HeaderController#travelViewTree", throwable);
        }
    }

    /**
     * Matches by simple class-name prefix only; a null view or any exception gives false.
     */
    private boolean isMistView(View view) {
        try {

            if (view != null && view.getClass().getSimpleName().startsWith("Mist")) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Uses local broadcasts, so only senders inside this app reach couponReceiver; onDestroy
     * unregisters it.
     */
    private void registerCouponReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WMShopDetailReceiptCoupon");
        filter.addAction("kWMShowRedPackets");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(couponReceiver, filter);
    }

    private void initMagex() {
        setupMagex(false);
    }

    /**
     * Blocks are keyed by template code, and two codes share HeaderMistSection. The engine renders
     * into listLayout with no frame layout, and the host gives blocks the front, background,
     * sticky and tab containers.
     */
    private void setupMagex(boolean forceAsynSetup) {
        magexEngine = MagexEngineFactory.newBuilder(getActivity(), getLifecycle())
                .registerBlock("wm_store_toolbar_template", NavigatorHeaderSection.class)
                .registerBlock("wm_store_header_post_template", HeaderMistSection.class)
                .registerBlock("wm_store_head_video_live", HeaderMistSection.class)
                .registerBlock("wm_store_header_tabbar", MistTabSection.class)
                .registerBlock("wm_spd_sticky", StickyHeaderSection.class)
                .setDataCenter(dataCenter)
                .setPageContext(new MagexHeaderHost())
                .setCellManager(new LinearLayoutCellManager())
                .build();
        magexEngine.attachHeaderLayout(listLayout, (FrameLayout) null);
        // The activity layout must contain both tab ids, or these calls throw. The dynamic tab is
        // shown and the static tab layout is hidden.
        activity.findViewById(R.id.spd_dynamic_tab).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.spd2_shop_detail_tab_layout).setVisibility(View.GONE);
        if (forceAsynSetup) {
            magexEngine.onCreateEvent();
        }
    }

    /**
     * Passes the list unchanged, sticky block included.
     */
    public void addComponents(List<BlockState> comps) {
        magexEngine.setPages(comps);
    }

    /**
     * Removes every "wm_spd_sticky" block from the caller's own list before setting pages. For
     * example, [toolbar, sticky, tabbar] becomes [toolbar, tabbar]. The list must support
     * Iterator.remove. A null or empty list leaves the engine's current pages untouched.
     */
    public void refreshComponents(List<BlockState> comps) {
        if (CollectionUtils2.isNotEmpty(comps)) {
            Iterator<BlockState> iterator = comps.iterator();
            while (iterator.hasNext()) {
                if ("wm_spd_sticky".equals(iterator.next().getCode())) {
                    iterator.remove();
                }
            }
            magexEngine.setPages(comps);
        }
    }

    public MagexEngine getMagexEngine() {
        return magexEngine;
    }

    /**
     * Sends the raw offsets, then a collapsed flag that is true when |offset| ≥ range. For
     * example, -300 with a range of 300 gives true and -120 gives false; 0 with a range of 0 also
     * gives true.
     */
    public void onOffsetChanged(ViewGroup container, int verticalOffset, int totalScrollRange) {
        Map<String, Object> params = new HashMap<>();
        params.put("verticalOffset", verticalOffset);
        params.put("totalScrollRange", totalScrollRange);
        magexEngine.getDataCenter().sendMessage("offsetChanged", params);
        magexEngine.getDataCenter().sendMessage("offsetChangedCollapsed", Math.abs(verticalOffset) >= (totalScrollRange));
    }

    /**
     * HeaderHost implementation.
     */
    public class MagexHeaderHost extends PageContext2 implements HeaderHost, MistTabSection.TabBlockHost {
        private MagexHeaderHost() {
        }

        @Override
        public ViewGroup getFrontLayout() {
            return HeaderController.this.frontLayout;
        }

        @Override
        public ViewGroup getBackgroundLayout() {
            return HeaderController.this.backgroundLayout;
        }

        @Override
        public ViewGroup getStickyLayout() {
            return (ViewGroup) activity.findViewById(R.id.spd2_shop_detail_app_bar_sticky);
        }

        @Override
        public String getShopId() {
            return HeaderController.this.shopId;
        }

        @Override
        public MenuHandler getNavigator() {
            return HeaderController.this.menuDelegate;
        }

        @Override
        public ViewGroup getContainer() {
            return (ViewGroup) activity.findViewById(R.id.spd_dynamic_tab);
        }

        /**
         * A new object on each call, holding the current shop id as restaurantId.
         */
        @Override
        public JSONObject getExtraFields() {
            JSONObject json = new JSONObject();
            json.put("restaurantId", HeaderController.this.shopId);
            return json;
        }

        @Override
        public String getPageName() {
            return "ShopDetailHeader";
        }
    }

    private Activity getActivity() {
        return activity;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * This and the other menu callbacks return false when there is no delegate.
     */
    public boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menuDelegate == null) {
            return false;
        }
        return menuDelegate.onCreateMenu(menu, inflater);
    }

    /**
     * The order matters: the delegate fills the menu for the current mode, the navigator then
     * binds the new items, and the delegate is attached to the navigator with the same mode.
     */
    public boolean prepareOptionsMenu(Menu menu) {
        if (menuDelegate == null) {
            return false;
        }
        boolean result = menuDelegate.onCreateMenuWith(menu, tabNavigatorPlaceholder.getMode());
        navigatorLayout.bindMenuItem();
        menuDelegate.attachHost(navigatorLayout, tabNavigatorPlaceholder.getMode());
        return result;
    }


    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menuDelegate == null) {
            return false;
        }
        return menuDelegate.onMenuKey(featureId, menu);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        if (menuDelegate == null) {
            return false;
        }
        return menuDelegate.onMenuItemSelected(item);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Runs on every resume, not only the first.
        ShopPopupHelper.postHeaderRefresh(shopId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Reverses the registrations from the constructor and initViews, then stops any navigator
        // countdown.
        lifecycle.removeObserver(this);
        EventBusWrapper.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(couponReceiver);
        if (navigatorLayout != null) {
            navigatorLayout.cancelCountDown();
        }
    }

    /**
     * Requests a silent refresh (shouldLoading false) when the exchanged coupon belongs to this
     * shop; shopId must be non-null for the equals call.
     */
    public void onEvent(CouponExchangedEvent event) {
        if (shopId.equals(event.getShopId())) {
            Map<String, Object> data = Collections.singletonMap("shouldLoading", false);
            dataCenter.sendMessage("refresh_shop_detail_data", data);
        }
    }

    /**
     * Refreshes silently when a Mist "EventShopClose" names this shop; TextUtils.equals tolerates
     * null ids.
     */
    public void onEvent(MistParams params) {
        if ("EventShopClose".equals(params.getName()) &&
                TextUtils.equals(shopId, params.getString("restaurant_id"))) {
            Map<String, Object> data = Collections.singletonMap("shouldLoading", false);
            dataCenter.sendMessage("refresh_shop_detail_data", data);
        }
    }

    /**
     * Rebuilds the engine's agents so blocks can re-lay out for the new configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (magexEngine != null) {
            magexEngine.refreshAgents();
        }
    }

    /**
     * These getters return the same layouts the host hands to blocks, typed as View.
     */
    public View getFrontLayout() {
        return frontLayout;
    }

    public View getListLayout() {
        return listLayout;
    }

    public View getBackgroundLayout() {
        return backgroundLayout;
    }
}
