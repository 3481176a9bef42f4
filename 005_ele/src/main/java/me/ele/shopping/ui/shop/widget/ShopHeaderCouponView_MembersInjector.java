/*
 * Members injector for ShopHeaderCouponView. It first runs the LinearLayout superclass injector
 * and then assigns the view's shopBiz field from the provider. The order guarantees superclass
 * members are set before the subclass field.
 */
package me.ele.shopping.ui.shop.widget;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopHeaderCouponView_MembersInjector implements MembersInjector<ShopHeaderCouponView> {
    private final Provider<ShopDataService> bizProvider;
    private final MembersInjector<LinearLayout> superInjector;

    public ShopHeaderCouponView_MembersInjector(MembersInjector<LinearLayout> superInjector, Provider<ShopDataService> bizProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    @Override
    public void injectMembers(ShopHeaderCouponView instance) {
        injectViewMembers(instance);
    }

    public void injectViewMembers(ShopHeaderCouponView instance) {
        // Null targets are refused up front, so a partially injected view cannot result.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.superInjector.injectMembers(instance);
        // Assigned directly, which requires shopBiz to be accessible from this package.
        instance.shopBiz = this.bizProvider.get();
    }

    public static MembersInjector<ShopHeaderCouponView> create(MembersInjector<LinearLayout> superInjector, Provider<ShopDataService> bizProvider) {
        return new ShopHeaderCouponView_MembersInjector(superInjector, bizProvider);
    }
}
