/*
 * Hosts a channel screen that reads routing extras, requests the list of channels over the
 * network, and shows one swipeable page per channel under an injected tab layout. onCreate parses
 * the intent, starts the channel request either directly or through the address observer, then
 * builds views, theme, presenter and pager, and finally binds the tab layout to the pager with
 * this activity as its TabProvider. When onChannelsLoaded is called, it rebuilds the inner Adapter
 * with one page config per channel. The Adapter creates pages lazily, registers each with the tab
 * layout, and keeps them in a position-keyed map that lifecycle hooks, back handling and tab
 * callbacks use to reach the active page.
 */
package me.ele.foodchannel.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.NetworkCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.AccountProvider;
import me.ele.base.ui.BaseContent;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadingViewPager;
import me.ele.foodchannel.service.ChannelService;
import me.ele.foodchannel.presenter.ChannelPresenter;
import me.ele.foodchannel.search.SearchHelper;
import me.ele.foodchannel.model.ChannelData;
import me.ele.foodchannel.model.ChannelItem;
import me.ele.foodchannel.model.ChannelPageConfig;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.util.ChannelUtils;
import me.ele.foodchannel.util.FoodLog;
import me.ele.foodchannel.viewmodels.AddressViewModel;
import me.ele.foodchannel.widgets.tablayout.provider;
import me.ele.foodchannel.widgets.toolbar.ChannelSlidingToolbarContent;
import me.ele.foodchannel.widgets.toolbar.ChannelToolBar;
import me.ele.foodchannel.widgets.toolbar.ToolbarContent;
import me.ele.inject.annotation.InjectKey;
import me.ele.router.Params;
import me.ele.router.RoutePage;
import me.ele.router.Routable;
import me.ele.UserService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.model.ShoppingTarget;
import me.ele.shopping.event.SortFilterEvent;
import me.ele.shopping.ui.shops.cate.CateController;
import me.ele.shopping.ui.shops.cate.CateManager;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.widget.ShoppingWidget;

@RoutePage
@Params({":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":S{activity_id}", ":S{category_id}",
        ":i{search_source}", ":S{contentMarkInfo}", ":shopFilter{target}",
        ":i{theme_type}", ":S{theme_color}", ":S{selected_color}", ":S{theme_mid_color}", ":S{title_bar_image}", ":i{title_bar_image_width}",
        ":S{marsh_biz_id}",
        ":i{page_type}"})
@Routable("eleme://restaurantsNew")
public class WMChannelActivity extends ContentLoadingActivity implements provider.TabProvider {

    // Created lazily by addVisibilityListener, so it stays null until the first listener is added;
    // notifyVisibilityChanged checks for that.
    private List<PageVisibilityListener> visibilityListeners;

    // Returns the instance built in onCreateContent, so it is null if asked for before that method
    // has run.
    @Override
    public ToolbarContent getToolbarContent() {
        return getSlidingContent();
    }

    //theme
    protected String themeColor;
    protected String selectedColor;
    protected String themeMidColor;
    protected String titleBarImage;
    protected int titleBarImageWidth;

    protected int searchSource;
    protected String targetName;
    protected String entryId;
    protected String activityId;
    protected String categoryId;
    // May stay null; getTarget creates an empty ShoppingTarget on demand, but initPageLoader and
    // onChannelsLoaded pass this field as it is, so their configs can receive null.
    @Inject
    @InjectKey(value = "target")
    @Nullable
    protected ShoppingTarget target;

    protected int businessFlag;
    protected int themeType;
    protected int pageType;

    protected String contentMarkInfo;

    protected String marshBizId;

    protected ViewPager viewPager;

    // Created lazily by getDataLoader, so the address set through applyAddress lands on the same
    // instance that later runs requestChannels.
    protected ChannelService dataLoader;
    protected UserService account;

    @Inject
    protected SearchHelper searchHelper;
    @Inject
    protected ShoppingWidget shoppingWidget;
    @Inject
    protected CateController cateController;
    @Inject
    protected provider tabLayout;

    private ChannelToolBar toolBar;
    private ChannelSlidingToolbarContent slidingContent;
    private Adapter pagerAdapter;


    // Mirrors the last SortFilterEvent; dismissSortFilter only looks up the popup when this is
    // true.
    private boolean sortFilterVisible = false;
    private GradientConfig channelTheme;
    private ChannelPresenter channelPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            themeColor = getIntent().getStringExtra("theme_color");
            selectedColor = getIntent().getStringExtra("selected_color");
            themeMidColor = getIntent().getStringExtra("theme_mid_color");
            titleBarImage = getIntent().getStringExtra("title_bar_image");
            // Int extras fall back to 0 when absent, so a missing theme_type, page_type or
            // search_source behaves like an explicit 0.
            titleBarImageWidth = getIntent().getIntExtra("title_bar_image_width", 0);
            searchSource = getIntent().getIntExtra("search_source", 0);

            targetName = getIntent().getStringExtra("target_name");

            entryId = getIntent().getStringExtra("entry_id");
            // A missing or empty entry_id becomes "0"; this is the value setupSearch passes to the
            // search helper.
            if (TextUtils.isEmpty(entryId)) {
                entryId = "0";
            }
            activityId = getIntent().getStringExtra("activity_id");
            categoryId = getIntent().getStringExtra("category_id");
            businessFlag = getIntent().getIntExtra("business_flag", 0);
            themeType = getIntent().getIntExtra("theme_type", 0);
            pageType = getIntent().getIntExtra("page_type", 0);
            contentMarkInfo = getIntent().getStringExtra("contentMarkInfo");
            marshBizId = getIntent().getStringExtra("marsh_biz_id");

        }

        account = AccountProvider.getAccount();
        // When observeAddress returns false no observer was registered, so channels are loaded
        // once straight away; otherwise each address change triggers a reload through
        // handleAddress.
        if (!AddressViewModel.observeAddress(this, savedInstanceState, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleAddress((String) o);
            }

            public void handleAddress(@Nullable String address) {
                // A null or empty address skips updating the loader but still reloads, using
                // whatever address the loader already holds.
                if (!TextUtils.isEmpty(address)) {
                    applyAddress(address);
                }
                loadShops();
            }
        })) {
            loadShops();
        }

        // setContentView must come first because bindViews uses findViewById; setupPager needs
        // viewPager bound, and tabLayout.applyTheme needs channelTheme from initChannelTheme, so
        // this order is required.
        setContentView(R.layout.wm_channel_content);
        initViews();
        // An empty target_name falls back to a fixed default title; getTitleText later reads
        // whichever title was set here.
        setTitle(TextUtils.isEmpty(targetName) ? "附近外卖" : targetName);
        initFilterManager();
        setupPager();

        cateController.init();

        tabLayout.bindViewPager(viewPager, this);
        tabLayout.applyTheme(channelTheme);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.channel_view_pager);
        toolBar = (ChannelToolBar) findViewById(R.id.channel_tool_bar);
    }

    private void initViews() {
        bindViews();
        setupSearch();
        initChannelTheme();
        initPageLoader();
    }

    // The presenter is attached with a page-level config, handed to every page in
    // Adapter.instantiateItem, and detached in onDestroy.
    private void initPageLoader() {
        channelPresenter = new ChannelPresenter();
        ChannelPageConfig pageConfig = new ChannelPageConfig(target, shoppingWidget, "tsfm-channel-page-v2", contentMarkInfo);
        pageConfig.setTrackingTag("tsfm_wm_channel");
        channelPresenter.attach(pageConfig, this);
    }

    // One GradientConfig built from the theme extras is shared by the sliding content, the
    // toolbar, the tab layout and every channel page config.
    private void initChannelTheme() {
        channelTheme = new GradientConfig(targetName, titleBarImage, titleBarImageWidth);
        channelTheme.setThemeType(themeType);
        channelTheme.setColors(themeColor, themeMidColor, selectedColor);
        slidingContent.applyTheme(channelTheme);
        toolBar.setTheme(channelTheme);
    }

    @NonNull
    @Override
    protected BaseContent onCreateContent() {
        // Creates the sliding toolbar content and starts the hot word request for the current
        // activityId; getToolbarContent and getSlidingContent return this same instance.
        this.slidingContent = new ChannelSlidingToolbarContent(this, true);
        this.slidingContent.requestHotWord(activityId);
        return slidingContent;
    }

    private void initFilterManager() {
        // Pushes the theme type into the shared CateManager singleton, which onDestroy releases.
        CateManager.getInstance().setThemeType(themeType);
    }

    public void onEvent(SortFilterEvent event) {
        sortFilterVisible = event.isVisible();
    }

    // Login and logout both rerun loadShops, so channel data is requested again after the account
    // changes.
    public void onEvent(LoginEvent loginEvent) {
        loadShops();
    }

    public void onEvent(LogoutEvent logoutEvent) {
        loadShops();
    }

    private void setupPager() {
        // An empty adapter is installed first, so getCurrentPage and getChannels have an adapter
        // with a count of 0 before any channels arrive.
        pagerAdapter = new Adapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Null when the selected position has not been instantiated yet; the whole handler
                // is then skipped.
                final WMChannelPage currentPage = getActivePage();

                if (currentPage == null) {
                    return;
                }

                // Switching tabs closes any open sort filter popup and the new page's feedback
                // view, then refreshes exposure tracking for the new page.
                dismissSortFilter();
                currentPage.hideFeedbackView();

                final UTAnalytics analytics = UTAnalytics.getInstance();
                analytics.getDefaultTracker().refreshExposureData();
            }
        });
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        loadShops();
    }

    private void applyAddress(String addressHash) {
        getDataLoader().updateAddress(addressHash);
    }

    private ChannelService getDataLoader() {
        if (dataLoader == null) {
            dataLoader = new ChannelService();
        }
        return dataLoader;
    }

    private void loadShops() {
        // The third argument is passed as false on every call here. Valid data goes to the tab
        // layout; invalid data or a network failure shows the tab layout's error state and logs a
        // code and message.
        getDataLoader().requestChannels(activityId, pageType, false, new NetworkCallback() {
            @Override
            public void onSuccess(Call2 networkResponse, int requestCode, Object result) {
                handleResponse(networkResponse, requestCode, (ChannelData) result);
            }

            public void handleResponse(Call2 networkResponse, int requestCode, ChannelData channelData) {
                if (ChannelUtils.isValid(channelData)) {
                    tabLayout.setData(channelData);
                    FoodLog.logSuccess();
                } else {
                    tabLayout.showError();
                    // With no response object, a fixed placeholder pair is logged so the error is
                    // still recorded.
                    if (channelData != null) {
                        FoodLog.logError(String.valueOf(channelData.code), channelData.message);
                    } else {
                        FoodLog.logError("null","null pointer");
                    }
                }
            }

            @Override
            public void onFailure(GatewayException networkError) {
                tabLayout.showError();
                if (networkError != null) {
                    FoodLog.logError(String.valueOf(networkError.getCode()), networkError.getMessage());
                }
            }

            @Override
            public void onFinish(Call2 networkResponse) {

            }
        });
    }

    @Override
    public void onChannelsLoaded(List<ChannelItem> channelItems) {
        List<ChannelPageConfig> channels = new ArrayList<>();
        // True for an empty list or exactly one item: with one channel every config is marked
        // single, with three none are.
        boolean singleChannel = CollectionUtils.isEmpty(channelItems) || channelItems.size() == 1;
        for (ChannelItem channelItem : channelItems) {
            // Each channel gets its own config carrying the shared target, widget, theme, activity
            // and activityId plus its own ChannelItem.
            ChannelPageConfig channelPageConfig = new ChannelPageConfig(target, shoppingWidget, "tsfm-channel-page-v2", contentMarkInfo);
            channelPageConfig.setTrackingTag("tsfm_wm_channel");
            channelPageConfig.setSingleChannel(singleChannel);
            channelPageConfig.setActivity(getActivity());
            channelPageConfig.setActivityId(activityId);
            channelPageConfig.setChannelTheme(channelTheme);
            channelPageConfig.setChannelItem(channelItem);
            channels.add(channelPageConfig);

        }
        // The old adapter's live pages are destroyed before the adapter is replaced; otherwise
        // they would never receive onPageDestroy.
        if (this.pagerAdapter != null) {
            this.pagerAdapter.releasePages();
        }
        this.pagerAdapter = new Adapter(channels);
        viewPager.setAdapter(pagerAdapter);
        // Tells the tab layout the pager content changed so it can rebuild from getChannels and
        // getChannelTitle.
        tabLayout.notifyChanged();
    }

    public provider getTabLayout() {
        return tabLayout;
    }

    @Override
    public String getActivityId() {
        return activityId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the ui_type page property on every resume before listeners and the search helper
        // are resumed.
        Map<String, String> pageProperties = new ArrayMap<>();
        pageProperties.put("ui_type", "1");
        UTTrackerUtil.updatePageProperties(pageProperties);

        notifyVisibilityChanged(true);

        searchHelper.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Listeners hear false here and true in onResume, so each visibility change is reported
        // once per pause and resume.
        notifyVisibilityChanged(false);

        WMChannelPage page = getActivePage();
        // 发送曝光 UT
        if (page != null) {
            page.trackExpose();
            page.hideFeedbackView();
        }
    }

    @Override
    @Nullable
    public WMChannelPage getCurrentPage() {
        // Returns null when the current position is not in the adapter's page map, for example
        // before the pager has instantiated it.
        return pagerAdapter.getPageAt(viewPager.getCurrentItem());
    }

    @Nullable
    public WMChannelPage getActivePage() {
        return getCurrentPage();
    }

    @Override
    public List<ChannelItem> getChannels() {
        // Builds a new list from the adapter's configs on each call.
        return pagerAdapter.getChannels();
    }

    @Override
    public String getChannelTitle(int index) {
        return pagerAdapter.getChannelTitle(index);
    }

    @Override
    public void dismissSortFilterPopup() {
        // Uses the active page's own sort filter view with true, whereas dismissSortFilter looks
        // the view up from the activity with false and only when an event reported it visible.
        WMChannelPage wmChannelPage = getActivePage();
        if (null != wmChannelPage) {
            SortFilterView sortFilterView = wmChannelPage.getSortFilterView();
            if (null != sortFilterView) {
                sortFilterView.dismissPopupWindow(true);
            }
        }
    }

    private void notifyVisibilityChanged(boolean visibility) {
        if (visibilityListeners != null) {
            for (PageVisibilityListener listener : visibilityListeners) {
                // Null entries are skipped, so a null listener passed to addVisibilityListener
                // does no harm here.
                if (listener != null) {
                    listener.onVisibilityChanged(visibility);
                }
            }
        }
    }

    // No duplicate check: a listener added twice is notified twice, and one
    // removeVisibilityListener call removes only its first occurrence.
    public void addVisibilityListener(PageVisibilityListener visibilityListener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }

        visibilityListeners.add(visibilityListener);
    }

    public void removeVisibilityListener(PageVisibilityListener visibilityListener) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(visibilityListener);
        }
    }

    @Override
    public void onBackPressed() {
        // The tab layout gets the first chance at back; only when it does not consume the press
        // does the activity handle it.
        if (tabLayout.handleBackPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public String getPageTitle() {
        // Falls back to an empty string when no page is active.
        if (getActivePage() != null) {
            return getActivePage().getPageTitle();
        }
        return "";
    }

    @Override
    public String getChannelId(int index) {
        // Bounds and null checks guard the lookup: with 2 channels, index 2 or -1 returns "", and
        // index 1 returns that item's id.
        return index >= 0 && index < getChannels().size() && getChannels().get(index) != null ? getChannels().get(index).getId() : "";
    }

    @Override
    public String getTitleText() {
        // Returns the title set in onCreate, or an empty string when none is set.
        return getTitle() != null ? getTitle().toString() : "";
    }

    @NonNull
    @Override
    public ShoppingTarget getTarget() {
        // Lazily replaces a null injected target with an empty one so callers of this method never
        // see null.
        if (target == null) {
            target = new ShoppingTarget();
        }
        return target;
    }

    public ChannelSlidingToolbarContent getSlidingContent() {
        return slidingContent;
    }

    private void setupSearch() {
        searchHelper.init();
        toolBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search starts from the clicked view with the search source and the entry id
                // defaulted in onCreate.
                searchHelper.startSearch(v, searchSource, entryId);
            }
        });
    }

    private void dismissSortFilter() {
        if (sortFilterVisible) {
            SortFilterView sortFilterView = SortFilterView.getSortFilterView(this);
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 重置模板变量池
        TemplateSystem.getInstance().clearTemplateModelImpl(this);

        // Pages are destroyed before super.onDestroy; the widget, the CateManager singleton and
        // the presenter are released after it.
        if (this.pagerAdapter != null) {
            this.pagerAdapter.releasePages();
        }
        super.onDestroy();

        shoppingWidget.release();
        CateManager.getInstance().release();
        if (channelPresenter != null) {
            channelPresenter.detach();
        }
    }

    // Tracking events from the tab layout are ignored in this activity.
    @Override
    public void trackEvent(int eventId, Map<String, Object> arg) {
        // do nothing.
    }

    // The tab-ready callback needs no action here.
    @Override
    public void onTabReady() {

    }

    // Fixed page name and page identifier used for tracking; both stay the same for every channel.
    @Override
    public String getPageName() {
        return "Page_ShopList";
    }

    @Override
    public String getSpmb() {
        return "11834756";
    }

    // Pager adapter over channel configs; the pages map holds only pages currently instantiated by
    // the ViewPager, keyed by position.
    public class Adapter extends PagerAdapter implements LoadingViewPager.PageLoader {

        /**
         * Defaults to an empty list so the no-argument adapter reports a count of 0.
         */
        List<ChannelPageConfig> channels = new ArrayList<>();
        Map<Integer, WMChannelPage> pages = new HashMap<>();

        public Adapter() {
        }

        public Adapter(List<ChannelPageConfig> channels) {
            this.channels = channels;
        }

        public String getChannelTitle(int index) {
            return channels.get(index).getChannelTitle();
        }

        public List<ChannelItem> getChannels() {
            List<ChannelItem> channelList = new ArrayList<>();
            for (ChannelPageConfig channel : channels) {
                channelList.add(channel.getChannelItem());
            }
            return  channelList;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(channels);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built from its config with the shared presenter, indexed, stored,
            // registered with the tab layout and added to the container; the page itself is the
            // key object ViewPager keeps.
            WMChannelPage page = channels.get(position).createPage(getContext(), channelPresenter);
            page.setPageIndex(position);
            pages.put(position, page);
            tabLayout.addPage(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem: the page leaves the map and the tab layout, is destroyed,
            // then its view is removed.
            WMChannelPage page = pages.remove(position);
            tabLayout.removePage(page);
            page.onPageDestroy();
            container.removeView(page);
        }

        @Override
        public void loadPage(int index) {
            // Every live page, the selected one included, is told which page is now selected;
            // present runs only once per page because of the isPresented check.
            WMChannelPage page = pages.get(index);
            for (WMChannelPage page1 : pages.values()) {
                page1.onPageSelected(page);
            }
            if (!page.isPresented()) {
                page.present();
            }
        }

        public void releasePages() {
            // Calls onPageDestroy on each live page but leaves the map and views in place; callers
            // either replace the adapter right after or are ending the activity.
            for (WMChannelPage page : pages.values()) {
                page.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getPageTitle();
        }

        @Nullable
        public WMChannelPage getPageAt(int position) {
            // Positions at or past the count return null; positions below it return null too if
            // that page is not instantiated.
            if (position >= getCount()) {
                return null;
            }

            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone when the data set
            // changes, so all pages are destroyed and recreated.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }

    // Notified with true from onResume and false from onPause for each registered listener.
    interface PageVisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }
}
