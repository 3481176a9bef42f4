/*
 * Acts as the page context for a shop-list tab and keeps the Magex engine, the tab info and the
 * current fragment. Filter, search, sort and selection callbacks from the implemented listener
 * interfaces fan out to two collaborators: the ChannelQuery view model and the
 * ChannelPageProviderImpl. The same provider is returned as the cate2 configuration. Sort key,
 * search keyword and channel id are cached only so their getters can report the last value set,
 * and each stays null until its setter runs.
 */
package me.ele.shopping.agent;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.agent.tab.PageView;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.filterbar.filter.FilterSelection;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate2.ShopListParams;
import me.ele.shopping.ui.shops.cate3.ToolbarDelegate;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ChannelQuery;

public class ShopPageAgent extends MagexPageContext implements PageView, FragmentProvider, ShopListAgent.Cate2Provider {
    private ToolbarDelegate shopListProvider;
    private FilterSelection.OptionFilterListener filterModel;
    private String channelId;
    private ChannelQuery filterViewModel;
    private ChannelPageProviderImpl channelProvider;
    private String sortKey;
    private String searchKeyword;
    private Fragment fragment;
    private TabInfo tabInfo;

    public ShopPageAgent(MagexEngine engine,
                         FilterSelection.OptionFilterListener filterModel,
                         ChannelQuery filterViewModel,
                         ChannelPageProviderImpl channelProvider,
                         ToolbarDelegate shopListProvider,
                         TabInfo tabInfo) {
        // The engine is attached through the inherited setter rather than a local field.
        setEngine(engine);
        this.filterModel = filterModel;
        this.filterViewModel = filterViewModel;
        this.channelProvider = channelProvider;
        this.shopListProvider = shopListProvider;
        this.tabInfo = tabInfo;
    }

    @Override
    public TabInfo getTabInfo() {
        return tabInfo;
    }

    @Override
    public ShopListParams getCate2Config() {
        // This provider receives the filter, sort and search updates below, so the returned config
        // reflects the most recent of those calls.
        return channelProvider;
    }

    public void applyFilterParams(ShopFilterParams filterParams) {
        //如果为空, 则使用原先的参数
        if (filterParams == null) {
            return;
        }
        // Only the category names are read from the params; they go to the view model's
        // applyFilterIds, and the provider is not updated.
        applyShopIds(filterParams.getShopCategoryNames());
    }

    @Override
    public void onFilterChanged(FilterSelection selection) {
        // Both collaborators get the same selection object, so the query and the provider stay in
        // step.
        filterViewModel.setFilter(selection);
        channelProvider.setFilter(selection);
    }

    @Override
    public void onSearchChanged(final String keyword) {
        //设置keyword
        filterViewModel.setKeyword(keyword);
        channelProvider.setChannelId(keyword);
    }
    @Override
    public void onShopIdsSelected(final String[] shopIds) {
        // Selected ids reach only the view model; the provider is not told.
        filterViewModel.setSelectedIds(shopIds);
    }
    @Override
    public void onActivitiesSelected(ShopFilter shopFilter) {
        // Activity filters go only to the provider, the reverse of onShopIdsSelected.
        channelProvider.setShopInfo(shopFilter);
    }
    @Override
    public void setSortKey(final String sortKey) {
        // Cached for getSortKey, then passed to both collaborators.
        this.sortKey = sortKey;
        filterViewModel.setSortType(sortKey);
        channelProvider.setChannelName(sortKey);
    }

    @Override
    public void setSearchKeyword(final String keyword) {
        searchKeyword = keyword;
        filterViewModel.setTagId(keyword);
        channelProvider.setSubChannelId(keyword);
    }
    @Override
    public FilterSelection.OptionFilterListener getFilterModel() {
        return filterModel;
    }
    public String getSortKey() {
        return sortKey;
    }
    public ToolbarDelegate getShopListProvider() {
        return shopListProvider;
    }
    public String getSearchKeyword() {
        return searchKeyword;
    }

    public String getChannelId() {
        // Only setChannelId changes this field; no filter or search callback touches it.
        return channelId;
    }

    private void applyShopIds(List<String> shopIds) {
        filterViewModel.applyFilterIds(shopIds);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public Fragment getFragment () {
        // Null until setFragment is called, so callers going through FragmentProvider must handle
        // a missing fragment.
        return this.fragment;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
