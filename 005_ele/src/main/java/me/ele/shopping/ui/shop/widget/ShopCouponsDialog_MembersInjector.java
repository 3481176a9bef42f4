/*
 * Injects ShopDataService into a ShopCouponsDialog. Superclass members are injected first,
 * followed by the dialog's shopBiz field, which is filled from the provider.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopCouponsDialog_MembersInjector implements MembersInjector<ShopCouponsDialog> {
    private final Provider<ShopDataService> bizProvider;
    private final MembersInjector<Dialog> superInjector;

    public ShopCouponsDialog_MembersInjector(MembersInjector<Dialog> superInjector, Provider<ShopDataService> bizProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(ShopCouponsDialog instance) {
        injectDialogMembers(instance);
    }

    public void injectDialogMembers(ShopCouponsDialog instance) {
        // A null instance is rejected before any injection, so neither step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.superInjector.injectMembers(instance);
        // Direct field assignment, so shopBiz must stay non-private and visible from this package
        // for this to compile.
        instance.shopBiz = this.bizProvider.get();
    }

    public static MembersInjector<ShopCouponsDialog> create(MembersInjector<Dialog> superInjector, Provider<ShopDataService> bizProvider) {
        return new ShopCouponsDialog_MembersInjector(superInjector, bizProvider);
    }
}
