/*
 * Builds a category tab strip and a category pop-up panel, adds both to the provider's toolbar
 * host and binds the strip to a ViewPager. The injected activity must be set before setup, and
 * setup must run before any other instance method, since they all use the views and provider it
 * stores. Opening the strip's menu opens the panel below the strip, and the panel closing closes
 * the menu; panel categories load from ChannelDataRepository when the panel opens empty or on
 * refresh. updateTabs drops the strip for zero or one category and picks the initial tab from the
 * launching intent's category_id. Toolbar bottom changes are passed, with the current page, to the
 * registered offset listeners.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foodchannel.data.ChannelDataRepository;
import me.ele.foodchannel.model.CategoryTab;
import me.ele.foodchannel.model.ChannelResponse;
import me.ele.foodchannel.page.WMChannelPage;
import me.ele.foodchannel.theme.GradientConfig;
import me.ele.foodchannel.theme.GradientUtils;
import me.ele.foodchannel.theme.TextStyle;
import me.ele.foodchannel.theme.ThemeStyle;
import me.ele.foodchannel.util.ChannelLog;
import me.ele.foodchannel.widgets.category.CHLCategoryFilterView;
import me.ele.foodchannel.widgets.category.CHLCategoryPopLayout;
import me.ele.foodchannel.widgets.toolbar.ChannelSlidingToolbarContent;
import me.ele.foodchannel.widgets.toolbar.ToolbarContentHost;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.CatePage;

@ModuleScope
public class ChannelTabController {

    /**
     * Set by ChannelTabMembersInjector; used to build the views, measure the action bar and read
     * the launching intent.
     */
    @Inject
    protected Activity activity;

    private TabLayoutProvider provider;

    // 基础分类
    private ChannelTabLayout tabLayout;
    // 分类 Pop
    private CHLCategoryPopLayout categoryPopLayout;

    /**
     * Stays null until the first panel load, which creates one and reuses it for later loads.
     */
    protected ChannelDataRepository categoryLoader;

    /**
     * Null until the first addListener call.
     */
    private List<TabLayoutOffsetListener> tabChangeListeners;

    private ViewPager viewPager;

    /**
     * 设置Tab和ViewPager的绑定
     *
     * @param viewPager viewPager
     * @param provider  provider
     */
    public void setup(ViewPager viewPager, TabLayoutProvider provider) {
        // Calling this again builds a new strip and panel and adds them to the toolbar host once
        // more.
        this.viewPager = viewPager;
        this.provider = provider;

        // 基础分类模块
        tabLayout = new ChannelTabLayout(activity);
        // Only updateTabs with two or more categories makes the strip visible.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.setProvider(provider);
        tabLayout.setOnMenuChangedListener(new ChannelTabLayout.OnMenuChangedListener() {
            @Override
            public void onMenuOpen() {
                provider.onMenuOpening();
                openPop();
                notifyTabSelected(1);
            }

            @Override
            public void onMenuClose() {
                provider.onMenuClosing();
                closePop();
                notifyTabSelected(0);
            }
        });
        tabLayout.setOnTabChangedListener(new ChannelTabOpenLayout.OnTabChangedListener() {
            @Override
            public void onTabChanged(String title, final int position) {
                // The tracked spmd is one-based, so a tap on position 0 reports "1".
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("page_title", provider.getPageTitle2());
                paramMap.put("category", provider.getCategoryName(position));
                UTTrackerUtil.trackClick("Button-Click_Category", paramMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Category";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        });
        // The strip's height is fixed at getTabLayoutHeight. Each new toolbar bottom is passed to
        // the offset listeners, but only while the provider has a current page.
        provider.getToolbarContent().addContentView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ChannelTabLayout.getTabLayoutHeight()), new ChannelSlidingToolbarContent.BottomListener() {
            @Override
            public void onBottomChanged(int updatedBottom) {
                WMChannelPage currentPage = provider.getCurrentPage();
                if (currentPage != null) {
                    applyPageOffset(currentPage, updatedBottom);
                }
            }
        });

        // 分类 Pop 模块
        categoryPopLayout = new CHLCategoryPopLayout(activity);
        categoryPopLayout.setProvider(provider);
        categoryPopLayout.setVisibility(View.INVISIBLE);
        categoryPopLayout.setOnPopToggleListener(new CHLCategoryPopLayout.OnPopToggleListener() {
            @Override
            public void onOpen() {
                // Loads only if the panel holds no items, so reopening after a filled load shows
                // the existing list.
                if (categoryPopLayout.isEmpty()) {
                    loadPopCategories();
                }
            }

            @Override
            public void onClose() {
                // Keeps the strip's menu state in step when the panel closes itself.
                tabLayout.close();
            }
        });
        categoryPopLayout.setOnPopItemClickListener(new CHLCategoryPopLayout.OnPopItemClickListener() {
            @Override
            public void onItemClick(final CategoryTab categoryTag, final int position) {
                // The panel position is passed straight to select as a tab index, so the panel
                // list and the tabs must share one order.
                tabLayout.close();
                tabLayout.select(position);
                // A null tag still selects the tab; only the tracking is skipped.
                if (categoryTag == null) {
                    return;
                }
                // The tracked category comes from the provider's current title, not from the
                // tapped tag.
                UTTrackerUtil.trackClick("Button-Click_PopCategory", buildTrackParams(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "PopCategory";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        });
        categoryPopLayout.setOnRefreshClickListener(new CHLCategoryFilterView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                loadPopCategories();
            }
        });
        provider.getToolbarContent().addFixedView(categoryPopLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bindViewPager(viewPager);
    }

    /**
     * Same keys as the strip's tab tracking, but category comes from getCategoryTitle instead of a
     * per-position name.
     */
    private Map<String, String> buildTrackParams() {
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("page_title", provider.getPageTitle2());
        paramMap.put("category", provider.getCategoryTitle());
        return paramMap;
    }

    /**
     * Rebinds only the strip; the viewPager field set in setup is left unchanged, and the panel's
     * seek logic still reads that one.
     */
    public void bindViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A null or unconfigured style gives a plain white strip. Otherwise the gradient is sampled at
     * the strip's top and bottom screen offsets. For example, a 24 px status bar and a 56 px
     * action bar give a start of 80, and a 44 px strip gives an end of 124.
     */
    public void applyTopStyle(GradientConfig style) {
        if (style == null || !style.isConfigured()) {
            tabLayout.setBackgroundColor(Color.WHITE);
        } else {
            int startOffset = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.getActionBarHeight(activity);
            int startColor = GradientUtils.interpolateColor(style, startOffset);

            int endOffset = startOffset + ChannelTabLayout.getTabLayoutHeight();
            int endColor = GradientUtils.interpolateColor(style, endOffset);

            GradientUtils.setGradientBackground(tabLayout, startColor, endColor);

            ChannelLog.logGradient("topView tablayout", startOffset, startColor, endOffset, endColor);
        }
        // Text and theme styles are resolved even when style is null, so the skins are always
        // reapplied.
        TextStyle textStyle = GradientUtils.resolveTextStyle(style);
        tabLayout.setUpSkin(textStyle);

        ThemeStyle themeStyle = GradientUtils.resolveStyle(style);
        categoryPopLayout.setUpSkin(themeStyle);
    }

    /**
     * Reads the strip's top within its parent; this is 0 until the strip has been laid out.
     */
    public int getTabTop() {
        return tabLayout.getTop();
    }

    public void resetCategories() {
        // Passes a mutable list because updateTabs adds a placeholder tab to an empty one.
        updateTabs(new ArrayList<CategoryTab>());
    }

    public void updateTabsFromResponse(ChannelResponse data) {
        // A null response or payload leaves the current tabs untouched.
        if (data != null && data.data != null) {
            updateTabs(data.data.categories);
        }
    }

    public void updateTabs(List<CategoryTab> data) {
        // With zero or one category, the strip is taken out of the toolbar, the content mode is
        // set to the action bar height and the content is cleared.
        if (CollectionUtils2.isEmpty(data) || data.size() == 1) {
            provider.getToolbarContent().removeContentView(tabLayout);
            provider.getToolbarContent().setContentMode(ScreenUtils2.getActionBarHeight(activity));
            provider.getToolbarContent().clearContent();

            if (CollectionUtils2.isEmpty(data)) {
                // 确保Tabs一直存在
                data.add(new CategoryTab("", "", provider.getShopParams().getShopCategoryIds()));
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        provider.setCategories(data);

        // For example, with tab ids "5", "12" and "9" and an intent id of "12", this selects index
        // 1; an id with no match selects 0.
        int selectIndex = findCategoryIndex(data, getCategoryIdFromIntent(activity));

        tabLayout.updateMenuEdge(data.size());
        tabLayout.select(selectIndex);
    }

    /**
     * The category_id extra wins over the URI query parameter. A missing activity, intent or URI
     * gives "", and a URI without the key gives null from getQueryParameter.
     */
    public static String getCategoryIdFromIntent(Activity activity) {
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
     * Returns 0 for a null, empty or single-item list, or for an empty id; otherwise it returns
     * the first tab whose id matches, or 0 if none does. A null tab id never matches, because
     * equals is called on categoryId.
     */
    public static int findCategoryIndex(List<CategoryTab> categories, String categoryId) {
        int selectIndex = 0;
        if (categories == null || categories.isEmpty() || categories.size() == 1 || TextUtils.isEmpty(categoryId)) {
            return selectIndex;
        }
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            CategoryTab category = categories.get(i);
            if (categoryId.equals(category.getTabId())) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }

    /**
     * Closes the panel through the strip's menu so both stay in step, and returns true so the
     * caller can treat the event as handled.
     */
    public boolean closePopIfShown() {
        if (categoryPopLayout.isShown()) {
            tabLayout.close();
            return true;
        }
        return false;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice, and each removeListener
     * call drops only one copy.
     */
    public void addListener(TabLayoutOffsetListener listener) {
        if (tabChangeListeners == null) {
            tabChangeListeners = new ArrayList<>();
        }
        tabChangeListeners.add(listener);
    }

    public void removeListener(TabLayoutOffsetListener listener) {
        if (tabChangeListeners != null) {
            tabChangeListeners.remove(listener);
        }
    }

    public void refreshTabs() {
        tabLayout.onDataUpdate();
    }

    /**
     * Null entries are skipped. The live list is iterated, so adding or removing a listener from
     * inside a callback throws ConcurrentModificationException.
     */
    private void applyPageOffset(CatePage categoryPage, int headerBottom) {
        if (tabChangeListeners != null) {
            for (TabLayoutOffsetListener listener : tabChangeListeners) {
                if (listener != null) {
                    listener.onTabLayoutOffsetUpdate(categoryPage, headerBottom);
                }
            }
        }
    }

    /**
     * The pager must have an adapter. The title is read by pager index and is used only when that
     * index is within the adapter's count.
     */
    private void seekPopToCurrentItem() {
        int currentItem = viewPager.getCurrentItem();
        int count = viewPager.getAdapter().getCount();
        if (currentItem < count) {
            categoryPopLayout.seekItem(provider.getTabTitle(currentItem));
        }
    }

    private void openPop() {
        // The panel opens at the strip's bottom edge. Seeking happens only when items are already
        // loaded; otherwise handleResponse seeks after the load.
        categoryPopLayout.open(tabLayout.getBottom());
        if (!categoryPopLayout.isEmpty()) {
            seekPopToCurrentItem();
        }
    }

    private void closePop() {
        categoryPopLayout.close();
    }

    /**
     * 加载分类Tags
     */
    private void loadPopCategories() {
        if (categoryLoader == null) {
            categoryLoader = new ChannelDataRepository();
        }

        // The panel shows progress until one of the callbacks below replaces it.
        categoryPopLayout.showProgress();
        categoryLoader.loadCategoryTabs(provider.getSourceCategoryId(), 2, true, new GatewayCallback<ChannelResponse>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, ChannelResponse response) {
                handleResponse(call, statusCode, response);
            }

            public void handleResponse(Call2 call, int statusCode, ChannelResponse response) {
                // A missing payload or an empty category list both show the empty state.
                if (response == null || response.data == null) {
                    categoryPopLayout.showEmpty();
                    return;
                }
                List<CategoryTab> dataList = response.data.categories;
                if (CollectionUtils2.isEmpty(dataList)) {
                    categoryPopLayout.showEmpty();
                } else {
                    int currentItem = viewPager.getCurrentItem();
                    int count = viewPager.getAdapter().getCount();
                    // If the pager's current item is past the adapter's count, the loaded list is
                    // dropped and the panel is not updated.
                    if (currentItem >= count) {
                        return;
                    }
                    categoryPopLayout.update(dataList);
                    seekPopToCurrentItem();
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                categoryPopLayout.showEmpty();
            }

            @Override
            public void onFinish(Call2 call) {
            }
        });
    }

    private void notifyTabSelected(int position) {
    }

    /**
     * Implemented by the hosting page to give the controller category data, titles, the current
     * page, the toolbar host and menu open and close callbacks.
     */
    public interface TabLayoutProvider {
        void setCategories(List<CategoryTab> categoryTabList);

        @NonNull
        ShopFilter getShopParams();

        String getSourceCategoryId();

        String getCategoryTitle();

        String getCategoryName(int position);

        @Nullable
        WMChannelPage getCurrentPage();

        ToolbarContentHost getToolbarContent();

        void onMenuOpening();

        void onMenuClosing();

        String getTabTitle(int position);

        List<CategoryTab> getCategories();

        void appendTrackParams(int position, Map<String, Object> paramsMap);

        String getPageTitle2();
    }
}
