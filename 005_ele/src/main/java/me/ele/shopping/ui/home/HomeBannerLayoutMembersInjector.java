/*
 * Fills a HomeBannerLayout's injected fields: the FrameLayout superclass injector runs first, then
 * shoppingBiz gets a ShopDataService from the provider, with one get call per injection.
 */
package me.ele.shopping.ui.home;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class HomeBannerLayoutMembersInjector implements MembersInjector<HomeBannerLayout> {
    private final MembersInjector<FrameLayout> superInjector;
    private final Provider<ShopDataService> shopServiceProvider;

    public HomeBannerLayoutMembersInjector(MembersInjector<FrameLayout> superInjector,
            Provider<ShopDataService> shopServiceProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument
        // surfaces on first use.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }

    @Override
    public void injectMembers(HomeBannerLayout instance) {
        // A null instance fails fast with NullPointerException before any injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.shoppingBiz = shopServiceProvider.get();
    }

    public static MembersInjector<HomeBannerLayout> create(
            MembersInjector<FrameLayout> superInjector,
            Provider<ShopDataService> shopServiceProvider) {
        return new HomeBannerLayoutMembersInjector(superInjector, shopServiceProvider);
    }
}
