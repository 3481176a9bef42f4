/*
 * Abstract gate screen that hosts a GatePage inside a sliding-toolbar content area, with a
 * collapsing app bar and pull-to-refresh. onCreate wires the views, binds the location helper,
 * resolves theme colors, builds the page and then starts preloading. App bar state decides whether
 * refresh is allowed and how the tabs are styled. Offset changes and touch releases are forwarded
 * to the gate page as scroll-state messages. Event handlers react to login, logout, refresh
 * completion, content readiness, popups, floating ads and filter changes. Subclasses supply the
 * biz id, the page type and refreshContent.
 */
package me.ele.newretail.supermarket.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorrezo.android.mist.core.internal.TemplateSystem;

import javax.inject.Inject;

import me.ele.base.JsonUtils;
import me.ele.base.ui.ActivityContent;
import me.ele.base.util.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.style.FilterBarStyle;
import me.ele.inject.extra.ConfigKey;
import me.ele.newretail.R;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.channel.PreloadManager;
import me.ele.newretail.core.floating.FloatingAdViewHelper;
import me.ele.newretail.core.floating.MedicineFloatingAdViewHelper;
import me.ele.newretail.core.request.DataRequestManager;
import me.ele.newretail.core.event.FilterChangedEvent;
import me.ele.newretail.core.event.FloatingAdEvent;
import me.ele.newretail.core.event.RefreshCompleteEvent;
import me.ele.newretail.core.event.ContentReadyEvent;
import me.ele.newretail.core.event.ScrollStateEvent;
import me.ele.newretail.model.AdInfo;
import me.ele.newretail.order.model.PopupData;
import me.ele.newretail.model.TabInfo;
import me.ele.newretail.biz.api.CartSpotApi;
import me.ele.newretail.biz.ui.GateContentView;
import me.ele.newretail.util.ThemeUtils;
import me.ele.newretail.channel.model.ChannelToolbarTheme;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.helper.LocationHelper;
import me.ele.newretail.helper.RefreshLayoutHelper;
import me.ele.newretail.helper.TabLayoutHelper;
import me.ele.newretail.mist.event.MistPopupEvent;
import me.ele.newretail.supermarket.SupermarketActivity;
import me.ele.newretail.supermarket.ui.GatePage;
import me.ele.newretail.supermarket.ui.MarketShopListViewPage;
import me.ele.newretail.widget.ListPopupDialog;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.RetailSlidingToolbarContent;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;
import me.ele.newretail.widget.toolbar.ChannelAppBarListener;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;

/**
 * initViews, bindHelpers and applyThemeColors all dereference slidingContent, and in this class
 * only onCreateContent assigns it.
 */
@me.ele.annotation.Managed
public abstract class GateActivity extends ContentLoadingActivity implements ChannelToolBar.TitleNameProvider, SupermarketActivity {

    @BindView(R.id.fl_content)
    public FrameLayout mFrameLayout;

    /**
     * Configured base color. applyThemeColors may overwrite it with the sale color or reset it to
     * the default when it is empty.
     */
    @Inject
    @ConfigKey(key = "theme_color", defaultValue = "009EFE")
    public String themeColor;
    @Inject
    @ConfigKey(key = "theme_mid_color", defaultValue = "169CFD")
    public String themeMidColor;

    @Inject
    @ConfigKey(key = "selected_color", defaultValue = "E9F4FF")
    public String selectedColor;

    /**
     * When non-empty, applyThemeColors copies this value into both themeColor and themeMidColor.
     */
    @Inject
    @ConfigKey(key = "theme_color_sale")
    public String themeColorSale;

    @Inject
    @ConfigKey(key = "selected_color_sale")
    public String selectedColorSale;

    /**
     * Passed unchanged to GatePage.newInstance in loadGatePage.
     */
    @Inject
    @ConfigKey(key = "marsh_biz_id") @Nullable
    public String marshBizId;

    @Inject
    @ConfigKey(key = "pre_biz_id") @Nullable
    public String preBizId;

    /**
     * Read only by market and flower gates, where ensureBizId makes it replace preBizId.
     */
    @Inject
    @ConfigKey(key = "pre_biz_id_new") @Nullable
    public String preBizIdNew;

    @Inject
    @ConfigKey(key = "pre_title") @Nullable
    public String preTitle;

    @Inject
    @ConfigKey(key = "from") @Nullable
    public String from;

    /**
     * Copied into the toolbar theme each time applyThemeColors runs.
     */
    public int sceneType = 1;

    public GateContentView slidingContent;

    @BindView(R.id.fl_float_ad)
    public NRFloatingAdView adView;

    @BindView(R.id.login_float)
    public NewretailLoginFloatingView vNewretailLoginFloatingView;

    @Inject
    public AccountService accountService;

    @Inject
    public LoadingDialogHelper widgetHelper;

    @Inject
    public FloatingAdViewHelper adHelper;

    @Inject
    public MedicineFloatingAdViewHelper channelHelper;

    @Inject
    public CartSpotApi bizManager;

    @Inject
    public TabLayoutHelper productHelper;

    @BindView(R.id.mRefreshLayout)
    public ScrollFixSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;

    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;

    @Inject
    public LocationHelper locationHelper;

    /**
     * Both listeners are kept in fields so onDestroy can remove them from the app bar.
     * initAppBarListener also uses the field to avoid registering a second copy of its listener.
     */
    public ChannelAppBarListener toolbarListener;
    public ScrollStateListener touchListener;

    /**
     * At most one popup is tracked; each MistPopupEvent closes it and replaces it.
     */
    public ListPopupDialog popupDialog;

    /**
     * These three heights are read only when applyThemeColors builds channelConfig, so setHeights
     * has no effect until the next applyThemeColors call. Each height is zero before setHeights is
     * called.
     */
    public int minHeight;
    public int maxHeight;
    public int currentHeight;

    public ChannelToolbarTheme channelConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. updateRefreshColor reads channelConfig, which only applyThemeColors
        // creates. loadGatePage runs after the theme so the page is built against the configured
        // content.
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        setContentView(R.layout.activity_gate);
        initRefresh();
        initViews();
        bindHelpers();
        applyThemeColors();
        updateRefreshColor();
        loadGatePage();
        PreloadManager.start();
    }

    /**
     * A pull reloads with LoadingType.NONE. Intercepting stays disallowed until the app bar
     * listener reports EXPANDED.
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadingType.NONE);
            }
        });
        mRefreshLayout.setDisallowInterceptTouchEvent(true);
    }

    /**
     * Null until loadGatePage runs, which is why requestData, the login handlers and dispatchEvent
     * all check it.
     */
    public GatePage gatePage;

    /**
     * Reloads the gate page first. refreshContent then runs only when the account service reports
     * a logged-in user.
     */
    private void requestData(LoadingType loadType) {
        if (gatePage != null) {
            gatePage.request(loadType, true);
        }
        if (accountService.isLogin()) {
            refreshContent();
        }
    }

    public abstract void refreshContent();

    @NonNull
    @Override
    public ActivityContent onCreateContent() {
        // Kept in slidingContent because the theme, the pager and the tab helpers all work through
        // this instance.
        slidingContent = new RetailSlidingToolbarContent(this, true);
        return slidingContent;
    }

    /**
     * Runs the whole page build again, adding a freshly created GatePage to mFrameLayout.
     */
    @Override
    public void onReload() {
        loadGatePage();
    }

    @Override
    public void dismissFilterPopup() {
        NRSortFilterView sortFilterView = NRSortFilterView.getSortFilterView(this);
        if (sortFilterView != null) {
            sortFilterView.dismissPopupWindow(false);
        }
    }

    private void initViews() {
        initAppBarListener();
        setupAppBarDrag();
        touchListener = new ScrollStateListener();
        coordinatorLayout.setOnTouchListener(touchListener);
        mAppBarLayout.addOnOffsetChangedListener(touchListener);
        adHelper.attach(adView);
        slidingContent.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is checked against the pager's current child count before the child
                // is cast to MarketShopListViewPage.
                int childCount = slidingContent.getViewPager().getChildCount();
                if (position >= 0 && position < childCount) {
                    MarketShopListViewPage viewPage = (MarketShopListViewPage) slidingContent.getViewPager().getChildAt(position);
                    if (viewPage != null) {
                        // Pull-to-refresh stays off while the selected page is not scrolled to its top
                        if (viewPage.getRecyclerView() != null && viewPage.getRecyclerView().canScrollVertically(-1)) {
                            setRefreshEnabled(false);
                            if (position == 0) {
                                me.ele.base.EventBus.getInstance().send(new ScrollStateEvent(false, false));
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ChannelAppBarListener.AppBarState toolbarState;

    /**
     * Removing the earlier listener keeps a repeated call from leaving two listeners that both
     * toggle refresh.
     */
    private void initAppBarListener() {
        if (toolbarListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(toolbarListener);
        }
        toolbarListener = new ChannelAppBarListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int offset) {
                toolbarState = state;
                // Only the fully expanded bar lets the refresh layout enable itself and intercept
                // touches. Any partial or collapsed state turns refresh off.
                if (state == ChannelAppBarListener.AppBarState.EXPANDED) {
                    mRefreshLayout.setEnabled(true);
                    mRefreshLayout.setDisallowInterceptTouchEvent(false);
                } else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.setDisallowInterceptTouchEvent(true);
                }
                // A collapsed bar gets white tab styling with a false flag and a ScrollStateEvent
                // whose first flag is false. Every other state gets gray_bg, a true flag and a
                // first flag of true.
                if (state == ChannelAppBarListener.AppBarState.COLLAPSED) {
                    me.ele.base.EventBus.getInstance().post(new ScrollStateEvent(false, true));
                    productHelper.updateStyle(slidingContent.getTabContainer(), slidingContent.getTabIndicator(), ContextCompat.getColor(getContext(), R.color.white), false);
                } else {
                    me.ele.base.EventBus.getInstance().post(new ScrollStateEvent(true, true));
                    productHelper.updateStyle(slidingContent.getTabContainer(), slidingContent.getTabIndicator(), ContextCompat.getColor(getContext(), R.color.gray_bg), true);
                }
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(toolbarListener);
    }

    /**
     * The first argument is stored as minHeight.
     */
    public void setHeights(int preHeight, int maxHeight, int currentHeight) {
        this.minHeight = preHeight;
        this.maxHeight = maxHeight;
        this.currentHeight = currentHeight;
    }

    /**
     * Each color resolves in this order: the sale override, then the configured value, then a hard
     * default. For example, with themeColorSale "FF0000", both themeColor and themeMidColor become
     * "FF0000". With no sale color and an empty themeColor, themeColor becomes "009EFE".
     */
    public void applyThemeColors() {
        if (!TextUtils.isEmpty(themeColorSale)) {
            themeColor = themeColorSale;
        } else if (TextUtils.isEmpty(themeColor)) {
            themeColor = "009EFE";
        }

        if (!TextUtils.isEmpty(themeColorSale)) {
            themeMidColor = themeColorSale;
        } else if (TextUtils.isEmpty(themeMidColor)) {
            themeMidColor = "169CFD";
        }

        if (!TextUtils.isEmpty(selectedColorSale)) {
            selectedColor = selectedColorSale;
        } else if (TextUtils.isEmpty(selectedColor)) {
            selectedColor = "E9F4FF";
        }

        // The theme takes the current heights and sceneType. Its main color comes from
        // getThemeColor, which may return the location helper's color instead of themeColor.
        channelConfig = new ChannelToolbarTheme("", minHeight, "", maxHeight, currentHeight);
        channelConfig.setSceneType(sceneType);
        channelConfig.setScene(ChannelToolbarTheme.Scene.GATE);
        channelConfig.setColors(getThemeColor(), themeMidColor, selectedColor);
        slidingContent.setTheme(channelConfig);
    }

    public void updateRefreshColor() {
        // Falls back to channelConfig's fallbackColor when the theme color cannot be parsed, so
        // channelConfig must already exist.
        RefreshLayoutHelper.setColor(mRefreshLayout, ThemeUtils.parseColorOrDefault(getThemeColor(), channelConfig.fallbackColor));
    }

    private void loadGatePage() {
        // Runs first so that preBizId has its final value before TabInfo and newInstance read it.
        ensureBizId();
        TabInfo info = new TabInfo();
        info.title = preTitle;
        info.bizId = preBizId;
        info.pageType = "transformer_page_type";
        gatePage = GatePage.newInstance(this, null, widgetHelper, marshBizId, info, from, preBizId);
        gatePage.init(getActivity(), slidingContent, adHelper, channelHelper, productHelper);
        gatePage.present();
        mFrameLayout.addView(gatePage);
        // Lets the location helper act on the newly presented page's content.
        locationHelper.attachPageContent(gatePage.getContent());
    }

    // Market and flower gates use the new biz id, falling back to the subclass default
    private void ensureBizId() {
        // Example: preBizIdNew is empty and getBizId returns "B". Then preBizIdNew and preBizId
        // both become "B". Other subclasses keep the injected preBizId.
        if (this instanceof GateMarketActivity || this instanceof GateFlowerActivity) {
            if(TextUtils.isEmpty(preBizIdNew)) {
                preBizIdNew = getBizId();
            }
            preBizId = preBizIdNew;
        }
    }

    private void setupAppBarDrag() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // Returning true allows the app bar to be dragged directly in every case.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * A no-op unless the bar is expanded, so this cannot re-enable refresh while the bar is
     * collapsed.
     */
    public void setRefreshEnabled(boolean enable) {
        if (mRefreshLayout != null && toolbarState == ChannelAppBarListener.AppBarState.EXPANDED) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    public GateContentView getSlidingContent() {
        return slidingContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the filter bar style from the toolbar colors and stops any refresh spinner
        // left running. The login prompt is shown only to logged-out users, and logged-in users
        // get refreshContent.
        FilterBarStyle.apply(ThemeUtils.parseColor(getToolbarThemeColor()), ThemeUtils.parseColor(getToolbarSelectedColor()));
        if(mRefreshLayout!=null){
            mRefreshLayout.setRefreshing(false);
        }
        if(vNewretailLoginFloatingView!=null){
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        if (accountService.isLogin()) {
            refreshContent();
        }
    }

    @Override
    public void onDestroy() {
        // The template system is cleared before super.onDestroy, and gatePage is torn down after
        // it. Removing the listeners stops callbacks into this activity.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        super.onDestroy();
        gatePage.onPageDestroy();
        widgetHelper.destroy();
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        FilterBarStyle.clear();
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(touchListener);
            mAppBarLayout.removeOnOffsetChangedListener(toolbarListener);
        }

        // Drop the preloaded gate data
        DataRequestManager.getInstance().get("pre_load_gate_whole").clear();
        DataRequestManager.getInstance().get("pre_load_first_tab").clear();
        DataRequestManager.getInstance().get("pre_load_sec_tab").clear();

    }

    /**
     * Login and logout are handled identically. The prompt's visibility follows the account
     * service's actual state, then the page reloads with a dialog-style loading indicator.
     */
    public void onEvent(LoginEvent event) {
        if (vNewretailLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        if (gatePage != null) {
            gatePage.request(LoadingType.DIALOG, true);
        }
    }

    public void onEvent(LogoutEvent event) {
        if (vNewretailLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        if (gatePage != null) {
            gatePage.request(LoadingType.DIALOG, true);
        }
    }
    public void onEvent(RefreshCompleteEvent event) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Content readiness triggers a full requestData with the CONTENT loading type, so logged-in
     * users also get refreshContent.
     */
    public void onEvent(ContentReadyEvent event) {
        if (event != null) {
            requestData(LoadingType.CONTENT);
        }
    }

    public void onEvent(MistPopupEvent event) {
        // The event payload is parsed as JSON into PopupData, and its items and the event's extra
        // populate the dialog.
        PopupData data = JsonUtils.gson().fromJson(event.getData(), PopupData.class);
        if (popupDialog != null) {
            popupDialog.close();
        }
        popupDialog = new ListPopupDialog(getContext(), data.getItems(), event.getExtra());
        popupDialog.show();
    }

    public void onEvent(FloatingAdEvent event) {
        AdInfo info = new AdInfo();
        info.setImage(event.getImage());
        info.setUrl(event.getUrl());
        adHelper.show(info);
    }

    public void onEvent(FilterChangedEvent event) {
        // Acts only when the active flag or either value differs from the helper's. For example,
        // an event with the same flag and the same two values changes nothing. Otherwise the
        // helper is updated first, because getThemeColor consults it when the theme and refresh
        // color are rebuilt. The filter bar takes its colors straight from the event.
        if (event.isActive() != locationHelper.isActive() || !locationHelper.getPrimaryValue().equals(event.getPrimaryValue()) || !locationHelper.getSecondaryValue().equals(event.getSecondaryValue())){
            locationHelper.setValues(event.getPrimaryValue(), event.getSecondaryValue(), event.getThemeColor(), event.getSelectedColor()).setActive(event.isActive()).apply();
            applyThemeColors();
            updateRefreshColor();
            FilterBarStyle.apply(ThemeUtils.parseColor(event.getThemeColor()), ThemeUtils.parseColor(event.getSelectedColor()));
        }
    }

    /**
     * Messages are dropped while no gatePage exists.
     */
    private void dispatchEvent(String event, Object data) {
        if (gatePage != null) {
            gatePage.sendMessage(event, data);
        }
    }

    public String getThemeColor() {
        // Uses the helper's color when the helper is active or has a custom theme. The two toolbar
        // getters check only the custom theme, so an active helper without a custom theme changes
        // the page color but not the toolbar color.
        return locationHelper.isActive() || locationHelper.isCustomTheme() ? locationHelper.getThemeColor() : themeColor;
    }

    @Override
    public String getToolbarThemeColor() {
        return locationHelper.isCustomTheme() ? locationHelper.getThemeColor() : themeColor;
    }

    @Override
    public String getToolbarSelectedColor() {
        return locationHelper.isCustomTheme() ? locationHelper.getSelectedColor() : selectedColor;
    }

    public String getMarshThemeColor() {
        return themeColor;
    }

    public String getThemeMidColor() {
        return themeMidColor;
    }

    public LocationHelper getHelper() {
        return locationHelper;
    }

    public void bindHelpers() {
        locationHelper.bindContent(slidingContent);
        locationHelper.bindTabHelper(productHelper);
    }

    public boolean isLoggedIn() {
        // Returns the location helper's active state, or false when no helper is injected.
        return locationHelper != null ? locationHelper.isActive() : false;
    }

    public GatePage getGatePage() {
        return gatePage;
    }

    public abstract String getBizId();

    public abstract String getPageType();

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getSpmb() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    public String getFrom() {
        return from;
    }

    // Forwards app bar scrolling and touch release to the gate page as scroll state events
    public class ScrollStateListener implements AppBarLayout.OnOffsetChangedListener, View.OnTouchListener {

        /**
         * lastOffset is the absolute offset at which a dragging message was last sent. touchSlop
         * is -1 until it is first resolved. touchEnded records whether the latest touch was a
         * release or cancel.
         */
        public int lastOffset;
        public int touchSlop = -1;
        public boolean touchEnded;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Resolved lazily on the first offset change and then reused.
            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(GateActivity.this).getScaledTouchSlop();
            }
            int totalScrolledDistance = Math.abs(verticalOffset);
            // Example: touchSlop is 8 and lastOffset is 0. An offset of -5 sends nothing, because
            // 5 is below 8. An offset of -10 sends dragging, because 10 is at least 8, and sets
            // lastOffset to 10. If the finger was already lifted, an idle message follows the
            // dragging message, so movement that continues after release still ends in idle.
            if (Math.abs(totalScrolledDistance - lastOffset) >= touchSlop) {
                dispatchEvent("event_scroll_state_dragging", null);
                if (touchEnded) {
                    dispatchEvent("event_scroll_state_idle", null);
                }
                lastOffset = totalScrolledDistance;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch to the coordinator layout's normal handling. Only
            // up and cancel count as a release.
            if ((MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction())) {
                touchEnded = true;
                dispatchEvent("event_scroll_state_idle", null);
            } else {
                touchEnded = false;
            }
            return false;
        }
    }

    /**
     * Both methods delegate directly to widgetHelper's start and stop.
     */
    public void startAdLoad() {
        widgetHelper.start();
    }

    public void stopAdLoad() {
        widgetHelper.stop();
    }
}
