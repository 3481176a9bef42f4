/*
 * Injects the shopService field of a RetailShopDetailRouteHandler from a Provider of
 * AddressManager. create or the constructor stores the provider once. injectMembers or
 * injectService then asks it for a value on every injection, so any reuse of instances is up to
 * the provider.
 */
package me.ele.newretail.shop.di;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class StoreHeaderMembersInjector implements MembersInjector {
    static {
        ReportUtil.addClassCallTime(-71239491);
        ReportUtil.addClassCallTime(9544392);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        // The assertion flag is read once at class load; when assertions are disabled for this
        // class, the constructor accepts a null provider.
        $assertionsOff = !StoreHeaderMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object instance) {
        // Unchecked cast: an instance that is not a RetailShopDetailRouteHandler throws
        // ClassCastException here.
        injectService((RetailShopDetailRouteHandler) instance);
    }

    private final Provider<AddressManager> serviceProvider;

    public StoreHeaderMembersInjector(Provider<AddressManager> serviceProvider) {
        if (!$assertionsOff && serviceProvider == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider;
    }

    public void injectService(RetailShopDetailRouteHandler instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17796")) {
            change.ipc$dispatch("17796", new Object[]{this, instance});
            return;
        }

        // A null target fails with a clear message instead of an NPE on the field write.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        instance.shopService = serviceProvider.get();
    }

    public static MembersInjector<RetailShopDetailRouteHandler> create(Provider<AddressManager> serviceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17785")) {
            return (MembersInjector) change.ipc$dispatch("17785", new Object[]{serviceProvider});
        }

        return new StoreHeaderMembersInjector(serviceProvider);
    }
}
