/*
 * Injects a SortFilterView: the FrameLayout injector runs first for inherited members, then
 * filterService is set from the ShopDataService provider, once per injection.
 */
package me.ele.shopping.ui.shops.cate;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class SortFilterViewMembersInjector implements MembersInjector<SortFilterView> {

    private final MembersInjector<FrameLayout> frameLayoutInjector;
    private final Provider<ShopDataService> shopBizProvider;

    public SortFilterViewMembersInjector(MembersInjector<FrameLayout> frameLayoutInjector, Provider<ShopDataService> shopBizProvider) {
        // The asserts check only when assertions are enabled; otherwise a null argument fails
        // inside injectFields.
        assert frameLayoutInjector != null;
        this.frameLayoutInjector = frameLayoutInjector;
        assert shopBizProvider != null;
        this.shopBizProvider = shopBizProvider;
    }

    @Override
    public void injectMembers(SortFilterView instance) {
        injectFields(instance);
    }

    public void injectFields(SortFilterView sortFilterView) {
        // Throws before the parent injector or provider runs, so a null view triggers no lookup.
        if (sortFilterView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If this throws, filterService stays unset.
        frameLayoutInjector.injectMembers(sortFilterView);
        sortFilterView.filterService = shopBizProvider.get();
    }

    public static MembersInjector<SortFilterView> create(MembersInjector<FrameLayout> frameLayoutInjector, Provider<ShopDataService> shopBizProvider) {
        return new SortFilterViewMembersInjector(frameLayoutInjector, shopBizProvider);
    }
}
