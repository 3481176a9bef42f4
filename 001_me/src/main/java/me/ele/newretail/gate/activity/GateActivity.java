/*
 * Hosts one GatePage inside a coordinator layout with a collapsing app bar and a pull-to-refresh
 * wrapper, and keeps the refresh gesture, tab styling and scroll-state messages in step with the
 * app bar's offset. onCreate runs the setup steps in a fixed order: bind views, create the
 * GateHelper, wire the refresh and pager listeners, resolve the theme colors, build the page, then
 * register a web event bridge. Later, bus events (login, logout, content, theme, popup, channel)
 * and lifecycle callbacks drive page reloads, color changes and the delivery of queued pending
 * events. Subclasses supply the page type, the default biz id and the logged-in refresh. Every
 * method first checks the static $ipChange hook and, when it is set, forwards its call there
 * instead of running its own body.
 */
package me.ele.newretail.gate.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.android.lwalle.LwalleTracker;
import me.ele.base.ActivityHolder;
import me.ele.base.EventBus2;
import me.ele.base.JsonHelper;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.ImmersiveUtils;
import me.ele.base.utils.ListUtils;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.filterbar.filter.helper.FilterBarHelper;
import me.ele.inject.annotation.ConfigValue;
import me.ele.newretail.R;
import me.ele.newretail.channel.theme.ChannelTheme;
import me.ele.newretail.channel.widget.toolbar.ChannelToolBar;
import me.ele.newretail.common.LoadingType;
import me.ele.newretail.common.biz.contract.BizManager;
import me.ele.newretail.common.biz.contract.ColorHost;
import me.ele.newretail.common.biz.contract.PageEventHost;
import me.ele.newretail.common.biz.contract.ToolbarHost;
import me.ele.newretail.common.biz.ui.GateContentView;
import me.ele.newretail.common.event.ChannelEvent;
import me.ele.newretail.common.event.ContentEvent;
import me.ele.newretail.common.event.RefreshEvent;
import me.ele.newretail.common.event.ThemeChangeEvent;
import me.ele.newretail.common.event.ToolbarEvent;
import me.ele.newretail.common.helper.FloatingAdViewHelper;
import me.ele.newretail.common.helper.MedicineFloatingAdViewHelper;
import me.ele.newretail.common.preload.PreLoadData;
import me.ele.newretail.common.preload.PreLoadManager;
import me.ele.newretail.gate.GateHost;
import me.ele.newretail.gate.ui.GatePage;
import me.ele.newretail.gate.ui.MarketShopListViewPage;
import me.ele.newretail.helper.GateHelper;
import me.ele.newretail.helper.RetailHelper;
import me.ele.newretail.helper.SwipeStyler;
import me.ele.newretail.helper.TabLayoutHelper;
import me.ele.newretail.message.pending.PendingEvent;
import me.ele.newretail.message.pending.PendingEventMessage;
import me.ele.newretail.mist.event.MistEvent;
import me.ele.newretail.model.EmartTabInfo;
import me.ele.newretail.model.EventInfo;
import me.ele.newretail.model.PopupInfo;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.newretail.util.ActivityCleaner;
import me.ele.newretail.util.ColorHelper;
import me.ele.newretail.widget.GatePopup;
import me.ele.newretail.widget.LoadingDialogHelper;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;
import me.ele.newretail.widget.ScrollFixSwipeRefreshLayout;
import me.ele.newretail.widget.filter.NRSortFilterView;
import me.ele.newretail.widget.toolbar.ToolbarOffsetListener;
import me.ele.newretail.widget.toolbar.ToolbarOffsetListener.ToolbarState;
import me.ele.route.Routable;
import me.ele.UserService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.wrapper.UserLoginEvent;

/**
 * Abstract base that implements the toolbar, page-event, color and gate host contracts, so the
 * hosted page and its widgets call back into this activity for colors, tracking sets, pending
 * events and refresh control.
 */
@Routable
public abstract class GateActivity extends AddressActivity implements me.ele.newretail.channel.widget.toolbar
    .ChannelToolBar.ToolbarCallback, PageEventHost, ToolbarHost, ColorHost, GateHost {

    /**
     * When this static holds an IpChange, each method passes its receiver and arguments to
     * ipc$dispatch under a fixed key and returns that result; when it is null, the local body
     * runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * These view fields are filled by bindViews after setContentView, so they are null until
     * onCreate reaches that step.
     */
    public ScrollFixSwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public CoordinatorLayout coordinatorLayout;
    public NewretailLoginFloatingView loginFloatingView;
    public FrameLayout container;
    public NRFloatingAdView adFloatingView;

    // theme color
    @Inject
    @ConfigValue(key = "theme_color", defaultValue = "009EFE")
    public String themeColor;
    /**
     * When non-empty, applyThemeColors copies this value over both themeColor and themeMidColor,
     * so one config key recolors both.
     */
    @Inject
    @ConfigValue(key = "theme_color_sale")
    public String themeColorSale;
    /**
     * Falls back to the same literal as its annotation default when the injected value is empty,
     * unless themeColorSale replaces it.
     */
    @Inject
    @ConfigValue(key = "theme_mid_color", defaultValue = "169CFD")
    public String themeMidColor;
    /**
     * Replaced by selectedColorSale when that is non-empty; otherwise an empty value falls back to
     * the annotation default in applyThemeColors.
     */
    @Inject
    @ConfigValue(key = "selected_color", defaultValue = "E9F4FF")
    public String selectedColor;
    @Inject
    @ConfigValue(key = "selected_color_sale")
    public String selectedColorSale;

    /**
     * When empty, initPage replaces it with getDefaultBizId(); the result is also the id passed to
     * the appear, disappear and render trackers.
     */
    @Inject
    @ConfigValue(key = "marsh_biz_id")
    @Nullable
    public String marshBizId;

    /**
     * Copied into the EmartTabInfo that initPage hands to the new GatePage.
     */
    @Inject
    @ConfigValue(key = "pre_title")
    @Nullable
    public String preTitle;

    /**
     * Passed to GatePage, returned by getClickFrom and used as the last segment of
     * getPageSpmPrefix.
     */
    @Inject
    @ConfigValue(key = "from")
    @Nullable
    public String clickFrom;

    /**
     * isLogin() decides whether the login floating button shows and whether refreshForAccount runs
     * on resume and on each requestPage.
     */
    @Inject
    public UserService accountService;
    /**
     * Handed to GatePage at creation, shown by onPageStart, hidden by onPageStop and destroyed in
     * onDestroy.
     */
    @Inject
    public LoadingDialogHelper floatingHelper;
    /**
     * Attached to the ad floating view in setupPager, passed to gatePage.init, and given each
     * ChannelEvent as an EventInfo.
     */
    @Inject
    public FloatingAdViewHelper dataManager;
    @Inject
    public MedicineFloatingAdViewHelper dataSource;
    @Inject
    public BizManager bizManager;
    /**
     * Restyles the tab layout whenever the toolbar state changes, and is bound into gateHelper by
     * attachHelpers.
     */
    @Inject
    public TabLayoutHelper helperHub;

    /**
     * The three ids are read only when applyThemeColors builds a new ChannelTheme, so
     * setChannelIds has to run before that call for them to reach the theme.
     */
    public int channelId;
    public int cityId;
    public int shopId;
    /**
     * Created in initHelper; the color getters and attachHelpers read it, so it must exist before
     * applyThemeColors runs.
     */
    public GateHelper gateHelper;

    /**
     * Assigned only in onCreateContent; bindings, pager setup, theme application and page init all
     * read it.
     */
    private GateContentView contentView;
    /**
     * Created by initPage; the request and message paths check it for null before use.
     */
    private GatePage gatePage;
    /**
     * Holds at most one popup: the MistEvent handler releases the old one before showing a new
     * one, and onDestroy dismisses it.
     */
    private GatePopup popup;
    /**
     * Kept so onDestroy can remove the same listener instance from the global WVEventService.
     */
    private WVEventListener webEventListener;

    /**
     * Rebuilt on every applyThemeColors; applyStyle reads its defaultColor, so it needs
     * applyThemeColors to have run first.
     */
    private ChannelTheme channelTheme;
    /**
     * Exposed live through getLoadedPages and emptied whenever requestPage reloads the page or the
     * network retry rebuilds it.
     */
    private HashMap<String, Boolean> loadedPages = new HashMap<>();
    /**
     * A set, so each event name is recorded once until the next clear; joinSentEvents turns it
     * into a comma-separated string.
     */
    private Set<String> sentEvents = new HashSet<>();
    /**
     * LinkedHashSet keeps insertion order for replay in onResume and drops a second add of an
     * equal event.
     */
    private LinkedHashSet<PendingEvent> pendingEvents = new LinkedHashSet<>();

    /**
     * Set by the page via setPageParams; its pageType is the middle part of buildPageKey.
     */
    private EmartTabInfo pageParams;
    /**
     * Stays null until the first app bar offset callback, so setRefreshEnabled ignores calls made
     * before then.
     */
    private ToolbarState toolbarState;
    private ToolbarOffsetListener toolbarOffsetListener;
    /**
     * One instance serves as both the coordinator's touch listener and an app bar offset listener,
     * so both callbacks share its touched flag.
     */
    private OffsetTouchListener offsetTouchListener;
    /**
     * Makes trackAppear report only once per activity instance.
     */
    private boolean appearTracked = false;

    static {
        // Each call reports one fixed id when the class is first loaded.
        ReportUtil.addClassCallTime(-2096390614);
        ReportUtil.addClassCallTime(1307847403);
        ReportUtil.addClassCallTime(-1287400369);
        ReportUtil.addClassCallTime(1430977241);
        ReportUtil.addClassCallTime(1706412734);
        ReportUtil.addClassCallTime(-1987007262);
    }

    /**
     * Static accessor through which the anonymous listeners reach the private contentView along
     * the same patchable path.
     */
    public static GateContentView contentViewOf(GateActivity host) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (GateContentView) ipChange.ipc$dispatch("4611987e", new Object[]{host});
        } else {
            return host.contentView;
        }
    }

    /**
     * Stores the state on the host and returns the same value it was given.
     */
    public static ToolbarState setToolbarState(GateActivity host, ToolbarState state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ToolbarState) ipChange.ipc$dispatch("25ffc0bd", new Object[]{host, state});
        } else {
            host.toolbarState = state;
            return state;
        }
    }

    /**
     * Bridge used by OffsetTouchListener to forward scroll-state messages to the page through
     * sendMessageToPage.
     */
    public static void sendEvent(GateActivity activity, String event, Object arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2a209015", new Object[]{activity, event, arg});
        } else {
            activity.sendMessageToPage(event, arg);
        }
    }

    /**
     * Bridge used by the pull-to-refresh listener to reach the private requestPage.
     */
    public static void requestPageOf(GateActivity activity, LoadingType dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a76bbe5c", new Object[]{activity, dialog});
        } else {
            activity.requestPage(dialog);
        }
    }

    /**
     * Builds the screen once; the steps below depend on each other's results, so their order
     * matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Applied to the window before the layout is inflated.
            ImmersiveUtils.applyImmersive(getWindow());
            setContentView(R.layout.rt_activity_gate_v2);
            // bindViews must follow setContentView; initHelper must precede attachHelpers and
            // applyThemeColors, because getBaseThemeColor reads gateHelper; applyThemeColors must
            // precede applyStyle, which reads channelTheme; initPage needs contentView,
            // dataManager and helperHub to be ready.
            bindViews();
            initHelper();
            setupRefresh();
            setupPager();
            attachHelpers();
            applyThemeColors();
            applyStyle();
            initPage();
            registerWebEventListener();
            RetailHelper.init();
        }
    }

    /**
     * Looks up each view by id in the inflated layout.
     */
    private void bindViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6ccb801", new Object[]{this});
        } else {
            refreshLayout = findViewById(R.id.refresh_layout);
            appBarLayout = findViewById(R.id.content_app_bar_layout);
            coordinatorLayout = findViewById(R.id.content_coordinator_layout);
            loginFloatingView = findViewById(R.id.rt_login_floating_btn);
            container = findViewById(R.id.pager_container);
            adFloatingView = findViewById(R.id.am_floating_ad_view);
        }
    }

    /**
     * After the super call, resets the page's mMagexEngine and reloads its agents; any exception
     * in that block is printed and dropped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("eb2f300c", new Object[]{this, newConfig});
        } else {
            super.onConfigurationChanged(newConfig);

            try {
                if (gatePage.mMagexEngine != null) {
                    gatePage.mMagexEngine.reset();
                    // An empty agent list skips the reload and leaves the engine in its reset
                    // state.
                    if (!gatePage.agentNameList.isEmpty()) {
                        gatePage.mMagexEngine.loadAgents(gatePage.agentNameList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * gateHelper receives this activity as its host.
     */
    private void initHelper() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3a97c48", new Object[]{this});
        } else {
            gateHelper = new GateHelper(this);
        }
    }

    /**
     * Bridges WVEventService events into in-process local broadcasts.
     */
    private void registerWebEventListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3b793c9", new Object[]{this});
        } else {
            webEventListener = new WVEventListener() {
                @Override
                public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... params) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        return (WVEventResult) change.ipc$dispatch("75ee5a2a", new Object[]{this, id, wvEventContext, params});
                    } else {
                        try {
                            // Only events with id 3005 whose first parameter is a String are
                            // handled. For example, a payload {"event":"a","params":{"k":1}}
                            // becomes an Intent with action "a" and a "params" extra of {k=1}.
                            if (id == 3005 && params[0] instanceof String) {
                                JSONObject param = JSON.parseObject((String) params[0]);
                                String event = param.getString("event");
                                // If the payload has no "params" object, the exception is caught
                                // below and nothing is broadcast.
                                Map innerMap = param.getJSONObject("params").getInnerMap();
                                Intent intent = new Intent();
                                intent.setAction(event);
                                Map map = new HashMap();
                                // The map is copied into a fresh HashMap so the extra below can be
                                // passed as Serializable; a non-HashMap inner map is copied key by
                                // key, with each key cast to String.
                                if (innerMap instanceof HashMap) {
                                    map.putAll(innerMap);
                                } else {
                                    Iterator iterator = innerMap.keySet().iterator();

                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        map.put(key, innerMap.get(key));
                                    }
                                }

                                intent.putExtra("params", (Serializable) map);
                                // LocalBroadcastManager delivers only to receivers registered in
                                // this app process for the same action.
                                LocalBroadcastManager.getInstance(GateActivity.this).sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same false result is returned whether or not the event was handled
                        // or failed.
                        return new WVEventResult(false);
                    }
                }
            };
            // Registered on the global singleton, so it stays active until onDestroy removes it.
            WVEventService.getInstance().addEventListener(this.webEventListener);
        }
    }

    /**
     * A pull-to-refresh reloads the page through requestPage with LoadingType.NONE.
     */
    private void setupRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3c5ab4a", new Object[]{this});
        } else {
            refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("c9cbba83", new Object[]{this});
                    } else {
                        GateActivity.requestPageOf(GateActivity.this, LoadingType.NONE);
                    }
                }
            });
            // Starts with touch interception disallowed; the toolbar listener allows it again only
            // while the app bar is EXPANDED.
            refreshLayout.setDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Reloads the page with the given loading type and resets the page-tracking sets so they start
     * empty for the new load.
     */
    private void requestPage(LoadingType loadTarget) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e3fa7ec3", new Object[]{this, loadTarget});
        } else {
            if (gatePage != null) {
                gatePage.request(loadTarget, true);
                this.loadedPages.clear();
                this.sentEvents.clear();
            }

            // Runs even when gatePage is null, so a logged-in user still gets the subclass
            // refresh.
            if (accountService.isLogin()) {
                refreshForAccount();
            }
        }
    }

    /**
     * Wires the toolbar-state listener, app bar dragging, scroll-state reporting, the ad view and
     * the pager listener; it needs contentView and dataManager to be set.
     */
    private void setupPager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3d3c2cb", new Object[]{this});
        } else {
            setupToolbarListener();
            setupAppBarDrag();

            this.offsetTouchListener = new OffsetTouchListener();
            this.coordinatorLayout.setOnTouchListener(this.offsetTouchListener);
            this.appBarLayout.addOnOffsetChangedListener(this.offsetTouchListener);
            this.dataManager.attachView(this.adFloatingView);

            // Only onPageSelected acts; the other two callbacks do nothing unless patched.
            this.contentView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("f4c13b05", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("184d6f33", new Object[]{this, position});
                    } else {
                        int count = contentViewOf(GateActivity.this).getViewPager().getChildCount();
                        // Bounds check against the pager's child count. For example, with 3
                        // children, positions 0 to 2 proceed and position 3 is skipped.
                        if (position >= 0 && position < count) {
                            MarketShopListViewPage current = ((MarketShopListViewPage) contentViewOf(GateActivity
                                    .this).getViewPager().getChildAt(position));
                            if (current != null && current.getRecyclerView() != null) {
                                // canScrollVertically(-1) is true when the list is scrolled away
                                // from its top; refresh is then switched off. Nothing here turns
                                // it back on, because the toolbar listener and setRefreshEnabled
                                // do that.
                                if (current.getRecyclerView().canScrollVertically(-1)) {
                                    GateActivity.this.setRefreshEnabled(false);

                                    if (position == 0) {
                                        // Posted sticky so subscribers that register later still
                                        // receive the latest toolbar event.
                                        EventBus2.getInstance().postSticky(new ToolbarEvent(false, false));
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("6581cc1e", new Object[]{this, state});
                    }
                }
            });
        }
    }

    /**
     * Any earlier listener is removed first, so calling this again never leaves two toolbar
     * listeners on the app bar.
     */
    private void setupToolbarListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3e1da4c", new Object[]{this});
        } else {
            if (this.toolbarOffsetListener != null) {
                this.appBarLayout.removeOnOffsetChangedListener(this.toolbarOffsetListener);
            }

            this.toolbarOffsetListener = new ToolbarOffsetListener() {
                @Override
                public void onToolbarStateChanged(AppBarLayout appBarLayout, ToolbarOffsetListener.ToolbarState
                        state, int dy) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("7614c1b6", new Object[]{this, appBarLayout, state, dy});
                    } else {
                        // The state is recorded before anything else so that setRefreshEnabled,
                        // which reads it, sees the new value.
                        setToolbarState(GateActivity.this, state);

                        // Refresh and touch interception are allowed only in EXPANDED; every other
                        // state disables both, so a pull cannot start while the bar is partly or
                        // fully collapsed.
                        if (state == ToolbarOffsetListener.ToolbarState.EXPANDED) {
                            refreshLayout.setEnabled(true);
                            refreshLayout.setDisallowInterceptTouchEvent(false);
                        } else {
                            refreshLayout.setEnabled(false);
                            refreshLayout.setDisallowInterceptTouchEvent(true);
                        }

                        // COLLAPSED posts ToolbarEvent(false, true) and styles the tabs with
                        // color_666; any other state posts ToolbarEvent(true, true) with white
                        // tabs.
                        if (state == ToolbarOffsetListener.ToolbarState.COLLAPSED) {
                            EventBus2.getInstance().post(new ToolbarEvent(false, true));
                            helperHub.updateStyle(contentViewOf(GateActivity.this).getTabLayout(), contentViewOf
                                    (GateActivity.this).getTabIndicator(), contentViewOf(GateActivity.this)
                                    .getTabContainer(), ContextCompat.getColor(GateActivity.this.getContext(), R.color
                                    .color_666), false);
                        } else {
                            EventBus2.getInstance().post(new ToolbarEvent(true, true));
                            helperHub.updateStyle(contentViewOf(GateActivity.this).getTabLayout(), contentViewOf
                                    (GateActivity.this).getTabIndicator(), contentViewOf(GateActivity.this)
                                    .getTabContainer(), ContextCompat.getColor(GateActivity.this.getContext(), R.color
                                    .color_white), true);
                        }
                    }
                }
            };

            this.appBarLayout.addOnOffsetChangedListener(this.toolbarOffsetListener);
        }
    }

    /**
     * Stores the ids that the next applyThemeColors puts into the ChannelTheme.
     */
    public void setChannelIds(int channelId, int cityId, int shopId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2619793b", new Object[]{this, channelId, cityId, shopId});
        } else {
            this.channelId = channelId;
            this.cityId = cityId;
            this.shopId = shopId;
        }
    }

    /**
     * Resolves the three colors, then builds a fresh ChannelTheme for the toolbar and status bar.
     * For example, with themeColorSale "FF0000", both themeColor and themeMidColor become
     * "FF0000"; with no sale color and an empty themeColor, themeColor falls back to "009EFE".
     */
    @Override
    public void applyThemeColors() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5a4ca6c", new Object[]{this});
        } else {
            if (!TextUtils.isEmpty(this.themeColorSale)) {
                this.themeColor = this.themeColorSale;
            } else if (TextUtils.isEmpty(this.themeColor)) {
                this.themeColor = "009EFE";
            }

            if (!TextUtils.isEmpty(this.themeColorSale)) {
                this.themeMidColor = this.themeColorSale;
            } else if (TextUtils.isEmpty(this.themeMidColor)) {
                this.themeMidColor = "169CFD";
            }

            if (!TextUtils.isEmpty(this.selectedColorSale)) {
                this.selectedColor = this.selectedColorSale;
            } else if (TextUtils.isEmpty(this.selectedColor)) {
                this.selectedColor = "E9F4FF";
            }

            // A new theme object is created on every call, so ThemeChangeEvent re-runs produce a
            // new instance rather than mutating the old one.
            this.channelTheme = new ChannelTheme(this.channelId, this.cityId, this.shopId);
            this.channelTheme.setType(ChannelTheme.Type.MARKET);
            this.channelTheme.setCustomColorEnabled(true);
            // The base color comes from getBaseThemeColor, which may be gateHelper's color instead
            // of themeColor.
            this.channelTheme.setColors(this.getBaseThemeColor(), this.themeMidColor, this.selectedColor);
            this.contentView.getToolbar().setToolbarTheme(this.channelTheme);
            this.contentView.getToolbar().setStatusBarTheme(this.channelTheme);
        }
    }

    /**
     * Tints the refresh spinner; parseColorOrDefault falls back to channelTheme.defaultColor when
     * the base color string cannot be parsed.
     */
    public void applyStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("631b576", new Object[]{this});
        } else {
            SwipeStyler.applyColor(this.refreshLayout, ColorHelper.parseColorOrDefault(this.getBaseThemeColor(),
                    this.channelTheme.defaultColor));
        }
    }

    /**
     * Builds the GatePage from the tab info and config values and puts it into the pager
     * container.
     */
    private void initPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3eff1cd", new Object[]{this});
        } else {
            EmartTabInfo tabInfo = new EmartTabInfo();
            tabInfo.preTitle = this.preTitle;
            tabInfo.pageType = this.getPageType();
            tabInfo.pageTypeKey = "transformer_page_type";
            // An empty configured biz id is replaced by the subclass default, and the field itself
            // is overwritten so trackers see the same id.
            this.marshBizId = TextUtils.isEmpty(this.marshBizId) ? this.getDefaultBizId() : this.marshBizId;
            this.gatePage = GatePage.newInstance(this, null, this.floatingHelper, this.marshBizId, tabInfo, this.clickFrom);
            // init runs before present, and both run before the page is added to the container;
            // gateHelper is bound to the page content last.
            this.gatePage.init(this, this.contentView, this.dataManager, this.dataSource, this.helperHub);
            this.gatePage.present();
            this.container.addView(this.gatePage);
            this.gateHelper.bindPageContent(this.gatePage.getContent());
        }
    }

    /**
     * If the app bar's layout params carry no AppBarLayout.Behavior, nothing is set. Otherwise
     * canDrag returning true lets a drag that starts on the app bar itself move it.
     */
    private void setupAppBarDrag() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3fe094e", new Object[]{this});
        } else {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) (((CoordinatorLayout.LayoutParams) this
                    .appBarLayout.getLayoutParams()).getBehavior());
            if (behavior != null) {
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout layout) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            return (Boolean) change.ipc$dispatch("49253588", new Object[]{this, layout});
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Commits the renderSuccess event with the page name and biz id the first time only; later
     * calls are ignored.
     */
    @Override
    public void trackAppear(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c34ae22b", new Object[]{this, view});
        } else {
            if (!this.appearTracked) {
                this.appearTracked = true;
                LwalleTracker.getInstance().commitEvent(this.getPageName(), "renderSuccess", this.marshBizId, view,
                        new String[0]);
            }

        }
    }

    /**
     * Applies only while toolbarState is EXPANDED, so a page cannot enable refresh while the bar
     * is collapsed or before the first offset callback.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a821d36c", new Object[]{this, enabled});
        } else {
            if (this.refreshLayout != null && this.toolbarState == ToolbarState.EXPANDED) {
                this.refreshLayout.setEnabled(enabled);
            }

        }
    }

    public GateContentView getContentView() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (GateContentView) ipChange.ipc$dispatch("9095cf6", new Object[]{this}) : this.contentView;
    }

    /**
     * Creates and caches the content view that the setup steps read; the base class decides when
     * this is called.
     */
    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (ActivityContent) ipChange.ipc$dispatch("fbd1a7a4", new Object[]{this}) : (this.contentView = new GateContentView(this, true));
    }

    /**
     * Rebuilds the page through initPage and empties both tracking sets.
     */
    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5613eb03", new Object[]{this});
        } else {
            this.initPage();
            this.loadedPages.clear();
            this.sentEvents.clear();
        }
    }

    /**
     * Does nothing when no sort filter view is found for this activity.
     */
    @Override
    public void dismissSortFilter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5f95772", new Object[]{this});
        } else {
            NRSortFilterView sortFilterView = NRSortFilterView.getSortFilterView(this);
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(false);
            }

        }
    }

    /**
     * Refreshes colors, login state and pending work each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
        } else {
            super.onResume();
            // getThemeColor and getSelectedColor prefer gateHelper's custom colors when it has
            // them.
            FilterBarHelper.setColors(ColorHelper.parseColor(this.getThemeColor()),
                    ColorHelper.parseColor(this.getSelectedColor()));
            if (this.refreshLayout != null) {
                // Stops any spinner left running from before the pause.
                this.refreshLayout.setRefreshing(false);
            }

            if (this.loginFloatingView != null) {
                if (this.accountService != null && this.accountService.isLogin()) {
                    this.loginFloatingView.setVisibility(View.GONE);
                } else {
                    this.loginFloatingView.setVisibility(View.VISIBLE);
                }
            }

            // refreshForAccount runs on every resume while the user is logged in.
            if (this.accountService.isLogin()) {
                this.refreshForAccount();
            }

            // Queued events are posted in insertion order, and the queue is cleared only after all
            // have been posted.
            if (ListUtils.isNotEmpty(this.pendingEvents)) {
                Iterator iterator = this.pendingEvents.iterator();

                while (iterator.hasNext()) {
                    PendingEvent pendingEvent = (PendingEvent) iterator.next();
                    EventBus2.getInstance().post(new PendingEventMessage(pendingEvent));
                }

                this.pendingEvents.clear();
            }

            LwalleTracker.getInstance().onPageAppear(this.getPageName(), this.marshBizId, this);
            // TabContainerManager is switched off while this screen is in front.
            TabContainerManager.getInstance().setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
        } else {
            super.onPause();
            // Pairs with onPageAppear in onResume, using the same name and biz id.
            LwalleTracker.getInstance().onPageDisappear(this.getPageName(), this.marshBizId, this);
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a6532022", new Object[]{this});
        } else {
            // The template models bound to this activity are cleared before the super call.
            TemplateSystem.getInstance().clearTemplateModelImpl(this);
            super.onDestroy();
            // Tears down the page, the floating helper, the popup and the filter bar state.
            this.gatePage.onPageDestroy();
            this.floatingHelper.destroy();
            if (this.popup != null) {
                this.popup.dismiss();
            }

            FilterBarHelper.reset();
            if (this.appBarLayout != null) {
                // Both offset listeners added in setupPager are removed.
                this.appBarLayout.removeOnOffsetChangedListener(this.offsetTouchListener);
                this.appBarLayout.removeOnOffsetChangedListener(this.toolbarOffsetListener);
            }

            // Releases the two preloaded data entries if present; a missing entry is skipped.
            PreLoadData pageWholeData = PreLoadManager.getInstance().get("pre_load_page_whole");
            if (pageWholeData != null) {
                pageWholeData.release();
            }

            PreLoadData emartTabData = PreLoadManager.getInstance().get("pre_load_emart_tab");
            if (emartTabData != null) {
                emartTabData.release();
            }

            ActivityCleaner.of(this).clear();
            // Removes the web bridge registered in onCreate from the global service.
            WVEventService.getInstance().removeEventListener(this.webEventListener);
        }
    }

    /**
     * Updates the login button, then reloads the page with a dialog. It calls gatePage.request
     * directly, so the tracking sets are kept and refreshForAccount does not run here.
     */
    public void onEvent(UserLoginEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("203b8000", new Object[]{this, event});
        } else {
            if (this.loginFloatingView != null) {
                if (this.accountService != null && this.accountService.isLogin()) {
                    this.loginFloatingView.setVisibility(View.GONE);
                } else {
                    this.loginFloatingView.setVisibility(View.VISIBLE);
                }
            }

            if (this.gatePage != null) {
                this.gatePage.request(LoadingType.DIALOG, true);
            }

        }
    }

    /**
     * Same handling as the login event: button visibility follows isLogin and the page reloads
     * with a dialog.
     */
    public void onEvent(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("203bf45f", new Object[]{this, event});
        } else {
            if (this.loginFloatingView != null) {
                if (this.accountService != null && this.accountService.isLogin()) {
                    this.loginFloatingView.setVisibility(View.GONE);
                } else {
                    this.loginFloatingView.setVisibility(View.VISIBLE);
                }
            }

            if (this.gatePage != null) {
                this.gatePage.request(LoadingType.DIALOG, true);
            }

        }
    }

    /**
     * Only stops the refresh spinner.
     */
    public void onEvent(RefreshEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce677a3a", new Object[]{this, event});
        } else {
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * A null event is ignored; otherwise the page reloads with LoadingType.CONTENT and the
     * tracking sets are cleared.
     */
    public void onEvent(ContentEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce67ee99", new Object[]{this, event});
        } else if (event != null) {
            this.requestPage(LoadingType.CONTENT);
        }
    }

    /**
     * Parses the event's popup JSON into PopupInfo and shows a GatePopup built from its content
     * and the event options.
     */
    public void onEvent(MistEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ab9a9807", new Object[]{this, event});
        } else {
            PopupInfo popupInfo = JsonHelper.getInstance().fromJson(event.getPopupJson(), PopupInfo.class);
            // The previous popup is released before it is replaced, so only one is held at a time.
            if (this.popup != null) {
                this.popup.release();
            }

            this.popup = new GatePopup(this.getContext(), popupInfo.getContent(), event.getOptions());
            this.popup.show();
        }
    }

    /**
     * Copies the event name and value into an EventInfo for dataManager.
     */
    public void onEvent(ChannelEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce6705db", new Object[]{this, event});
        } else {
            EventInfo eventInfo = new EventInfo();
            eventInfo.setName(event.getName());
            eventInfo.setValue(event.getValue());
            this.dataManager.handleEvent(eventInfo);
        }
    }

    /**
     * Acts only when the enabled flag or either value differs from gateHelper's. For example, an
     * event equal to the current state in all three fields does nothing; a changed secondary value
     * updates the helper, re-applies the theme and spinner color, and sets the filter bar colors
     * from the event.
     */
    public void onEvent(ThemeChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce69c015", new Object[]{this, event});
        } else if (event.isEnabled() != this.gateHelper.isEnabled() || !this.gateHelper.getPrimaryValue().equals(event
                .getPrimaryValue()) || !this.gateHelper.getSecondaryValue().equals(event.getSecondaryValue())) {
            this.gateHelper.update(event.getPrimaryValue(), event.getSecondaryValue(), event.getThemeColor(),
                    event.getSelectedColor()).setEnabled(event.isEnabled()).apply();
            this.applyThemeColors();
            this.applyStyle();
            FilterBarHelper.setColors(ColorHelper.parseColor(event.getThemeColor()),
                    ColorHelper.parseColor(event.getSelectedColor()));
        }
    }

    /**
     * Messages are dropped when no page exists yet.
     */
    private void sendMessageToPage(String event, Object arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("8bb6538e", new Object[]{this, event, arg});
        } else if (this.gatePage != null) {
            this.gatePage.sendMessage(event, arg);
        }
    }

    /**
     * Stores the params the page reports; buildPageKey reads pageType from them.
     */
    @Override
    public void setPageParams(EmartTabInfo params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aac4ea75", new Object[]{this, params});
        } else {
            this.pageParams = params;
        }
    }

    @Override
    public EmartTabInfo getPageParams() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (EmartTabInfo) ipChange.ipc$dispatch("9d6d76bb",
                new Object[]{this}) : this.pageParams;
    }

    /**
     * Uses gateHelper's theme color when the helper is enabled or has a custom color, and
     * themeColor otherwise. For example, a disabled helper with no custom color yields themeColor.
     */
    @Override
    public String getBaseThemeColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("d71944f2", new Object[]{this});
        } else {
            return !this.gateHelper.isEnabled() && !this.gateHelper.hasCustomColor() ? this.themeColor : this.gateHelper.getThemeColor();
        }
    }

    /**
     * Unlike getBaseThemeColor, only a custom color in gateHelper overrides themeColor; being
     * enabled alone does not.
     */
    @Override
    public String getThemeColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("77b5ea0d", new Object[]{this});
        } else {
            return this.gateHelper.hasCustomColor() ? this.gateHelper.getThemeColor() : this.themeColor;
        }
    }

    /**
     * gateHelper's selected color wins only when it has a custom color.
     */
    @Override
    public String getSelectedColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("18528f28", new Object[]{this});
        } else {
            return this.gateHelper.hasCustomColor() ? this.gateHelper.getSelectedColor() : this.selectedColor;
        }
    }

    /**
     * Returns themeColor, which after applyThemeColors already holds the sale color when one is
     * configured.
     */
    @Override
    public String getThemeColorSale() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("5d9eff91", new Object[]{this});
        } else {
            return this.themeColor;
        }
    }

    @Override
    public String getThemeMidColor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("50938a53", new Object[]{this});
        } else {
            return this.themeMidColor;
        }
    }

    public GateHelper getGateHelper() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (GateHelper) ipChange.ipc$dispatch("5c82a6b3", new Object[]{this});
        } else {
            return this.gateHelper;
        }
    }

    /**
     * Binds the content view and tab helper into gateHelper; it needs initHelper and
     * onCreateContent to have run.
     */
    public void attachHelpers() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6782afb", new Object[]{this});
        } else {
            this.gateHelper.bindContentView(this.contentView);
            this.gateHelper.bindTabLayoutHelper(this.helperHub);
        }
    }

    /**
     * Returns false when gateHelper has not been created yet.
     */
    public boolean isHelperEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("6864280", new Object[]{this});
        } else {
            return this.gateHelper != null && this.gateHelper.isEnabled();
        }
    }

    /**
     * Called from requestPage and from onResume, each time only when the user is logged in.
     */
    public abstract void refreshForAccount();

    /**
     * Becomes the pageType of the tab info that initPage builds.
     */
    public abstract String getPageType();

    /**
     * Used by initPage when the configured marsh_biz_id is empty.
     */
    public abstract String getDefaultBizId();

    /**
     * Returns the live map rather than a copy, so callers share its state with the clears done in
     * requestPage.
     */
    @Override
    public HashMap<String, Boolean> getLoadedPages() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (HashMap) ipChange.ipc$dispatch("8adf10c",
                new Object[]{this}) : this.loadedPages;
    }

    /**
     * Queues the event. If the top activity is a GateMarketActivity and this one is not finishing,
     * it is posted at once and removed; otherwise it waits for the next onResume.
     */
    @Override
    public void addPendingEvent(PendingEvent pendingEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("711b9784", new Object[]{this, pendingEvent});
        } else {
            this.pendingEvents.add(pendingEvent);
            if (ActivityHolder.getInstance().getTopActivity() instanceof GateMarketActivity && !this.isFinishing()) {
                EventBus2.getInstance().post(new PendingEventMessage(pendingEvent));
                this.pendingEvents.remove(pendingEvent);
            }

        }
    }

    @Override
    public String buildPageKey(String suffix) {
        IpChange ipChange = $ipChange;
        // Joins channel, page type and suffix. For example, channel "c", pageType "p" and suffix
        // "_k" give "cp_k"; with no page params the middle part is empty, giving "c_k".
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("9f352ae",
                new Object[]{this, suffix}) : String.format("%s%s%s", this.getChannel(), this.getPageParams() == null ?
                "" : this.getPageParams().pageType, suffix);

    }

    /**
     * A repeated name is ignored by the set.
     */
    @Override
    public void addSentEvent(String event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3dd7e573", new Object[]{this, event});
        } else {
            this.sentEvents.add(event);
        }
    }

    /**
     * Joins the recorded names with commas. The set has no defined order, so {"a","b"} may give
     * "a,b" or "b,a"; an empty set gives an empty string.
     */
    @Override
    public String joinSentEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("bd025a76", new Object[]{this});
        } else {
            StringBuilder builder = new StringBuilder();
            int size = this.sentEvents.size();
            int index = 0;

            for (Iterator iterator = this.sentEvents.iterator(); iterator.hasNext(); ++index) {
                String event = (String) iterator.next();
                builder.append(event);
                // The index check keeps a comma off the last name.
                if (index < size - 1) {
                    builder.append(",");
                }
            }

            return builder.toString();
        }
    }

    /**
     * Reloads with LoadingType.CONTENT but, unlike requestPage, leaves the tracking sets and
     * account refresh alone.
     */
    @Override
    public void refreshContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6158674", new Object[]{this});
        } else if (this.gatePage != null) {
            this.gatePage.request(LoadingType.CONTENT, true);
        }

    }

    @Override
    public ChannelTheme getChannelTheme() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (ChannelTheme) ipChange.ipc$dispatch("7d469f22",
                new Object[]{this}) : this.channelTheme;
    }

    @Override
    public String getClickFrom() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("aec4e9dd",
                new Object[]{this}) : this.clickFrom;
    }

    /**
     * The page's start and stop callbacks show and hide the floating helper.
     */
    @Override
    public void onPageStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5dd2870", new Object[]{this});
        } else {
            this.floatingHelper.show();
        }

    }

    @Override
    public void onPageStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5eb3ff1", new Object[]{this});
        } else {
            this.floatingHelper.hide();
        }

    }

    /**
     * An empty clickFrom gives "android.default.default"; a clickFrom of "x" gives
     * "android.default.x".
     */
    public String getPageSpmPrefix() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("3f74eee2",
                new Object[]{this}) : "android.default." + (TextUtils.isEmpty(this.clickFrom) ? "default" : this
                .clickFrom);
    }

    /**
     * Lets the patch hook run a superclass lifecycle method by matching the hash code of the
     * requested key and calling the matching super$ helper.
     */
    public static Object ipc$super(GateActivity activity, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1512649357:
                activity.super$onResume();
                return null;
            case -1504501726:
                activity.super$onDestroy();
                return null;
            case -641568046:
                activity.super$onCreate((Bundle) os[0]);
                return null;
            case -349229044:
                activity.super$onConfigurationChanged((Configuration) os[0]);
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            default:
                // An unknown key throws InstantReloadException naming the key, its hash code and
                // this class.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/newretail/gate/activity/GateActivity"));
        }
    }

    /**
     * These three return an empty string unless a subclass overrides them.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("707fddc9",
                new Object[]{this}) : "";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("418196d1",
                new Object[]{this}) : "";
    }

    @Override
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("255e0466",
                new Object[]{this}) : "";
    }

    /**
     * Converts app bar movement and finger release into scroll-state messages for the page.
     * Movement of at least the touch slop sends a dragging message, and once the finger has lifted
     * it also sends an idle message.
     */
    public class OffsetTouchListener implements AppBarLayout.OnOffsetChangedListener, View.OnTouchListener {
        /**
         * -1 marks the slop as not yet read; it is filled on the first offset change from the view
         * configuration.
         */
        private int touchSlop = -1;
        /**
         * Absolute offset at the last reported move; messages are sent only after moving the slop
         * distance past it.
         */
        private int lastOffset;
        /**
         * True after an up or cancel action, false during any other touch action.
         */
        private boolean touched;

        private OffsetTouchListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout layout, int offset) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f4cc97e1", new Object[]{this, layout, offset});
            } else {
                // The touch slop is read once and cached.
                if (this.touchSlop < 0) {
                    this.touchSlop = ViewConfiguration.get(GateActivity.this).getScaledTouchSlop();
                }

                int absOffset = Math.abs(offset);
                // For example, with a slop of 8 and lastOffset 0, an offset of -5 (diff 5) sends
                // nothing, while -12 (diff 12) sends dragging and sets lastOffset to 12.
                if (Math.abs(absOffset - this.lastOffset) >= this.touchSlop) {
                    GateActivity.sendEvent(GateActivity.this, "event_scroll_state_dragging", null);
                    // After the finger has lifted, the bar may still be settling; each such step
                    // also reports idle.
                    if (this.touched) {
                        GateActivity.sendEvent(GateActivity.this, "event_scroll_state_idle", null);
                    }

                    this.lastOffset = absOffset;
                }

            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("d4aa3aa4", new Object[]{this, view, event});
            } else {
                // 3 = ACTION_CANCEL, 1 = ACTION_UP
                if (3 != event.getAction() && 1 != event.getAction()) {
                    // Down, move and other actions clear the flag, so offset changes during a drag
                    // report only dragging.
                    this.touched = false;
                } else {
                    this.touched = true;
                    GateActivity.sendEvent(GateActivity.this, "event_scroll_state_idle", null);
                }

                // Returns false so the coordinator layout still handles the touch itself.
                return false;
            }
        }
    }

    /**
     * These helpers expose the superclass lifecycle calls to ipc$super.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }

    private void super$onConfigurationChanged(Configuration p0) {
        super.onConfigurationChanged(p0);
    }

    private void super$onPause() {
        super.onPause();
    }
}
