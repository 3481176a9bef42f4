/*
 * Hosts a gate screen built from a sliding-toolbar content view, an app bar, a swipe-to-refresh
 * layout and a GatePage added into the main frame. onCreate fixes the setup order: slidingContent
 * from onCreateContent is used by the refresh, app bar, helper, channel, refresh colour and
 * GatePage steps that follow. App bar offset changes update a shared scrollState field. That field
 * controls pull-to-refresh and the toolbar colours, while app bar drag and release are relayed to
 * the GatePage as string messages. Account, refresh, popup, floating ad and channel switch events
 * arrive through the onEvent methods and update the login bar, popups, ad view and theme colours.
 */
package me.ele.newretail.activitys;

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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lorrezo.android.mist.core.internal.TemplateSystem;

import javax.inject.Inject;

import me.ele.annotation.Injectable;
import me.ele.base.EventBus;
import me.ele.base.GsonProvider;
import me.ele.newretail.ui.PageContent;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex.agent.tab.TabParams;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.config.FilterColorConfig;
import me.ele.homepage.utils.ColorUtils;
import me.ele.inject.extra.Extra;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.ChannelParams;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.core.LoadingStyle;
import me.ele.newretail.core.event.ChannelSwitchEvent;
import me.ele.newretail.core.event.FloatingAdEvent;
import me.ele.newretail.data.model.FloatingAdModel;
import me.ele.newretail.data.source.ChannelDataSource;
import me.ele.newretail.helper.RefreshHelper;
import me.ele.newretail.helper.RefreshLayoutStyler;
import me.ele.newretail.helper.ShopListHelper;
import me.ele.newretail.helper.TabHelper;
import me.ele.newretail.helper.ToolbarHelper;
import me.ele.newretail.mist.event.MistEvent;
import me.ele.newretail.tag.PopupModel;
import me.ele.newretail.ui.GatePage;
import me.ele.newretail.ui.RefreshEvent;
import me.ele.newretail.ui.SlidingToolbarContent;
import me.ele.newretail.vp.MarketShopListViewPage;
import me.ele.newretail.vp.PageHost;
import me.ele.newretail.widget.FloatingAdViewHelper;
import me.ele.newretail.widget.ListPopupDialog;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.RetailSlidingToolbarContent;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;
import me.ele.newretail.widget.filter.NewretailSortFilterView;
import me.ele.newretail.widget.filter.SortFilterEvent;
import me.ele.newretail.widget.toolbar.ToolbarStateListener;
import me.ele.UserService;
import me.ele.service.account.event.AccountLoginEvent;
import me.ele.service.account.event.AccountLogoutEvent;
import me.ele.shopping.ui.shops.cate.CateAdapter;
import me.ele.shopping.widget.CateWidget;

/**
 * Abstract base: subclasses supply the page key and refreshData, which runs after a
 * pull-to-refresh and on every resume while the user is logged in.
 */
@Injectable
public abstract class GateActivity extends ContentLoadingActivity implements ChannelToolBar.ToolbarListener, PageHost {

    public static final String TAG = "GateActivity";

    @BindView(R.id.floating_ad)
    public NRFloatingAdView adView;

    @BindView(R.id.app_bar)
    public AppBarLayout mAppBarLayout;

    @BindView(R.id.root_coordinator)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.tab_viewpager_container)
    public LinearLayout tabViewPagerContainer;

    @BindView(R.id.newretail_main_container)
    public FrameLayout mFrameLayout;

    @BindView(R.id.brands_refresh)
    public ScrollFixSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.toolbar)
    public ChannelToolBar mToolbar;

    @BindView(R.id.newretail_login_floatbar)
    public NewretailLoginFloatingView vNewretailLoginFloatingView;

    /**
     * Channel selectors copied into ChannelParams by initChannel; setChannel only stores them, so
     * a change reaches slidingContent only after the next initChannel call.
     */
    public int channelMode;

    public int channelTab;

    public int channelPage;

    public ChannelParams channelParams;

    /**
     * Created in onCreateContent and read by initAppBar, bindHelpers, initChannel and
     * initGatePage, so it must exist before those steps in onCreate run.
     */
    public SlidingToolbarContent slidingContent;

    public GatePage gatePage;

    /**
     * Last state reported by the app bar listener; null before the first callback, in which case
     * setRefreshEnabled does nothing.
     */
    public ToolbarStateListener.ToolbarState scrollState;

    @Inject
    public CateWidget cateWidget;

    @Inject
    public CateAdapter cateAdapter;

    @Inject
    public ShopListHelper shopListHelper;

    /**
     * Passed to the GatePage as its sort controller argument in initGatePage.
     */
    @Inject
    public me.ele.newretail.widget.MedicineFloatingAdViewHelper sortController;

    @Inject
    public FloatingAdViewHelper adController;

    @Inject
    public RefreshHelper refreshHelper;

    @Inject
    public ChannelDataSource channelDataSource;

    /**
     * Static, so one value is shared by every instance of this activity; used as the tab bizId for
     * the GatePage.
     */
    @Inject
    @Extra(key = "pre_biz_id")
    @Nullable
    public static String preBizId;

    @Inject
    @Extra(key = "marsh_biz_id")
    @Nullable
    public String marshBizId;

    @Inject
    @Extra(key = "pre_title")
    @Nullable
    public String preTitle;

    @Inject
    @Extra(key = "from")
    @Nullable
    public static String from;

    /**
     * Hex colour string; initChannel turns a null or empty value into an empty string, and
     * onResume sets filter colours only when this and selectedColor are both non-empty.
     */
    @Inject
    @Extra(key = "theme_color", defaultValue = "009EFE")
    public String themeColor;

    @Inject
    @Extra(key = "theme_mid_color", defaultValue = "169CFD")
    public String themeMidColor;

    /**
     * Defaults to empty, so unless the extra is supplied onResume leaves the filter colours
     * untouched.
     */
    @Inject
    @Extra(key = "selected_color", defaultValue = "")
    public String selectedColor;

    @Inject
    public TabHelper tabHelper;

    @Inject
    public ToolbarHelper toolbarHelper;

    /**
     * At most one popup is kept: a new MistEvent quietly dismisses the previous one, and onDestroy
     * dismisses whatever remains.
     */
    public ListPopupDialog popupDialog;

    /**
     * Copied into the new ChannelParams each time initChannel runs.
     */
    public int requestType = 1;

    @Inject
    public UserService accountService;

    public abstract String getPageKey();

    public abstract void refreshData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setup(this.getWindow());
        // The layout must be set before the init steps below, since they use the views bound from
        // it.
        setContentView(R.layout.activity_gate);

        cateAdapter.init();

        initRefreshLayout();
        initAppBar();
        // Helpers are bound before initChannel because getBizId, used while building the channel
        // theme, asks tabHelper whether a tab is active.
        bindHelpers();
        initChannel();

        // Must follow initChannel: the refresh colour reads channelParams.defaultColor, which does
        // not exist until initChannel has built channelParams.
        applyRefreshStyle();
        // Last, because the GatePage is initialised with slidingContent, adController,
        // sortController and toolbarHelper, all of which are prepared above.
        initGatePage();
    }

    private void initRefreshLayout() {
        // A pull asks the GatePage to reload with no loading indicator and then runs the subclass
        // reload; if no GatePage exists yet, the pull does nothing.
        mRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (getGatePage(GateActivity.this) != null) {
                    getGatePage(GateActivity.this).request(LoadingStyle.NONE);
                    refreshData();
                }
            }
        });
        // Starts out disallowing intercept; the app bar listener switches this once it reports a
        // state.
        mRefreshLayout.setDisallowInterceptTouchEvent(true);
    }

    private void initAppBar() {
        mAppBarLayout.addOnOffsetChangedListener(new ToolbarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ToolbarStateListener.ToolbarState state, int verticalOffset) {
                scrollState = state;
                // Only the fully expanded state enables refresh and allows intercept; collapsed
                // and intermediate states disable both, so the refresh layout does not take
                // gestures meant for the scrolling content.
                if (state == ToolbarStateListener.ToolbarState.EXPANDED) {
                    mRefreshLayout.setEnabled(true);
                    mRefreshLayout.setDisallowInterceptTouchEvent(false);
                } else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.setDisallowInterceptTouchEvent(true);
                }

                // Collapsed posts SortFilterEvent(false, true) and gives the toolbar white with
                // flag false; any other state posts (true, true) and uses the gray background with
                // flag true.
                if (state == ToolbarStateListener.ToolbarState.COLLAPSED) {
                    EventBus.getDefault().post(new SortFilterEvent(false, true));
                    toolbarHelper.updateToolbar(getSlidingContentFrom(GateActivity.this).getToolbarView(), getSlidingContentFrom(GateActivity.this).getTitleView(), ContextCompat.getColor(GateActivity.this.getContext(), R.color.white), false);
                } else {
                    EventBus.getDefault().post(new SortFilterEvent(true, true));
                    toolbarHelper.updateToolbar(getSlidingContentFrom(GateActivity.this).getToolbarView(), getSlidingContentFrom(GateActivity.this).getTitleView(), ContextCompat.getColor(GateActivity.this.getContext(), R.color.gray_bg), true);
                }
            }
        });

        initDragCallback();

        // One object is both the coordinator's touch listener and an app bar offset listener, so
        // the touch state it records is seen by its offset callback.
        DragStateListener dragListener = new DragStateListener();
        coordinatorLayout.setOnTouchListener(dragListener);
        mAppBarLayout.addOnOffsetChangedListener(dragListener);

        adController.attach(adView);

        slidingContent.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is checked against the pager's current child count, and the null
                // checks below skip a page view or list that is not available.
                int childCount = getSlidingContentFrom(GateActivity.this).getViewPager().getChildCount();
                if (position < 0 || position >= childCount) {
                    return;
                }
                MarketShopListViewPage pageView = (MarketShopListViewPage) getSlidingContentFrom(GateActivity.this).getViewPager().getChildAt(position);
                if (pageView == null || pageView.getRecyclerView() == null) {
                    return;
                }

                // If the selected list can still scroll up, it is not at its top, so refresh is
                // turned off; setRefreshEnabled applies this only while the bar is expanded. For
                // the first page a sticky SortFilterEvent(false, false) is also posted.
                if (pageView.getRecyclerView().canScrollVertically(-1)) {
                    setRefreshEnabled(false);

                    if (position == 0) {
                        EventBus.getDefault().postSticky(new SortFilterEvent(false, false));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Forwards app bar drag and release to the gate page as scroll state messages.
     */
    public class DragStateListener implements AppBarLayout.OnOffsetChangedListener, View.OnTouchListener {
        /**
         * Set true on ACTION_UP or ACTION_CANCEL and false on any other touch action;
         * onOffsetChanged uses it to follow a dragging message with an idle one.
         */
        public boolean dragging;
        /**
         * -1 means not read yet; filled lazily from ViewConfiguration on the first offset change.
         */
        public int touchSlop = -1;
        /**
         * Absolute offset at the last step that was reported.
         */
        public int lastOffset;

        private DragStateListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(GateActivity.this).getScaledTouchSlop();
            }
            int offset = Math.abs(verticalOffset);
            // Example with a touch slop of 8 px and lastOffset 0: offset 5 posts nothing, offset 9
            // posts dragging (plus idle if the finger was already lifted) and stores 9, and the
            // next report needs a move of at least 8 from 9.
            if (Math.abs(offset - lastOffset) >= touchSlop) {
                postEvent(GateActivity.this, "event_scroll_state_dragging", null);
                if (dragging) {
                    postEvent(GateActivity.this, "event_scroll_state_idle", null);
                }
                lastOffset = offset;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
                dragging = true;
                postEvent(GateActivity.this, "event_scroll_state_idle", null);
            } else {
                dragging = false;
            }
            // Returning false leaves the touch unconsumed, so the coordinator still handles it
            // normally.
            return false;
        }
    }

    /**
     * Stores the values only; callers must run initChannel for them to reach ChannelParams.
     */
    public void setChannel(int mode, int channelTab, int channelPage) {
        this.channelMode = mode;
        this.channelTab = channelTab;
        this.channelPage = channelPage;
    }

    public void initChannel() {

        // Null or empty colours become an empty string, so later calls always receive non-null
        // strings.
        if (TextUtils.isEmpty(themeColor)) {
            themeColor = "";
        }
        if (TextUtils.isEmpty(themeMidColor)) {
            themeMidColor = "";
        }
        if (TextUtils.isEmpty(selectedColor)) {
            selectedColor = "";
        }

        // A fresh ChannelParams is built on every call, so a ChannelSwitchEvent replaces the
        // object held by slidingContent.
        channelParams = new ChannelParams("", channelMode, "", channelTab, channelPage);
        channelParams.setRequestType(requestType);
        channelParams.setPageType(ChannelParams.PageType.GATE);
        // getBizId supplies the active tab colour when a tab is active, otherwise themeColor.
        channelParams.setTheme(getBizId(), themeMidColor, selectedColor);
        slidingContent.setChannelParams(channelParams);
    }

    public void applyRefreshStyle() {
        // Parses the getBizId string as a colour, passing channelParams.defaultColor as the
        // fallback argument.
        RefreshLayoutStyler.applyColor(mRefreshLayout, ColorUtils.parseColorOrDefault(getBizId(), channelParams.defaultColor));
    }

    private void initGatePage() {
        // Each call builds a new GatePage and adds it to mFrameLayout, and the gatePage field then
        // refers to the newest one.
        TabParams tabParams = new TabParams();
        tabParams.title = preTitle;
        tabParams.bizId = preBizId;
        tabParams.pageType = "transformer_page_type";

        gatePage = GatePage.newInstance(this, null, cateWidget, marshBizId, tabParams);

        // init must precede present, and the page is added to the frame and its content handed to
        // tabHelper only afterwards.
        gatePage.init(getActivity(), slidingContent, adController, sortController, toolbarHelper);
        gatePage.present();

        mFrameLayout.addView(gatePage);

        tabHelper.setPageContent(gatePage.getContent());
    }

    private void initDragCallback() {
        // Assumes the app bar's layout params are CoordinatorLayout params; when no behavior is
        // attached, the drag callback is not set.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Returning true lets the app bar be dragged by touches on the bar itself.
                    return true;
                }
            });
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // Has an effect only while the app bar is expanded; in other states the app bar listener
        // keeps refresh disabled anyway.
        if (mRefreshLayout != null && scrollState == ToolbarStateListener.ToolbarState.EXPANDED) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    public SlidingToolbarContent getSlidingContent() {
        return slidingContent;
    }

    @NonNull
    @Override
    public PageContent onCreateContent() {
        // The rest of setup dereferences slidingContent, so this must have run before those steps.
        slidingContent = new RetailSlidingToolbarContent(this, true);
        return slidingContent;
    }

    @Override
    public void reloadGatePage() {
        initGatePage();
    }

    @Override
    public void dismissSortFilter() {
        // Closes the sort filter popup without animation flag when such a view is found for this
        // activity.
        NewretailSortFilterView sortFilterView = NewretailSortFilterView.getSortFilterView(this);
        if (sortFilterView != null) {
            sortFilterView.dismissPopupWindow(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHelper.refresh();
        // Filter colours are set only when both strings are non-empty. The step after this stops
        // any leftover refresh spinner.
        if (!TextUtils.isEmpty(themeColor) && !TextUtils.isEmpty(selectedColor)) {
            FilterColorConfig.setColors(ColorUtils.parseColor(themeColor), ColorUtils.parseColor(selectedColor));
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        // The login bar is shown only to logged-out users; logged-in users also get a data reload
        // on every resume.
        if (vNewretailLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }
        if (accountService.isLogin()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {

        // Template models tied to this activity are cleared first; then the GatePage, cate widget
        // and popup are released, and the filter colours are reset to their global defaults.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        super.onDestroy();
        gatePage.onPageDestroy();
        cateWidget.destroy();
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        FilterColorConfig.reset();
    }

    private void checkPager() {
        ViewPager viewPager = slidingContent.getViewPager();
        if (viewPager != null && viewPager.getChildCount() > 0) {
        }
    }

    /**
     * Login and logout both refresh the login bar visibility and reload the GatePage with a
     * dialog-style loading indicator.
     */
    public void onEvent(AccountLoginEvent event) {
        if (vNewretailLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        if (gatePage != null) {
            gatePage.request(LoadingStyle.DIALOG);
        }
    }

    public void onEvent(AccountLogoutEvent event) {
        if (vNewretailLoginFloatingView != null) {
            if (accountService != null && accountService.isLogin()) {
                vNewretailLoginFloatingView.setVisibility(View.GONE);
            } else {
                vNewretailLoginFloatingView.setVisibility(View.VISIBLE);
            }
        }


        if (gatePage != null) {
            gatePage.request(LoadingStyle.DIALOG);
        }
    }

    /**
     * Ends the pull-to-refresh spinner once a refresh finishes.
     */
    public void onEvent(RefreshEvent event) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void onEvent(MistEvent event) {
        // The event's JSON data is parsed into a PopupModel, and its items fill a new popup that
        // replaces any open one.
        PopupModel model = GsonProvider.getGson().fromJson(event.getData(), PopupModel.class);
        if (popupDialog != null) {
            popupDialog.dismissQuietly();
        }
        popupDialog = new ListPopupDialog(getContext(), model.getItems(), event.getSource());
        popupDialog.show();
    }

    public void onEvent(FloatingAdEvent event) {

        // Copies the image and link URLs into a new model for the floating ad view.
        FloatingAdModel model = new FloatingAdModel();
        model.setImageUrl(event.getImageUrl());
        model.setLinkUrl(event.getLinkUrl());
        adController.setData(model);
    }

    public void onEvent(ChannelSwitchEvent event) {
        // Acts only when the active state changes. Example: tabHelper inactive and event active:
        // the event colours are applied, the tab is activated, and initChannel rebuilds
        // ChannelParams, so getBizId now returns the active colour.
        if (event.isActive() != tabHelper.isActive()) {
            tabHelper.setColors(event.getThemeColor(), event.getThemeMidColor(), event.getSelectedColor()).setActive(event.isActive()).apply();
            initChannel();
        }
    }

    /**
     * Messages are dropped while no GatePage exists.
     */
    private void sendPageMessage(String msg, Object data) {
        if (gatePage != null) {
            gatePage.sendMessage(msg, data);
        }
    }

    public String getBizId() {
        // Returns the active tab colour while a tab is active, otherwise themeColor.
        return tabHelper.isActive() ?
            tabHelper.getActiveColor() : themeColor;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getThemeMidColor() {
        return themeMidColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    public TabHelper getTabHelper() {
        return tabHelper;
    }

    public void bindHelpers() {
        tabHelper.setSlidingContent(slidingContent);
        tabHelper.setToolbarHelper(toolbarHelper);
    }

    public boolean isTabShown() {
        // Reports false when tabHelper has not been injected.
        return tabHelper != null ? tabHelper.isActive() : false;
    }

    public GatePage getCurrentGatePage() {
        return gatePage;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getSpmb() {
        return "";
    }

    /**
     * Static accessors let the anonymous listeners and DragStateListener reach this activity's
     * state; setScrollState returns the state it stores.
     */
    public static GatePage getGatePage(GateActivity activity) {
        return activity.gatePage;
    }

    public static ToolbarStateListener.ToolbarState setScrollState(GateActivity activity, ToolbarStateListener.ToolbarState state) {
        activity.scrollState = state;
        return state;
    }

    public static void postEvent(GateActivity activity, String eventType, Object eventParam) {
        activity.sendPageMessage(eventType, eventParam);
    }

    @Override
    public String getChannelTitle() {
        return "";
    }

    /**
     * Loading display is delegated to the cate widget.
     */
    public void startLoading() {
        cateWidget.showLoading();
    }

    public void stopLoading() {
        cateWidget.hideLoading();
    }

    public static SlidingToolbarContent getSlidingContentFrom(GateActivity activity) {
        return activity.slidingContent;
    }
}
