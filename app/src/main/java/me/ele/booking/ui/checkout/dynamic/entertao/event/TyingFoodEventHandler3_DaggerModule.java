/*
 * Dagger module that supplies ServerCartService from the application scope of an OKProvider it
 * obtains once, in its constructor, for the given Application.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.cart.ServerCartService;

@dagger.Module
public class TyingFoodEventHandler3_DaggerModule {

    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    public TyingFoodEventHandler3_DaggerModule(Application component)
    {
        // The provider is fixed here, so every later provide call looks up services through this
        // same instance.
        oKProvider = OKProvider.getOrCreate(component);
    }

    @Provides
    public ServerCartService provideServerCartService()
    {
        IpChange ipchange = $ipChange;
        // With no patch hook set, the service is looked up by its class in the application scope
        // and not created in this module.
        if(ipchange instanceof IpChange)
            return (ServerCartService)ipchange.ipc$dispatch("provideServerCartService.()Lme/ele/service/cart/g;", new Object[] {
                this
            });
        else
            return oKProvider.toApplicationScope().getSingleton(ServerCartService.class);
    }

    static 
    {
        ReportUtil.addClassCallTime(-24699089);
    }
}
