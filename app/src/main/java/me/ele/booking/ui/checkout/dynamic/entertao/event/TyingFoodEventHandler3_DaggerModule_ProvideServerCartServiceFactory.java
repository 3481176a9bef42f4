/*
 * Dagger factory that turns TyingFoodEventHandler3_DaggerModule.provideServerCartService into a
 * Factory for ServerCartService. create() builds the factory around a module, and each get() calls
 * the module's method again, so the instance returned is whatever the module's application-scope
 * lookup gives. Both methods check the static $ipChange hook first and, when it is present, return
 * the result of its dispatch in place of the normal body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.ServerCartService;

public final class TyingFoodEventHandler3_DaggerModule_ProvideServerCartServiceFactory implements Factory<ServerCartService> {

    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final TyingFoodEventHandler3_DaggerModule module;

    public TyingFoodEventHandler3_DaggerModule_ProvideServerCartServiceFactory(TyingFoodEventHandler3_DaggerModule module)
    {
        // The module may be null only when assertions are off. Otherwise a null module raises
        // AssertionError, so a factory that is built always holds a module.
        if(!$assertionsOff)
        {
            if(module != null)
            {
                this.module = module;
                return;
            } else
            {
                throw new AssertionError();
            }
        } else
        {
            this.module = module;
            return;
        }
    }

    @Override
    public ServerCartService get()
    {
        // The hook is copied to a local first so the check and the dispatch use the same
        // reference, even if the volatile field changes in between.
        IpChange ipchange = $ipChange;
        if(ipchange instanceof IpChange)
            return (ServerCartService)ipchange.ipc$dispatch("get.()Lme/ele/service/cart/g;", new Object[] {
                this
            });
        else
            return module.provideServerCartService();
    }

    public static Factory<ServerCartService> create(TyingFoodEventHandler3_DaggerModule module)
    {
        IpChange ipchange = $ipChange;
        if(ipchange instanceof IpChange)
            return (Factory)ipchange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[] {
                module
            });
        else
            return new TyingFoodEventHandler3_DaggerModule_ProvideServerCartServiceFactory(module);
    }

    static 
    {
        ReportUtil.addClassCallTime(-401032439);
        ReportUtil.addClassCallTime(-1220739);
        boolean flag;
        // A class with assertions disabled gets flag true, so the constructor check at the top of
        // this class does not run.
        if(!(TyingFoodEventHandler3_DaggerModule_ProvideServerCartServiceFactory.class.desiredAssertionStatus()))
            flag = true;
        else
            flag = false;
        $assertionsOff = flag;
    }
}
