/*
 * Hosts a pager of shop-list category pages: on creation it binds the layout's pager, cart bar and
 * login bar, then asks ShopRepository for the category sift factors and, for page type 2, hands
 * them to PageCoordinator. As the PageCoordinator.Host it builds one CateListPage per factor
 * inside the inner CatePagerAdapter, which reports each page's attach and detach to the
 * coordinator and presents a page only when the pager loads it. Login and logout events refresh
 * the login bar and reload the data, and FilterEvent records whether the bottom filter is open so
 * that page switches and search can close it. Lifecycle callbacks forward visibility to registered
 * AutoScrollListeners, and destroy releases the pages, helpers and theme.
 */
package me.ele.shopping.ui.shops.cate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.request.RequestCallback;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.ListUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadingViewPager;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.injection.annotation.InjectParam;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Routable;
import me.ele.UserService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.shopping.biz.ShopRepository;
import me.ele.shopping.biz.model.SiftFactor;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;
import me.ele.shopping.widget.LoginFloatingView;
import me.ele.service.shopping.model.ShopTarget;
import me.ele.shopping.event.FilterEvent;

@Routable
@Params(
    value = {
        ":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":S{activity_id}", ":S{category_id}",
        ":i{search_source}",  ":S{contentMarkInfo}",":shopFilter{target}",
        ":i{color_type}",":i{page_type}"
    }
)
@RouterAlias("eleme://restaurantsOld")
public class CateActivity extends ContentLoadingActivity implements PageCoordinator.Host {

    @Inject
    @InjectParam(value = "search_source")
    public int searchSource;

    @Inject
    @InjectParam(value = "target_name")
    @Nullable
    public String targetName;

    @Inject
    @InjectParam(value = "entry_id", defaultValue = "0")
    @Nullable
    public String entryId;

    @Inject
    @InjectParam(value = "activity_id")
    @Nullable
    public String activityId;

    @Inject
    @InjectParam(value = "category_id")
    @Nullable
    public String categoryId;//暂未使用

    @Inject
    @InjectParam(value = "target")
    @Nullable
    public ShopTarget target;

    @Inject
    @InjectParam(value = "business_flag")
    public int businessFlag;

    @Inject
    @InjectParam(value = "color_type")
    @Nullable
    public int colorType;

    // Only 1 and 2 are honoured; loadShopData rewrites any other value to 2 before using it.
    @Inject
    @InjectParam(value = "page_type")
    @Nullable
    public int pageType;

    @Inject
    @InjectParam(value = "contentMarkInfo")
    @Nullable
    public String contentMarkInfo;

    @Inject
    public ShopRepository shopRepository;

    @Inject
    public UserService accountService;

    @Inject
    public CateMenuHelper cateMenuHelper;

    @Inject
    public LoadingDialogHelper loadingDialogHelper;

    @Inject
    public CartPresenter cartPresenter;
    @Inject
    public CateInitializer initializer;
    @Inject
    public PageCoordinator pageCoordinator;

    private SlidingToolbarActivityContent slidingContent;

    private CatePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public CartFloatingView cartFloatingView;
    public LoginFloatingView loginFloatingView;

    // Created lazily by addVisibilityListener, so it stays null until the first listener is added;
    // duplicates are kept because ArrayList.add does not check.
    private List<AutoScrollListener> visibilityListeners;
    // 底部筛选条件悬浮框
    private boolean filterVisible = false;

    // The order matters: the views must be found before initPager and bindCartView use them, and
    // the coordinator is attached to an adapter-backed pager before the first load can deliver
    // pages. The title falls back to the category string when targetName is null or empty.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mt_activity_cate);
        viewPager = findViewById(R.id.view_pager);
        cartFloatingView = findViewById(R.id.cart_bar);
        loginFloatingView = findViewById(R.id.login_bar);

        setTitle(TextUtils.isEmpty(targetName) ? getString(R.string.mt_shopping_category) : targetName);

        registerCartEvents();

        initPager();

        cartPresenter.bindCartView(cartFloatingView);

        initializer.init();

        pageCoordinator.attach(viewPager, this);

        loadShopData();
    }

    @NonNull
    @Override
    public ActivityContent onCreateContent() {
        // Kept so getSlidingContent returns this same instance; until this runs, that getter
        // returns null.
        this.slidingContent = new SlidingToolbarActivityContent(this, true);
        return slidingContent;
    }

    // Only pushes the routed colorType into the shared ThemeManager; onDestroy releases that
    // manager again.
    private void registerCartEvents() {
        ThemeManager.getInstance().setColorType(colorType);
    }

    // Remembers the last reported filter state, which dismissSortFilter checks, and mirrors it to
    // the cart presenter.
    public void onEvent(FilterEvent event) {
        filterVisible = event.isFilterVisible();

        cartPresenter.setFilterVisible(filterVisible);
    }

    // The login bar is shown whenever the user is not logged in or accountService is null, and
    // hidden otherwise; the shop data is then reloaded so the pages reflect the new account state.
    public void onEvent(UserLoginEvent loginEvent) {
        if(loginFloatingView != null){
            if(accountService != null && accountService.isLogin()){
                loginFloatingView.setVisibility(View.GONE);
            }else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        loadShopData();
    }

    public void onEvent(LogoutEvent logoutEvent) {
        if(loginFloatingView != null){
            if(accountService != null && accountService.isLogin()){
                loginFloatingView.setVisibility(View.GONE);
            }else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }

        loadShopData();
    }

    // An offscreen limit of 2 keeps up to two pages on each side of the current one attached, so
    // instantiateItem and destroyItem (and the coordinator's attach and detach hooks) fire only
    // when a page leaves that window.
    private void initPager() {
        pagerAdapter = new CatePagerAdapter();
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With no page at the selected position nothing else runs, so the filter stays
                // open and the cart is not refreshed.
                CateListPage currentPage = getCurrentListPage();
                if (currentPage == null) {
                    return;
                }
                dismissSortFilter();
                cartPresenter.refresh();
                currentPage.hideFeedbackView();
                UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
            }
        });
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        loadShopData();
    }

    // Example: pageType 0 becomes 2, so no reset happens up front and the loaded categories go to
    // showPages. With pageType 1 the loading state is reset before the request, and onSuccess
    // ignores the categories. Either way onFinish resets loading again after the request ends.
    private void loadShopData() {
        // 只支持 1 和 2，其他值按 2 处理
        if (pageType != 1 && pageType != 2) {
            pageType = 2;
        }

        if (pageType == 1) {
            pageCoordinator.resetLoading();
        }
        shopRepository.loadShops(activityId, pageType, new RequestCallback<List<SiftFactor>>() {
            @Override
            public void onSuccess(List<SiftFactor> siftFactors) {
                onCategoriesLoaded(siftFactors);
            }

            void onCategoriesLoaded(List<SiftFactor> categories) {
                if (pageType == 2) {
                    pageCoordinator.showPages(categories);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pageCoordinator.resetLoading();
            }
        }.withLoadingView(this).bind(this));
    }

    // Each category gets its own fresh FilterParameter, so filters are never shared between pages.
    // The old pages are told they are destroyed before a new adapter replaces them; an empty list
    // yields an adapter with zero pages.
    @Override
    public void buildCategoryPages(List<SiftFactor> categories) {
        // Step 1. 创建分类页面
        List<CateListPage> pages = new ArrayList<>();
        for (SiftFactor category : categories) {
            FilterParameter filterFactor = new FilterParameter();

            CateListPage pageInfo = CateListPage.newInstance(getContext(), filterFactor,
                businessFlag, entryId, target, contentMarkInfo, targetName);
            pageInfo.setSiftFactor(category);
            pageInfo.setLoadingDialogHelper(loadingDialogHelper);
            pages.add(pageInfo);
        }

        // Step 2. 销毁之前的页面
        if (pagerAdapter != null) {
            pagerAdapter.notifyPagesDestroyed();
        }

        // Step 3. 配置新的页面
        pagerAdapter = new CatePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyVisibilityChanged(true);
        cateMenuHelper.onPageResumed();

        if(loginFloatingView != null){
            if(accountService != null && accountService.isLogin()){
                loginFloatingView.setVisibility(View.GONE);
            }else {
                loginFloatingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyVisibilityChanged(false);
        CateListPage currentPage = getCurrentListPage();
        if (currentPage != null) {
            currentPage.trackExpose();
            currentPage.hideFeedbackView();
        }
    }


    // Returns null when the current item is at or past the page count, for example while the
    // adapter is still empty.
    @Nullable
    @Override
    public ShopPage getCurrentPageInfo() {
        return pagerAdapter.getPage(viewPager.getCurrentItem());
    }

    @Nullable
    public CateListPage getCurrentListPage() {
        return (CateListPage) getCurrentPageInfo();
    }

    @Override
    public List<SiftFactor> getFilterFactors() {
        return pagerAdapter.getSiftFactors();
    }

    @Override
    public String getSiftIdAt(int index) {
        return pagerAdapter.getSiftId2(index);
    }

    @Override
    public void hideFilterPanels() {
        CateListPage currentPage = getCurrentListPage();
        if (currentPage != null) {
            SortFilterView mSortFilterView = currentPage.getSortFilterView();
            if (mSortFilterView != null) {
                mSortFilterView.dismissPopupWindow(true);
            }

            cartPresenter.dismiss();
        }
    }

    @Override
    public void refreshCart() {
        cartPresenter.refresh();
    }

    // Null entries in the list are skipped; onResume passes true and onPause passes false.
    private void notifyVisibilityChanged(boolean show) {
        if (visibilityListeners != null) {
            for (AutoScrollListener listener : visibilityListeners) {
                if (listener != null) {
                    listener.onVisibilityChanged(show);
                }
            }
        }
    }

    public void addVisibilityListener(AutoScrollListener listener) {
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    public void removeVisibilityListener(AutoScrollListener listener) {
        if (visibilityListeners != null) {
            visibilityListeners.remove(listener);
        }
    }

    @Override
    public void onBackPressed() {
        // The coordinator gets the first chance to consume the press; the activity closes only
        // when it returns false.
        if (pageCoordinator.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getPageTitle() {
        return ((CateListPage) getCurrentListPage()).getPageTitle();
    }

    @NonNull
    @Override
    public ShopTarget getTargetModel() {
        // Creates an empty target on first use and stores it, so this never returns null and every
        // later call returns the same instance.
        if (target == null)
            target = new ShopTarget();
        return target;
    }

    @Override
    public SlidingToolbarActivityContent getSlidingContent() {
        return slidingContent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mt_cate, menu);

        cateMenuHelper.setupMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any open sort filter is closed before search is opened. True is returned for every item,
        // including ones that are not handled here.
        if (item.getItemId() == R.id.nav_search) {
            dismissSortFilter();
            cateMenuHelper.onMenuItemClicked(item, searchSource, entryId);
        }
        return true;
    }

    // Looks the view up through the activity rather than the current page, and only when the last
    // FilterEvent reported it as visible.
    private void dismissSortFilter() {
        if (filterVisible) {
            SortFilterView mSortFilterView = SortFilterView.getSortFilterView(this);
            if (mSortFilterView != null) {
                mSortFilterView.dismissPopupWindow(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pages are told they are destroyed before super.onDestroy; the loading dialog and
        // theme manager are released after it.
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        if (pagerAdapter != null) {
            pagerAdapter.notifyPagesDestroyed();
        }
        super.onDestroy();
        loadingDialogHelper.release();
        ThemeManager.getInstance().release();
    }

    // The pages are themselves the views: instantiateItem adds the page to the container and
    // returns it, which is why isViewFromObject compares by identity.
    public class CatePagerAdapter extends PagerAdapter
        implements LoadingViewPager.PageLoader {
        public List<CateListPage> pages = new ArrayList<>();

        public CatePagerAdapter() {
        }

        public CatePagerAdapter(List<CateListPage> pages) {
            this.pages = pages;
        }

        public String getSiftId2(int index) {
            return pages.get(index).getSiftId();
        }
        public List<SiftFactor> getSiftFactors() {
            List<SiftFactor> result = new ArrayList<>();
            for (CateListPage page : pages) {
                result.add(page.getSiftFactor());
            }
            return result;
        }

        @Override
        public int getCount() {
            return ListUtils.size(pages);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CateListPage page = pages.get(position);
            // The coordinator is notified before the view joins the container, and destroyItem
            // detaches it before removing the view, so the coordinator only ever tracks pages that
            // are in the pager.
            pageCoordinator.onPageAttached(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            CateListPage page = pages.get(position);
            pageCoordinator.onPageDetached(page);
            container.removeView(page);
        }

        @Override
        public void load(int position) {
            // Every page is told which page is now current, and then only that page is presented,
            // once; later loads of the same position skip present(). An empty list does nothing.
            if (!ListUtils.isEmpty(pages)) {
                CateListPage current = pages.get(position);

                for (CateListPage page : pages) {
                    page.onPageSelected(current);
                }

                if (!current.isPresented()) {
                    current.present();
                }
            }
        }

        public void notifyPagesDestroyed() {
            for (CateListPage page : pages) {
                page.onPageDestroy();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CateListPage pageInfo = pages.get(position);
            return pageInfo.getPageTitle();
        }

        @Nullable
        public CateListPage getPage(int index) {
            // Only indices at or past the count are guarded; a negative index still reaches
            // pages.get.
            if (index >= getCount()) {
                return null;
            }

            return pages.get(index);
        }

        /**
         * Returning POSITION_NONE makes the ViewPager treat every item as changed on a data-set
         * change, so all attached pages are destroyed and instantiated again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Implemented by parts that auto-scroll and need to know when the activity becomes visible or
    // hidden; register them with addVisibilityListener.
    interface AutoScrollListener {
        void onVisibilityChanged(boolean shown);
    }

    @Override
    public String getPageName() {
        return "Page_ShopList";
    }

    @Override
    public String getSpmb() {
        return "11834756";
    }
}
