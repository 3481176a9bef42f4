/*
 * Wires a ShopCouponsDialog to the ShopDataService it needs. The Builder takes the one required
 * module, and build() hands the builder to the private constructor. initialize() chains a provider
 * over the module's provideBiz into a members injector, which inject() then runs on a dialog.
 * Nothing is cached, so every inject call fetches the service again through the module.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class DaggerShopCouponsDialogComponent implements ShopCouponsDialogComponent {
    private Provider<ShopDataService> bizProvider;
    private MembersInjector<ShopCouponsDialog> shopCouponsDialogMembersInjector;

    public static final class Builder {
        private ShopCouponsDialogModule shopCouponsDialog_DaggerModule;

        private Builder() {
        }

        /**
         * Fails with IllegalStateException when the module was never set, rather than passing a
         * null module on to the provider factory.
         */
        public ShopCouponsDialogComponent build() {
            if (this.shopCouponsDialog_DaggerModule == null) {
                throw new IllegalStateException("shopCouponsDialog_DaggerModule must be set");
            }
            return new DaggerShopCouponsDialogComponent(this);
        }

        public Builder shopCouponsDialog_DaggerModule(ShopCouponsDialogModule shopCouponsDialog_DaggerModule) {
            if (shopCouponsDialog_DaggerModule == null) {
                throw new NullPointerException("shopCouponsDialog_DaggerModule");
            }
            this.shopCouponsDialog_DaggerModule = shopCouponsDialog_DaggerModule;
            return this;
        }
    }

    private DaggerShopCouponsDialogComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bizProvider = ShopCouponsDialogModule_ProvideBizFactory.create(builder.shopCouponsDialog_DaggerModule);
        // The no-op injector stands in for the Dialog superclass, whose members need nothing from
        // this component.
        this.shopCouponsDialogMembersInjector = ShopCouponsDialog_MembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(ShopCouponsDialog shopCouponsDialog) {
        this.shopCouponsDialogMembersInjector.injectMembers(shopCouponsDialog);
    }
}
