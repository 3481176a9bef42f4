/*
 * Shows one list cell holding a pager of tab pages, with a tab strip that is either a
 * CustomTabLayout or a MistTabLayout, both bound to the same ViewPager. The setters for config,
 * page factory, page state and mist data must run before createViewHolder, because the
 * controller's constructor and its adapter read them. bindViewHolder then calls populate to
 * rebuild the tabs and pages from the current list. The adapter creates pages lazily and caches
 * them in a position-keyed SparseArray, which populate clears and updatePageSelection walks.
 * Lifecycle, scroll-state and pause/resume calls from the owner go through the one live controller
 * to the attached pages, and tab exposure and click events are sent to the tracking utilities.
 */
package me.ele.component.magex.agent.tab;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.R;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.android.agent.core.cell.PinnedCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.nestedscroll.NestedPagerAdapter;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.util.TabLayoutHelper;

public class TabViewPagerSection implements Section, PinnedCell {

    /**
     * The caller's list of tabs. The adapter keeps its own copy, so changes to this list reach the
     * pager only through setTabs or populate.
     */
    private List<TabInfo> tabs;

    /**
     * Views used by the next createController. A null value fails in the controller constructor
     * when it reads the view pager.
     */
    protected TabViews config;

    private TabViewPagerAgent.PageFactory2 pageFactory;

    /**
     * The only live controller. Each createController releases the previous one first, and the
     * lifecycle methods below do nothing while this is null.
     */
    protected TabPagerController controller;

    /**
     * Source of the lifecycle state that every page is moved to whenever the adapter instantiates
     * it.
     */
    private BaseAgent pageState;

    /**
     * Read together with mistData when a controller is built. Only when both are non-null does the
     * mist tab layout show instead of the custom one, so changing them later has no visible effect
     * until the next createController.
     */
    private MistTemplatePO mistTemplate;

    private JSONObject mistData;

    @Override
    public void bindViewHolder(Holder holder, int index) {
        // The cast holds because createViewHolder only ever returns a TabPagerController.
        bindController((TabPagerController) holder, index);
    }

    @Override
    public Holder createViewHolder(String type, ViewGroup parent) {
        return createController(type, parent);
    }


    public void setConfig(TabViews config) {
        this.config = config;
    }

    public void setPageFactory(TabViewPagerAgent.PageFactory2 pageFactory) {
        this.pageFactory = pageFactory;
    }

    public void setPageState(BaseAgent pageState) {
        this.pageState = pageState;
    }

    public void setMistTemplate(MistTemplatePO mistTemplate) {
        this.mistTemplate = mistTemplate;
    }

    public void setMistData(JSONObject mistData) {
        this.mistData = mistData;
    }

    /**
     * With a live controller, the adapter copies the list and notifies the pager at once. Tab
     * views and cached pages are rebuilt only by the next populate.
     */
    public void setTabs(List<TabInfo> tabs) {
        this.tabs = tabs;
        if (this.controller != null) {
            this.controller.adapter.setTabs(this.tabs);
        }
    }

    public List<TabInfo> getTabs() {
        return tabs;
    }

    /**
     * Page cache keyed by adapter position. instantiateItem fills it lazily and populate empties
     * it. destroyItem leaves entries here, so a page swiped off screen is reused rather than
     * recreated.
     */
    private SparseArray<MagexViewPage> pages = new SparseArray<>();

    public SparseArray<MagexViewPage> getPages() {
        return pages;
    }

    @Override
    public String getItemType(int index) {
        // Returns one fixed type for every index, so the single pager cell always gets the same
        // holder type.
        return TabViewPagerSection.class.getCanonicalName() + "_PAGER";
    }

    public TabPagerController createController(String type, ViewGroup parent) {
        // Releasing destroys the old controller's attached pages and detaches its page-change
        // listeners before a new controller is built over the same views.
        if (controller != null) {
            controller.release();
        }
        controller = new TabPagerController(config);
        return controller;
    }

    public void bindController(TabPagerController controller, int index) {
        // Rebuilds the adapter data, tab views and visibility from the current tabs each time the
        // cell is bound.
        controller.populate();
    }

    public void moveToState2(AgentState state) {
        // Only the pager's primary page receives the state. Other cached pages keep their state
        // until they are instantiated again.
        if (controller == null) {
            return;
        }

        controller.moveToState3(state);
    }

    public void selectTab(int index) {
        // Needs a controller to exist. The tab layouts follow the pager through the listeners
        // attached in initTabLayout.
        controller.getViewPager().setCurrentItem(index);
    }

    public void onResume2() {
        if (controller != null) {
            controller.resume();
        }
    }

    public void onPause2() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void onDestroy() {
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public int getCount2() {
        // The whole pager is a single item in its section.
        return 1;
    }

    @Override
    public String getItemKey(int index) {
        return null;
    }

    public void dispatchScrollState(int state, Map<String, Object> args) {
        // Forwards to the page at the pager's current item index, if there is one.
        if (controller != null) {
            controller.dispatchScrollState(state, args);
        }
    }

    /**
     * Controller to bind TabLayout and ViewPager
     * 管理 TabLayout 和 ViewPager 的控制器
     */
    public class TabPagerController extends Holder {

        /**
         * Shown only when there is exactly one tab and hidden when there are several; see
         * populate.
         */
        private View container;

        private ViewPager viewPager;

        private CustomTabLayout tabLayout;

        private MistTabLayout mistTabLayout;

        /**
         * The children of this view are shifted horizontally to follow the custom tab strip's
         * scroll.
         */
        private FrameLayout tabContainer;

        private TabPagerAdapter adapter;

        private ViewPager.OnPageChangeListener scrollListener;

        private ViewPager.OnPageChangeListener selectionListener;

        private ViewPager.OnPageChangeListener exposureListener;

        private ViewPager.OnPageChangeListener tabLayoutListener;

        public TabPagerController(TabViews tabViews) {
            // Builds the adapter and listeners at once, so the outer mist template and data must
            // already be set.
            super(tabViews.viewPager);

            this.container = tabViews.contentView;
            this.viewPager = tabViews.viewPager;
            this.tabLayout = tabViews.customTabLayout;
            this.mistTabLayout = tabViews.mistTabLayout;
            tabContainer = tabViews.container;
            setup();
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        private void setup() {
            initViewPager();
            initTabLayout();
        }

        // 创建 TabViewHolder 的入口，子类可重写以创建自己定义的 TabViewHolder
        protected TabViewHolder createTabHolder(View tabView) {
            return new TabViewHolder(tabView);
        }

        private void initViewPager() {
            // The adapter is created even without a view pager, which keeps the adapter calls in
            // moveToState3 and populate valid.
            adapter = new TabPagerAdapter();
            if (viewPager == null) {
                return;
            }
            // Asks the parent views not to intercept the pager's touch events, so horizontal
            // swipes reach the pager.
            viewPager.requestDisallowInterceptTouchEvent(true);

            // 对 ViewPager 的滑动监听，滑动停在当前页时更新各 Page 的选中状态
            this.scrollListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires only when the pager has settled exactly on its current item. For
                    // example, after a swipe from page 1 to page 2, the call with position 2 and
                    // zero offsets selects page 2 and deselects the rest.
                    if (position == viewPager.getCurrentItem() && 0 == positionOffset && positionOffsetPixels == 0) {
                        updatePageSelection(position);
                    }
                }
            };

            // 对 ViewPager 的选取监听，通知 Page 切换
            this.selectionListener = new ViewPager.OnPageChangeListener() {

                // The last position reported as selected. It starts at 0 because populate
                // separately reports page 0 as shown.
                private int currentPosition = 0;

                @Override
                public void onPageSelected(int position) {
                    if (viewPager != null) {
                        // The previous page gets state 4 before currentPosition moves, and then
                        // the new page gets state 0, so each switch notifies both sides in that
                        // order.
                        notifyPageSelected(currentPosition, 4);
                        currentPosition = position;
                        notifyPageSelected(currentPosition, 0);
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };

            // 曝光监听
            this.exposureListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each selection asks the analytics tracker to refresh exposure data for that
                    // exposure block.
                    UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_ShopCell");
                }
            };

            viewPager.addOnPageChangeListener(scrollListener);
            viewPager.addOnPageChangeListener(selectionListener);
            viewPager.addOnPageChangeListener(exposureListener);
        }

        private void initTabLayout() {
            // Both tab layouts are bound to the same pager, each with its own selection listener;
            // only visibility decides which one the user sees.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
            tabLayout.setupWithViewPager(viewPager, true);

            // Mist tabs need both a template and data; otherwise the custom layout is shown.
            if (mistTemplate != null && mistData != null) {
                mistTabLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            } else {
                mistTabLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
            mistTabLayout.setMistTemplatePO(mistTemplate, mistData);
            mistTabLayout.clearOnTabSelectedListeners();
            mistTabLayout.addOnTabSelectedListener(new MistTabLayout.ViewPagerTabListener(viewPager));
            mistTabLayout.setupWithViewPager(viewPager, true);

            // Kept in a field, unlike the other tab wiring, so that release can remove it from the
            // pager.
            tabLayoutListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(tabLayoutListener);

            tabLayout.setScrollChangedListener(new CustomTabLayout.ScrollChangedListener() {
                @Override
                public void onScrolled(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    // Each child is moved left by the strip's horizontal scroll offset. A scroll
                    // of 120 px gives a translationX of -120, which keeps the overlay aligned with
                    // the tabs.
                    int count = tabContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = tabContainer.getChildAt(i);
                        child.setTranslationX(0 - l);
                    }
                }
            });
        }

        // 对应页回调自定义 Page onPageSelected
        private void notifyPageSelected(int position, int state) {
            // Looks up the page among the pager's attached children by that index and ignores
            // anything that is not a MagexViewPage.
            View view = viewPager.getChildAt(position);
            if (view instanceof MagexViewPage) {
                ((MagexViewPage) view).onPageSelected(state);
            }
        }

        public void moveToState3(AgentState state) {
            if (adapter == null) {
                return;
            }

            // The primary item is the page the adapter last marked as current.
            Object item = adapter.getPrimaryItem();
            if (item instanceof MagexViewPage) {
                ((MagexViewPage) item).moveToState(state);
            }
        }

        // 根据数据重新创建：Tabs、ViewPager 对应 Page
        public void populate() {
            // Dropping the cached pages forces the adapter to create new pages for the new tab
            // list. Removing the tab listener first keeps createTabs from adding it twice.
            pages.clear();
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);

            adapter.setTabs(tabs);
            viewPager.setAdapter(adapter);
            // Keeps up to three neighbouring pages alive: 2 tabs give a limit of 2, and 5 tabs
            // give 3.
            viewPager.setOffscreenPageLimit(adapter.getCount() < 3 ? adapter.getCount() : 3);

            adapter.notifyDataSetChanged();

            // Posted so that page 0 is reported after the pager has laid out and attached its
            // children.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // 立即通知第一个 Page 展示了
                    notifyPageSelected(0, 0);
                }
            });

            // Old overlay views are removed before createTabs rebuilds them for the current tabs.
            tabContainer.removeAllViews();
            createTabs(0);
            if (CollectionUtils2.isCollectionNotEmpty(tabs) && container != null) {
                // When mist tabs are shown, the visibility of the custom strip and the container
                // is left as it is.
                if (mistTabLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Several tabs show the strip's parent and hide the container, and a single tab
                // does the reverse. An empty list changes neither.
                if (tabs.size() > 1) {
                    ((View) tabLayout.getParent()).setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                } else if (tabs.size() == 1) {
                    ((View) tabLayout.getParent()).setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                }
            }
        }

        // 据数据重新创建 Tabs
        private void createTabs(int selectIndex) {
            if (tabs == null) {
                return;
            }

            boolean single = false;

            // Relies on the tab layout already holding one tab per entry. setupWithViewPager
            // created these from the adapter's page titles when the adapter was set.
            int count = getTabCount();
            // 只有一个 tab 时不监听选中，并隐藏指示器
            if (count == 1) {
                single = true;
            }

            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);

                // Each tab gets a new custom view, and a holder over it sets the title and
                // selected state; only the tab at selectIndex starts selected.
                tab.setCustomView(R.layout.sp_tab_item);

                TabViewHolder holder = createTabHolder(tab.getCustomView());
                holder.bindTab(tabs.get(i));
                holder.setSelectedState(i == selectIndex);

                // Tracking runs only while the custom strip is visible, so mist tabs are not
                // reported here. The tab selected at start is also reported as a click.
                if (tabLayout.getVisibility() == View.VISIBLE) {
                    trackTabExposure(tab);
                }

                if (i == selectIndex && tabLayout.getVisibility() == View.VISIBLE) {
                    trackTabClick(tab);
                }
            }

            // With one tab, no selection listener is attached and the indicator is hidden.
            // Otherwise the shared listener restyles tabs and tracks clicks.
            if (!single) {
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
            } else {
                hideTabIndicator();
            }

            // Called with the same tab list that the custom views were just bound from, and after
            // all of them are set.
            TabLayoutHelper.adjustTabs(tabLayout, 18, 0, ScreenUtil2.dpToPx(24.0F),
                    tabContainer, tabs);
        }

        private void hideTabIndicator() {
            if (tabLayout == null) {
                return;
            }
            tabLayout.setSelectedTabIndicatorHeight(0);
        }

        /**
         * Holders are not cached, so each callback wraps the tab's custom view in a new holder to
         * restyle it.
         */
        private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabViewHolder tabViewHolder = createTabHolder(tab.getCustomView());
                tabViewHolder.setSelectedState(true);
                trackTabClick(tab);

                // Posts the selected position on the event bus for other components to react to.
                EventBusWrapper.getDefault().post(new IndexHolder(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabViewHolder tabViewHolder = createTabHolder(tab.getCustomView());
                tabViewHolder.setSelectedState(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        public void release() {
            // Only pages currently attached to the pager as children are destroyed; the pages
            // cache is not cleared here.
            notifyChildren(new Observer() {
                @Override
                public void update(Observable o, Object pager) {
                    if (pager instanceof MagexViewPage) {
                        ((MagexViewPage) pager).destroy();
                    }
                }
            });

            // Listeners are removed only if initViewPager created them, which requires a non-null
            // pager.
            if (viewPager != null) {
                if (scrollListener != null) {
                    viewPager.removeOnPageChangeListener(scrollListener);
                }
                if (selectionListener != null) {
                    viewPager.removeOnPageChangeListener(selectionListener);
                }
                if (exposureListener != null) {
                    viewPager.removeOnPageChangeListener(exposureListener);
                }
                if (tabLayoutListener != null) {
                    viewPager.removeOnPageChangeListener(tabLayoutListener);
                }
            }
        }

        public void resume() {
            notifyChildren(new Observer() {
                @Override
                public void update(Observable o, Object pager) {
                    if (pager instanceof MagexViewPage) {
                        ((MagexViewPage) pager).onResume();
                    }
                }
            });
        }

        public void pause() {
            notifyChildren(new Observer() {
                @Override
                public void update(Observable o, Object pager) {
                    if (pager instanceof MagexViewPage) {
                        ((MagexViewPage) pager).onPause();
                    }
                }
            });
        }

        /**
         * The Observer serves as a plain callback: update receives a null Observable and each
         * attached child in turn.
         */
        private void notifyChildren(Observer observer) {
            if (viewPager == null) {
                return;
            }
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewPager.getChildAt(i);
                observer.update(null, child);
            }
        }

        public void dispatchScrollState(int state, Map<String, Object> args) {
            // Uses the current item as a child index, as notifyPageSelected does.
            View view = viewPager.getChildAt(viewPager.getCurrentItem());
            if (view instanceof MagexViewPage) {
                ((MagexViewPage) view).onScrollStateChanged(state, args);
            }
        }
    }

    private int getTabCount() {
        // Returns 0 when no list has been set.
        return tabs != null ? tabs.size() : 0;
    }

    private TabInfo getTabInfo(int position) {
        // Returns null when there are no tabs or when the position is at or past the end.
        if (getTabCount() == 0 || position < -1 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    /**
     * 店铺cell的子tab的点击打点
     */

    private void trackTabClick(final TabLayout.Tab tab) {
        // Skipped when the tab has no custom view, or when that view has zero width or height and
        // so has not been laid out.
        if (tab == null || tab.getCustomView() == null || tab.getCustomView().getHeight() == 0 || tab.getCustomView().getWidth() == 0)
            return;

        Map<String, String> extra = new ArrayMap<>();
        String tabName = tab.getText() != null ? tab.getText().toString() : "";
        extra.put("tab_name", tabName);
        // The index is one-based: the first tab, at position 0, reports "1", and the same value
        // serves as the spm d segment.
        extra.put("sort_index", String.valueOf(tab.getPosition() + 1));
        extra.put("gandalf_id", "108830");
        UTTrackerUtil.trackClick(tab.getCustomView(), "click_ShopCell_tab", extra, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                return String.valueOf(tab.getPosition() + 1);
            }

            @Override
            public String getSpmc() {
                return "ShopCell_tab";
            }
        });
    }


    /**
     * 店铺cell的子tab的曝光打点
     */
    private void trackTabExposure(final TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // Sets an exposure tag on the tab view, then reports the same name and one-based index
        // through EventTracker2 under event id 108831.
        if (tab.getText() != "") {
            Map<String, String> extraExposure = new ArrayMap<>();
            String tabName = tab.getText() != null ? tab.getText().toString() : "";
            extraExposure.put("tab_name", tabName);
            extraExposure.put("sort_index", String.valueOf(tab.getPosition() + 1));
            UTTrackerUtil.setExpoTag(tab.getCustomView(), "exposure_ShopCell_tab", extraExposure, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmd() {
                    return String.valueOf(tab.getPosition() + 1);
                }

                @Override
                public String getSpmc() {
                    return "ShopCell_tab";
                }
            });

            Map<String, Object> expArgs = new HashMap<>();
            expArgs.put("tab_name", tabName);
            expArgs.put("sort_index", String.valueOf(tab.getPosition() + 1));
            EventTracker2.trackViewExtras(tab.getCustomView(), 108831, expArgs);
        }
    }

    public class TabPagerAdapter extends NestedPagerAdapter {
        /**
         * A private copy of the caller's list. A null argument to setTabs keeps the previous copy.
         */
        private List<TabInfo> tabs = new ArrayList<>();

        /**
         * Cached size returned by getCount. Only setTabs updates it, and setTabs also notifies the
         * pager.
         */
        private int tabCount = 0;

        private TabPagerAdapter() {

        }

        public void setTabs(List<TabInfo> tabs) {
            if (tabs != null) {
                this.tabs = new ArrayList<>(tabs);
            }

            this.tabCount = this.tabs != null ? this.tabs.size() : 0;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            // The page object is its own view, so an identity comparison is enough.
            if (item instanceof MagexViewPage) {
                return view == item;
            }
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached page is reused. Otherwise a new one is created through the factory, stored
            // in the cache, given its tab info and initialised once.
            MagexViewPage view = pages.get(position);
            TabInfo info = getTabInfo(position);
            if (view == null && info != null) {
                view = pageFactory.createPage(info);
                pages.put(position, view);
                view.setTabInfo(tabs.get(position));
                view.onInit();
            }

            // Every instantiation, including reuse, moves the page to the agent's current
            // lifecycle state.
            view.moveToState(pageState.getLifecycleState());

            // A reused page may still have a parent, and adding a view that already has one
            // throws, so the page is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof MagexViewPage) {
                MagexViewPage view = (MagexViewPage) object;

                // Only clears the page's cache and detaches it. The page stays in pages for the
                // next instantiateItem.
                view.clearCache();

                container.removeView(view);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab texts when the tab layout is set up with the pager.
            return tabs.get(position).title;
        }

    }

    public static class TabViewHolder {

        protected TextView titleView;

        public TabViewHolder(View itemView) {
            // A null view leaves titleView null, and bindTab and setSelectedState then do nothing.
            if (itemView == null) {
                return;
            }
            titleView = (TextView) itemView.findViewById(R.id.tv_tab_name);
        }

        public String getTitle() {
            if (titleView.getText() != null) {
                return titleView.getText().toString();
            } else {
                return "";
            }
        }
        public void bindTab(TabInfo tabInfo) {
            if (titleView != null) {
                titleView.setText(tabInfo.title);
            }
        }

        public void setSelectedState(boolean selected) {
            if (titleView != null) {
                titleView.setSelected(selected);
                // Selected titles are bold in opaque ARGB 0xFF00A6FF, and unselected ones are
                // normal weight in 0xCC000000.
                titleView.setTextColor(selected ? 0xFF00A6FF : 0xCC000000);
                titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    private void updatePageSelection(int currentIndex) {
        // With nothing cached yet, no page is touched.
        if (pages == null || pages.size() == 0) {
            return;
        }
        // Walks the cache by its keys, which are adapter positions. Only the page at currentIndex
        // is marked selected and presented, and present runs only while isPresented is false.
        // Every other cached page is marked unselected.
        for (int i = 0; i < pages.size(); i++) {
            MagexViewPage page = pages.get(pages.keyAt(i));
            if (page != null) {
                if (currentIndex == pages.keyAt(i)) {
                    page.setPageSelected(true);
                    if (!page.isPresented()) {
                        page.present();
                    }
                } else {
                    page.setPageSelected(false);
                }
            }
        }
    }
}
