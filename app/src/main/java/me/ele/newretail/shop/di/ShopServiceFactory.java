/*
 * Dagger Factory that yields an AddressManager by delegating to RetailShopRouteModule. create
 * wraps a module in a new factory, and each get call goes through provideShopService to the
 * module's own provider method. The factory holds no instance of its own, so anything cached or
 * shared comes only from the module.
 */
package me.ele.newretail.shop.di;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ShopServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor's null check
     * is skipped.
     */
    private static final boolean $assertionsDisabled = (!ShopServiceFactory.class.desiredAssertionStatus());
    private final RetailShopRouteModule module;

    static {
        ReportUtil.addClassCallTime(-1895831551);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public AddressManager get() {
        return provideShopService();
    }

    public ShopServiceFactory(RetailShopRouteModule retailShopRouteModule) {
        // With assertions enabled, a null module fails here with an AssertionError rather than
        // later in provideShopService.
        if (!$assertionsDisabled && retailShopRouteModule == null) {
            throw new AssertionError();
        }
        this.module = retailShopRouteModule;
    }

    public AddressManager provideShopService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17803") ? (AddressManager) ipChange.ipc$dispatch("17803", new Object[]{this}) : this.module.provideShopService();
    }

    /**
     * Static entry point that wraps the given module in a new factory.
     */
    public static Factory<AddressManager> create(RetailShopRouteModule retailShopRouteModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17783") ? (Factory) ipChange.ipc$dispatch("17783", new Object[]{retailShopRouteModule}) : new ShopServiceFactory(retailShopRouteModule);
    }
}
