/*
 * Fills ShopBizImpl's three @Inject fields from providers given at construction and asks each
 * provider again on every injectMembers call. ShopBizComponentImpl builds it through create with
 * the three module-backed factories.
 */
package me.ele.shopping.biz.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

public final class ShopBizImpl_MembersInjector implements MembersInjector<ShopBizImpl> {
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<AddressService> locationServiceProvider;
    private final Provider<ConfigProvider2> configServiceProvider;

    public ShopBizImpl_MembersInjector(
            Provider<AccountFacade> accountServiceProvider,
            Provider<AddressService> locationServiceProvider,
            Provider<ConfigProvider2> configServiceProvider) {
        // These asserts work only with assertions enabled; otherwise a null provider shows up as a
        // NullPointerException in injectMembers.
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert locationServiceProvider != null;
        this.locationServiceProvider = locationServiceProvider;
        assert configServiceProvider != null;
        this.configServiceProvider = configServiceProvider;
    }

    @Override
    public void injectMembers(ShopBizImpl instance) {
        // A null target is rejected before any provider is called, so no service is resolved for
        // nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct assignment works because the fields are protected and this class is in
        // ShopBizImpl's package.
        instance.accountService = accountServiceProvider.get();
        instance.locationService = locationServiceProvider.get();
        instance.configService = configServiceProvider.get();
    }

    public static MembersInjector<ShopBizImpl> create(
            Provider<AccountFacade> accountServiceProvider,
            Provider<AddressService> locationServiceProvider,
            Provider<ConfigProvider2> configServiceProvider) {
        return new ShopBizImpl_MembersInjector(
                accountServiceProvider, locationServiceProvider, configServiceProvider);
    }

}
