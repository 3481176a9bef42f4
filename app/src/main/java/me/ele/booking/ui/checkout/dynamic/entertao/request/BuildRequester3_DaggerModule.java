/*
 * Dagger module that supplies AddressService, OrderCache, PindanServer and UserService, each
 * fetched as an application-scope singleton from the OKProvider set in the constructor.
 * DaggerBuildRequester3_DaggerComponent takes this module through its Builder and wraps
 * provideAddressService in a factory. That factory feeds the injector that fills
 * BuildRequester3.addressService.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import me.ele.UserService;
import me.ele.booking.ui.pindan.PindanServer;
import me.ele.booking.biz.OrderCache;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressService;

@dagger.Module
public class BuildRequester3_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(401185945);
    }

    /**
     * oKProvider is resolved once here from the application. provideAddressService looks up its
     * AddressService value through it on every call.
     */
    public BuildRequester3_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange change = $ipChange;
        // Only this method checks $ipChange. When it holds an IpChange, the lookup is skipped and
        // the dispatched result is cast to AddressService.
        return (change == null || !(change instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(AddressService.class) : (AddressService) change.ipc$dispatch("provideAddressService.()Lme/ele/service/b/a;", new Object[]{this});
    }

    @Provides
    public OrderCache provideOrderCache() {
        // OrderCache, PindanServer and UserService have no dispatch branch and always go straight
        // to the application scope.
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public PindanServer providePindanServer() {
        return oKProvider.toApplicationScope().getSingleton(PindanServer.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
