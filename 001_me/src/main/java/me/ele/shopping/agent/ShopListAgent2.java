/*
 * Holds the state for one tab page of a shop list and passes each filter change on to the channel
 * view model and page provider given at construction. The list-view setters update one or both of
 * these objects, and the category and rank ids are also cached for the getters. The page provider
 * also serves as the category contract. The fragment and channel key stay null until their setters
 * run.
 */
package me.ele.shopping.agent;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tab.TabPageItem;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.filterbar.filter.FilterQueryParams.OptionFilterChangedListener;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate2.CateContract;
import me.ele.shopping.ui.shops.cate3.ToolbarPage;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ChannelState;

/**
 * @description 单Tab页面内容
 */
public class ShopListAgent2 extends DefaultMagexHost implements
        TabPageItem, ShopListView, ShopListAgent.CateProvider {

    private ChannelState viewModel;
    private TabInfo tabInfo;
    private OptionFilterChangedListener filterState;
    private ToolbarPage cate3Agent;
    private ChannelPageProviderImpl pageProvider;


    private String channelKey;
    private String rankId;
    private String categoryId;
    private Fragment fragment;

    public ShopListAgent2(MagexEngine engine,
                          OptionFilterChangedListener filterState,
                          ChannelState viewModel,
                          ChannelPageProviderImpl pageProvider,
                          ToolbarPage cate3Agent,
                          TabInfo tabInfo) {
        // The engine goes to the base host through setEngine, not into a field of this class.
        setEngine(engine);
        this.filterState = filterState;
        this.viewModel = viewModel;
        this.pageProvider = pageProvider;
        this.cate3Agent = cate3Agent;
        this.tabInfo = tabInfo;
    }

    @Override
    public CateContract getCateInfo() {
        // The provider that receives the filter updates is returned here, so callers see category
        // data from the latest setter calls.
        return pageProvider;
    }

    @Override
    public TabInfo getTabInfo() {
        return tabInfo;
    }

    /**
     * Null params are ignored. Otherwise only the shop category ids are used, turned into strings,
     * e.g. [12, 7] becomes ["12", "7"], and applied as filter tags.
     */
    public void applyParams(final ShopListParams params) {
        if (params == null) {
            return;
        }
        applyShopIds(params.getShopCategoryNames());
    }

    /**
     * The same query params reach both the view model and the provider, which keeps them in step.
     */
    @Override
    public void applyFilter(FilterQueryParams params) {
        this.viewModel.setFilter(params);
        this.pageProvider.setFilter(params);
    }

    @Override
    public void setSearchKeyword(String keyword) {
        this.viewModel.setBrandId(keyword);
        this.pageProvider.setChannelId(keyword);
    }


    /**
     * Cached so that getCategoryId returns the last value set.
     */
    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        this.viewModel.setCategoryId(categoryId);
        this.pageProvider.setCateId(categoryId);
    }

    /**
     * Only the view model gets these tags; the provider is not updated.
     */
    @Override
    public void setActivityFilters(String[] params) {
        this.viewModel.setTags(params);
    }

    /**
     * Only the provider receives the delivery filter.
     */
    @Override
    public void applyDeliveryFilter(ShopFilter filter) {
        this.pageProvider.setChannelModel(filter);
    }

    public ToolbarPage getCate3Agent() {
        return cate3Agent;
    }

    @Override
    public OptionFilterChangedListener getFilterState() {
        return filterState;
    }

    /**
     * Kept locally, passed to the view model as its source id and to the provider as its tab name.
     */
    @Override
    public void setRankId(String rankId) {
        this.rankId = rankId;
        this.viewModel.setSourceId(rankId);
        this.pageProvider.setTabName(rankId);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRankId() {
        return rankId;
    }

    private void applyShopIds(List<String> shopCategoryNames) {
        this.viewModel.applyFilterTags(shopCategoryNames);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getChannelKey() {
        return channelKey;
    }


}
