/*
 * Keeps a tab bar and a collapsing toolbar in step with a channel's category list. bindViews must
 * run before any update, because updateTabs uses the tab layout and listener without null checks.
 * The category count sets tab visibility and the toolbar's minimum height. The category id from
 * the activity's intent picks the selected tab, which also receives the page response. Tab changes
 * forward tracking parameters to the listener.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.foodchannel.model.CategoryTab;
import me.ele.foodchannel.model.ChannelResponse;
import me.ele.foodchannel.widgets.tablayout.ChannelTabController;
import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class CHLTabLayoutHelper {

    private CHLChannelTabLayout tabLayout;

    @Inject
    protected Activity activity;

    private ChannelTabController.TabLayoutProvider tabListener;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Toolbar minimum height without the tab bar; it stays 0 until setBaseHeight is called.
     */
    private int baseHeight;

    public void bindViews(CollapsingToolbarLayout collapsingToolbarLayout, CHLChannelTabLayout tabs,
        ChannelTabController.TabLayoutProvider tabListener) {
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.tabListener = tabListener;
        this.tabLayout = tabs;
    }

    public void setBaseHeight(int height) {
        this.baseHeight = height;
    }

    public void resetTabs() {
        // A fresh mutable list is needed because updateTabs adds a placeholder category to an
        // empty list, and a null page response is set as that placeholder's holder.
        updateTabs(new ArrayList<>(), null);
    }

    public void setCategoryData(ChannelResponse channelRsp, PageResponse pageResponse) {
        // A null response or null data leaves the current tabs unchanged.
        if (channelRsp != null && channelRsp.data != null) {
            updateTabs(channelRsp.data.categoryTabs, pageResponse);
        }
    }

    /**
     * Shows the tab bar only for two or more categories; an empty list gets a single
     * placeholder category built from the shop category ids.
     */
    public void updateTabs(List<CategoryTab> categories, PageResponse pageResponse) {
        if (CollectionUtils2.isEmpty(categories) || categories.size() == 1) {
            if (CollectionUtils2.isEmpty(categories)) {
                categories.add(
                    new CategoryTab("", "", tabListener.getShopParams().getShopCategoryIds()));
            }
            tabLayout.setVisibility(View.GONE);
            updateMinHeight(false);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            updateMinHeight(true);
        }
        // findCategoryIndex maps the intent's category id to an index, and categories.get relies
        // on that index being in range; only that category gets the page response.
        int categoryIndex =
            ChannelTabController.findCategoryIndex(categories,
                ChannelTabController.getCategoryIdFromIntent(activity));
        categories.get(categoryIndex).setHolder(pageResponse);
        tabListener.setCategories(categories);
        tabLayout.select(categoryIndex);
    }

    private void updateMinHeight(boolean hasTabLayout) {
        if (collapsingToolbarLayout != null) {
            // With baseHeight 100px on a density-2 screen, visible tabs add 80px for a minimum of
            // 180px, while hidden tabs leave it at 100px.
            int tabLayoutHeight = hasTabLayout ? ScreenUtils2.dp2pxRounded(40.0F) : 0;
            collapsingToolbarLayout.setMinimumHeight(baseHeight + tabLayoutHeight);
        }
    }

    /**
     * Before bindViews the listener is null, so this call does nothing.
     */
    public void notifyTabChanged(int tabIndex, Map<String, Object> trackParams) {
        if (tabListener != null) {
            tabListener.appendTrackParams(tabIndex, trackParams);
        }
    }
}
