/*
 * Dagger members injector that fills ShoppingSplashRepository's shopBiz and locationService fields
 * from two providers. create builds it, and injectMembers forwards to injectFields. The providers
 * are queried on every injection, so whether instances are shared depends on them.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopBiz;

public final class ShoppingMembersInjector implements MembersInjector<ShoppingSplashRepository> {

    private static transient IpChange $ipChange;
    private final Provider<ShopBiz> bizProvider;
    private final Provider<AddressService> serviceProvider;

    public ShoppingMembersInjector(Provider<ShopBiz> bizProvider, Provider<AddressService> serviceProvider) {
        // These asserts reject null providers only when Java assertions are enabled; otherwise a
        // null provider shows up as a NullPointerException on the first injection.
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectFields(ShoppingSplashRepository instance) {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "39134");
        if (bSwitch) {
            ipChange.ipc$dispatch("39134", new Object[] {
                    this,
                    instance
            });
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // shopBiz is set before locationService. If the second provider throws, the instance
            // keeps the new shopBiz and an unchanged locationService.
            instance.shopBiz = this.bizProvider.get();
            instance.locationService = this.serviceProvider.get();
        }
    }

    public static MembersInjector<ShoppingSplashRepository> create(Provider<ShopBiz> bizProvider, Provider<AddressService> serviceProvider) {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "39131");
        if (bSwitch) {
            return (MembersInjector)ipChange.ipc$dispatch("39131", new Object[] {
                    bizProvider,
                    serviceProvider
            });
        } else {
            return new ShoppingMembersInjector(bizProvider, serviceProvider);
        }
    }

    @Override
    public void injectMembers(ShoppingSplashRepository instance) {
        this.injectFields(instance);
    }

}
