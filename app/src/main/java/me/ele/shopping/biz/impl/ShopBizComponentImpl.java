/*
 * Implements ShopBizComponent. The builder requires a ShopBizModule, initialize wraps each of the
 * module's three provide methods in its own factory, and those factories feed the members injector
 * that inject uses to set ShopBizImpl's fields. Providers are created once per component, but
 * every injection calls them again, so no resolved service is cached here.
 */
package me.ele.shopping.biz.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

public final class ShopBizComponentImpl implements ShopBizComponent {
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AddressService> locationServiceProvider;
    private Provider<ConfigProvider2> configServiceProvider;
    private MembersInjector<ShopBizImpl> membersInjector;

    private ShopBizComponentImpl(ShopBizComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static ShopBizComponentBuilder builder() {
        return new ShopBizComponentBuilder();
    }

    /**
     * Order matters: all three providers must exist before membersInjector is created, because
     * create takes them as arguments and stores them.
     */
    private void initialize(final ShopBizComponentBuilder builder) {

        this.accountServiceProvider = AccountServiceFactory.create(builder.shopBizModule);

        this.locationServiceProvider = LocationServiceFactory.create(builder.shopBizModule);

        this.configServiceProvider = ConfigServiceFactory.create(builder.shopBizModule);

        this.membersInjector =
                ShopBizImpl_MembersInjector.create(
                        accountServiceProvider, locationServiceProvider, configServiceProvider);
    }

    /**
     * Each call takes new values from the providers and overwrites all three fields of the given
     * instance.
     */
    @Override
    public void inject(ShopBizImpl shopBizImpl) {
        membersInjector.injectMembers(shopBizImpl);
    }

    public static final class ShopBizComponentBuilder {
        private ShopBizModule shopBizModule;

        private ShopBizComponentBuilder() {
        }

        public ShopBizComponent build() {
            // Fails fast when setShopBizModule was never called, since every factory would
            // otherwise hold a null module.
            if (shopBizModule == null) {
                throw new IllegalStateException("shopBizImpl_DaggerModule must be set");
            }
            return new ShopBizComponentImpl(this);
        }

        public ShopBizComponentBuilder setShopBizModule(ShopBizModule shopBizModule) {
            // Rejecting null here makes the check in build depend only on whether the setter was
            // called.
            if (shopBizModule == null) {
                throw new NullPointerException("shopBizImpl_DaggerModule");
            }
            this.shopBizModule = shopBizModule;
            return this;
        }
    }
}
