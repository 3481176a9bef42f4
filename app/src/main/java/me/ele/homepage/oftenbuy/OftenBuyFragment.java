/*
 * Hosts a tab page whose content is drawn by an LMagexView, and keeps a native header (address
 * toolbar, tab strip, two top backgrounds and a filter strip) in step with that page's scrolling.
 * Setup is deferred: initIfReady builds the views and the LMagex page only once both
 * onFragmentViewCreated and the first onFragmentSelected have run, in either order. After setup,
 * scroll messages from the page's message center reach onMessage, which fades or hides header
 * parts on overscroll, slides the filter strip, gates parent pager swiping and posts the tab's
 * active state to the event bus. Refreshes (scroll to top plus pull-to-refresh) come from a
 * location change, a stale last render, or a shown tab stamp.
 */
package me.ele.homepage.oftenbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.LifecycleWrapper;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.render.CardContainer;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.BaseTabFragment;
import me.ele.homepage.MainFragment;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.OftenBuyUtils;
import me.ele.homepage.view.TabLayout;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class OftenBuyFragment extends BaseTabFragment implements MessageListener {

    /**
     * Every method in this class, and in its anonymous listeners, first asks
     * AndroidInstantRuntime.support whether a replacement exists for the method's key; if so, it
     * hands its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String PAGE_NAME = "OftenBuyPage";
    public static final String SPM_B = "bx788155";
    private static final String TAG = "OftenBuyFragment";

    private HomeAddressToolbarLayout addressToolbar;
    private LMagexView lmagexView;
    private TabLayout tabLayout;
    private View topBgView;
    private View topBgPureView;
    private RecyclerView recyclerView;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    /**
     * Local broadcast action the go-home receiver listens on; registerGoHomeReceiver repeats the
     * same literal rather than using this constant.
     */
    private static final String ACTION_FEEDS = "ActionChannel_OftenBuy_FeedsAction";

    /**
     * Either STATE_IDLE or STATE_ACTIVE; it changes only in updateTabState and is read by
     * postTabState and onSingleClicked.
     */
    private int tabState = STATE_IDLE;
    /**
     * Set on the first selection and never cleared; together with viewCreated it gates one-time
     * setup, and it decides whether a location change while unselected is remembered.
     */
    private boolean hasSelected = false;
    private boolean viewCreated = false;
    /**
     * Set when the geohash changes while the tab is not selected but has been before; the next
     * selection consumes it with one refresh.
     */
    private boolean pendingRefresh = false;
    private PageContext2 lmagexContext;
    private LinearLayout filterContainer;
    /**
     * Pixel height of the current filter view; it clamps how far updateFilterTranslation may slide
     * the strip up, and it is zero after clearFilterView.
     */
    private int filterHeight;

    private OftenBuyLifecycle pageLifecycle;
    private MessageCenter eventCenter;
    /**
     * True once a negative offset is seen during a scroll gesture; reset by on-page-scroll-start
     * and used to ignore the zero offset reported while a refresh is still running.
     */
    private boolean scrolledUp = false;
    /**
     * Latest scroll offset in pixels, converted from the dp value in the scroll message.
     */
    private int scrollOffset;

    /**
     * Offset at the last move that was at least touchSlop away from the one before; smaller moves
     * leave it and scrollingDown unchanged.
     */
    private int lastScrollY = 0;
    private boolean scrollingDown = false;
    private int touchSlop = 0;
    /**
     * Time of the latest selection in epoch milliseconds; initLMagex passes it to the lifecycle as
     * its pending time.
     */
    private long accessTime = 0;

    private BroadcastReceiver goHomeReceiver;

    @Override
    protected int getContentViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47520")) {
            return (Integer) ipChange.ipc$dispatch("47520", new Object[]{this});
        }
        return R.layout.sp_fragment_oftenbuy;
    }

    @Override
    protected void onContentViewPresent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47653")) {
            ipChange.ipc$dispatch("47653", new Object[]{this, view});
        } else {
            AppLogger.logDebug("HomePage", TAG, "onContentViewPresent");
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47646")) {
            ipChange.ipc$dispatch("47646", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        if (DebugConfig.DEBUG) {
            AppLogger.logDebug("HomePage", TAG, "onAttach");
            AltriaXLaunchTime.v("OftenBuyFragment onAttach");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47657")) {
            ipChange.ipc$dispatch("47657", new Object[]{this, bundle});
            return;
        }
        if (DebugConfig.DEBUG) {
            AppLogger.logDebug("HomePage", TAG, "onCreate");
            AltriaXLaunchTime.v("OftenBuyFragment onCreate");
        }
        super.onCreate(bundle);
        // Read here because onMessage compares scroll deltas against the platform touch slop.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Both registrations happen before any view exists, so location changes and go-home
        // broadcasts can arrive before setup; their handlers check for null views or selection
        // state.
        registerGeoHashListener();
        registerGoHomeReceiver();
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47686")) {
            ipChange.ipc$dispatch("47686", new Object[]{this, view, bundle});
            return;
        }
        super.onFragmentViewCreated(view, bundle);
        // The flag must be set before initIfReady, because that method also requires hasSelected
        // and returns without setup if either flag is still false.
        this.viewCreated = true;
        initIfReady();
    }

    // Views and the LMagex page are only set up once the view exists and the tab was selected.
    private void initIfReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47628")) {
            ipChange.ipc$dispatch("47628", new Object[]{this});
        } else if (this.viewCreated && this.hasSelected) {
            initViews();
            initLMagex();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47726")) {
            ipChange.ipc$dispatch("47726", new Object[]{this});
            return;
        }
        super.onResume();
        // Resuming can trigger a refresh on its own when the last successful render is older than
        // the configured interval.
        refreshByAccessTime();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47661")) {
            ipChange.ipc$dispatch("47661", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The broadcast receiver is registered against the application context, so it has to be
        // removed explicitly here.
        unregisterGoHomeReceiver();
        // eventCenter is only assigned in initLMagex, so it is still null if the tab was never
        // selected or the LMagexView was missing.
        MessageCenter messageCenter = this.eventCenter;
        if (messageCenter != null) {
            messageCenter.unsubscribe("on-page-scroll", this);
            this.eventCenter.unsubscribe("on-page-scroll-end", this);
        }
    }

    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47649")) {
            return (Boolean) ipChange.ipc$dispatch("47649", new Object[]{this});
        }
        AppLogger.logDebug("HomePage", TAG, "onBackPressed");
        return false;
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47619")) {
            ipChange.ipc$dispatch("47619", new Object[]{this});
            return;
        }
        this.addressToolbar = (HomeAddressToolbarLayout) findViewById(R.id.layout_address);
        this.lmagexView = (LMagexView) findViewById(R.id.lmagex_view);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.topBgView = findViewById(R.id.view_top_bg);
        this.topBgPureView = findViewById(R.id.view_top_bg_pure);
        this.filterContainer = (LinearLayout) findViewById(R.id.container_oftenbuy_filter);
        if (this.filterContainer != null) {
            // The top padding puts the filter strip below the status bar plus the toolbar height,
            // the same height setTopViewHeight gives the two top backgrounds.
            this.filterContainer.setPadding(0, ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPx((float) HomeFragmentToolbar.getOftenBuyToolBarHeight()), 0, 0);
        }
        // Both background views receive the same height so the pure and the normal background
        // cover the same area behind the toolbar.
        setTopViewHeight(this.topBgPureView);
        setTopViewHeight(this.topBgView);
    }

    private void setTopViewHeight(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47613")) {
            ipChange.ipc$dispatch("47613", new Object[]{this, view});
            return;
        }
        // Assumes the view's parent is a FrameLayout; other layout params would throw a
        // ClassCastException here, while a view with no params is left unchanged.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.height = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPx((float) HomeFragmentToolbar.getOftenBuyToolBarHeight());
            view.setLayoutParams(params);
        }
    }

    private void initLMagex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47602")) {
            ipChange.ipc$dispatch("47602", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("scene_name", "ELEME_OFTEN_BUY_PAGE");
        bundle.putBoolean("page_need_dev_tool", true);
        bundle.putSerializable("lmagex", null);
        // The lifecycle class is given by name, so the page creates the OftenBuyLifecycle instance
        // that is read back from getLayout below.
        bundle.putString("pageLifeCycleClass", OftenBuyLifecycle.class.getName());
        me.ele.android.lmagex.container.PageConfig otfenBuyPageConfig = new me.ele.android.lmagex.container.PageConfig();
        otfenBuyPageConfig.setBackgroundColor("#f3f6f8");
        bundle.putSerializable("lmagex", otfenBuyPageConfig);
        LMagexView lMagexView = this.lmagexView;
        if (lMagexView != null) {
            lMagexView.init(bundle, this);
            this.lmagexContext = this.lmagexView.getLMagexContext();
            // The page's callback is either the OftenBuyLifecycle itself or a LifecycleWrapper
            // whose secondary is cast to it; any other callback leaves pageLifecycle null, and the
            // header, refresh and render-time logic then skips its lifecycle checks.
            PageCallback lifecycle = this.lmagexContext.getLayout();
            if (lifecycle instanceof OftenBuyLifecycle) {
                this.pageLifecycle = (OftenBuyLifecycle) lifecycle;
            } else if (lifecycle instanceof LifecycleWrapper) {
                this.pageLifecycle = (OftenBuyLifecycle) ((LifecycleWrapper) lifecycle).getSecondary();
            }
            OftenBuyLifecycle oftenBuyLifecycle = this.pageLifecycle;
            if (oftenBuyLifecycle != null) {
                // Passes the selection time recorded in onFragmentSelected, which is assigned just
                // before initIfReady runs this method.
                oftenBuyLifecycle.setPendingTime(this.accessTime);
                this.pageLifecycle.setListener(new OftenBuyLifecycle.Listener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onChanged() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47407")) {
                            ipChange.ipc$dispatch("47407", new Object[]{this});
                            return;
                        }
                        // Whenever the lifecycle reports a change, the filter strip is emptied and
                        // its height reset to zero, so the next scroll leaves it untranslated.
                        OftenBuyFragment.this.clearFilterView();
                    }
                });
            }
            bindRecyclerView(this.lmagexContext);
            // The message center comes from the page's data loader; these subscriptions are what
            // make onMessage receive the three scroll topics.
            this.eventCenter = this.lmagexContext.getDataLoader();
            this.eventCenter.subscribe("on-page-scroll-start", this);
            this.eventCenter.subscribe("on-page-scroll", this);
            this.eventCenter.subscribe("on-page-scroll-end", this);
        }
    }

    private void bindRecyclerView(PageContext2 lmagexContext) {
        CardContainer adapter;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47589")) {
            ipChange.ipc$dispatch("47589", new Object[]{this, lmagexContext});
        } else if (lmagexContext != null && lmagexContext.getRenderer() != null && (adapter = lmagexContext.getRenderer().getBodyRenderer()) != null && (adapter instanceof RecyclerViewLayoutAdapter)) {
            this.recyclerView = ((RecyclerViewLayoutAdapter) adapter).getContainerView();
        }
    }

    @Override
    public void onMessage(PageContext2 lmagexContext, Message2 message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47696")) {
            ipChange.ipc$dispatch("47696", new Object[]{this, lmagexContext, message});
            return;
        }
        if (message != null) {
            String type = message.getType();
            if (!TextUtils.isEmpty(type)) {
                // Initial value that matches none of the cases 0, 1 or 2, so an unknown message
                // type falls through and returns without effect.
                char c = 65535;
                // Scroll messages are ignored while another tab is shown, so its header state is
                // left as the last selected scroll set it.
                if (!isSelected()) {
                    return;
                }
                // The type is matched first by hash and then confirmed with equals: start maps to
                // 0, scroll to 1, end to 2.
                int hashCode = type.hashCode();
                if (hashCode != -1613934613) {
                    if (hashCode != -494860430) {
                        if (hashCode == 860948701 && type.equals("on-page-scroll")) {
                            c = 1;
                        }
                    } else if (type.equals("on-page-scroll-start")) {
                        c = 0;
                    }
                } else if (type.equals("on-page-scroll-end")) {
                    c = 2;
                }
                if (c != 0) {
                    if (c != 1) {
                        if (c == 2) {
                            // At scroll end the header is forced fully opaque and visible, as if
                            // the offset were zero, undoing any overscroll fade.
                            updateHeaderAlpha(0);
                            return;
                        }
                        return;
                    } else if (!(message.getPayload() instanceof Map)) {
                        // A scroll message without a Map payload carries no offset and is dropped.
                        return;
                    }
                } else {
                    // A new gesture clears scrolledUp, so the refresh guard below only applies to
                    // overscroll seen during the current gesture.
                    this.scrolledUp = false;
                    return;
                }
                int offsetY = 0;
                try {
                    // The offsetY entry is read as an Integer; a missing entry or another type
                    // throws and is caught below, and the catch logs the offset as far as it was
                    // parsed.
                    offsetY = ((Integer) ((Map) message.getPayload()).get("offsetY")).intValue();
                    AppLogger.logDebugFormat("HomePage", TAG, "LMagexView offsetY: %s", Integer.valueOf(offsetY));
                    offsetY = ScreenUtil2.dpToPxRounded((float) offsetY);
                    this.scrollOffset = offsetY;
                    // Ignore the reset to 0 while a pull-to-refresh that was dragged upward is still running.
                    if (!(this.pageLifecycle == null || this.pageLifecycle.getRefreshManager() == null || !this.pageLifecycle.getRefreshManager().isRefreshing() || this.scrollOffset != 0 || !this.scrolledUp)) {
                        return;
                    }
                    if (this.scrollOffset < 0) {
                        this.scrolledUp = true;
                    }
                    // Example with touchSlop 24 and lastScrollY 100: offset 110 gives diff 10 and
                    // is ignored; offset 130 gives diff 30, so lastScrollY becomes 130 and
                    // scrollingDown is false.
                    int diff = this.scrollOffset - this.lastScrollY;
                    if (Math.abs(diff) >= this.touchSlop) {
                        this.lastScrollY = this.scrollOffset;
                        this.scrollingDown = diff < 0;
                    }
                    // A negative offset means overscroll, so both top backgrounds are set to GONE
                    // (8) and shown again (VISIBLE, 0) once the offset is zero or positive.
                    this.topBgView.setVisibility(this.scrollOffset < 0 ? 8 : 0);
                    this.topBgPureView.setVisibility(this.scrollOffset < 0 ? 8 : 0);
                    // The parent pager may only be swiped while the page is not overscrolled.
                    setMainToolbarVisible(this.scrollOffset >= 0);
                    updateHeaderAlpha(this.scrollOffset);
                    updateFilterTranslation(this.scrollOffset);
                    updateTabState(this.scrollOffset);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, String.format("error occurred on LMagexView#PAGE_SCROLL: %s", Integer.valueOf(offsetY)));
                }
            }
        }
    }

    private void updateFilterTranslation(int offsetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47770")) {
            ipChange.ipc$dispatch("47770", new Object[]{this, Integer.valueOf(offsetY)});
        } else if (this.filterContainer != null && offsetY >= 0) {
            // The strip moves up by the scroll distance but never further than its own height.
            // Example with filterHeight 120: offset 50 gives translationY -50 and offset 300 gives
            // -120; negative offsets leave the translation as it was.
            this.filterContainer.setTranslationY((-Math.min((float) offsetY, (float) this.filterHeight)));
        }
    }

    private void updateHeaderAlpha(int offsetY) {
        float alpha;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47778")) {
            ipChange.ipc$dispatch("47778", new Object[]{this, Integer.valueOf(offsetY)});
            return;
        }
        OftenBuyLifecycle oftenBuyLifecycle = this.pageLifecycle;
        // Nothing is changed while the lifecycle still reports its first render; with no lifecycle
        // the header is updated normally.
        if (oftenBuyLifecycle == null || !oftenBuyLifecycle.isFirstRender()) {
            if (offsetY >= 0) {
                alpha = 1.0f;
            } else {
                // Fade the header out over the first 16dp of overscroll.
                alpha = 1.0f - Math.min((Math.abs((float) offsetY) * 1.0f) / ((float) ScreenUtil2.dpToPxRounded(16.0f)), 1.0f);
            }
            // At zero or positive offsets all three header parts are made fully opaque and
            // VISIBLE; the early return skips the fading branch.
            if (offsetY >= 0) {
                TabLayout tabLayout2 = this.tabLayout;
                if (tabLayout2 != null) {
                    tabLayout2.setAlpha(1.0f);
                    this.tabLayout.setVisibility(0);
                }
                HomeAddressToolbarLayout homeAddressToolbarLayout = this.addressToolbar;
                if (homeAddressToolbarLayout != null) {
                    homeAddressToolbarLayout.setAlpha(1.0f);
                    this.addressToolbar.setVisibility(0);
                }
                LinearLayout linearLayout = this.filterContainer;
                if (linearLayout != null) {
                    linearLayout.setAlpha(1.0f);
                    this.filterContainer.setVisibility(0);
                    return;
                }
                return;
            }
            TabLayout tabLayout3 = this.tabLayout;
            if (tabLayout3 != null) {
                tabLayout3.setAlpha(alpha);
                // At alpha zero the tab strip and filter strip become GONE (8), while the address
                // toolbar becomes INVISIBLE (4) and so keeps its layout space.
                this.tabLayout.setVisibility(alpha == 0.0f ? 8 : 0);
            }
            HomeAddressToolbarLayout homeAddressToolbarLayout2 = this.addressToolbar;
            if (homeAddressToolbarLayout2 != null) {
                homeAddressToolbarLayout2.setAlpha(alpha);
                this.addressToolbar.setVisibility(alpha == 0.0f ? 4 : 0);
            }
            LinearLayout linearLayout2 = this.filterContainer;
            if (linearLayout2 != null) {
                linearLayout2.setAlpha(alpha);
                LinearLayout linearLayout3 = this.filterContainer;
                linearLayout3.setVisibility(alpha == 0.0f ? 8 : 0);
            }
        }
    }

    @Override
    protected void onFragmentReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47509")) {
            ipChange.ipc$dispatch("47509", new Object[]{this});
        } else if (this.lmagexView != null) {
            // Scrolls to the top before triggering pull-to-refresh; this is the refresh path used
            // by reselection, location changes, tab stamps and stale renders, and it does nothing
            // before the LMagexView exists.
            this.lmagexView.scrollToPosition(0);
            this.lmagexView.triggerPullToRefresh();
        }
    }

    // The tab counts as active once the page is scrolled 200px or more.
    private void updateTabState(int offsetY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47573")) {
            ipChange.ipc$dispatch("47573", new Object[]{this, Integer.valueOf(offsetY)});
            return;
        }
        // Example: offset 150 gives STATE_IDLE, offset 250 gives STATE_ACTIVE; an event is posted
        // only when the state crosses the line, not on every scroll message.
        int newState = offsetY < 200 ? 0 : 1;
        if (newState != this.tabState) {
            this.tabState = newState;
            postTabState(false);
        }
    }

    private void postTabState(boolean eventType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47793")) {
            ipChange.ipc$dispatch("47793", new Object[]{this, Boolean.valueOf(eventType)});
            return;
        }
        // The posted flag is true only in STATE_ACTIVE; posts from a selection also set a count of
        // 2, while scroll-driven changes leave the count as StateFlags sets it.
        StateFlags flags = new StateFlags(this.tabState == 1);
        if (eventType) {
            flags.setCount(2);
        }
        EventBusWrapper.getDefault().post(flags);
    }

    private void refreshByAccessTime() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "47755")) {
            if (isSelected() && this.lmagexView != null) {
                OftenBuyLifecycle oftenBuyLifecycle = this.pageLifecycle;
                // A render time of zero means no successful render has been recorded yet, so no
                // time-based refresh happens.
                if (oftenBuyLifecycle != null && oftenBuyLifecycle.getRenderSuccessTime() > 0) {
                    long millis = System.currentTimeMillis() - this.pageLifecycle.getRenderSuccessTime();
                    // Example with a 600000 ms interval: a page rendered 700000 ms ago refreshes,
                    // one rendered 300000 ms ago returns silently without logging.
                    if (millis >= HomeConfigManager.getInstance().getLbsRefreshIntervalMillis()) {
                        AppLogger.logInfoFormat("HomePage", TAG, "refreshByAccessTime, millis: %s", Long.valueOf(millis));
                        onFragmentReady();
                        return;
                    }
                    return;
                }
            }
            // Reached only when the tab is unselected, the view is missing, there is no lifecycle
            // or no recorded render; a render that is merely too recent skips this log.
            AppLogger.logInfo("HomePage", TAG, "refreshByAccessTime intercepted");
            return;
        }
        ipChange.ipc$dispatch("47755", new Object[]{this});
    }

    @Override
    protected void onFragmentSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47671")) {
            ipChange.ipc$dispatch("47671", new Object[]{this});
            return;
        }
        super.onFragmentSelected();
        AppLogger.logDebug("HomePage", TAG, "onFragmentSelected");
        // Recorded before initIfReady so the first initLMagex hands this selection time to the
        // lifecycle.
        this.accessTime = System.currentTimeMillis();
        if (!this.hasSelected) {
            this.hasSelected = true;
            // The first selection only runs setup and does not consume pendingRefresh, which a
            // location change can only set after hasSelected is true.
            initIfReady();
        } else if (this.pendingRefresh) {
            this.pendingRefresh = false;
            onFragmentReady();
        }
        // This runs on every selection, so a refresh from pendingRefresh or the tab stamp can
        // coincide with a time-based one in the same call.
        refreshByAccessTime();
        HomePageUtils.setStatusBarLightMode(this, true);
        postTabState(true);
        TabLayout tabLayout2 = this.tabLayout;
        // A stamp shown on tab 0 causes a refresh, and the stamp is then hidden.
        if (tabLayout2 != null && tabLayout2.isTabStampShown(0)) {
            onFragmentReady();
            this.tabLayout.setTabStampShown(0, false);
        }
    }

    @Override
    protected void onFragmentUnSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47679")) {
            ipChange.ipc$dispatch("47679", new Object[]{this});
            return;
        }
        AppLogger.logDebug("HomePage", TAG, "onFragmentUnSelected");
    }

    @Override
    protected void onVisibilityChanged(boolean isFragmentVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47743")) {
            ipChange.ipc$dispatch("47743", new Object[]{this, Boolean.valueOf(isFragmentVisible)});
            return;
        }
        if (this.addressToolbar != null) {
            if (isFragmentVisible) {
                // Only becoming visible is handled: the address toolbar's atmosphere is turned
                // off, and hiding changes nothing.
                this.addressToolbar.showAtmosphere(false);
            }
        }
    }

    private boolean isScrollable() {
        RecyclerView recyclerView2;
        IpChange ipChange = $ipChange;
        // True only when a RecyclerView was captured and its total vertical scroll range is larger
        // than its height, meaning content extends past the screen.
        return AndroidInstantRuntime.support(ipChange, "47482") ? ((Boolean) ipChange.ipc$dispatch("47482", new Object[]{this})).booleanValue() : ((recyclerView2 = this.recyclerView) == null || recyclerView2.computeVerticalScrollRange() <= this.recyclerView.getHeight()) ? false : true;
    }

    private void registerGeoHashListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47783")) {
            ipChange.ipc$dispatch("47783", new Object[]{this});
        } else {
            getEleService().addGeoHashListener(this, new AddressService.GeoHashListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGeoHashChange(String geoHash) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "47827")) {
                        ipChange.ipc$dispatch("47827", new Object[]{this, geoHash});
                    } else if (OftenBuyFragment.this.isSelected()) {
                        OftenBuyFragment.this.notifyLocationChanged();
                        OftenBuyFragment.this.onFragmentReady();
                    } else if (OftenBuyFragment.this.hasSelected) {
                        OftenBuyFragment.this.pendingRefresh = true;
                        OftenBuyFragment.this.notifyLocationChanged();
                    }
                }
            });
        }
    }

    private void notifyLocationChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47493")) {
            ipChange.ipc$dispatch("47493", new Object[]{this});
        } else if (HomeConfigManager.getInstance().isOftenBuyClearFilterEnabled()) {
            Log.i(TAG, "onGeoHashChange lmagexContext enable=" + (this.lmagexContext != null));
            OftenBuyUtils.clearFilterCodes(this.lmagexContext);
        }
    }

    @Override
    public void onSingleClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47737")) {
            ipChange.ipc$dispatch("47737", new Object[]{this});
        } else if (this.lmagexView == null || this.tabState != 1) {
            AppLogger.logInfoFormat("HomePage", TAG, "onSingleClicked interrupt, state: %s", Integer.valueOf(this.tabState));
        } else {
            this.lmagexView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDoubleClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47667")) {
            ipChange.ipc$dispatch("47667", new Object[]{this});
        } else {
            // A double tap behaves exactly like a single tap.
            onSingleClicked();
        }
    }

    public Pair<String, String> getTrackInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47545")) {
            return (Pair) ipChange.ipc$dispatch("47545", new Object[]{this});
        }
        // Defaults equal PAGE_NAME and SPM_B; the page's track config overrides both only when its
        // pageName and spmB are both non-empty, so one empty value keeps both defaults.
        String pageName = "OftenBuyPage";
        String spm = "bx788155";
        PageContext2 lMagexContext = this.lmagexContext;
        if (lMagexContext != null) {
            PageConfig session = lMagexContext.getSession();
            if (session != null) {
                PageConfig.TrackConfig trackConfig = session.track;
                if (trackConfig != null && !TextUtils.isEmpty(trackConfig.pageName) && !TextUtils.isEmpty(trackConfig.spmB)) {
                    pageName = trackConfig.pageName;
                    spm = trackConfig.spmB;
                }
            }
        }
        return new Pair<>(pageName, spm);
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        // Both tracking getters build a fresh pair on each call and take one half of it.
        return AndroidInstantRuntime.support(ipChange, "47527") ? (String) ipChange.ipc$dispatch("47527", new Object[]{this}) : (String) getTrackInfo().first;
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47537") ? (String) ipChange.ipc$dispatch("47537", new Object[]{this}) : (String) getTrackInfo().second;
    }

    private void registerGoHomeReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47761")) {
            ipChange.ipc$dispatch("47761", new Object[]{this});
            return;
        }
        // Removing any earlier receiver first means repeated calls leave exactly one registration.
        unregisterGoHomeReceiver();
        this.goHomeReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                Object value;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47435")) {
                    ipChange.ipc$dispatch("47435", new Object[]{this, context, intent});
                } else if (intent != null && intent.getExtras() != null && (value = intent.getExtras().get("params")) != null) {
                    // Expects the params extra to be a TemplateObject; another type would throw a
                    // ClassCastException in this receiver.
                    String actionType = (String) ((TemplateObject) value).get("actionType");
                    if ("goHome".equals(actionType) && OftenBuyFragment.this.tabLayout != null) {
                        // A goHome action switches the tab strip to index 1, and only after the
                        // views are set up.
                        OftenBuyFragment.this.tabLayout.selectTab(1);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionChannel_OftenBuy_FeedsAction");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.goHomeReceiver, filter);
    }

    private void unregisterGoHomeReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47789")) {
            ipChange.ipc$dispatch("47789", new Object[]{this});
        } else if (this.goHomeReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this.goHomeReceiver);
            this.goHomeReceiver = null;
        }
    }

    private void setMainToolbarVisible(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47812")) {
            ipChange.ipc$dispatch("47812", new Object[]{this, Boolean.valueOf(isVisible)});
        } else if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).setViewPagerCanSwipe(isVisible);
        }
    }

    /**
     * Replaces whatever the filter strip held with the given view; the height is stored even when
     * the container is missing, and it becomes the upper bound of the strip's upward slide.
     */
    void setFilterView(View filterView, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47804")) {
            ipChange.ipc$dispatch("47804", new Object[]{this, filterView, Integer.valueOf(height)});
            return;
        }
        LinearLayout linearLayout = this.filterContainer;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            this.filterContainer.addView(filterView);
        }
        this.filterHeight = height;
    }

    void clearFilterView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47767")) {
            ipChange.ipc$dispatch("47767", new Object[]{this});
            return;
        }
        LinearLayout linearLayout = this.filterContainer;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        // With filterHeight zero, later positive offsets translate the strip by -min(offset, 0),
        // which is zero, so it stays in place.
        this.filterHeight = 0;
    }

    @Override
    public String getLogTag() {
        IpChange ipChange = $ipChange;
        // Returns the same literal as TAG.
        return AndroidInstantRuntime.support(ipChange, "47639") ? (String) ipChange.ipc$dispatch("47639", new Object[]{this}) : "OftenBuyFragment";
    }

    @Override
    public boolean isInjectWithoutViews() {
        IpChange ipChange = $ipChange;
        // Returns false unless a runtime replacement answers instead.
        return AndroidInstantRuntime.support(ipChange, "47633") ? ((Boolean) ipChange.ipc$dispatch("47633", new Object[]{this})).booleanValue() : false;
    }

    @Override
    protected boolean onNeedBindView() {
        IpChange ipChange = $ipChange;
        // Returns false unless a runtime replacement answers instead; view lookups happen in
        // initViews after selection.
        return AndroidInstantRuntime.support(ipChange, "47718") ? ((Boolean) ipChange.ipc$dispatch("47718", new Object[]{this})).booleanValue() : false;
    }
}
