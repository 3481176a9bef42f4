/*
 * Shows a horizontal tab strip over a ViewPager, with one MagexViewPage per TabInfo, built by a
 * page factory, and acts as a single pager cell for its host. The host calls createPager, which
 * builds a TabHolder that wires the pager, strip and decoration container together. It then calls
 * bindPager, which attaches the shared TabPagerAdapter and inflates one custom view per tab.
 * Lifecycle, state and scroll calls from the host pass through the current TabHolder to the page
 * views. A static text colour shared by every instance is switched by a collapse-state message
 * from the host's data center, and is applied whenever a tab item's selection state is set. Tab
 * selection posts a TabPositionEvent and records click tracking, and tab binding records exposure
 * tracking. setTabConfig has to run before createPager, and setPageFactory and setCellHost have to
 * run before any page is instantiated.
 */
package me.ele.newretail.gate.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.R;
import me.ele.android.agent.core.base.CellHost;
import me.ele.android.agent.core.base.CellState;
import me.ele.android.agent.core.cell.PageLifecycle;
import me.ele.android.agent.core.cell.PagerCell;
import me.ele.android.agent.core.nestedscroll.NestedPagerAdapter;
import me.ele.base.EventCenter;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.TabConfig;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tab.TabPageFactories;
import me.ele.component.magex.agent.tab.TabPositionEvent;
import me.ele.newretail.channel.tabstyle.TabLayoutDecorator;
import me.ele.newretail.common.biz.callback.TabChangeListener;
import me.ele.newretail.gate.host.GateCellHost;
import me.ele.newretail.model.ChannelTabInfo;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.BitmapUtils;
import me.ele.newretail.utils.DisplayUtils;
import me.ele.newretail.utils.PageUtils;
import me.ele.newretail.utils.TrackParams;
import me.ele.newretail.widget.toolbar.ToolbarState;

/**
 * Acts as one pager cell and receives page lifecycle calls; the state it holds (tabs, page cache,
 * holder) is shared by the inner TabHolder and TabPagerAdapter through the outer instance.
 */
public class BaseTabViewPagerSection implements PagerCell, PageLifecycle {

    /**
     * Static dispatch hook checked at the top of each method. When it is set and reports support
     * for that method's id, the arguments go to it and the method's own body is skipped. The shown
     * code never assigns it.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared by every instance and by the static TabItemView. The constructor, the collapse-state
     * callback, resetTextColor, restoreTextColor and destroy all write it. It is read only in
     * setSelectedState, so a change repaints a tab only when its selection state is next applied.
     */
    private static int textColor;
    /**
     * Creates a page for a TabInfo the first time the adapter instantiates that position. It is
     * required before the first instantiateItem.
     */
    private TabPageFactories.PageFactory pageFactory;
    /**
     * Supplies the ViewPager, tab layout and decoration container that each new TabHolder reads in
     * its constructor. A null config there throws.
     */
    private TabConfig tabConfig;
    /**
     * Indexed by the same position in three places: pager pages, TabLayout tabs and tab item
     * views. The reference is stored as given.
     */
    private List<TabInfo> tabs;
    private CellHost cellHost;
    /**
     * Page cache keyed by pager position. bindAdapter empties it so the factory builds fresh pages
     * after each rebind. destroyItem leaves entries in place so a page removed from the pager can
     * be reused.
     */
    private SparseArray<MagexViewPage> pages = new SparseArray<>();
    /**
     * Set by setTabs and cleared by the adapter's next getCount, which then fires one data-set
     * change.
     */
    private boolean tabsDirty = false;
    /**
     * The most recently created holder. Lifecycle forwards do nothing while it is null, but
     * selectTab expects it to be set.
     */
    private TabHolder tabHolder;
    /**
     * Lets trackTabClick skip exactly one click report on emart pages when a preselected tab
     * triggers an automatic switch.
     */
    private boolean firstSelection = true;

    static {
        // Records that this class was loaded. Every anonymous class below does the same in its own
        // static block.
        ReportUtil.addClassCallTime(-1089261216);
        ReportUtil.addClassCallTime(-169066933);
        ReportUtil.addClassCallTime(1360676098);
    }

    @Override
    public void bindPager(PagerHolder hoder, int position) {
        bindTabHolder((TabHolder) hoder, position);
    }

    @Override
    public PagerHolder createPager(final String token, ViewGroup parent) {
        return createTabHolder(token, parent);
    }

    public BaseTabViewPagerSection() {
        // Each new instance resets the shared colour to the default dark text. This also undoes a
        // white colour that another instance set while collapsed.
        textColor = ResourceUtils.getColor(R.color.color_333333);
    }

    public void setTabConfig(TabConfig tabConfig) {
        IpChange ipChange = $ipChange;
        // Dispatch check: with a supporting hook installed the config goes to the hook and this
        // field stays unchanged. The same pattern opens every method in this document.
        if (AndroidInstantRuntime.support(ipChange, "15442")) {
            ipChange.ipc$dispatch("15442", new Object[]{this, tabConfig});
            return;
        }
        this.tabConfig = tabConfig;
    }

    public void setPageFactory(TabPageFactories.PageFactory pageFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15447")) {
            ipChange.ipc$dispatch("15447", new Object[]{this, pageFactory});
            return;
        }
        this.pageFactory = pageFactory;
    }

    public void setCellHost(CellHost cellHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15398")) {
            ipChange.ipc$dispatch("15398", new Object[]{this, cellHost});
            return;
        }
        // A null host is ignored, so the previous host stays and no callback is registered.
        if (cellHost == null) {
            return;
        }
        this.cellHost = cellHost;
        // Each non-null call registers another callback under this key; nothing here unregisters
        // earlier ones. The callback changes only the static colour and does not repaint existing
        // tabs.
        cellHost.getDataCenter().registerCallback("gate_tab_hover_state", new MessageCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1191992813);
                ReportUtil.addClassCallTime(289885110);
            }

            @Override
            public Object onCalled(String type, Object message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15268")) {
                    return ipChange.ipc$dispatch("15268", new Object[]{this, type, message});
                }
                // The message must be a ToolbarState.CollapseState, otherwise the cast throws. A
                // null message casts fine and falls through to the default colour.
                ToolbarState.CollapseState collapseState = (ToolbarState.CollapseState) message;
                // Example: COLLAPSED gives white titles, while any other state, or null, gives the
                // dark default.
                if (collapseState == ToolbarState.CollapseState.COLLAPSED) {
                    textColor = ResourceUtils.getColor(R.color.white);
                } else {
                    textColor = ResourceUtils.getColor(R.color.color_333333);
                }
                return null;
            }
        });
    }

    public void setTabs(List<TabInfo> tabs2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15409")) {
            ipChange.ipc$dispatch("15409", new Object[]{this, tabs2});
            return;
        }
        // The flag is set before the list is swapped. The adapter's next getCount then fires one
        // notifyDataSetChanged. Tab item views are rebuilt only by the next bindAdapter, not here.
        this.tabsDirty = true;
        this.tabs = tabs2;
    }

    @Override
    public String getPagerTitle(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15363")) {
            return (String) ipChange.ipc$dispatch("15363", new Object[]{this, Integer.valueOf(position)});
        }
        // Returns null for every position; tab titles come from TabPagerAdapter.getPageTitle
        // instead.
        return null;
    }

    @Override
    public int getPagerCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15360")) {
            return ((Integer) ipChange.ipc$dispatch("15360", new Object[]{this})).intValue();
        }
        // The whole tab pager counts as one pager to the host, whatever the number of tabs.
        return 1;
    }

    @Override
    public String getPagerKey(int dataPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15367")) {
            return (String) ipChange.ipc$dispatch("15367", new Object[]{this, Integer.valueOf(dataPosition)});
        }
        // Returns the same key for every position: the canonical class name with "_PAGER"
        // appended.
        return BaseTabViewPagerSection.class.getCanonicalName() + "_PAGER";
    }

    public TabHolder createTabHolder(String token, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15381")) {
            return (TabHolder) ipChange.ipc$dispatch("15381", new Object[]{this, token, parent});
        }
        // Pages of the old holder are destroyed first. The new holder reuses the same ViewPager
        // from tabConfig, so otherwise its old children would stay alive under the new adapter.
        if (this.tabHolder != null) {
            this.tabHolder.destroyPages();
        }
        // Construction wires all listeners at once. The field is assigned only after the
        // constructor returns, but the Runnable that the constructor posts reads it later and so
        // sees this holder.
        TabHolder tabHolder2 = new TabHolder(this.tabConfig);
        this.tabHolder = tabHolder2;
        return tabHolder2;
    }

    public void bindTabHolder(TabHolder viewHolder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15502")) {
            ipChange.ipc$dispatch("15502", new Object[]{this, viewHolder, Integer.valueOf(position)});
            return;
        }
        // Rebinds everything, whatever the position: adapter, page cache, tab views and listeners.
        viewHolder.bindAdapter();
    }

    public void moveToState(CellState state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15495")) {
            ipChange.ipc$dispatch("15495", new Object[]{this, state});
            return;
        }
        // Only the adapter's primary page receives the state; see TabHolder.moveToState.
        if (this.tabHolder != null) {
            this.tabHolder.moveToState(state);
        }
    }

    public void resetTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15376")) {
            ipChange.ipc$dispatch("15376", new Object[]{this});
            return;
        }
        // Only the static value changes; tabs already drawn keep their colour until
        // setSelectedState runs again.
        textColor = ResourceUtils.getColor(R.color.color_333333);
    }

    public void restoreTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15390")) {
            ipChange.ipc$dispatch("15390", new Object[]{this});
            return;
        }
        // Sets the same default colour as resetTextColor; existing tab views are likewise not
        // repainted here.
        textColor = ResourceUtils.getColor(R.color.color_333333);
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15394")) {
            ipChange.ipc$dispatch("15394", new Object[]{this});
            return;
        }
        // Resumes every page currently attached to the ViewPager, not only the visible one.
        if (this.tabHolder != null) {
            this.tabHolder.resumePages();
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15392")) {
            ipChange.ipc$dispatch("15392", new Object[]{this});
            return;
        }
        if (this.tabHolder != null) {
            this.tabHolder.pausePages();
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15386")) {
            ipChange.ipc$dispatch("15386", new Object[]{this});
            return;
        }
        if (this.tabHolder != null) {
            // Destroys the attached pages and resets the shared colour. The page cache and the
            // holder reference are kept.
            this.tabHolder.destroyPages();
        }
        textColor = ResourceUtils.getColor(R.color.color_333333);
    }

    public void onScrollStateChanged(int state, Map<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15395")) {
            ipChange.ipc$dispatch("15395", new Object[]{this, Integer.valueOf(state), options});
            return;
        }
        if (this.tabHolder != null) {
            // Only the page at the pager's current item is told about the scroll state.
            this.tabHolder.onScrollStateChanged(state, options);
        }
    }

    /**
     * Binds the configured ViewPager, CustomTabLayout and decoration container together. The
     * constructor adds the listeners once, and bindAdapter may then run many times to attach the
     * adapter and rebuild the tab item views.
     */
    public class TabHolder extends PagerHolder {
        private static transient IpChange $ipChange;
        private NestedPagerAdapter adapter;
        private FrameLayout container;
        /**
         * Added by bindTabs only when there is more than one tab. bindAdapter removes it first, so
         * repeated rebinding never registers it twice.
         */
        private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(577079778);
                ReportUtil.addClassCallTime(-1787185681);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15285")) {
                    ipChange.ipc$dispatch("15285", new Object[]{this, tab});
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15288")) {
                    ipChange.ipc$dispatch("15288", new Object[]{this, tab});
                    return;
                }
                // A fresh TabItemView wraps the tab's custom view to apply the bold style and
                // current colour. Then the click is tracked and the zero-based tab position is
                // posted through the EventCenter.
                new TabItemView(tab.getCustomView()).setSelectedState(true);
                BaseTabViewPagerSection.this.trackTabClick(tab);
                EventCenter.getInstance().post(new TabPositionEvent(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15289")) {
                    ipChange.ipc$dispatch("15289", new Object[]{this, tab});
                    return;
                }
                // Puts the title back to the normal typeface and reapplies the shared colour.
                new TabItemView(tab.getCustomView()).setSelectedState(false);
            }
        };
        private ViewPager viewPager;
        private CustomTabLayout tabLayout;

        static {
            ReportUtil.addClassCallTime(-280963435);
        }

        public TabHolder(TabConfig tabConfig) {
            // The ViewPager serves as the holder's item view for the host.
            super(tabConfig.viewPager);
            this.viewPager = tabConfig.viewPager;
            this.tabLayout = tabConfig.tabLayout;
            this.container = tabConfig.container;
            // Has to run after the three fields are assigned, because the setup methods
            // dereference them.
            initialize();
        }

        public ViewPager getViewPager() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15195")) {
                return (ViewPager) ipChange.ipc$dispatch("15195", new Object[]{this});
            }
            return this.viewPager;
        }

        private void initialize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15208")) {
                ipChange.ipc$dispatch("15208", new Object[]{this});
                return;
            }
            // Creates the adapter and page listeners before the tab layout is linked, so
            // setupTabLayout links a pager whose listeners are already in place.
            setupPageListeners();
            setupTabLayout();
            // Posted so the check runs after the current message, once the holder is stored and
            // the tabs may be bound.
            this.viewPager.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(577079779);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15336")) {
                        ipChange.ipc$dispatch("15336", new Object[]{this});
                        return;
                    }
                    // Example: if the third ChannelTabInfo is marked selected, the index is 2 and
                    // the pager moves there. Index 0 is already the starting page, and -1 means no
                    // tab is marked, so neither case moves the pager.
                    int currentIndex = BaseTabViewPagerSection.this.findPreselectedIndex();
                    if (currentIndex > 0) {
                        BaseTabViewPagerSection.this.selectTab(currentIndex);
                    }
                }
            });
        }

        private void setupPageListeners() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15212")) {
                ipChange.ipc$dispatch("15212", new Object[]{this});
                return;
            }
            // A single adapter instance is kept for this holder's lifetime and reattached on every
            // bindAdapter.
            this.adapter = new TabPagerAdapter();
            ViewPager viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                // Asks the pager's parents not to intercept the current touch gesture.
                viewPager2.requestDisallowInterceptTouchEvent(true);
                viewPager2.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(577079780);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15700")) {
                            ipChange.ipc$dispatch("15700", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                            return;
                        }
                        // Fires only when the pager has settled exactly on its current item, with
                        // zero offset and zero pixels. Example: after a swipe to page 1 settles,
                        // the call (1, 0.0, 0) updates the selection, while mid-swipe calls such
                        // as (0, 0.4, 300) do not.
                        if (position == TabHolder.this.viewPager.getCurrentItem() && 0.0f == positionOffset && positionOffsetPixels == 0) {
                            BaseTabViewPagerSection.this.updatePageSelection(position);
                        }
                        // Runs on every scroll callback, mid-drag included, and reports the tab at
                        // the given position to a fragment that implements TabChangeListener. The
                        // bound check keeps the index below tabs.size().
                        if (BaseTabViewPagerSection.this.cellHost instanceof GateCellHost) {
                            Object fragment = ((GateCellHost) BaseTabViewPagerSection.this.cellHost).getFragment();
                            if ((fragment instanceof TabChangeListener) && position < BaseTabViewPagerSection.this.tabs.size()) {
                                // The tab must be a ChannelTabInfo. A failed cast or an error in
                                // the listener is caught and printed so that scrolling continues.
                                try {
                                    ((TabChangeListener) fragment).onTabChanged((ChannelTabInfo) BaseTabViewPagerSection.this.tabs.get(position));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private static transient IpChange $ipChange;
                    // Remembers the previously selected position so it can be notified before the
                    // new one. It starts at 0 because the pager opens on page 0.
                    private int selectedPosition = 0;

                    static {
                        ReportUtil.addClassCallTime(577079781);
                        ReportUtil.addClassCallTime(-1619191764);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15532")) {
                            ipChange.ipc$dispatch("15532", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15537")) {
                            ipChange.ipc$dispatch("15537", new Object[]{this, Integer.valueOf(position)});
                            return;
                        }
                        if (TabHolder.this.viewPager != null) {
                            // The old position is sent 4 and the new position 0. Both look up a
                            // ViewPager child by child index, not by adapter position.
                            TabHolder.this.notifyPageSelected(this.selectedPosition, 4);
                            this.selectedPosition = position;
                            TabHolder.this.notifyPageSelected(this.selectedPosition, 0);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15524")) {
                            ipChange.ipc$dispatch("15524", new Object[]{this, Integer.valueOf(state)});
                        }
                    }
                });
            }
        }

        private void setupTabLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15198")) {
                ipChange.ipc$dispatch("15198", new Object[]{this});
                return;
            }
            // Uses tab mode 0 and a background colour of 0.
            this.tabLayout.setTabMode(0);
            this.tabLayout.setBackgroundColor(0);
            // Drops any selection listeners left on the shared tab layout before adding the ones
            // that drive the pager.
            this.tabLayout.clearOnTabSelectedListeners();
            this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));
            // Links the tab strip to the pager with auto-refresh, so tabs are recreated from the
            // adapter's count and titles whenever its data changes. bindTabs relies on this when
            // it calls getTabAt.
            this.tabLayout.setupWithViewPager(this.viewPager, true);
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            // Keeps the decoration container in step with the scrolling tab strip.
            this.tabLayout.setScrollChangedListener(new CustomTabLayout.OnScrollChangedListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(577079782);
                    ReportUtil.addClassCallTime(-1329989378);
                }

                @Override
                public void onScrollChanged(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15296")) {
                        ipChange.ipc$dispatch("15296", new Object[]{this, scrollView, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
                        return;
                    }
                    int childCount = TabHolder.this.container.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // Each decoration view is shifted opposite to the strip's horizontal
                        // scroll. Example: a strip scrolled 120 px right gives each child a
                        // translationX of -120.
                        TabHolder.this.container.getChildAt(i).setTranslationX((float) (0 - l));
                    }
                }
            });
        }

        private void notifyPageSelected(int position, int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15227")) {
                ipChange.ipc$dispatch("15227", new Object[]{this, Integer.valueOf(position), Integer.valueOf(state)});
                return;
            }
            // Uses the ViewPager's child index, and views that are not MagexViewPage are ignored.
            View view = this.viewPager.getChildAt(position);
            if (view instanceof MagexViewPage) {
                ((MagexViewPage) view).onPageSelected(state);
            }
        }

        public void moveToState(CellState state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15259")) {
                ipChange.ipc$dispatch("15259", new Object[]{this, state});
                return;
            }
            NestedPagerAdapter nestedPagerAdapter = this.adapter;
            if (nestedPagerAdapter != null) {
                // Only the adapter's primary item, which NestedPagerAdapter tracks, gets the state
                // change; offscreen pages keep their state.
                Object primaryItem = nestedPagerAdapter.getPrimaryItem();
                if (primaryItem instanceof MagexViewPage) {
                    ((MagexViewPage) primaryItem).moveToState(state);
                }
            }
        }

        public void bindAdapter() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15263")) {
                ipChange.ipc$dispatch("15263", new Object[]{this});
                return;
            }
            // Refreshes exposure data for "scene-tab" so that tab exposures set during this rebind
            // are recorded again.
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("scene-tab");
            // Clearing the cache makes the adapter ask the factory for new pages instead of
            // reusing ones built for an older tab list.
            BaseTabViewPagerSection.this.pages.clear();
            // Removed before the adapter is reattached. bindTabs adds it back only after every tab
            // view is bound.
            this.tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
            this.viewPager.setAdapter(this.adapter);
            // The offscreen limit equals the tab count, so every page stays attached and the
            // forEachPage calls reach all of them. Example: 5 tabs give a limit of 5. This
            // getCount call also consumes a pending tabsDirty flag.
            this.viewPager.setOffscreenPageLimit(this.adapter.getCount());
            this.adapter.notifyDataSetChanged();
            // Posted so that the first child exists after layout before it is told it is selected.
            // The pager always starts at position 0 after a rebind.
            this.viewPager.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(577079783);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15345")) {
                        ipChange.ipc$dispatch("15345", new Object[]{this});
                        return;
                    }
                    TabHolder.this.notifyPageSelected(0, 0);
                }
            });
            // Cleared before bindTabs because TabLayoutDecorator fills the container again for the
            // new tab list.
            this.container.removeAllViews();
            // Binds the tab views with the first tab shown as selected, matching the pager's
            // position 0.
            bindTabs(0);
        }

        private void bindTabs(int currentIndex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15253")) {
                ipChange.ipc$dispatch("15253", new Object[]{this, Integer.valueOf(currentIndex)});
            } else if (BaseTabViewPagerSection.this.tabs != null) {
                int count = BaseTabViewPagerSection.this.getTabCount();
                boolean single = count == 1;
                for (int i = 0; i < count; i++) {
                    // Assumes the tab layout already holds one tab per TabInfo, created from the
                    // adapter's count by setupWithViewPager.
                    TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                    // Each tab gets the custom item layout whose title view TabItemView looks up.
                    tab.setCustomView(R.layout.market_sp_tab_item);
                    TabItemView itemView = new TabItemView(tab.getCustomView());
                    itemView.bind((TabInfo) BaseTabViewPagerSection.this.tabs.get(i));
                    // Only currentIndex is bold, and every tab takes the colour current at this
                    // moment.
                    itemView.setSelectedState(i == currentIndex);
                    BaseTabViewPagerSection.this.trackTabExpose(tab);
                }
                // A single tab gets no selection listener
                if (!single) {
                    this.tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
                }
                // The decorator gets the tab layout, 17, 0, 20 dp converted to pixels, the cleared
                // container and the tab list.
                TabLayoutDecorator.decorate(this.tabLayout, 17, 0, DensityUtils.dp2px(20.0f), this.container, BaseTabViewPagerSection.this.tabs);
            }
        }

        public void destroyPages() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15179")) {
                ipChange.ipc$dispatch("15179", new Object[]{this});
            } else {
                // Each attached page is destroyed. The Observer serves only as a callback, and the
                // views stay in the pager and the cache.
                forEachPage(new Observer() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(577079784);
                        ReportUtil.addClassCallTime(1647858998);
                    }

                    @Override
                    public void update(Observable observable, Object arg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15275")) {
                            ipChange.ipc$dispatch("15275", new Object[]{this, observable, arg});
                            return;
                        }
                        if (arg instanceof MagexViewPage) {
                            ((MagexViewPage) arg).destroy();
                        }
                    }
                });
            }
        }

        public void resumePages() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15242")) {
                ipChange.ipc$dispatch("15242", new Object[]{this});
            } else {
                // Resumes each MagexViewPage attached to the pager; other children are skipped.
                forEachPage(new Observer() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(577079785);
                        ReportUtil.addClassCallTime(1647858998);
                    }

                    @Override
                    public void update(Observable observable, Object arg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15594")) {
                            ipChange.ipc$dispatch("15594", new Object[]{this, observable, arg});
                            return;
                        }
                        if (arg instanceof MagexViewPage) {
                            ((MagexViewPage) arg).onResume();
                        }
                    }
                });
            }
        }

        public void pausePages() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15236")) {
                ipChange.ipc$dispatch("15236", new Object[]{this});
            } else {
                // Pauses each MagexViewPage attached to the pager; other children are skipped.
                forEachPage(new Observer() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(577079786);
                        ReportUtil.addClassCallTime(1647858998);
                    }

                    @Override
                    public void update(Observable observable, Object arg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15730")) {
                            ipChange.ipc$dispatch("15730", new Object[]{this, observable, arg});
                            return;
                        }
                        if (arg instanceof MagexViewPage) {
                            ((MagexViewPage) arg).onPause();
                        }
                    }
                });
            }
        }

        private void forEachPage(Observer consumer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15187")) {
                ipChange.ipc$dispatch("15187", new Object[]{this, consumer});
                return;
            }
            ViewPager viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                // Visits attached children only. Because the offscreen limit equals the tab count
                // after bindAdapter, that is normally every page. The Observable argument is
                // always null.
                int count = viewPager2.getChildCount();
                for (int i = 0; i < count; i++) {
                    consumer.update(null, this.viewPager.getChildAt(i));
                }
            }
        }

        public void onScrollStateChanged(int state, Map<String, Object> options) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15247")) {
                ipChange.ipc$dispatch("15247", new Object[]{this, Integer.valueOf(state), options});
                return;
            }
            ViewPager viewPager2 = this.viewPager;
            // The current item index is used as a child index. Only a MagexViewPage at that child
            // receives the scroll state.
            View v = viewPager2.getChildAt(viewPager2.getCurrentItem());
            if (v instanceof MagexViewPage) {
                ((MagexViewPage) v).onScrollStateChanged(state, options);
            }
        }
    }

    /**
     * Serves pages from the outer page cache, building each one with the factory the first time
     * its position is needed. Its private constructor means only TabHolder creates it.
     */
    public class TabPagerAdapter extends NestedPagerAdapter {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(261837533);
        }

        private TabPagerAdapter() {
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15638")) {
                return ((Integer) ipChange.ipc$dispatch("15638", new Object[]{this})).intValue();
            }
            // Refresh once after the tab list was replaced
            if (BaseTabViewPagerSection.this.tabsDirty) {
                // The flag is cleared before notifying. A getCount call made during the
                // notification then returns the size without notifying again.
                BaseTabViewPagerSection.this.tabsDirty = false;
                notifyDataSetChanged();
            }
            if (BaseTabViewPagerSection.this.tabs != null) {
                return BaseTabViewPagerSection.this.tabs.size();
            }
            // A null tab list counts as zero pages.
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15659")) {
                return ((Boolean) ipChange.ipc$dispatch("15659", new Object[]{this, view, object})).booleanValue();
            } else if (!(object instanceof MagexViewPage) || view != object) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15653")) {
                return ipChange.ipc$dispatch("15653", new Object[]{this, container, Integer.valueOf(position)});
            }
            // A cached page is reused. A new page is built only when none is cached for this
            // position and a TabInfo exists there.
            MagexViewPage page = (MagexViewPage) BaseTabViewPagerSection.this.pages.get(position);
            TabInfo tabInfo = BaseTabViewPagerSection.this.getTab(position);
            if (page == null && tabInfo != null) {
                page = BaseTabViewPagerSection.this.pageFactory.createPage(tabInfo);
                BaseTabViewPagerSection.this.pages.put(position, page);
            }
            // Even a cached page is given the current TabInfo and initialised again, then set to
            // the host's current state. cellHost therefore has to be set by now.
            page.setTabInfo((TabInfo) BaseTabViewPagerSection.this.tabs.get(position));
            page.onInit();
            page.moveToState(BaseTabViewPagerSection.this.cellHost.getCurrentState());
            // A reused page may still sit in an old parent. Android's addView throws if the child
            // already has a parent, so it is detached first.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            // The page fills the pager with match-parent width and height.
            container.addView(page, new ViewGroup.LayoutParams(-1, -1));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15633")) {
                ipChange.ipc$dispatch("15633", new Object[]{this, container, Integer.valueOf(position), object});
            } else if (object instanceof MagexViewPage) {
                // The page is only removed from the pager; it stays in the cache and is not
                // destroyed, so instantiateItem can reuse it.
                container.removeView((MagexViewPage) object);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15645")) {
                return (CharSequence) ipChange.ipc$dispatch("15645", new Object[]{this, Integer.valueOf(position)});
            }
            // These titles become the tab texts through setupWithViewPager, and the tracking code
            // later reads them as tab.getText().
            return ((TabInfo) BaseTabViewPagerSection.this.tabs.get(position)).title;
        }
    }

    private int getTabCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15370")) {
            return ((Integer) ipChange.ipc$dispatch("15370", new Object[]{this})).intValue();
        }
        // Returns zero for a null list, so callers can loop without a null check.
        List<TabInfo> list = this.tabs;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    private TabInfo getTab(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15373")) {
            return (TabInfo) ipChange.ipc$dispatch("15373", new Object[]{this, Integer.valueOf(index)});
        } else if (getTabCount() == 0 || index < -1 || index >= this.tabs.size()) {
            return null;
        } else {
            return this.tabs.get(index);
        }
    }

    /**
     * A short-lived wrapper around one tab's custom view. Callers make a new one for every bind or
     * selection change, and it keeps no state besides the title view.
     */
    public static class TabItemView {
        private static transient IpChange $ipChange;
        TextView titleView;

        static {
            ReportUtil.addClassCallTime(-129933886);
        }

        public TabItemView(View itemView) {
            // A null view leaves titleView null, and bind and setSelectedState then do nothing.
            if (itemView != null) {
                this.titleView = (TextView) itemView.findViewById(R.id.tv_tab_name);
            }
        }

        public String getTitle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15567")) {
                return (String) ipChange.ipc$dispatch("15567", new Object[]{this});
            }
            CharSequence text = this.titleView.getText();
            // A null text comes back as an empty string.
            return text != null ? text.toString() : "";
        }

        public void bind(TabInfo tabInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15563")) {
                ipChange.ipc$dispatch("15563", new Object[]{this, tabInfo});
                return;
            }
            if (this.titleView != null) {
                // The text title is set first and stays unless an icon loads.
                this.titleView.setText(tabInfo.title);
                if (tabInfo instanceof ChannelTabInfo) {
                    ChannelTabInfo channelTabInfo = (ChannelTabInfo) tabInfo;
                    // Only a ChannelTabInfo with a non-blank iconUrl loads an image; other tabs
                    // keep the plain text title.
                    if (StringUtils.isNotBlank(channelTabInfo.iconUrl)) {
                        ImageLoader.load(ImageRequest.of(channelTabInfo.iconUrl)).setCallback(new ImageCallback() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-312411697);
                            }

                            @Override
                            public void onSuccess(@NonNull final BitmapDrawable drawable) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15279")) {
                                    ipChange.ipc$dispatch("15279", new Object[]{this, drawable});
                                    return;
                                }
                                // On success the text is cleared, and the bitmap is scaled to 70
                                // by 22 dp and set as the left compound drawable, so the tab shows
                                // the icon instead of the title.
                                TabItemView.this.titleView.setText("");
                                Bitmap resizeBitmap = BitmapUtils.scale(drawable.getBitmap(), DisplayUtils.dp2px(TabItemView.this.titleView.getContext(), 70.0f), DisplayUtils.dp2px(TabItemView.this.titleView.getContext(), 22.0f));
                                // Only a non-null scaled bitmap is installed, and the width is
                                // then recomputed for the icon.
                                if (resizeBitmap != null) {
                                    TabItemView.this.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(ResourceUtils.getResources(), resizeBitmap), null, null, null);
                                    TabItemView.this.adjustWidth();
                                }
                            }
                        }).fetch();
                    }
                }
            }
        }

        private void adjustWidth() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15574")) {
                ipChange.ipc$dispatch("15574", new Object[]{this});
                return;
            }
            // The width is set on the title view's parent. With no parent nothing happens.
            final ViewGroup parent = (ViewGroup) this.titleView.getParent();
            if (parent != null) {
                // Posted so the measurement runs after the current text, drawable or typeface
                // change has been applied.
                parent.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-312411696);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15623")) {
                            ipChange.ipc$dispatch("15623", new Object[]{this});
                            return;
                        }
                        // A measure spec of size 0 and mode 0 lets the title measure at its
                        // natural width in both directions.
                        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        TabItemView.this.titleView.measure(widthMeasureSpec, widthMeasureSpec);
                        ViewGroup.LayoutParams lp = parent.getLayoutParams();
                        // The parent is at least 32 dp wide. Example: at density 3, a title
                        // measuring 60 px gives a width of 96 px, while one measuring 150 px gives
                        // 150 px.
                        lp.width = Math.max(DensityUtils.dp2px(32.0f), TabItemView.this.titleView.getMeasuredWidth());
                        parent.setLayoutParams(lp);
                    }
                });
            }
        }

        public void setSelectedState(boolean isSelected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15569")) {
                ipChange.ipc$dispatch("15569", new Object[]{this, Boolean.valueOf(isSelected)});
                return;
            }
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setSelected(isSelected);
                // Applies the shared static colour as it stands at this call, which may be white
                // if the host reported the collapsed state.
                this.titleView.setTextColor(BaseTabViewPagerSection.textColor);
                // Style 1 (bold) marks the selected tab and style 0 the others.
                this.titleView.setTypeface(Typeface.defaultFromStyle(isSelected ? 1 : 0));
                // A bold title can be wider, so the parent width is measured again.
                adjustWidth();
            }
        }
    }

    private int findPreselectedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15352")) {
            return ((Integer) ipChange.ipc$dispatch("15352", new Object[]{this})).intValue();
        }
        // Returns the index of the first ChannelTabInfo whose selected flag is set. Example: flags
        // false, false, true give 2. A null list or no flagged tab gives -1.
        if (this.tabs != null) {
            for (int i = 0; i < this.tabs.size(); i++) {
                TabInfo tabInfo = this.tabs.get(i);
                if ((tabInfo instanceof ChannelTabInfo) && ((ChannelTabInfo) tabInfo).selected) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void selectTab(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15401")) {
            ipChange.ipc$dispatch("15401", new Object[]{this, Integer.valueOf(index)});
        } else {
            // Requires a holder created by createPager, since tabHolder is dereferenced without a
            // check.
            this.tabHolder.getViewPager().setCurrentItem(index);
        }
    }

    private void trackTabClick(TabLayout.Tab tab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15453")) {
            ipChange.ipc$dispatch("15453", new Object[]{this, tab});
        } else if (tab != null) {
            // cellHost must be a GateCellHost for these casts. The fragment decides which of three
            // click events is sent.
            if (PageUtils.isEmartPage(((GateCellHost) this.cellHost).getFragment())) {
                // The automatic jump to the preselected tab is not counted as a click
                if (this.firstSelection && findPreselectedIndex() > 0) {
                    // The flag is cleared only here, so exactly one selection is skipped. Without
                    // a preselected tab beyond index 0, every click is reported.
                    this.firstSelection = false;
                } else {
                    Map<String, String> trackMap = TrackParams.create();
                    // An empty string stands in for a missing tab text. The sort index is
                    // one-based, so the tab at position 2 reports "3".
                    trackMap.put("position_title", tab.getText() != null ? tab.getText().toString() : "");
                    trackMap.put("sort_index", String.valueOf(tab.getPosition() + 1));
                    // alsc_source joins a fixed prefix with the same title text.
                    trackMap.put("alsc_source", "ut_source_title^^" + (tab.getText() != null ? tab.getText().toString() : ""));
                    // The click is tied to the tab's custom view. The SPM provider gives
                    // "scene-tab" and the one-based position.
                    UTTrackerUtil.trackClick(tab.getCustomView(), "/eleme-newretail.emart.scene-tab--click", trackMap, new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1191992814);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15579")) {
                                return (String) ipChange.ipc$dispatch("15579", new Object[]{this});
                            }
                            return "scene-tab";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15582")) {
                                return (String) ipChange.ipc$dispatch("15582", new Object[]{this});
                            }
                            return String.valueOf(tab.getPosition() + 1);
                        }
                    });
                }
            } else if (((GateCellHost) this.cellHost).getFragment() instanceof PackFragment) {
                PackFragment packFragment = (PackFragment) ((GateCellHost) this.cellHost).getFragment();
                Map<String, String> trackMap2 = TrackParams.create();
                trackMap2.put("position_title", tab.getText() != null ? tab.getText().toString() : "");
                trackMap2.put("sort_index", String.valueOf(tab.getPosition() + 1));
                trackMap2.put("alsc_source", "ut_source_title^^" + (tab.getText() != null ? tab.getText().toString() : ""));
                UTTrackerUtil.trackClick(tab.getCustomView(), "/eleme-newretail." + packFragment.getSpmb() + ".scene-tab--click", trackMap2, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1191992815);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15319")) {
                            return (String) ipChange.ipc$dispatch("15319", new Object[]{this});
                        }
                        return "scene-tab";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15322")) {
                            return (String) ipChange.ipc$dispatch("15322", new Object[]{this});
                        }
                        return String.valueOf(tab.getPosition() + 1);
                    }
                });
            } else {
                Map<String, String> trackMap3 = TrackParams.create();
                trackMap3.put("position_title", tab.getText() != null ? tab.getText().toString() : "");
                trackMap3.put("sort_index", String.valueOf(tab.getPosition() + 1));
                trackMap3.put("alsc_source", "ut_source_title^^" + (tab.getText() != null ? tab.getText().toString() : ""));
                UTTrackerUtil.trackClick(tab.getCustomView(), "/eleme-newretail.channel.scene-tab--click", trackMap3, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1191992816);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15613")) {
                            return (String) ipChange.ipc$dispatch("15613", new Object[]{this});
                        }
                        return "scene-tab";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15615")) {
                            return (String) ipChange.ipc$dispatch("15615", new Object[]{this});
                        }
                        return String.valueOf(tab.getPosition() + 1);
                    }
                });
            }
        }
    }

    private void trackTabExpose(TabLayout.Tab tab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15480")) {
            ipChange.ipc$dispatch("15480", new Object[]{this, tab});
        } else if (tab != null && tab.getText() != "" && this.cellHost != null && this.cellHost.getContext() != null) {
            // Pack fragments get an exposure tag named from their spmb and return early. Every
            // other host falls through to the channel tag below.
            if (((GateCellHost) this.cellHost).getFragment() instanceof PackFragment) {
                PackFragment packFragment = (PackFragment) ((GateCellHost) this.cellHost).getFragment();
                Map<String, String> trackMap = TrackParams.create();
                trackMap.put("position_title", tab.getText() != null ? tab.getText().toString() : "");
                trackMap.put("sort_index", String.valueOf(tab.getPosition() + 1));
                trackMap.put("alsc_source", "ut_source_title^^" + (tab.getText() != null ? tab.getText().toString() : ""));
                // setExpoTag only attaches the tag and parameters to the tab's custom view; the
                // actual exposure is handled by UTTrackerUtil.
                UTTrackerUtil.setExpoTag(tab.getCustomView(), "/eleme-newretail." + packFragment.getSpmb() + ".scene-tab--expose", trackMap, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1191992817);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15673")) {
                            return (String) ipChange.ipc$dispatch("15673", new Object[]{this});
                        }
                        return "scene-tab";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15683")) {
                            return (String) ipChange.ipc$dispatch("15683", new Object[]{this});
                        }
                        return String.valueOf(tab.getPosition() + 1);
                    }
                });
                return;
            }
            Map<String, String> trackProperties = TrackParams.create();
            trackProperties.put("position_title", tab.getText() != null ? tab.getText().toString() : "");
            trackProperties.put("sort_index", String.valueOf(tab.getPosition() + 1));
            trackProperties.put("alsc_source", "ut_source_title^^" + (tab.getText() != null ? tab.getText().toString() : ""));
            // The channel exposure tag uses the same title, one-based index and source parameters
            // as the click events.
            UTTrackerUtil.setExpoTag(tab.getCustomView(), "/eleme-newretail.channel.scene-tab--expose", trackProperties, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1191992818);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15545")) {
                        return (String) ipChange.ipc$dispatch("15545", new Object[]{this});
                    }
                    return "scene-tab";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15552")) {
                        return (String) ipChange.ipc$dispatch("15552", new Object[]{this});
                    }
                    return String.valueOf(tab.getPosition() + 1);
                }
            });
        }
    }

    private void updatePageSelection(int currentItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15406")) {
            ipChange.ipc$dispatch("15406", new Object[]{this, Integer.valueOf(currentItem)});
            return;
        }
        SparseArray<MagexViewPage> sparseArray = this.pages;
        // An empty cache, as right after bindAdapter, means nothing is updated.
        if (sparseArray != null && sparseArray.size() != 0) {
            // Cache keys are pager positions and are read here by loop index, so only positions
            // below the cache size are visited.
            for (int i = 0; i < this.pages.size(); i++) {
                MagexViewPage page = this.pages.get(i);
                if (page != null) {
                    // Only the page at the settled position is marked selected and presented, at
                    // most once while isPresented stays true. Every other cached page is marked
                    // unselected.
                    if (currentItem == i) {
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
}
