/*
 * Hosts a restaurant category screen: a tab strip over a ViewPager of CateListPage pages, a
 * drop-down category pop layout, a floating cart view and a search action. onCreate applies the
 * theme and status bar, wires every view in setupViews, then loadCategories fetches the tabs.
 * onCategoriesLoaded and setupPages turn the sift factors into one page each and replace the pager
 * adapter. Listeners on the tab menu, the pop layout and the pager keep the title, selected tab,
 * cart visibility and tracking in step. Registered listeners hear about resume/pause and toolbar
 * offset, and SearchTransitionManager callbacks hide and restore the toolbar icons around search.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.ResourceUtils;
import me.ele.ResponseCallback;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.Tracked;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.WindowUtils;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.loading.ContextAware;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadingViewPager;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.SiftApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.LinkImage;
import me.ele.shopping.biz.model.RestaurantCategory;
import me.ele.shopping.event.FlagHolder;
import me.ele.shopping.event.NoticeEvent;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchBackTransition;
import me.ele.shopping.ui.search.SearchTransitionManager;
import me.ele.shopping.ui.shops.filter.FilterParams;
import me.ele.shopping.widget.CartFloatingView;

@Tracked
@Route(value = "eleme://restaurants")
@Params(value = {":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":i{search_source}", ":shopFilter{target}", ":i{color_type}", ":i{page_type}"})
public class CateActivity extends ContentLoadingActivity implements SearchTransitionManager.TransitionStateListener {

    // Created in createContent; setupViews adds the tab strip and pop layout to it, so
    // createContent must have run before setupViews.
    private SlidingToolbarActivityContent slidingContent;
    protected CategoryPopLayout popLayout;
    protected CateTabLayout tabLayout;
    private CatePagerAdapter pagerAdapter;
    // Both menu items stay null until onCreateOptionsMenu runs, so the transition callbacks and
    // showHeaderIcon check them first.
    private MenuItem searchMenuItem;
    private MenuItem oddEntryMenuItem;
    @Inject
    @ExtraKey(value = "target_name")
    @Nullable
    protected String targetName;
    // Replaced by "0" in loadCategories when empty; the same value goes to every page and to
    // search.
    @Inject
    @ExtraKey(value = "entry_id")
    @Nullable
    protected String entryId;
    @Inject
    @ExtraKey(value = "target")
    @Nullable
    protected ShopFilter shopFilter;
    @Inject
    @ExtraKey(value = "business_flag")
    protected int businessFlag;
    @Inject
    @ExtraKey(value = "color_type")
    @Nullable
    protected int colorType;
    // Forced to 1 or 2 by loadCategories before any request is made.
    @Inject
    @ExtraKey(value = "page_type")
    @Nullable
    protected int pageType;
    @BindView(R.id.avatar)
    protected ViewPager vPager;
    @BindView(R.id.read_indicator)
    CartFloatingView vCartFloatingView;
    @Inject
    protected ShopDataService shopApi;
    @Inject
    @ExtraKey(value = "search_source")
    protected int searchSource;
    @Inject
    protected UserService userService;

    // Stays "UNKNOWN" unless businessFlag is 1 and a non-empty category list arrived, when it
    // becomes the first factor's id; every page built afterwards receives it.
    private String currentCategory = "UNKNOWN";
    // Created on first add; null entries are skipped when notifying, and adding the same listener
    // twice makes it hear each change twice.
    private List<VisibilityListener> visibilityListeners;
    private List<PageChangeListener> pageListeners;

    // Target link of the odd-entry header item, opened through the web route when that menu item
    // is tapped.
    private String webUrl;
    // Holds the flag from the last FlagHolder event; true hides the cart view and is the only
    // state in which dismissSortFilter acts.
    private boolean isCartShown = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceType {

        /**
         * STATE_OPEN is sent as the "choose_from" value when a tab changes.
         */
        int STATE_OPEN = 1;
        int STATE_CLOSED = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_cate);

        // A null or empty target name falls back to the nearby-shops string before it becomes the
        // title and is later passed to search.
        targetName = TextUtils.isEmpty(targetName) ? this.getString(R.string.sp_shops_nearby) : targetName;
        vCartFloatingView.setTransXRatio(1.0f);
        setTitle(targetName);
        // applyWindowStyle reads the theme type set here, and the back arrow and search icon are
        // later tinted with its text color.
        applyColorType();
        applyWindowStyle();
        // setupViews must precede loadCategories, whose callbacks use tabLayout, vPager and
        // pagerAdapter.
        setupViews();
        loadCategories();
        // Makes this activity receive onTransitionStart and onTransitionEnd for
        // SearchBackTransition.
        SearchTransitionManager.getInstance().registerExitListener(SearchBackTransition.class, this);
    }

    @NonNull
    @Override
    protected ActivityContent createContent() {
        slidingContent = new SlidingToolbarActivityContent(this, true);
        return slidingContent;
    }

    private void applyColorType() {
        // Maps the injected colorType to a theme type and stores it through the static
        // CateTheme.setTheme, where later CateTheme calls on this screen read it.
        CateTheme.ThemeType themeType = CateTheme.ThemeType.getType(colorType);
        CateTheme.setTheme(themeType);
    }

    private void applyWindowStyle() {
        // Only the WHITE theme changes the status bar. Before API 23 the bar gets 0x44000000
        // instead of white, since dark status-bar icons exist only from API 23; the
        // light-status-bar request is made either way.
        if (CateTheme.getThemeType() == CateTheme.ThemeType.WHITE) {
            int color = 0x44000000;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = Color.WHITE;
            }
            WindowUtils.setStatusBarColor(getWindow(), color);
            WindowUtils.setLightStatusBar(getWindow(), true);
        }
    }

    public void onEvent(FlagHolder holder) {
        // A true flag hides the cart view and a false one shows it again.
        isCartShown = holder.isFlag();
        if (isCartShown) {
            vCartFloatingView.hide();
        } else {
            vCartFloatingView.show();
        }
    }

    private void setupViews() {
        tabLayout = new CateTabLayout(getActivity());
        // Stays invisible until onCategoriesLoaded receives a non-empty category list.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.setOnMenuChangedListener(new CateTabLayout.OnMenuChangedListener() {
            @Override
            public void onMenuOpened() {
                // The pop is placed at the tab strip's bottom edge; if it has no categories yet,
                // the current page's sift id is still selected. The sort bar and cart change only
                // when a current page exists, then status 1 is tracked.
                popLayout.show(tabLayout.getBottom());
                if (!popLayout.hasCategories()) {
                    showPopForCurrentPage();
                }
                CateListPage currentPage = getCurrentPage();
                if (currentPage != null) {
                    SortFilterView sortFilterView = currentPage.getSortFilterView();
                    if (sortFilterView != null) {
                        sortFilterView.dispatchBarState(true);
                    }
                    vCartFloatingView.hide();
                }
                trackStatus(1);
            }

            @Override
            public void onMenuClosed() {
                // Closing reverses opening: the pop animates out, the cart returns and status 0 is
                // tracked.
                popLayout.animateOut();
                vCartFloatingView.show();
                trackStatus(0);
            }
        });
        tabLayout.setOnTabChangedListener(new CateTabOpenLayout.OnTabChangedListener() {
            @Override
            public void onTabChanged(String choiceType) {
                // Tracks event 156 with the chosen type, STATE_OPEN as source, the activity title
                // and the current page title.
                Map<String, Object> maps = new HashMap<>();
                maps.put("choose_type", choiceType);
                maps.put("choose_from", ChoiceType.STATE_OPEN);
                maps.put("page_title", getTitle());
                maps.put("title", getCurrentPage().getPageTitle());
                TrackUtils.trackEvent(CateActivity.this, 156, maps);
            }
        });
        slidingContent.addWithOffsetBehaviorAndParams(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CateTabLayout.getTabLayoutHeight()), new SlidingToolbarActivityContent.OffsetListener() {

            @Override
            public void onOffsetChanged(int offset) {
                // Each toolbar offset change is forwarded with the page under the current item,
                // which is null while the adapter has no pages.
                CateListPage currentPage = pagerAdapter.getPageAt(vPager.getCurrentItem());
                notifyPageChanged(currentPage, offset);
            }
        });
        slidingContent.setupLayout();

        popLayout = new CategoryPopLayout(this, businessFlag);
        popLayout.setVisibility(View.INVISIBLE);
        popLayout.setOnPopToggleListener(new CategoryPopLayout.PopToggleListener() {
            @Override
            public void onPopShown() {
                // Categories are fetched only when the pop already reports having some;
                // fetchPopCategories then shows loading and replaces them.
                if (popLayout.hasCategories()) {
                    fetchPopCategories();
                }
            }

            @Override
            public void onPopHidden() {
                tabLayout.reset();
            }
        });
        popLayout.setOnPopItemClickListener(new CategoryPopLayout.PopItemClickListener() {
            @Override
            public void onPopItemClick(List<RestaurantCategory> categories, @Nullable String title, int position) {
                // For example, picking title "X" at position 3 resets the tabs, sets the title to
                // "X" (an empty title keeps the old name), rebuilds pages only when the picked
                // list differs element by element from the current pages' factors, and selects tab
                // 3.
                tabLayout.reset();
                if (!TextUtils.isEmpty(title)) {
                    targetName = title;
                }
                setTitle(targetName);
                if (!pagerAdapter.getSiftFactors().equals(categories)) {
                    setupPages(categories);
                }
                tabLayout.selectTab(position);
            }
        });
        popLayout.setOnRefreshClickListener(new CategoryFilterView.RefreshClickListener() {
            @Override
            public void onRefreshClick() {
                fetchPopCategories();
            }
        });
        slidingContent.addToContainerLayout(popLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pagerAdapter = new CatePagerAdapter();
        // Two pages on each side of the current one stay attached, so up to five pages are
        // visibility listeners at once.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(pagerAdapter);
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On a page switch with a current page, an open sort filter is dismissed, the cart
                // returns and the page refreshes its adapter.
                CateListPage page = getCurrentPage();
                if (page != null) {
                    dismissSortFilter();
                    vCartFloatingView.show();
                    page.refreshAdapter();
                }
            }
        });
        // Binds the tabs to the empty first adapter; setupPages binds again after each adapter
        // swap.
        tabLayout.setupWithViewPager(vPager);
    }

    public void reload() {
        // Repeats the category fetch with the current entryId and pageType.
        loadCategories();
    }

    private void loadCategories() {
        if (StringUtils2.isEmpty(entryId)) {
            entryId = "0";
        }
        // only page types 1 and 2 are known; anything else falls back to 2
        if (pageType != 1 && pageType != 2) {
            pageType = 2;
        }

        // Page type 1 builds its single default page at once without waiting; for that type the
        // response is used only for the header icon.
        if (pageType == 1) {
            showEmptyCategories();
        }

        // Only type 2 builds tabs from the response's sift factors; this activity serves as the
        // callback's loading view.
        shopApi.fetchCateCoupons(entryId, pageType, new ResponseCallback<SiftApi.SiftResponse>() {
            @Override
            protected void onSuccess(SiftApi.SiftResponse siftResponse) {
                if (pageType == 2) {
                    onCategoriesLoaded(siftResponse.getSiftFactors());
                }
                showHeaderIcon(siftResponse.getOddEntry());
            }
        }.withLoadingView((ContextAware) CateActivity.this).withActivity((Activity) this));
    }

    private void showEmptyCategories() {
        // A new mutable list, since onCategoriesLoaded appends a default factor to it.
        onCategoriesLoaded(new ArrayList<RestaurantCategory>());
    }

    private void onCategoriesLoaded(List<RestaurantCategory> siftFactors) {
        // With businessFlag 1, the first factor's id becomes currentCategory and reaches every
        // page built next.
        if (businessFlag == 1 && CollectionUtils.isNotEmpty(siftFactors)) {
            currentCategory = siftFactors.get(0).getId();
        }
        // An empty list removes the tab strip from the offset behaviour, offsets the container by
        // the toolbar height, and appends one factor with empty id and title carrying shopFilter's
        // category ids, so exactly one page is built; the passed list is modified. A missing
        // shopFilter becomes a new ShopFilter first.
        if (CollectionUtils.isEmpty(siftFactors)) {
            slidingContent.removeOffsetView(tabLayout);
            slidingContent.addToContainer(DisplayUtils.getToolbarHeight(getContext()));
            slidingContent.updateLayout();
            if (shopFilter == null) {
                shopFilter = new ShopFilter();
            }
            siftFactors.add(new RestaurantCategory("", "", shopFilter.getShopCategoryIds()));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        setupPages(siftFactors);
        // Tab 0 is selected in both branches.
        tabLayout.selectTab(0);
    }

    private void showHeaderIcon(LinkImage oddEntry) {
        // A null entry leaves the odd-entry item hidden; otherwise the link is stored at once and
        // the image loaded at size 72, and the icon is set and shown only if the menu item exists
        // when loading finishes.
        if (oddEntry != null) {
            webUrl = oddEntry.getTargetLink();
            ImageLoader.getInstance().load(oddEntry.getImageHash()).size(72).listener(new ImageLoadListener() {
                @Override
                public void onLoaded(String s, View view, Drawable drawable) {
                    if (oddEntryMenuItem != null) {
                        oddEntryMenuItem.setIcon(drawable);
                        oddEntryMenuItem.setVisible(true);
                    }
                }
            }).start();
        }
    }

    private void setupPages(List<RestaurantCategory> siftFactors) {
        // Builds one page per factor, each with its own new FilterParams plus the current
        // businessFlag, entryId, currentCategory and shopFilter; three factors give three tabs.
        List<CateListPage> pages = new ArrayList<>();
        for (RestaurantCategory factor : siftFactors) {
            FilterParams filterParams = new FilterParams();
            CateListPage page = CateListPage.create(getActivity(), filterParams, businessFlag, entryId, currentCategory, shopFilter);
            page.setSiftFactor(factor);
            page.updateRefreshClock();
            pages.add(page);
        }
        // Old pages are released before the new adapter replaces the old one, and the tab strip is
        // rebound so its tabs match the new pages.
        if (pagerAdapter != null) {
            pagerAdapter.refreshPages();
        }
        pagerAdapter = new CatePagerAdapter(pages);
        vPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vPager);
    }

    private void fetchPopCategories() {
        // Fetches with -1 and null; on success an empty list shows the pop's empty state,
        // otherwise the categories are set and the current page's id selected, only when the
        // current item has a page.
        popLayout.showLoading();
        ToastCallback<List<Category>> callback = new ToastCallback<List<Category>>(this) {
            @Override
            protected void onSuccess(List<Category> category) {
                if (CollectionUtils.isEmpty(category)) {
                    popLayout.showEmpty();
                } else {
                    if (vPager.getCurrentItem() < pagerAdapter.getCount()) {
                        popLayout.setCategories(category);
                        showPopForCurrentPage();
                    }
                }
            }

            @Override
            protected void onFinish() {
                popLayout.showEmpty();
            }
        };
        shopApi.fetchCateShops(-1, null, callback);
    }

    private void showPopForCurrentPage() {
        int currentItem = vPager.getCurrentItem();
        // Nothing is selected when the pager has no page at the current index, e.g. index 0 with a
        // count of 0.
        if (currentItem < pagerAdapter.getCount()) {
            popLayout.selectById(pagerAdapter.getSiftId2(currentItem));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached pages hear that they are visible, and the icons a search transition hid are
        // restored.
        notifyVisibility(true);
        onTransitionEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pages hear that they are hidden, then the current page is tracked and refreshed.
        notifyVisibility(false);
        CateListPage page = getCurrentPage();
        if (page != null) {
            page.trackPage();
            page.refreshAdapter();
        }
    }

    public void onEvent(NoticeEvent event) {
        // Recommendations load into the current page only for non-empty notice content and a
        // logged-in user.
        if (!TextUtils.isEmpty(event.getContent()) && getCurrentPage() != null && userService.isLogin()) {
            getCurrentPage().loadRecommendations(event.getContent());
        }
    }

    public String getEntryId() {
        return entryId;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    @Nullable
    public CateListPage getCurrentPage() {
        // Null when the current item lies beyond the adapter's pages, e.g. index 0 before any
        // pages exist.
        return pagerAdapter.getPageAt(vPager.getCurrentItem());
    }

    private void notifyVisibility(boolean isVisible) {
        if (visibilityListeners != null) {
            for (VisibilityListener listener : visibilityListeners) {
                if (listener != null) {
                    listener.onVisibilityChanged(isVisible);
                }
            }
        }
    }

    public void addVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(listener);
        }
    }

    private void notifyPageChanged(CateListPage currentPage, int offset) {
        if (pageListeners != null) {
            for (PageChangeListener listener : pageListeners) {
                if (listener != null) {
                    listener.onPageChanged(currentPage, offset);
                }
            }
        }
    }

    public void addPageListener(PageChangeListener listener) {
        if (pageListeners == null) {
            pageListeners = new ArrayList<>();
        }
        pageListeners.add(listener);
    }

    public void removePageListener(PageChangeListener listener) {
        if (pageListeners != null) {
            pageListeners.remove(listener);
        }
    }

    @Override
    public void onBackPressed() {
        // While the pop is visible, back resets the tab strip instead of leaving the screen.
        if (popLayout.isShown()) {
            tabLayout.reset();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * *********** searchTransition **************
     */
    @Override
    public void onTransitionStart() {
        setHomeIconVisible(false);
        if (searchMenuItem != null)
            searchMenuItem.setVisible(false);
        if (oddEntryMenuItem != null)
            oddEntryMenuItem.setVisible(false);
    }

    @Override
    public void onTransitionEnd() {
        setHomeIconVisible(true);
        if (searchMenuItem != null)
            searchMenuItem.setVisible(true);
        if (oddEntryMenuItem != null)
            oddEntryMenuItem.setVisible(true);
    }

    private void setHomeIconVisible(boolean isVisible) {
        if (getSupportActionBar() != null) {
            // The back arrow is mutated before tinting with the theme text color, so the tint
            // stays on this copy; hiding sets alpha 0, which keeps the arrow's space. Each call
            // builds a fresh drawable.
            Drawable indicator = ResourceUtils.getDrawable(R.drawable.ic_ab_back_material);
            indicator.mutate();
            indicator.setColorFilter(CateTheme.getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
            if (!isVisible) {
                indicator.setAlpha(0);
            }
            getSupportActionBar().setHomeAsUpIndicator(indicator);
        }
    }

    /**
     * **********search********
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sp_shop_list_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        // The search icon is mutated and tinted like the back arrow; the odd-entry item starts
        // hidden until showHeaderIcon loads its image.
        searchMenuItem.getIcon().mutate();
        searchMenuItem.getIcon().setColorFilter(CateTheme.getTheme().getTextColor(), PorterDuff.Mode.SRC_IN);
        oddEntryMenuItem = menu.findItem(R.id.action_odd_entry);
        oddEntryMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Search dismisses any sort filter, opens SearchActivity through a
            // SearchBackTransition with target name, search source and entry id, and tracks event
            // 366 with type 2.
            dismissSortFilter();
            SearchBackTransition transition = new SearchBackTransition();
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("target_name", targetName);
            intent.putExtra("search_source", searchSource);
            intent.putExtra("entry_id", entryId);
            transition.setIntent(intent);
            SearchTransitionManager.getInstance().startTransition(this, transition);
            Map<String, Object> maps = new ArrayMap<>(2);
            maps.put("type", 2);
            maps.put("page_title", targetName);
            TrackUtils.trackEvent(getContext(), 366, maps);

        } else if (item.getItemId() == R.id.action_odd_entry) {
            // Opens the web route only when showHeaderIcon stored a link.
            if (StringUtils2.isNotEmpty(webUrl)) {
                UrlRouter.from(getActivity(), "eleme://web").param("url", webUrl).open();
            }
        }
        // Returns true for every item.
        return true;
    }

    private void dismissSortFilter() {
        // Acts only when isCartShown is true and a SortFilterView is found in the activity,
        // telling it the bar is closed.
        if (isCartShown) {
            SortFilterView sortFilterView = SortFilterView.findInActivity(this);
            if (sortFilterView != null) {
                sortFilterView.dispatchBarState(false);
            }
        }
    }

    private void trackStatus(int status) {
        // Tracks event 100100 with status 1 (open) or 0 (closed); skipped when the current item
        // has no page.
        int currentItem = vPager.getCurrentItem();
        if (currentItem < pagerAdapter.getCount()) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("status", status);
            maps.put("title", pagerAdapter.getPageTitle(currentItem));
            maps.put("page_title", targetName);
            TrackUtils.trackEvent(this, 100100, maps);
        }
    }

    @Override
    protected void onDestroy() {
        // Pages are released before the activity is torn down.
        if (pagerAdapter != null)
            pagerAdapter.refreshPages();
        super.onDestroy();
    }

    // Holds the pages in tab order; the no-argument form starts empty, so getPageAt returns null
    // until setupPages installs a filled adapter.
    class CatePagerAdapter extends PagerAdapter implements LoadingViewPager.LoadingAdapter {

        List<CateListPage> pages = new ArrayList<>();

        public CatePagerAdapter(List<CateListPage> pages) {
            this.pages = pages;
        }

        public CatePagerAdapter() {
        }

        public String getSiftId2(int pos) {
            // Throws for positions outside the page list; callers check the count first.
            return pages.get(pos).getSiftId();
        }

        public List<RestaurantCategory> getSiftFactors() {
            // Builds a new list each call, in tab order, which onPopItemClick compares against the
            // picked categories.
            List<RestaurantCategory> factors = new ArrayList<>();
            for (CateListPage page : pages) {
                factors.add(page.getSiftFactor());
            }
            return factors;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(pages);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever the data set
            // changes, so all are recreated.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CateListPage page = pages.get(position);
            // Each attached page becomes a visibility listener and destroyItem removes it again,
            // so only attached pages hear resume and pause.
            addVisibilityListener(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            CateListPage page = pages.get(position);
            removeVisibilityListener(page);
            container.removeView(page);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void selectPage(int position) {
            // Tells every page, the selected one included, which page is now selected, then loads
            // the selected page if not yet loaded; an empty list does nothing.
            if (!CollectionUtils.isEmpty(pages)) {
                CateListPage current = pages.get(position);
                for (CateListPage page : pages) {
                    page.onOtherPageSelected(current);
                }
                if (!current.isLoaded()) {
                    current.load();
                }
            }
        }

        public void refreshPages() {
            // Releases each page; runs before the adapter is replaced and in onDestroy.
            for (CateListPage page : pages) {
                page.release();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getPageTitle();
        }

        @Nullable
        public CateListPage getPageAt(int position) {
            // Returns null for positions at or past the count.
            return position >= getCount() ? null : pages.get(position);
        }
    }

    interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    interface PageChangeListener {
        void onPageChanged(CateListPage page, int offset);
    }
}
