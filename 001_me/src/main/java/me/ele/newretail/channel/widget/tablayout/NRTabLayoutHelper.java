/*
 * Drives a channel page's category tab strip and the pop-up category list that opens from it.
 * setup must run first, after the activity field is injected: it builds both views, places them in
 * the host's toolbar, links the strip's menu open and close to the pop and the host, and binds the
 * ViewPager. Tab data then arrives through applyTabData or showTabs; two or more tabs show the
 * strip, while a null result, no tabs or one tab removes the strip and shows a single page. Each
 * of these paths ends in updateTabs, which hands the list to the host and selects the tab named by
 * the launching intent. The pop fetches its own list through ChannelDataLoader.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.newretail.channel.loader.ChannelDataLoader;
import me.ele.newretail.channel.skin.ChannelData;
import me.ele.newretail.channel.skin.ChannelStyles;
import me.ele.newretail.channel.skin.ChannelTheme;
import me.ele.newretail.channel.tabimage.ResultResponse;
import me.ele.newretail.channel.tabimage.RetailTab;
import me.ele.newretail.channel.tabstyle.GradientBackgrounds;
import me.ele.newretail.channel.widget.category.NRCategoryFilterView;
import me.ele.newretail.channel.widget.category.NRCategoryPopLayout;
import me.ele.newretail.channel.widget.toolbar.ChannelSlidingToolbarContent;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.PageView;
import me.ele.service.shopping.model.ShopFilter;

@ModuleScope
public class NRTabLayoutHelper {

    /** Tag set on the {@link ChannelTabLayout}. */
    public static final String TAG = "NRTabLayoutHelper";

    private ChannelTabLayout tabLayout;
    private NRCategoryPopLayout categoryPopLayout;
    private ViewPager viewPager;
    private TabHost2 tabHost;
    private String tabKey;

    /**
     * Written only by cacheCategories and read only through getCategories; updateTabs and
     * loadDefaultTabs work on their own lists.
     */
    public List<RetailTab> categories;

    /**
     * Stays null until the first addOffsetListener; notifyOffsetUpdate and removeOffsetListener
     * treat null as having no listeners.
     */
    private List<TabOffsetListener> offsetListeners;

    @Inject
    protected Activity activity;
    /**
     * Never injected; loadCategories creates it on first use and keeps it for later loads.
     */
    protected ChannelDataLoader categoryRepository;

    /**
     * categoryId and subCategoryId are read only by loadDefaultTabs to build its one fallback tab,
     * so set them before that can run.
     */
    private String categoryId;
    private String subCategoryId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    /**
     * Every view and host field the other methods use is assigned only here, so call this before
     * them; the activity must already be injected, since both views are built from it.
     */
    public void setup(String tabKey, ViewPager viewPager,
            TabHost2 tabHost, ChannelTabOpenLayout.OnTabChangedListener tabChangedListener,
                      ChannelTabOpenLayout.TabItemExpoCallback expoCallback) {
        this.tabKey = tabKey;
        this.viewPager = viewPager;
        this.tabHost = tabHost;

        this.tabLayout = new ChannelTabLayout(activity);
        // Hidden at first; showTabs is what makes the strip visible.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.setTag(TAG);
        tabLayout.setPadding(0, 0, 0, ScreenUtils2.dp2px(4.0F));
        // Menu open tells the host and opens the pop, and menu close does the reverse, keeping the
        // strip's menu and the pop in step.
        tabLayout.setOnMenuChangedListener(new ChannelTabLayout.OnMenuChangedListener() {
            @Override
            public void onMenuOpened() {
                NRTabLayoutHelper.this.tabHost.onMenuExpanded();
                openPop();
            }

            @Override
            public void onMenuClosed() {
                NRTabLayoutHelper.this.tabHost.onMenuCollapsed();
                closePop();
            }
        });

        this.tabLayout.setOnTabChangedListener(tabChangedListener);
        this.tabLayout.setTabItemExpoCallBack(expoCallback);
        attachTabLayout();

        this.categoryPopLayout = new NRCategoryPopLayout(this.activity);
        this.categoryPopLayout.setVisibility(View.INVISIBLE);
        this.categoryPopLayout.setOnPopToggleListener(new NRCategoryPopLayout.OnPopToggleListener() {
            @Override
            public void onOpened() {
                // Fetches only when the pop has nothing to show; later opens reuse what was
                // loaded, and a refresh click forces a new fetch.
                if (categoryPopLayout.isEmpty()) {
                    loadCategories(NRTabLayoutHelper.this.tabKey);
                }
            }

            @Override
            public void onClosed() {
                NRTabLayoutHelper.this.tabLayout.close();
            }
        });
        this.categoryPopLayout.setOnPopItemClickListener(new NRCategoryPopLayout.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(RetailTab category, int index) {
                // Selects by position, so the pop's list order must match the strip's tab order.
                tabLayout.close();
                tabLayout.select(index);
            }
        });
        this.categoryPopLayout.setOnRefreshClickListener(new NRCategoryFilterView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                loadCategories(NRTabLayoutHelper.this.tabKey);
            }
        });
        this.tabHost.getToolbar().addToContainer(categoryPopLayout, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bindViewPager(viewPager);
    }

    /**
     * Adds the strip as a sticky toolbar view at the strip's fixed height. Each bottom-offset
     * change is passed on, with the host's selected page, to the offset listeners, and is dropped
     * when no page is selected. showTabs calls this again when the strip has been removed.
     */
    private void attachTabLayout() {
        tabHost.getToolbar().addStickyView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ChannelTabLayout.getTabLayoutHeight()), new ChannelSlidingToolbarContent
                .BottomChangeListener() {
            @Override
            public void onBottomChanged(int bottomOffset) {
                PageView pageView = tabHost.getSelectedTab();
                if (null != pageView) {
                    notifyOffsetUpdate(pageView, bottomOffset);
                }
            }
        });
    }

    public void bindViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A null channelData gives a plain white strip. Otherwise the gradient is sampled over the
     * band the strip covers below the status and action bars, so with a section of 200 and a strip
     * height of 40, colours are taken at 200 and 240. The end colour is also written into
     * channelData.margin. Indicator and pop styles are resolved even when channelData is null.
     */
    public void applySkin(ChannelData channelData) {
        if (channelData == null) {
            tabLayout.setBackgroundColor(Color.WHITE);
        } else {
            int min = 0;
            int section = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(activity);
            int start = GradientBackgrounds.interpolateColor(channelData, section + min);
            int end = GradientBackgrounds.interpolateColor(channelData, section + min + ChannelTabLayout
                    .getTabLayoutHeight());
            channelData.margin = end;
            GradientBackgrounds.setGradientBackground(tabLayout, start, end);
        }

        ChannelTheme channelTheme = GradientBackgrounds.resolveTabIndicator(channelData);
        tabLayout.setUpSkin(channelTheme);

        ChannelStyles channelStyles = GradientBackgrounds.resolveTabStyle(channelData);
        categoryPopLayout.setUpSkin(channelStyles);
    }

    /**
     * Fallback used when there is no usable tab data. It removes the strip, moves the content down
     * to the action bar height and shows one tab built from categoryId, subCategoryId and the host
     * shop's category ids.
     */
    public void loadDefaultTabs() {
        List<RetailTab> categories = new ArrayList<>();
        tabHost.getToolbar().removeFromContainer(tabLayout);
        tabHost.getToolbar().setContentTopMargin(ScreenUtils2.getActionBarHeight(activity));

        categories.add(new RetailTab(categoryId, subCategoryId, "transformer_page_type", tabHost
                .getShop().getShopCategoryIds()));
        updateTabs(categories);
    }

    public void applyTabData(ResultResponse result) {
        if (result == null || result.data == null || result.data.tabs.size() == 0) {
            loadDefaultTabs();
            return;
        }

        // Two or more tabs go to showTabs; exactly one is copied into a new RetailTab and shown
        // without the strip, in the same way as the default path.
        if (result.data.tabs.size() > 1) {
            showTabs(result);
            return;
        }
        RetailTab category = result.data.tabs.get(0);
        List<RetailTab> categories = new ArrayList<>();

        tabHost.getToolbar().removeFromContainer(tabLayout);
        tabHost.getToolbar().setContentTopMargin(ScreenUtils2.getActionBarHeight(activity));

        categories.add(new RetailTab(category.categoryId, category.subCategoryId, category.pageType,
                category.shopCategoryIds));
        updateTabs(categories);
    }

    /**
     * Reattaches the strip if loadDefaultTabs or the single-tab path removed it, and sets the
     * content top margin, which those paths set to the action bar height, back to 0.
     */
    public void showTabs(ResultResponse result) {
        if (result != null && result.data != null && result.data.tabs != null) {
            if (tabLayout.getParent() == null) {
                attachTabLayout();
            }

            tabHost.getToolbar().setContentTopMargin(0);
            tabLayout.setVisibility(View.VISIBLE);
            updateTabs(result.data.tabs);
        }
    }

    /**
     * Caches the list without changing the UI; a null result or data keeps the list already
     * cached.
     */
    public void cacheCategories(ResultResponse result) {
        if (result != null && result.data != null) {
            categories = result.data.tabs;
        }

    }
    public List<RetailTab> getCategories() {
        return categories;
    }

    /**
     * The host receives the new list before the strip rebinds to the ViewPager, updates its menu
     * edge for the tab count and selects a tab. The index is found from the intent's category id
     * and falls back to 0.
     */
    private void updateTabs(List<RetailTab> categories) {
        tabHost.updateCategories(categories);

        int selectIndex = indexOfCategory(categories, getCategoryIdFromIntent(activity));

        tabLayout.updateMenuEdge(categories.size());
        bindViewPager(viewPager);
        tabLayout.select(selectIndex);
        tabLayout.setTabImage(categories);
    }

    /**
     * Reads category_id from the intent extras first, then from the query of the intent's data
     * URI. It returns an empty string when the activity, intent or URI is missing, and null when
     * the URI has no such parameter; indexOfCategory handles both as empty.
     */
    private static String getCategoryIdFromIntent(Activity activity) {
        if (activity == null) {
            return "";
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return "";
        }
        String categoryId = intent.getStringExtra("category_id");
        if (!TextUtils.isEmpty(categoryId)) {
            return categoryId;
        }

        Uri data = intent.getData();
        if (data == null) {
            return "";
        }

        return data.getQueryParameter("category_id");
    }

    /**
     * Returns the index of the first tab whose tab id equals categoryId. For example, ids [a, b,
     * c] with id b give 1. A null, empty or one-item list, an empty id, or no match gives 0.
     */
    private static int indexOfCategory(List<RetailTab> categories, String categoryId) {
        if (categories == null || categories.isEmpty() || categories.size() == 1 || TextUtils.isEmpty(categoryId)) {
            return 0;
        }

        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if (categoryId.equals(categories.get(i).getTabId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns true when the pop was showing and the strip's menu was closed, so the caller can
     * treat the event as handled.
     */
    public boolean dismissPopIfShown() {
        if (categoryPopLayout.isShown()) {
            tabLayout.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Duplicates are not checked; a listener added twice is called twice on each update.
     */
    public void addOffsetListener(TabOffsetListener listener) {
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<>();
        }
        offsetListeners.add(listener);
    }

    public void removeOffsetListener(TabOffsetListener listener) {
        if (offsetListeners != null) {
            offsetListeners.remove(listener);
        }
    }

    private void notifyOffsetUpdate(PageView pageView, int bottom) {
        if (offsetListeners != null) {
            // Null entries are skipped instead of being called.
            for (TabOffsetListener listener : offsetListeners) {
                if (listener != null) {
                    listener.onTabLayoutOffsetUpdate(pageView, bottom);
                }
            }
        }
    }

    /**
     * Scrolls the pop to the category the host reports for the pager's current page, and does
     * nothing if that page index is not below the adapter's count.
     */
    private void seekToCurrentItem() {
        int position = viewPager.getCurrentItem();
        if (position < viewPager.getAdapter().getCount()) {
            categoryPopLayout.seekItem(tabHost.getCategoryIdAt(position));
        }
    }

    /**
     * True only when the strip exists, is VISIBLE and is still attached; a strip removed by
     * loadDefaultTabs reports false.
     */
    public boolean isTabLayoutVisible() {
        return tabLayout != null && tabLayout.getVisibility() == View.VISIBLE && tabLayout.getParent() != null;
    }

    /**
     * The pop opens from the strip's bottom edge. Seeking is skipped while the pop is empty,
     * because handleResult seeks after a load.
     */
    private void openPop() {
        categoryPopLayout.open(tabLayout.getBottom());
        if (!categoryPopLayout.isEmpty()) {
            seekToCurrentItem();
        }
    }

    private void closePop() {
        categoryPopLayout.close();
    }

    /**
     * Shows progress, then queries by tab key. An error, a null result or data, or an empty tab
     * list shows the empty state. A result that arrives while the pager's current item is not
     * below the adapter count is dropped, and the pop is not updated.
     */
    private void loadCategories(final String tabKey) {
        if (categoryRepository == null) {
            categoryRepository = new ChannelDataLoader();
        }
        categoryPopLayout.showProgress();
        categoryRepository.queryByKey(tabKey, new Callback2() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to ResultResponse; a result of any other type throws
                // ClassCastException here.
                handleResult((ResultResponse) result);
            }

            @Override
            public void onError(Throwable cause) {
                categoryPopLayout.showEmpty();
            }

            public void handleResult(ResultResponse result) {
                if (result != null && result.data != null) {
                    List<RetailTab> tabs = result.data.tabs;
                    if (CollectionUtils2.isEmpty(tabs)) {
                        categoryPopLayout.showEmpty();
                    } else {
                        if (viewPager.getCurrentItem() >= viewPager.getAdapter().getCount()) {
                            return;
                        }

                        categoryPopLayout.update(tabs);
                        seekToCurrentItem();
                    }
                } else {
                    categoryPopLayout.showEmpty();
                }
            }
        });
    }


    /**
     * What the helper needs from its host: the toolbar that holds the strip and pop, the shop used
     * for default tabs, menu notifications, the selected page, and category ids by pager position
     * for seeking the pop.
     */
    public interface TabHost2 {

        void updateCategories(List<RetailTab> categories);

        List<RetailTab> getCategories();

        /**
         * Called when the tab menu is opened.
         */
        void onMenuExpanded();

        /**
         * Called when the tab menu is closed.
         */
        void onMenuCollapsed();

        /**
         * Returns the currently selected {@link PageView}, if any.
         */
        @Nullable
        PageView getSelectedTab();

        String getCategoryIdAt(int position);

        /**
         * Must not be null, since loadDefaultTabs reads the shop's category ids without checking.
         */
        @NonNull
        ShopFilter getShop();

        String getCategoryId();

        ChannelSlidingToolbarContent getToolbar();
    }
}
