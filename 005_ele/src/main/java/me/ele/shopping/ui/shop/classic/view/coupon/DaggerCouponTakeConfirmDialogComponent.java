/*
 * Implements the dialog component by wrapping the module's two provide methods in factories and
 * handing them to a members injector. A caller must get a Builder, set a non-null module and call
 * build. Construction then runs initialize once, and every later inject call reuses the same
 * injector and providers.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerCouponTakeConfirmDialogComponent implements CouponTakeConfirmDialogComponent {
    private Provider<ShopDataService> bizProvider;
    private Provider<UserService> userServiceProvider;
    private MembersInjector<CouponTakeConfirmDialog> membersInjector;

    public static final class Builder {
        private CouponTakeConfirmDialogModule module;

        private Builder() {
        }

        public CouponTakeConfirmDialogComponent build() {
            // Calling build without setModule fails here with IllegalStateException, so the module
            // is the only required input.
            if (this.module == null) {
                throw new IllegalStateException("couponTakeConfirmDialog_DaggerModule must be set");
            }
            return new DaggerCouponTakeConfirmDialogComponent(this);
        }

        public Builder setModule(CouponTakeConfirmDialogModule couponTakeConfirmDialog_DaggerModule) {
            // Null is rejected when it is set, with NullPointerException, instead of surfacing
            // later at build.
            if (couponTakeConfirmDialog_DaggerModule == null) {
                throw new NullPointerException("couponTakeConfirmDialog_DaggerModule");
            }
            this.module = couponTakeConfirmDialog_DaggerModule;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerCouponTakeConfirmDialogComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        // Both factories wrap the same module instance, so both services are looked up through one
        // ServiceLocator.
        this.bizProvider = CouponTakeConfirmDialogBizFactory.create(builder.module);
        this.userServiceProvider = CouponTakeConfirmDialogServiceFactory.create(builder.module);
        // The superclass injector is a no-op, so inject only sets the dialog's couponService and
        // userManager fields.
        this.membersInjector = CouponTakeConfirmDialog_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider, this.userServiceProvider);
    }

    @Override
    public void inject(CouponTakeConfirmDialog couponTakeConfirmDialog) {
        this.membersInjector.injectMembers(couponTakeConfirmDialog);
    }
}
