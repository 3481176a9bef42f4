/*
 * Runs a tabbed shop-list section on the home page: it wires the tab strip and view pager found in
 * the host fragment's view, builds each tab's page on its own child engine, and reacts to data
 * center events. onCreated sets up the views, installs the page factory and subscribes to scroll
 * requests. refresh then picks the starting tab, attaches pager listeners, may arrange a one-time
 * intro tip for the local-life tab, and passes elevator data to the floating component. onCalled
 * handles the pinned-header, drag and anchor-point events. The methods share the tabHolder views,
 * the skipNextPageSelect flag, the pending introTipsView and the static isRecommendTabSelected;
 * tabHolder is filled in onCreated, so refresh and onCalled must not run before it.
 */
package me.ele.shopping.agent.shoplist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandler;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.MistTabLayout;
import me.ele.component.magex.agent.tab.TabAgent;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tab.TabViewHolder;
import me.ele.component.magex.agent.tab.TabViewPagerSection;
import me.ele.component.magex.model.BlockModel;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.cache.FeedsListCache;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.HomeShopListTimeManager;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.AssembleChannelAgent;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.log.LogFacade;
import me.ele.recommend.sdk.agent.FeedsAgent;
import me.ele.recommend.sdk.agent.tab.FeedsViewPage;
import me.ele.shopping.agent.ShopListCell;
import me.ele.shopping.agent.SortFilterViewV3;
import me.ele.shopping.ui.home.optimize.OptimizeConfig;
import me.ele.shopping.ui.shop.ShopTabIntroTipsView;
import me.ele.shopping.ui.shops.sortfilter.SortFilterViewT1OneLine;
import me.ele.shopping.ui.shops.sortfilter.rating.RatingTagAgent;

public class HomePageTabAgent extends me.ele.component.magex.agent.tab.TabAgent implements MessageCallback {

    public static final String SORT_FILTER_KEY = "sort_filter";
    /**
     * Static, so every instance and any outside reader share one value; only the recommend page
     * listener and initRecommendListener write it.
     */
    public static boolean isRecommendTabSelected = false;
    /**
     * Starts at -1 and is looked up lazily in initRecommendListener; the lookup is repeated on
     * each refresh until it yields an index above 0.
     */
    int recommendTabIndex;
    ViewPager.OnPageChangeListener recommendPageListener;
    private final String localLifeTabKey = "ELEME_HOME_LOCALLIFE_LIST";
    private TabViewHolder tabHolder;
    /**
     * Set when refresh starts on an anchor-point tab, and cleared by the next onPageSelected,
     * which then skips its elevator and guide handling once.
     */
    private boolean skipNextPageSelect;
    private boolean hasPendingScroll;

    /**
     * Allocated on the first drag event together with the two thresholds below, then reused for
     * every later screen-position read.
     */
    private int[] tabLocation;
    private int topThreshold;
    private int middleThreshold;

    /**
     * A tip that is created but not yet shown; it is set to null once shown from a drag, or when
     * the local-life tab is absent, so it shows at most once from the drag path.
     */
    private ShopTabIntroTipsView introTipsView;

    /**
     * Created once and reused, so syncSectionState can remove and re-add the same instance without
     * stacking duplicates on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HomePageTabAgent() {

        recommendTabIndex = -1;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initTabLayout();
        // The factory captures the engine here and builds a page for each tab later, through
        // createPage.
        setPageFactory(new ViewPageFactory(engine));
        // Any Integer published under this key scrolls the list to that cell position; other
        // values are ignored and errors are only printed.
        getDataCenter().getObservable("scroll_to_position").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof Integer) {
                    scrollToPosition((Integer) o);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        OptimizeConfig.setEnabled(true);

        MistItemCache.clearAll();
    }

    @Override
    public void onResumed() {
        // The state is set before the superclass resumes, so code running inside super.onResumed
        // already sees RESUMED.
        state = AgentState.RESUMED;
        super.onResumed();
    }

    @Override
    public TabViewPagerSection createSection() {
        return new ShopTabSection();
    }

    @Override
    public void refresh() {
        // Runs the base refresh first, so the tab info list read below reflects the new data.
        super.refresh();
        initRecommendListener();
        int localLifePosition = findTabIndex(localLifeTabKey);
        // -1 means the local-life tab is absent, which takes the else branch and drops any pending
        // tip and its drag callback.
        if (localLifePosition != -1) {
            if (HomeBizConfig.getInstance().isTabIntroTipsEnabled() && HomeBizConfig.getInstance().isLocalLifeTabIntroEnabled()) {

                final int tabIndex = localLifePosition;
                // A one-shot receiver: it unregisters itself on the first broadcast, even if a
                // later check returns early, so the tip is tried only once per registration.
                LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
                        Bundle extras = intent.getExtras();
                        if (extras == null) {
                            return;
                        }
                        TemplateObject templateObject = (TemplateObject) extras.get("params");
                        if (templateObject == null) {
                            return;
                        }
                        int count = tabHolder.mistTabLayout.getChildCount();
                        if (count < 1) {
                            return;
                        }
                        // The tab cell is looked up inside the last child of the tab layout; if
                        // the tag matches nothing, tab becomes null and no tip is added.
                        View tab = tabHolder.mistTabLayout.getChildAt(count-1);
                        if (tab == null) {
                            return;
                        }
                        // The tag is the template's tabMiddleViewTag string followed by the tab
                        // index, so a tag "mid" with index 3 looks for "mid3".
                        tab = tab.findViewWithTag((String) templateObject.get("tabMiddleViewTag") + tabIndex);

                        View rootView = getHostView();
                        if (rootView == null) {
                            return;
                        }
                        View coordinatorLayout = rootView.findViewById(R.id.col);
                        if (tab != null && coordinatorLayout instanceof CoordinatorLayout) {
                            introTipsView = new ShopTabIntroTipsView(getContext());

                            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            int offset = ScreenUtils2.dp2px(86);
                            int location[]=new int[2];
                            tab.getLocationOnScreen(location);//获取在屏幕上的绝对坐标
                            introTipsView.measure(0,0);
                            // This aligns the tip's right side 86dp past the tab's left edge: with
                            // tab x 600px, tip width 400px and 86dp = 258px at 3x density, the
                            // left margin is 600 - (400 - 258) = 458px.
                            params.leftMargin = location[0]-(introTipsView.getMeasuredWidth() - offset);
                            params.topMargin = -ScreenUtils2.dp2px(6);
                            // ScrollingViewBehavior lays the tip out under the AppBarLayout in the
                            // CoordinatorLayout, so the negative top margin pulls it 6dp up
                            // against the bar.
                            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                            ((CoordinatorLayout) coordinatorLayout).addView(introTipsView, params);

                            // Registers the drag callback and the page listener, which are the two
                            // places that later call show on the tip.
                            syncSectionState();
                        }
                    }
                }, new IntentFilter("tabcell_middle_position"));
            }

        } else {
            introTipsView = null;
            engine.getDataCenter().unregisterCallback("event_scroll_state_dragging", this);
        }

        // Tab 0 is the default unless a tab below is marked as an anchor point; only the first
        // marked tab is used.
        tabHolder.mistTabLayout.setDefaultTabIndex(0);

        TabViewPagerSection tabSection = (TabViewPagerSection) createCell();
        if (tabSection != null) {
            List<TabInfo> infoList = tabSection.getTabInfoList();
            if (infoList != null && infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    TabInfo tabInfo = infoList.get(i);
                    if (tabInfo != null) {
                        if (tabInfo.anchorPoint) {
                            skipNextPageSelect = true;
                            tabHolder.mistTabLayout.setDefaultTabIndex(i);
                            break;
                        }
                    }
                }
            }
        }

        // Passes elevator data to the floating component: the first item that has an "elevator"
        // object supplies it, together with that item's extra data and its index, and the loop
        // stops there.
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            BlockModel blockModel = magexHost.getBlock(getTitle());
            JSONArray jsonArray = ((JSONArray) blockModel.getData().dataList.get("items"));
            MagexEngine engine = magexHost.getEngine();
            String code = engine.findCodeByBlockName("floating_template");
            BaseAgent agent = engine.getAgent(code);
            JSONObject elevatorData = null;
            // With no items, size is 0, the loop never runs, and setData is not called at all.
            int size = jsonArray != null ? jsonArray.size() : 0;
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject elevator = (JSONObject) jsonObject.get("elevator");
                if (elevator != null) {
                    if (agent instanceof FloatingComponent) {
                        if (blockModel.getData().extraData != null) {
                            // Extra data is keyed per item, so item 2 reads "items_2_elevator";
                            // when extraData is null, elevatorData stays null.
                            elevatorData = blockModel.getData().extraData.getJSONObject(String.format("items_%d_elevator", i));
                        }
                        ((FloatingComponent) agent).setData(elevator, elevatorData, i);
                    }
                    break;
                } else {
                    // This is reached only on the last item when no item had an elevator;
                    // setData(null, null, 0) then clears the floating component.
                    if (i == jsonArray.size() - 1 && elevator == null) {
                        if (agent instanceof FloatingComponent) {
                            ((FloatingComponent) agent).setData(null, null, 0);
                        }
                    }
                }

            }
        }
    }

    /**
     * All lookups use the fragment's view, so the fragment must already have its view when
     * onCreated calls this.
     */
    private void initTabLayout() {
        TabViewPagerSection section = (TabViewPagerSection) createCell();
        tabHolder = new TabViewHolder();
        tabHolder.customTabLayout = (CustomTabLayout) getHostView().findViewById(R.id.cp_tabLayout);
        tabHolder.mistTabLayout = (MistTabLayout) getHostView().findViewById(R.id.mist_tabLayout);
        tabHolder.mistTabLayout.setDataCenter(getDataCenter());
        tabHolder.container = (FrameLayout) getHostView().findViewById(R.id.tabLayout_mask);
        tabHolder.viewPager = (ViewPager) getHostView().findViewById(R.id.cp_viewPager);
        tabHolder.contentView = getHostView().findViewById(R.id.alone_title_view);
        // On API 21 and 22 only, the inflated tab layout is swapped for a freshly inflated one at
        // index 0 of the same parent, keeping the old layout params.
        if (Build.VERSION.SDK_INT <= 22 && Build.VERSION.SDK_INT >= 21) {
            LogFacade.logLong("ele_log", "HomePageTabViewPagerAgent", Log.INFO, "TabLayout degrade");
            Context context = getHomePageFragment().getContext();
            CustomTabLayout newTabLayout = null;
            if (context != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                newTabLayout = (CustomTabLayout) inflater.inflate(R.layout.sp_home_shops_layout_v3_tab_sp, null);
            }
            if (newTabLayout != null && tabHolder.customTabLayout != null) {
                CustomTabLayout oldTabLayout = tabHolder.customTabLayout;
                ViewGroup.LayoutParams layoutParams = oldTabLayout.getLayoutParams();
                if (oldTabLayout.getParent() instanceof ViewGroup) {
                    ViewGroup oldTabParent = (ViewGroup) oldTabLayout.getParent();
                    oldTabParent.removeView(oldTabLayout);
                    oldTabParent.addView(newTabLayout, 0, layoutParams);
                    // The holder is updated only after the swap succeeds, so later code styles the
                    // view that is actually attached.
                    tabHolder.customTabLayout = newTabLayout;
                    LogFacade.logLong("ele_log", "HomePageTabViewPagerAgent", Log.INFO, "TabLayout replace tabLayout");
                }
            }
        }

        // The holder is attached after any swap, so the section gets the final tab layout.
        section.setViewHolder(tabHolder);
        tabHolder.customTabLayout.setBackgroundColor(ResourceUtil.getColor(R.color.shop_tablayout_background_color));

        // The drag event is not registered here; syncSectionState adds it only once a tip has been
        // placed.
        engine.getDataCenter().registerCallback("event_list_position_top", this);
        engine.getDataCenter().registerCallback("event_elevator_anchor_point", this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Releases all three callbacks, including the drag one that syncSectionState may have
        // added.
        engine.getDataCenter().unregisterCallback("event_list_position_top", this);
        engine.getDataCenter().unregisterCallback("event_scroll_state_dragging", this);
        engine.getDataCenter().unregisterCallback("event_elevator_anchor_point", this);
    }

    private View getHostView() {
        return getHomePageFragment().getView();
    }

    private HomePageFragment getHomePageFragment() {
        // The fragment is read from the engine's init data under "Fragment" and cast; the factory
        // below reads the same key.
        HomePageFragment fragment = (HomePageFragment) engine.getInitData().get("Fragment");
        return fragment;
    }

    private void scrollToPosition(int position) {
        // The section returned by createCell is the cell scrolled to.
        container.scrollToCell(createCell(), 0, position);
    }

    @Override
    public Object onCalled(String event, Object data) {
        if ("event_list_position_top".equals(event)) {
            // 头部悬停状态
            boolean isTopPosition = (Boolean) data;
            if (tabHolder != null) {
                if (tabHolder.customTabLayout != null) {
                    // A pinned header gets a white tab background; otherwise it goes back to the
                    // resource color set in initTabLayout.
                    tabHolder.customTabLayout.setBackgroundColor(isTopPosition ? Color.WHITE : ResourceUtil.getColor(R.color.shop_tablayout_background_color));
                }
            }
            // Tells local listeners the background state, with "1" for white and "0" otherwise.
            Intent intent = new Intent("shoplist_fling_up");
            HashMap<String, String> params = new HashMap<>();
            params.put("white_bg", isTopPosition ? "1" : "0");
            intent.putExtra("params", params);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        } else if ("event_scroll_state_dragging".equals(event)) {
            // 当 tab 滑动到屏幕上方时发送“消失电梯”消息

            if (tabHolder.mistTabLayout != null) {

                if (tabLocation == null) {
                    // Both thresholds come from the screen height: on a 1920px screen the top
                    // threshold is 640 and the middle one is 960.
                    topThreshold = (int) (ScreenUtils2.getScreenHeight() / 3.0f);
                    middleThreshold = (int) (ScreenUtils2.getScreenHeight() / 2.0f);
                    tabLocation = new int[2];
                }

                tabHolder.mistTabLayout.getLocationOnScreen(tabLocation);
                int y = tabLocation[1];

                // A pending tip is shown once the tab strip is in the upper half, and the method
                // returns at that point. Since the top threshold is lower, the elevator is hidden
                // on a later drag event, not on the same one.
                if (y <= middleThreshold) {
                    if (introTipsView!=null) {
                        introTipsView.show();
                        introTipsView = null;

                        return null;
                    }
                }

                // Posting to the main handler runs the hide and the unregister on a later
                // main-loop turn, outside this callback; after it runs, later drags no longer
                // reach this branch.
                if (y <= topThreshold) {
                    MainHandler.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            engine.getDataCenter().sendMessage("event_disappear_elevator", null);
                            engine.getDataCenter().unregisterCallback("event_scroll_state_dragging", HomePageTabAgent.this);
                        }
                    });

                }
            }


        } else if ("event_elevator_anchor_point".equals(event)) {
            if (data instanceof int[]) {
                // The data is expected as {tabIndex, offset}; arrays shorter than 2 are ignored.
                int[] point = (int[]) data;
                if (point.length > 1) {
                    int tabIndex = point[0];
                    int offset = point[1];
                    scrollToTabPosition(tabIndex, offset);
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the first tab whose pageCode equals the argument, or -1 when there is
     * none or the list is empty; the argument must be non-null.
     */
    public int findTabIndex(String pageCode) {
        TabViewPagerSection section = (TabViewPagerSection) createCell();
        if (section != null) {
            List<TabInfo> infoList = section.getTabInfoList();
            if (infoList != null && infoList.size() > 0) {
                for (int i = 0; i < infoList.size(); i++) {
                    TabInfo tabInfo = infoList.get(i);
                    if (tabInfo != null) {
                        if (pageCode.equals(tabInfo.pageCode)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public void scrollToTabPosition(final int tabIndex, final int position) {

        // The tab is selected without animation, and the list scroll is posted so it runs after
        // the pager has handled the change.
        tabHolder.viewPager.setCurrentItem(tabIndex, false);
        tabHolder.viewPager.post(new Runnable() {
            @Override
            public void run() {
                TabViewPagerSection section = (TabViewPagerSection) createCell();
                if (section != null) {
                    SparseArray<MagexViewPage> pages = section.getViewPages();
                    // Only shop-list pages are scrolled, and the offset is 1-based: {2, 5} selects
                    // tab 2 and asks its page for item 4, while an offset of 0 only switches tabs.
                    if (pages != null && pages.get(tabIndex) instanceof ShopListViewPage && position >= 1) {
                        ((ShopListViewPage) pages.get(tabIndex)).scrollToPositionTopWhenAvailable(position - 1);
                    }
                }
            }
        });


    }

    public void syncSectionState() {
        if (engine != null) {
            // The drag callback is what lets a placed tip be shown on scroll; the else branch of
            // refresh and onViewDestroyed remove it again.
            engine.getDataCenter().registerCallback("event_scroll_state_dragging", this);
        }

        if (tabHolder != null) {
            if (pageChangeListener == null) {
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (skipNextPageSelect) {
                            skipNextPageSelect = false;
                            return;
                        }

                        // Any real tab change hides the elevator.
                        engine.getDataCenter().sendMessage("event_disappear_elevator", null);

                        if (position != 0) {
                            // The guide logic runs only for tabs after the first and while the
                            // stored guide count is below 2.
                            if (HomeBizConfig.getInstance().getShowHometabGuideCount() < 2) {
                                int tabIndex = findTabIndex(localLifeTabKey);
                                // Selecting the local-life tab shows a pending tip, which stays
                                // referenced. If it is some other tab, or no tip is pending, the
                                // count is raised as long as the local-life tab exists.
                                if (tabIndex == position && introTipsView!=null) {
                                    introTipsView.show();
                                } else if (tabIndex != -1) {
                                    HomeBizConfig.getInstance().incrementShowHometabGuideCount();
                                }
                            }
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
            }
            // Removing before adding keeps exactly one registration, even when this method is
            // called on several refreshes.
            tabHolder.viewPager.removeOnPageChangeListener(pageChangeListener);
            tabHolder.viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void initRecommendListener() {
        if (tabHolder != null && tabHolder.viewPager != null) {
            // Once a recommend index above 0 is known, the listener stays as it is; an index of 0
            // or -1 is looked up again on the next call.
            if (recommendTabIndex > 0) {
                return;
            }
            recommendTabIndex = findTabIndex("ELEME_HOME_RECOMMEND_LIST");
            if (this.recommendPageListener == null) {
                this.recommendPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The flag is true only while the recommend tab is the selected page; with
                        // no recommend tab the index is -1 and the flag stays false.
                        isRecommendTabSelected = (position == recommendTabIndex);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
            }
            tabHolder.viewPager.removeOnPageChangeListener(this.recommendPageListener);
            tabHolder.viewPager.addOnPageChangeListener(this.recommendPageListener);
            // The flag is seeded from the current page, because the listener reports only later
            // selections.
            isRecommendTabSelected = (tabHolder.viewPager.getCurrentItem() == recommendTabIndex);
        }
    }

    /**
     * Builds one page per tab on a child engine that shares the parent's context, lifecycle and
     * data center.
     */
    public static class ViewPageFactory implements TabAgent.TabPageFactory {
        private MagexEngine engine;
        private Context context;

        public ViewPageFactory(MagexEngine engine) {
            this.engine = engine;
            context = engine.getContext();
        }

        @Override
        public MagexViewPage createPage(TabInfo tabInfo) {
            // The same "Fragment" entry used by getHomePageFragment is handed to each page.
            Fragment fragment = (Fragment) engine.getInitData().get("Fragment");
            MagexEngineFactory.MagexEngineBuilder engineBuilder = MagexEngineFactory.create(context, engine.getLifecycle())
                    .registerCellType("shop_list_block", RecommendAgent.class)
                    .registerCellType("shop_list_block_flow", ShopListAgent.class)
                    .registerCellType("retail_shop_list", SupermarketShopListAgent.class)
                    .registerCellType("takebyself_shop_list", TakeBySelfShopListAgent.class)
                    .registerCellType("newretail_shop_list", NewRetailAgent.class)
                    .registerCellType("assemble_channel_with_banner_module", AssembleChannelAgent.class)
                    .setEngine(engine)
                    .setDebugMode(true);
            // The sort filter key maps to a cell and view pair: the one-line rating version when
            // the config enables it, otherwise the V3 view.
            if (FeedsConfig.getInstance().isOneLineSortFilterEnabled()) {
                engineBuilder.registerCellType(SORT_FILTER_KEY, RatingTagAgent.class)
                        .registerViewType(SORT_FILTER_KEY, SortFilterViewT1OneLine.class);
            } else {
                engineBuilder.registerCellType(SORT_FILTER_KEY, ShopListCell.class)
                        .registerViewType(SORT_FILTER_KEY, SortFilterViewV3.class);
            }
            // Only a "tsfm_food_list" tab whose mtop flag is false gets a feeds page; there
            // "food_feeds" is bound to FeedsAgent, while the other branch binds it to
            // ShopListAgent.
            if (tabInfo != null && "tsfm_food_list".equals(tabInfo.pageCode) && !tabInfo.mtop) {
                engineBuilder.registerCellType("food_feeds", FeedsAgent.class);
                FeedsViewPage feedsViewPage = FeedsViewPage.newInstance(engineBuilder.build(), context);
                feedsViewPage.setFragment(fragment, engine.getDataCenter());
                return feedsViewPage;
            } else {

                BlockModel blockModel = engine.getPage("tab_viewpager_agent_v90");
                // isCache is true only when the "tab_viewpager_agent_v90" page block, its data and
                // its data list all exist and "_isCache_" is set; any missing part gives false.
                // tabInfo must be non-null from this point.
                boolean isCache = blockModel != null && blockModel.getData() != null &&
                    blockModel.getData().dataList != null && blockModel.getData().dataList.getBooleanValue("_isCache_");
                // For the recommend tab, cached data turns OptimizeConfig off when the feeds list
                // cache is on; otherwise the shop-list timer is reset and a request start is
                // recorded.
                if ("ELEME_HOME_RECOMMEND_LIST".equals(tabInfo.pageCode)){
                    if(isCache){
                        OptimizeConfig.setEnabled(!FeedsListCache.isEnabled());
                    }else{
                        HomeShopListTimeManager.getInstance().reset();
                        HomeShopListTimeManager.getInstance().onRequestStart();
                    }
                }

                engineBuilder.registerCellType("food_feeds", ShopListAgent.class);
                ShopListViewPage shopListViewPage = ShopListViewPage.newInstance(engineBuilder.build(), context);
                shopListViewPage.setFragment(fragment, engine.getDataCenter());
                // The page code and cache flag are set before the page is returned, so the page
                // has them from its first use.
                shopListViewPage.setPageCode(tabInfo.pageCode);
                shopListViewPage.setIsCache(isCache);
                return shopListViewPage;
            }
        }
    }
}
