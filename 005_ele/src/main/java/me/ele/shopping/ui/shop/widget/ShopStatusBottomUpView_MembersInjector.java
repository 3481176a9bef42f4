/*
 * Members injector for ShopStatusBottomUpView. It runs the FrameLayout superclass injector first,
 * then fills the view's shopApi field from the ShopDataService provider. Unlike the other widgets,
 * the field filled here is named shopApi.
 */
package me.ele.shopping.ui.shop.widget;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopStatusBottomUpView_MembersInjector implements MembersInjector<ShopStatusBottomUpView> {
    private final Provider<ShopDataService> bizProvider;
    private final MembersInjector<FrameLayout> superInjector;

    public ShopStatusBottomUpView_MembersInjector(MembersInjector<FrameLayout> superInjector, Provider<ShopDataService> bizProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(ShopStatusBottomUpView instance) {
        injectViewMembers(instance);
    }

    public void injectViewMembers(ShopStatusBottomUpView instance) {
        // Rejects a null instance before touching the superclass injector or the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.superInjector.injectMembers(instance);
        // Direct assignment, so shopApi must remain visible from this package.
        instance.shopApi = this.bizProvider.get();
    }

    public static MembersInjector<ShopStatusBottomUpView> create(MembersInjector<FrameLayout> superInjector, Provider<ShopDataService> bizProvider) {
        return new ShopStatusBottomUpView_MembersInjector(superInjector, bizProvider);
    }
}
