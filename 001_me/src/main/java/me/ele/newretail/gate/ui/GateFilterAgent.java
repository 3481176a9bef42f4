/*
 * Holds the filter-related state for a gate page and routes filter input into two shared objects.
 * These are the FilterBarState store and the PageProviderImpl that the shop list reads through
 * getPageProvider. Each apply method writes one kind of input into one or both of them,
 * translating it into that object's setter. The sticky filter view, RecyclerView and preload
 * config are plain holders that stay null until their setters run.
 */
package me.ele.newretail.gate.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.newretail.channel.viewmodel.PageProviderImpl;
import me.ele.newretail.common.PreLoadMode;
import me.ele.newretail.common.biz.contract.ShopListModel;
import me.ele.newretail.common.biz.ui.ChannelPageHost;
import me.ele.newretail.gate.marketshoplist.ShopListAgent;
import me.ele.newretail.model.FilterBarState;
import me.ele.newretail.model.ShopFilterParams;
import me.ele.newretail.widget.filter.StickyFilterHelper;
import me.ele.service.shopping.model.ShopFilter;

public class GateFilterAgent extends DefaultMagexHost implements ShopListAgent.FilterProvider {

    private StickyFilterHelper filterView;
    private FilterQueryParams.OptionFilterChangedListener filterBar;
    private PageProviderImpl pageProvider;
    private ChannelPageHost viewCallback;
    private FilterBarState filterDataStore;
    private RecyclerView recyclerView;
    private PreLoadMode config;

    /**
     * The engine goes to the DefaultMagexHost base through setEngine. The apply methods
     * dereference filterDataStore and provider without null checks, so both must be non-null.
     */
    public GateFilterAgent(MagexEngine engine, FilterQueryParams.OptionFilterChangedListener filterBar, FilterBarState filterDataStore, PageProviderImpl provider, ChannelPageHost viewCallback) {
        setEngine(engine);
        this.filterBar = filterBar;
        this.filterDataStore = filterDataStore;
        this.pageProvider = provider;
        this.viewCallback = viewCallback;
    }

    @Override
    public ShopListModel getPageProvider() {
        return pageProvider;
    }

    /**
     * A null params object is ignored; otherwise only its shop category id strings are forwarded
     * to the store as its selected values.
     */
    public void applyFilterResult(ShopFilterParams params) {
        if (params == null) {
            return;
        }
        applyFilterValues(params.getShopCategoryIdStrings());
    }

    /**
     * Replaces the store's filter group with the given selections as a whole.
     */
    public void applyFilterSelection(FilterQueryParams selections) {
        filterDataStore.setFilterGroup(selections);
    }

    /**
     * The sort key is stored as the provider's channel code, not in the filter store.
     */
    public void applySortKey(String sortKey) {
        pageProvider.setChannelCode(sortKey);
    }

    /**
     * The same keyword string is written to two places: the store's region id and the provider's
     * page id.
     */
    public void applyShopKeyword(String keyword) {
        filterDataStore.setRegionId(keyword);
        pageProvider.setPageId(keyword);
    }

    /**
     * Passes the ShopFilter to the page provider as its shopping model.
     */
    public void applyShopFilter(ShopFilter filter) {
        pageProvider.setShoppingModel(filter);
    }

    public ChannelPageHost getViewCallback() {
        return viewCallback;
    }

    public FilterQueryParams.OptionFilterChangedListener getFilterBar() {
        return filterBar;
    }

    private void applyFilterValues(List<String> selectedIds) {
        filterDataStore.setSelectedValues(selectedIds);

    }

    public StickyFilterHelper getFilterView() {
        return filterView;
    }

    public void setFilterView(StickyFilterHelper filterView) {
        this.filterView = filterView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public PreLoadMode getConfig() {
        return config;
    }

    public void setConfig(PreLoadMode config) {
        this.config = config;
    }
}
