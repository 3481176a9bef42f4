/*
 * Page context that receives filter callbacks and forwards each one to the ListQueryState, the
 * ChannelPageProviderImpl, or both, so the two stay in step. setChannel and setSubChannel also
 * keep the raw value for their getters. Keyword and filter changes are only forwarded, not kept.
 * It also acts as the tab info provider and as ShopListAgent's category source, returning the
 * channel provider.
 */
package me.ele.shopping.agent;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tab.TabInfoProvider;
import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;
import me.ele.shopping.ui.shops.cate3.CateToolbarActivity;
import me.ele.shopping.viewmodels.ChannelPageProviderImpl;
import me.ele.shopping.viewmodels.ListQueryState;

public class ShopListPageAgent extends PageContext2 implements TabInfoProvider, ShopFilterCallbacks, ShopListAgent.CateSource {

    private ChannelPageProviderImpl channelProvider;

    private String channel;
    private String subChannel;
    private FilterParams.OptionFilterListener filterData;
    private CateToolbarActivity categoryCallback;
    private String pageKey;
    private Fragment fragment;
    private TabInfo tabInfo;
    private ListQueryState viewModel;

    public ShopListPageAgent(MagexEngine engine, FilterParams.OptionFilterListener data, ListQueryState state,
                             ChannelPageProviderImpl channelProvider, CateToolbarActivity callback,TabInfo tabInfo) {
        super();
        // The engine is set right after construction so the page context has it before any
        // callback runs.
        setEngine(engine);
        this.filterData = data;
        this.viewModel = state;
        this.channelProvider = channelProvider;
        categoryCallback = callback;
        this.tabInfo = tabInfo;
    }

    @Override
    public ShopCategoryHost getCateSource() {
        // The channel provider serves as the category host.
        return channelProvider;
    }

    @Override
    public TabInfo getTabInfo() {
        return tabInfo;
    }

    /**
     * Only the shop category ids reach the view model, as strings; other fields of params are
     * ignored here. A null params does nothing.
     */
    public void applyFilterParams(ShopFilterParams params) {
        if (params == null) {
            return;
        }
        List<String> ids = params.getShopCategoryNames();
        applyShopIds(ids);

    }

    @Override
    public void setFilter(FilterParams filter) {
        // The same filter goes to both the view model and the provider.
        viewModel.setFilter(filter);
        channelProvider.setFilter(filter);
    }

    @Override
    public void updateKeyword(String keyword) {
        // The keyword becomes the view model's category and the provider's channel name.
        viewModel.setCategory(keyword);
        channelProvider.setChannelName(keyword);
    }


    @Override
    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
        // The sub-channel becomes the view model's region and the provider's category name.
        viewModel.setRegion(subChannel);
        channelProvider.setCategoryName(subChannel);
    }

    @Override
    public void setSelectedIds(String[] ids) {
        // The ids go to the view model only; the provider is not updated.
        viewModel.setTags(ids);
    }

    @Override
    public void setFilterModel(ShopFilter shopFilter) {
        // The model goes to the provider only; the view model is not updated.
        channelProvider.setShopInfo(shopFilter);
    }

    public CateToolbarActivity getCategoryCallback() {
        return categoryCallback;
    }

    public FilterParams.OptionFilterListener getFilterData() {
        return filterData;
    }

    @Override
    public void setChannel(String channel) {
       this.channel=channel;
        // The channel becomes the view model's brand id and the provider's category id.
        viewModel.setBrandId(channel);
        channelProvider.setCategoryId(channel);
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getChannel() {
        return channel;
    }

    private void applyShopIds(List<String> shopIds) {
        viewModel.applyFilterValues(shopIds);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageKey(String key) {
        this.pageKey = key;
    }

    public String getPageKey() {
        return pageKey;
    }
}
