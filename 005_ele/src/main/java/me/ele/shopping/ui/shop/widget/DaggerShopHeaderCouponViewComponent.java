/*
 * Supplies a ShopHeaderCouponView with a ShopDataService through Dagger. The Builder collects the
 * one required module, and build() rejects a builder without it before the private constructor
 * runs initialize(). initialize() wraps the module's provideBiz in a provider and passes it to the
 * view's members injector, which inject() runs on each view handed in. No value is kept between
 * calls, so each injection performs a fresh lookup.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopHeaderCouponViewComponent implements ShopHeaderCouponViewComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<ShopHeaderCouponView> shopHeaderCouponViewMembersInjector;

    public static final class Builder {
        private ShopHeaderCouponViewModule shopHeaderCouponView_DaggerModule;

        private Builder() {
        }

        /**
         * The module is the only input, so a missing one is caught here with IllegalStateException
         * instead of surfacing later during injection.
         */
        public ShopHeaderCouponViewComponent build() {
            if (this.shopHeaderCouponView_DaggerModule == null) {
                throw new IllegalStateException("shopHeaderCouponView_DaggerModule must be set");
            }
            return new DaggerShopHeaderCouponViewComponent(this);
        }

        public Builder shopHeaderCouponView_DaggerModule(ShopHeaderCouponViewModule shopHeaderCouponView_DaggerModule) {
            if (shopHeaderCouponView_DaggerModule == null) {
                throw new NullPointerException("shopHeaderCouponView_DaggerModule");
            }
            this.shopHeaderCouponView_DaggerModule = shopHeaderCouponView_DaggerModule;
            return this;
        }
    }

    private DaggerShopHeaderCouponViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bizProvider = ShopHeaderCouponViewModule_ProvideBizFactory.create(builder.shopHeaderCouponView_DaggerModule);
        // LinearLayout contributes nothing to inject, so its step is a no-op.
        this.shopHeaderCouponViewMembersInjector = ShopHeaderCouponView_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(ShopHeaderCouponView shopHeaderCouponView) {
        this.shopHeaderCouponViewMembersInjector.injectMembers(shopHeaderCouponView);
    }
}
