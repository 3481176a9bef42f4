/*
 * Hosts a two-tab home screen made of a TabLayout, a custom ViewPager whose pages come from
 * TabPagerAdapter, and an address toolbar bound to the tab strip. Lifecycle callbacks find the
 * views, set up the pager before the tabs, and then forward selection, visibility, back-press,
 * scroll and click events to the child fragment that the tab strip reports as selected; when that
 * child isn't added, the call is logged instead. Tab switches can also come from outside, through
 * the onEvent handlers and the FloorEventBus observer, and these wait until the fragment is
 * resumed (PageSelector retries) or selected (the pending-tab fields). The fields resumed,
 * selectedTabIndex, clickedTabIndex, scrollState and skipNextScrollRedirect are shared by these
 * paths and read on the main handler, so tracking can tell tab clicks, programmatic selections and
 * swipes apart.
 */
package me.ele.homepage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.application.ui.home.HomeFragment;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.ut.SpmParams;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.homepage.model2.ConfigState;
import me.ele.homepage.model2.IntHolder;
import me.ele.homepage.model2.ToggleState;
import me.ele.homepage.feeds.edge.FeedsScrollHandler;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSkinHelper;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.view.TabLayout;
import me.ele.homepage.view.ViewPager;
import me.ele.homepage.vm.OftenBuyApi;
import me.ele.shopping.ui.home.toolbar.HomeAddressToolbarLayout;
import me.ele.shopping.ui.home.toolbar.HomeToolbarActionHelper;

public class MainFragment extends BaseHomeTabFragment implements FloorRefreshManager.FloorRefreshListener {

    /**
     * Passed as the two arguments of setTextSize on both tabs in setupTabs.
     */
    public static final int TAB_ICON_WIDTH = 20;
    public static final int TAB_ICON_HEIGHT = 20;

    /**
     * Starting value of selectedTabIndex, so index 1 is requested first; setupViewPager then
     * replaces it with the pager's real current item.
     */
    public static final int DEFAULT_SELECTED_TAB = 1;
    private static final String TAG = "MainFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the pager's own state and setupViewPager
     * reads it back.
     */
    private static final String VIEW_PAGER_STATE_KEY = "ViewPager";

    /**
     * Observes FloorEventBus from onCreate with this fragment as lifecycle owner. A pair whose
     * first value is true selects tab 1 through a PageSelector, which waits for onResume if
     * needed. A null pair is ignored.
     */
    private final Observer<Pair<Boolean, JSONObject>> pairObserver = new Observer<Pair<Boolean, JSONObject>>() {
        @Override
        public void onChanged(Pair<Boolean, JSONObject> pair) {
            handlePair(pair);
        }

        public void handlePair(Pair<Boolean, JSONObject> pair) {
            if (pair == null) {
                return;
            }

            // A false first value does nothing, and the JSONObject part is never read here.
            if (pair.first) {
                new PageSelector(MainFragment.this, 1).run();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.sp_fragment_main;
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        AppLogger.logInfo("HomePage", TAG, "onContentViewPresent start.");
        HomePageTrace.begin("MainFragment#onContentViewPresent");

        // In the elder version the tab strip and address toolbar are hidden and swiping is turned
        // off, which leaves the user on whatever page the pager already shows. Each view is
        // null-checked because these fields are only assigned in onFragmentViewCreated.
        boolean isElderVersion = ElderVersionHelper.isElderVersion();
        if (tabLayout != null) {
            tabLayout.setVisibility(isElderVersion ? View.GONE : View.VISIBLE);
        }
        if (addressToolbar != null) {
            addressToolbar.setVisibility(isElderVersion ? View.GONE : View.VISIBLE);
        }
        if (viewPager != null) {
            viewPager.setCanSwipePage(!isElderVersion);
        }

        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "onContentViewPresent end.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both launcher marks are recorded before super.onCreate, so they capture the moment this
        // fragment starts being created.
        HomePageTrace.launcher().mark("preloadStart_createMain");
        HomePageTrace.launcher().mark("preloadFinishCache_createMain");
        HomePageTrace.begin("MainFragment#onCreate");
        AltriaXLaunchTime.v("Mainfragment on create >>");
        super.onCreate(savedInstanceState);
        HomePageTrace.begin("MainFragment#initEMagex#Create");
        // EMagex is initialised with the application context inside its own trace span, before the
        // floor observer is attached.
        EMagexBootstrap.initEleme(BaseApplication.get());
        HomePageTrace.end();

        // Bound to this fragment's lifecycle; onDestroy still removes the observer explicitly.
        DataHolderProcessor.FloorEventBus.observe(this, pairObserver);
        
        AltriaXLaunchTime.v("Mainfragment on create <<");
        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "onCreate.");
    }

    @Override
    protected void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated start.");
        HomePageTrace.begin("MainFragment#ViewCreated");
        // super runs first so getView() is available; the class's own findViewById returns null
        // without it.
        super.onFragmentViewCreated(fragmentView, savedInstanceState);

        HomePageTrace.begin("ViewCreated#findView");
        tabLayout = findViewById(R.id.tab_layout);
        addressToolbar = findViewById(R.id.layout_address);
        viewPager = findViewById(R.id.tab_view_pager);
        HomePageTrace.end();

        HomePageTrace.begin("ViewCreated#setupViewPager");
        // Must run before setupTabs: it creates pagerAdapter and fixes selectedTabIndex from the
        // pager, and setupTabs then binds to that pager and selects that index.
        setupViewPager(savedInstanceState);
        HomePageTrace.end();

        setupTabs();
        // Needs both tabLayout and addressToolbar from the lookups above; if either is missing,
        // nothing is bound.
        bindAddressToolbar();

        HomePageTrace.end();
        AppLogger.logInfo("HomePage", TAG, "onFragmentViewCreated end.");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLogger.logDebug("HomePage", TAG, "onActivityCreated start");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        AppLogger.logDebug("HomePage", TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        AppLogger.logDebug("HomePage", TAG, "onResume");
        super.onResume();
        // Setting this flag lets any PageSelector that is waiting for the fragment to resume go
        // ahead on its next retry.
        this.resumed = true;
        // The first resume skips tab exposure tracking; every later resume logs an exposure for
        // both tabs again.
        if (firstResume) {
            firstResume = false;
        } else {
            trackTabExposure();
        }
        // Applies a tab index that an IntHolder event stored while this fragment wasn't selected.
        applyPendingTabSelection();
    }

    @Override
    public void onPause() {
        AppLogger.logDebug("HomePage", TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLogger.logDebug("HomePage", TAG, "onStop");
        super.onStop();
        // Cleared in onStop rather than onPause, so a PageSelector still proceeds while the
        // fragment is only paused.
        this.resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // The pager state goes in under VIEW_PAGER_STATE_KEY before super runs, and setupViewPager
        // restores it before the adapter is set.
        if (outState != null && viewPager != null) {
            Parcelable viewPagerState = viewPager.onSaveInstanceState();
            if (viewPagerState != null) {
                outState.putParcelable(VIEW_PAGER_STATE_KEY, viewPagerState);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        AppLogger.logDebug("HomePage", TAG, "onDestroy");
        if (viewPager != null) {
            // Both holders are unbound because setupViewPager bound only one of them, chosen by
            // render mode, and this code doesn't record which.
            HomePageState.realtimeRenderDone.unbind(viewPager);
            HomePageState.cacheRenderDone.unbind(viewPager);
        }
        DataHolderProcessor.FloorEventBus.removeObserver(pairObserver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.logDebug("HomePage", TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressed() {
        return dispatchBackPressed();
    }

    /**
     * Routes the back press to the selected child. It returns false (not handled) when the adapter
     * or tab strip is missing or the child isn't added.
     */
    private boolean dispatchBackPressed() {
        if (pagerAdapter != null && tabLayout != null) {
            BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
            if (fragment.isAdded()) {
                return fragment.onBackPressed();
            }

            AppLogger.logInfo("HomePage", TAG, "invokeSubFragmentOnBackPressed, fragment isn't added: %s", fragment);
        }

        return false;
    }

    /**
     * Always schedules a switch to tab 0 first, whatever the state holds. Then, if the state is
     * enabled or carries params, it waits 300 ms, writes the params as page properties and, only
     * when enabled, asks tab 0 to refresh through forceRefreshPage. With tabLayout still null,
     * only the switch is scheduled.
     */
    public void onEvent(final ConfigState state) {
        new PageSelector(MainFragment.this, 0).run();
        if (tabLayout == null) {
            return;
        }

        final boolean enabled = state.getEnabled();
        final Map<String, String> params = state.getParams();
        if (enabled || CollectionUtils2.isMapNotEmpty(params)) {
            MainHandler2.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePageUtils.updatePageProperties(params);
                    if (enabled) {
                        forceRefreshPage(0);
                    }
                }
            }, 300);
        }
    }

    /**
     * While this fragment is selected, any stored pending tab is dropped and the switch is posted
     * to the main handler. The holder's value is read when the post runs, and the switch is
     * skipped if HomeToolbarActionHelper already reports that index. Otherwise the index is stored
     * as pending, to be applied by onResume or onFragmentSelected.
     */
    public void onEvent(final IntHolder holder) {
        if (holder == null) {
            return;
        }
        if (isSelected()) {
            pendingTabIndex = -1;
            hasPendingTab = false;
            MainHandler2.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    int tab = holder.getValue();
                    Log.i(TAG, "onEvent ChangeHomeTabEvent index=" + tab);
                    if (tabLayout != null &&
                            HomeToolbarActionHelper.getInstance().getTabIndex() != tab) {
                        tabLayout.selectTab(tab);
                    }
                }
            });
        } else {

            pendingTabIndex = holder.getValue();
            hasPendingTab = true;
        }

    }

    /**
     * Grey at 40% alpha, used for unselected tab text and the divider, and as a colour stop in the
     * swipe colour blend.
     */
    public static final int NORMAL_TAB_COLOR = HomePageUtils.withAlpha(Color.parseColor("#7C889C"), 0.4f);
    public static final int SELECTED_TAB_COLOR = Color.parseColor("#11192D");

    /**
     * Positions the strip below the status bar with a 6 dp gap and a 28 dp height, then builds the
     * two tabs and wires the selection, click and stamp listeners.
     */
    private void setupTabs() {
        if (tabLayout == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = ScreenUtil2.getStatusBarHeight() + ScreenUtil2.dpToPxRounded(6f);
            layoutParams.height = ScreenUtil2.dpToPxRounded(28f);
            // The margin and height are written into the params object in every mode, but
            // setLayoutParams is called only in render modes 2 and 3.
            int renderMode = HomePageApmConfig.getInstance().getPageRenderOptimize();
            if (renderMode == 2 || renderMode == 3) {
                tabLayout.setLayoutParams(layoutParams);
            }
        }

        // Builds tab 0 with a divider and right padding, and tab 1 with left padding. Both stamps
        // start hidden, and the index read back from the pager is selected.
        tabLayout.bindViewPager(viewPager);
        tabLayout.newTab().setTitle("常点").setTextColor(NORMAL_TAB_COLOR, SELECTED_TAB_COLOR).setTextSize(TAB_ICON_WIDTH,
                TAB_ICON_HEIGHT).setStamp(false, 4, Color.parseColor("#FF4b33")).setPadding(0, 0, 10, 0)
                .setDivider(true, 0.5f, 15f, NORMAL_TAB_COLOR).commit()
                .newTab().setTitle("推荐").setTextColor(NORMAL_TAB_COLOR, SELECTED_TAB_COLOR).setTextSize(TAB_ICON_WIDTH,
                        TAB_ICON_HEIGHT).setStamp(false, 4, Color.parseColor("#FF4b33")).setPadding(10, 0, 0, 0).commit();
        tabLayout.selectTab(selectedTabIndex);
        // Every dispatcher below finds the child through tabLayout.getSelectedItem(), not through
        // the index passed here. On selection, selectedTabIndex is updated first so later tracking
        // sees the new tab.
        tabLayout.addCallback(new TabLayout.TabCallback() {
            @Override
            public void onTabSelected(int index, boolean selected, final TabLayout.TabView tab) {
                AppLogger.logInfo("HomePage", TAG, "第%s个选中变化了: %s", index, selected);
                if (selected) {
                    selectedTabIndex = index;
                    dispatchFragmentSelected();
                } else {
                    dispatchFragmentUnSelected();
                }

                dispatchFragmentSelectedChanged(selected);
            }

            @Override
            public void onTabClicked(final int index, final TabLayout.TabView view) {
                AppLogger.logDebug("HomePage", TAG, "onTabClicked, index: %s", index);
                // Recording the clicked index tells the settle handler in setupViewPager that the
                // scroll that follows came from a click, so it isn't tracked a second time as a
                // sideslip.
                clickedTabIndex = index;
                trackTabClick(index, "tab");

                // The stamp state is captured now, before the posted task runs, so the property
                // reflects what the user saw when clicking.
                final boolean hasStamp = view.isStampShown();

                // Only clicks on tab 0 write the cd_ page properties; clicks on other tabs are
                // only tracked.
                if (index != 0) {
                    return;
                }

                MainHandler2.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePageUtils.putPageProperty("cd_source", "tab");
                        HomePageUtils.putPageProperty("cd_redpoint", hasStamp ? "1" : "0");
                        HomePageUtils.putPageProperty("cd_index", FeedsScrollHandler.getInstance()
                                .getScrollEndIndex());
                    }
                });

            }
        });

        // Drives the stamp on tab 0. When shown is true and another tab is selected, the stamp is
        // shown and its exposure is tracked. When tab 0 is already selected, no stamp is shown and
        // tab 0 is refreshed instead. False hides the stamp. Any throwable is logged rather than
        // passed on.
        OftenBuyApi.getInstance().getGuideInfoLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shown) {
                onStampChanged(shown);
            }

            public void onStampChanged(Boolean shown) {
                try{
                    if (tabLayout != null){
                        if (shown) {
                            int selectItem = tabLayout.getSelectedItem();
                            if (selectItem != 0) {
                                tabLayout.setTabStampShown(0, true);

                                HashMap<String, String> params = new HashMap<String, String>();
                                HomeToolbarActionHelper.getInstance().addParams(selectItem, params);
                                UTTrackerUtil.trackExpo(tabLayout.getChildAt(0), getPageName(),
                                        "exposure_oftenbuy_tabbar_reddot", params,
                                        new SpmTail("cx140803", "dx182059"));
                            } else {
                                forceRefreshPage(0);
                            }
                        } else {
                            tabLayout.setTabStampShown(0, false);
                        }
                    }
                } catch (Throwable t) {
                    AppLogger.logErrorThrowable("HomePage", TAG, t, "error occurred on setTabStampShown");
                }
            }
        });
    }

    /**
     * Logs one exposure for each tab, marking the current one. Example: with selectedTabIndex 1,
     * tab 0 is sent selected=0 and tab 1 is sent selected=1.
     */
    private void trackTabExposure() {
        Map<String, String> params = new HashMap<>();
        params.put("selected", selectedTabIndex == 0 ? "1" : "0");
        HomeToolbarActionHelper.getInstance().addParams(0, params);
        UTTrackerUtil.trackExpo(tabLayout, getPageName(), "exposure_homepage_top_tabbar", params,
                new SpmParams("11834692", "cx140795", "dx182051"));

        Map<String, String> params2 = new HashMap<>();
        params2.put("selected", selectedTabIndex == 1 ? "1" : "0");
        HomeToolbarActionHelper.getInstance().addParams(1, params2);
        UTTrackerUtil.trackExpo(tabLayout, getPageName(), "exposure_homepage_top_tabbar", params2,
                new SpmParams("11834692", "cx140795", "dx182051"));
    }

    /**
     * The field is copied into a local so the null check and the uses below see the same strip.
     * The from value is "tab" for clicks and "sideslip" for swipes.
     */
    private void trackTabClick(final int index, final String from) {
        final TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            return;
        }

        TabLayout.TabView tabView = tabLayout.getChildAt(index);
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        HomeToolbarActionHelper.getInstance().addParams(index, params);
        UTTrackerUtil.trackClick(tabView, getPageName(), "click_homepage_top_tabbar", params,
                new SpmParams("11834692", "cx140795", "dx182051"));

        // A tab showing its stamp also logs a separate red-dot click event.
        if (tabView.isStampShown()) {
            HashMap<String, String> params1 = new HashMap<String, String>();
            HomeToolbarActionHelper.getInstance().addParams(index, params1);
            UTTrackerUtil.trackClick(tabView, getPageName(), "click_oftenbuy_tabbar_reddot", params, new SpmParams
                    ("11834692", "cx140803", "dx182059"));
        }
    }

    private void bindAddressToolbar() {
        if (tabLayout != null && addressToolbar != null) {
            addressToolbar.setFixTopTabLayout(tabLayout);
        }
    }

    /**
     * Binds the render-done holder that matches the render mode, restores saved pager state, adds
     * the scroll listener, and only then sets the adapter, so the listener is in place before the
     * first page is set.
     */
    private void setupViewPager(@Nullable Bundle savedInstanceState) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAllowPageCreation(false);
        int renderMode = HomePageApmConfig.getInstance().getPageRenderOptimize();
        // Render modes 2 and 3 bind realtimeRenderDone; any other mode binds cacheRenderDone.
        // onDestroy unbinds both.
        if (renderMode == 2 || renderMode == 3) {
            HomePageState.realtimeRenderDone.bind(this, viewPager);
        } else {
            HomePageState.cacheRenderDone.bind(this, viewPager);
        }
        if (savedInstanceState != null) {
            Parcelable viewPagerState = savedInstanceState.getParcelable(VIEW_PAGER_STATE_KEY);
            if (viewPagerState != null) {
                viewPager.onRestoreInstanceState(viewPagerState);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                AppLogger.logDebug("HomePage", TAG, "onPageSelected: %s", position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLogger.logDebug("HomePage", TAG,
                        "position: %s, positionOffset: %s, positionOffsetPixels: %s",
                        position, positionOffset, positionOffsetPixels);

                // A positive offset means a swipe is in progress between page position and the
                // next one; text size stays at 20 for both tabs throughout.
                if (positionOffset > 0) {
                    if (positionOffset >= 0.5f) {
                        tabLayout.setIntermediateTabTextSize(0, 20);
                        tabLayout.setIntermediateTabTextSize(1, 20);
                    } else {
                        tabLayout.setIntermediateTabTextSize(0, 20);
                        tabLayout.setIntermediateTabTextSize(1, 20);
                    }
                    // Colour precedence, from lowest to highest: default colours, then white for a
                    // dark atmosphere, then the skin select colour, then the Vic top bar colour,
                    // because each later check overwrites the earlier ones.
                    int leftColor = NORMAL_TAB_COLOR;
                    int rightColor = SELECTED_TAB_COLOR;

                    if (addressToolbar != null) {
                        if (addressToolbar.isDarkAtmosphere()) {
                            leftColor = Color.WHITE;
                            rightColor = Color.WHITE;
                        }
                    }

                    if (HomeSkinHelper.getInstance().hasSelectColor() && addressToolbar != null && addressToolbar
                            .useSkinResource(false)) {
                        leftColor = HomeSkinHelper.getInstance().getColor("HomePage.header.select_color", Color.WHITE);
                        rightColor = leftColor;
                    }
                    if (addressToolbar != null && addressToolbar.isVicAtmosphere()) {
                        leftColor = HomePageUtils.withAlpha(addressToolbar.getVicTopBarColor(), 0.7f);
                        rightColor = addressToolbar.getVicTopBarColor();
                    }
                    // blendColor mixes the two given colours according to positionOffset, so tab
                    // text colours change gradually during the swipe.
                    int color1 = HomePageUtils.blendColor(positionOffset, SELECTED_TAB_COLOR, leftColor);
                    tabLayout.setIntermediateTabTextColor(0, color1);

                    int color2 = HomePageUtils.blendColor(positionOffset, NORMAL_TAB_COLOR, rightColor);
                    tabLayout.setIntermediateTabTextColor(1, color2);

                    if (addressToolbar != null) {
                        addressToolbar.intermediateOffset(positionOffset);
                    }
                } else if (positionOffset == 0) {
                    if (addressToolbar != null) {
                        addressToolbar.showAtmosphere(position == 1);
                    }
                }
                if (addressToolbar != null) {
                    // Sends 1 when settled on page 1 and the raw offset otherwise. Examples:
                    // position 0 with offset 0.3 gives 0.3, position 1 with offset 0 gives 1, and
                    // position 0 with offset 0 gives 0.
                    addressToolbar.updateAddressPosition(positionOffset == 0 && position == 1 ? 1 : positionOffset);
                }

                tabPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLogger.logDebug("HomePage", TAG, "onPageScrollStateChanged: %s", state);
                // Stored so setViewPagerCanSwipe can refuse to disable swiping while the state is
                // 1.
                scrollState = state;

                // 0: scrolling has settled
                if (state == 0) {
                    MainHandler2.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // The checks run in this order. A selection started by PageSelector is
                            // skipped first and leaves clickedTabIndex set. A settle after a tab
                            // click consumes clickedTabIndex. Only a settle with neither flag is
                            // tracked as a sideslip and writes the cd_ properties.
                            if (skipNextScrollRedirect) {
                                skipNextScrollRedirect = false;
                                return;
                            }
                            if (clickedTabIndex != null) {
                                clickedTabIndex = null;
                            } else {
                                trackTabClick(selectedTabIndex, "sideslip");
                                TabLayout.TabView tabView = tabLayout.getChildAt(selectedTabIndex);
                                HomePageUtils.putPageProperty("cd_source", "sideslip");
                                HomePageUtils.putPageProperty("cd_redpoint", tabView.isStampShown() ? "1" : "0");
                                HomePageUtils.putPageProperty("cd_index", FeedsScrollHandler.getInstance()
                                        .getScrollEndIndex());
                            }
                        }
                    });
                }
            }
        });

        // The adapter uses the child fragment manager, so the tab pages are children of this
        // fragment.
        pagerAdapter = new TabPagerAdapter(getContext(), getArguments(), getChildFragmentManager(), viewPager);
        AppLogger.logInfo("HomePage", TAG, "before setupViewPager, mSelectedTabIndex: %s", selectedTabIndex);
        viewPager.setAdapter(pagerAdapter, selectedTabIndex);
        // Read back so selectedTabIndex matches the item the pager actually shows, not just the
        // one that was requested.
        selectedTabIndex = viewPager.getCurrentItem();
        AppLogger.logInfo("HomePage", TAG, "after setupViewPager, mSelectedTabIndex: %s", selectedTabIndex);
    }

    /**
     * Forwards scroll progress to the selected child only when it is added; otherwise the call is
     * logged.
     */
    private void tabPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            fragment.onPageScrolled(position, positionOffset, positionOffsetPixels);
        } else {
            AppLogger.logInfo("HomePage", TAG, "tabPageScrolled, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Targets a page by index rather than by selection; it still returns early when tabLayout is
     * null, even though the index lookup doesn't use it.
     */
    private void forceRefreshPage(int index) {
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(index);
        if (fragment.isAdded()) {
            fragment.onFragmentReady();
        } else {
            AppLogger.logInfo("HomePage", TAG, "forceRefreshPage, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Passes the tab callback's selected flag to the child that the strip reports as selected when
     * the callback fires.
     */
    private void dispatchFragmentSelectedChanged(boolean selected) {
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            fragment.onVisibilityChanged(selected);
        } else {
            AppLogger.logInfo("HomePage", TAG, "invokeSubFragmentSelected, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Order matters: tabs are tracked and the child is notified before the enabled ToggleState is
     * posted, and any pending tab switch is applied last.
     */
    @Override
    protected void onFragmentSelected() {
        AppLogger.logDebug("HomePage", TAG, "onFragmentSelected");
        super.onFragmentSelected();
        trackTabExposure();
        dispatchFragmentSelected();

        ToggleState state = new ToggleState();
        state.setEnabled(true);
        EventBus.getDefault().post(state);
        applyPendingTabSelection();
    }

    private void applyPendingTabSelection() {
        // Both the index and the flag must be set. Both are cleared afterwards even when selectTab
        // was skipped because the helper already reported that tab.
        if (pendingTabIndex != -1 && hasPendingTab) {
            if (tabLayout != null && (HomeToolbarActionHelper.getInstance().getTabIndex() != pendingTabIndex)) {
                tabLayout.selectTab(pendingTabIndex);
            }
            pendingTabIndex = -1;
            hasPendingTab = false;
        }
    }

    private void dispatchFragmentSelected() {
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            // present() is called only the first time; onFragmentSelectedInternal(false) runs on
            // every selection.
            if (!fragment.isPresented()) {
                fragment.present();
            }
            fragment.onFragmentSelectedInternal(false);
        } else {
            AppLogger.logInfo("HomePage", TAG, "invokeSubFragmentSelected, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Mirrors onFragmentSelected: the child is told first, then a disabled ToggleState is posted.
     */
    @Override
    protected void onFragmentUnSelected() {
        AppLogger.logDebug("HomePage", TAG, "onFragmentUnSelected");
        super.onFragmentUnSelected();
        dispatchFragmentUnSelected();
        ToggleState state = new ToggleState();
        state.setEnabled(false);
        EventBus.getDefault().post(state);
    }

    private void dispatchFragmentUnSelected() {
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            fragment.onFragmentUnSelectedInternal();
        } else {
            AppLogger.logInfo("HomePage", TAG, "invokeSubFragmentUnSelected, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Does nothing unless this fragment is selected and set up; unlike the other dispatchers, this
     * one also guards against a null child.
     */
    public void scrollToTop() {
        if (!isSelected()) {
            return;
        }

        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment != null && fragment.isAdded()) {
            fragment.scrollToTop();
        } else {
            AppLogger.logInfo("HomePage", TAG, "scrollToTop, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Forwards a single click to the selected child only while this fragment is selected and its
     * child is added.
     */
    @Override
    public void onSingleClicked() {
        if (!isSelected()) {
            return;
        }

        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            fragment.onSingleClicked();
        } else {
            AppLogger.logInfo("HomePage", TAG, "onSingleClicked, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Same guards as onSingleClicked, forwarding a double click.
     */
    @Override
    public void onDoubleClicked() {
        if (!isSelected()) {
            return;
        }

        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        BaseTabFragment fragment = pagerAdapter.getItem(tabLayout.getSelectedItem());
        if (fragment.isAdded()) {
            fragment.onDoubleClicked();
        } else {
            AppLogger.logInfo("HomePage", TAG, "onDoubleClicked, fragment isn't added: %s", fragment);
        }
    }

    /**
     * Uses the selected child's page name once the pager and strip exist and an item is selected;
     * falls back to "Page_Home". The tracking calls in this class use this value.
     */
    @Override
    public String getPageName() {
        if (pagerAdapter != null && tabLayout != null && tabLayout.getSelectedItem() >= 0) {
            return pagerAdapter.getItem(tabLayout.getSelectedItem()).getPageName();
        }

        return "Page_Home";
    }

    /**
     * Same lookup as getPageName, falling back to a fixed spmb when no child is selected.
     */
    @Override
    public String getSpmb() {
        if (pagerAdapter != null && tabLayout != null && tabLayout.getSelectedItem() >= 0) {
            return pagerAdapter.getItem(tabLayout.getSelectedItem()).getSpmb();
        }

        return "11834692";
    }

    /**
     * Returns null before the view exists or after it has been destroyed. The result is cast to
     * whatever type the caller expects.
     */
    public <T extends View> T findViewById(int id) {
        View view = getView();
        if (view == null) {
            return null;
        }

        return view.findViewById(id);
    }

    /**
     * Enabling is always applied. Disabling is ignored and logged while the last scroll state is
     * 1.
     */
    public void setViewPagerCanSwipe(boolean canSwipe) {
        if (viewPager == null) {
            return;
        }

        if (canSwipe) {
            viewPager.setCanSwipePage(canSwipe);
        } else {
            if (scrollState != 1) {
                viewPager.setCanSwipePage(canSwipe);
            } else {
                Log.i("MainFragment", "setViewPagerCanSwipe state !=SCROLL_STATE_IDLE, swipe=" + canSwipe);
            }
        }
    }

    /**
     * Swiping is locked while a floor is open; onFloorClose unlocks it.
     */
    @Override
    public void onFloorEnter() {
        if (viewPager != null) {
            viewPager.setCanSwipePage(false);
        }
    }

    @Override
    public void onFloorClose() {
        if (viewPager != null) {
            viewPager.setCanSwipePage(true);
        }
    }

    /**
     * Floor swipe progress isn't used here.
     */
    @Override
    public void onFloorSwiping(int pos, float percent, float velocity) {

    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    /**
     * Returns false; this class logs its tab events itself through UTTrackerUtil.
     */
    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public void onFloorStart() {

    }

    @Override
    public void onFloorPageEnter() {

    }

    @Override
    protected boolean onNeedBindView() {
        return false;
    }

    /**
     * Selects the target tab once the fragment is resumed, retrying with a delay until then.
     */
    public static final class PageSelector implements Runnable {
        /**
         * The MainFragment this selector checks and drives; it is kept across retries.
         */
        private final MainFragment fragment;
        private final int targetTabIndex;
        /**
         * Counts deferrals while the fragment isn't resumed; reset to zero once the selection goes
         * ahead.
         */
        private int runCount = 0;

        public PageSelector(MainFragment fragment, int targetTabIndex) {
            this.fragment = fragment;
            this.targetTabIndex = targetTabIndex;
        }

        @Override
        public void run() {
            // Gives up after 12 deferrals. The first waits 500 ms and the rest 250 ms each, so the
            // longest wait is 500 + 11 × 250 = 3250 ms.
            if (runCount > 11) {
                Log.e(TAG, "PageSelector, interrupt, %s times.", runCount);
                return;
            }

            if (!fragment.resumed) {
                Log.w(TAG, "PageSelector, rerun, %s times.", runCount);
                HomePageThreads.MainThread2.runOrPostDelayed(this, runCount > 0 ? 250 : 500);
                runCount++;
                return;
            }

            Log.i(TAG, "floorRouterRunner, running, %s times.", runCount);
            // Reset so the same instance starts with a fresh retry budget if it is run again.
            runCount = 0; // reset

            // Searches the fragments of MainFragment's own manager (its siblings) for a
            // HomeFragment and moves it to tab 0; a null manager or empty list skips this step.
            FragmentManager manager = fragment.getFragmentManager();
            List<Fragment> fragments = manager != null ? manager.getFragments() : null;
            if (CollectionUtils2.isCollectionNotEmpty(fragments)) {
                for (Fragment child : fragments) {
                    if (child instanceof HomeFragment) {
                        ((HomeFragment) child).setCurrentTab(0);
                        break;
                    }
                }
            }

            // The skip flag is set before selectTab so the settle handler in setupViewPager
            // doesn't track this programmatic switch as a sideslip.
            if (fragment.tabLayout != null) {
                fragment.skipNextScrollRedirect = true;
                fragment.tabLayout.selectTab(targetTabIndex);
            }
        }
    } // ~ end of static inner PageSelector class

    /**
     * Assigned in onFragmentViewCreated from the layout; null before then or if the layout lacks
     * the id.
     */
    @Nullable
    private ViewPager viewPager;

    @Nullable
    private TabPagerAdapter pagerAdapter;

    @Nullable
    private TabLayout tabLayout;

    @Nullable
    private HomeAddressToolbarLayout addressToolbar;
    /**
     * Set by PageSelector and consumed by the next settled scroll.
     */
    private boolean skipNextScrollRedirect;

    /**
     * Index of the tab last reported selected; starts at DEFAULT_SELECTED_TAB and is read by the
     * exposure and sideslip tracking.
     */
    private int selectedTabIndex = DEFAULT_SELECTED_TAB;

    /**
     * Null means no tab click is waiting to be matched with a settled scroll.
     */
    private Integer clickedTabIndex = null;

    /**
     * Last scroll state from the pager listener; 0 is the settled state.
     */
    private int scrollState = 0;

    /**
     * True from onResume until onStop; PageSelector waits for it.
     */
    private boolean resumed = false;

    /**
     * Makes the first onResume skip tab exposure tracking.
     */
    private boolean firstResume = true;

    /**
     * Tab index stored while this fragment was unselected; -1 together with hasPendingTab false
     * means nothing is pending.
     */
    private int pendingTabIndex = -1;
    private boolean hasPendingTab = false;

}
