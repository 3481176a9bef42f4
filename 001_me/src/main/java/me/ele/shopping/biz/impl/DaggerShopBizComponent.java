/*
 * Builds a component that fills the fields of a ShopBizImpl. The Builder must get a ShoppingModule
 * before build. Construction then turns that module into three providers and one members injector.
 * Each injectMembers call hands its target to that injector.
 */
package me.ele.shopping.biz.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.address.ConfigStore;

public final class DaggerShopBizComponent implements ShopBizComponent {
    private Provider<AccountFacade> accountService;
    private Provider<AddressManager> serviceProvider;
    private Provider<ConfigStore> configProvider;
    private MembersInjector<ShopBizImpl> membersInjector;

    private DaggerShopBizComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The providers are made first because the injector is created from them; creating the
     * injector earlier would pass it null providers.
     */
    private void initialize(final Builder builder) {

        this.accountService = AccountServiceFactory.create(builder.module);

        this.serviceProvider = ShopServiceFactory.create(builder.module);

        this.configProvider = GoodsServiceFactory.create(builder.module);

        this.membersInjector =
                me.ele.shopping.biz.impl.ShoppingMembersInjector
                        .create(accountService, serviceProvider, configProvider);
    }

    @Override
    public void injectMembers(ShopBizImpl shopBiz) {
        membersInjector.injectMembers(shopBiz);
    }

    public static final class Builder {
        private ShoppingModule module;

        private Builder() {}

        public ShopBizComponent build() {
            // Stops build when setModule was never called, since initialize reads builder.module
            // for every provider.
            if (module == null) {
                throw new IllegalStateException("shopBizImpl_DaggerModule must be set");
            }
            return new DaggerShopBizComponent(this);
        }

        public Builder setModule(ShoppingModule module) {
            // Rejecting null here means the check in build only ever sees a module that was never
            // set.
            if (module == null) {
                throw new NullPointerException("shopBizImpl_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
