/*
 * Injects a FilterPopupLayout by running the FrameLayout injector first and then assigning a
 * ShopDataService from the provider to the view's appComponent field.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class FilterPopupLayoutMembersInjector implements MembersInjector<FilterPopupLayout> {
    private final MembersInjector<FrameLayout> frameLayoutInjector;
    private final Provider<ShopDataService> bizProvider;

    /**
     * Both arguments must be non-null; the asserts check this only when assertions are enabled.
     */
    public FilterPopupLayoutMembersInjector(MembersInjector<FrameLayout> frameLayoutInjector, Provider<ShopDataService> bizProvider) {
        assert frameLayoutInjector != null;
        this.frameLayoutInjector = frameLayoutInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(FilterPopupLayout instance) {
        injectLayout(instance);
    }

    public void injectLayout(FilterPopupLayout instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are handled first, and the subclass field is set after them.
        this.frameLayoutInjector.injectMembers(instance);
        // Each injection calls the provider again, so every layout receives whatever that get()
        // call returns.
        instance.appComponent = this.bizProvider.get();
    }

    public static MembersInjector<FilterPopupLayout> create(MembersInjector<FrameLayout> frameLayoutInjector, Provider<ShopDataService> bizProvider) {
        return new FilterPopupLayoutMembersInjector(frameLayoutInjector, bizProvider);
    }
}
