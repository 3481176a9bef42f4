/*
 * Implements the item-view component. The Builder insists on a non-null module, and construction
 * wires the module's two provide methods into factories and then into a members injector. After
 * that, each inject call reuses this wiring to set the view's service fields.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopCouponItemViewComponent implements ShopCouponItemViewComponent {
    private Provider<ShopDataService> bizProvider;
    private Provider<UserService> userServiceProvider;
    private MembersInjector<ShopCouponItemView> membersInjector;

    public static final class Builder {
        private ShopCouponItemViewModule module;

        private Builder() {
        }

        public ShopCouponItemViewComponent build() {
            // Building without a module throws IllegalStateException, so setModule must come
            // first.
            if (this.module == null) {
                throw new IllegalStateException("shopCouponItemView_DaggerModule must be set");
            }
            return new DaggerShopCouponItemViewComponent(this);
        }

        public Builder setModule(ShopCouponItemViewModule shopCouponItemView_DaggerModule) {
            // A null module is refused at once with NullPointerException.
            if (shopCouponItemView_DaggerModule == null) {
                throw new NullPointerException("shopCouponItemView_DaggerModule");
            }
            this.module = shopCouponItemView_DaggerModule;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerShopCouponItemViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        // One module backs both factories, so both services come from the same ServiceLocator.
        this.bizProvider = ShopCouponItemViewBizFactory.create(builder.module);
        this.userServiceProvider = ShopCouponItemViewServiceFactory.create(builder.module);
        // The PercentFrameLayout-level injector is a no-op, so inject sets only couponService and
        // loginStateProvider.
        this.membersInjector = ShopCouponItemView_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider, this.userServiceProvider);
    }

    @Override
    public void inject(ShopCouponItemView shopCouponItemView) {
        this.membersInjector.injectMembers(shopCouponItemView);
    }
}
