/*
 * Dagger factory that supplies LocalCartService by forwarding every get() to
 * provideLocalCartService on the TabSwitchEventHandler3_DaggerModule it was built with. Callers
 * get an instance through create(), which only wraps the constructor, and then call get() at each
 * injection. Nothing is cached here, so every get() reaches the module again. Both methods first
 * read the static $ipChange hook and, if one is set, pass the call to its dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.LocalCartService;

public final class TabSwitchEventHandler3_DaggerModule_ProvideLocalCartServiceFactory implements Factory<LocalCartService> {

    /**
     * Patch hook that is null unless assigned, so by default both methods take their ordinary
     * path.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null check.
     */
    private static final boolean $assertionsOff;
    private final TabSwitchEventHandler3_DaggerModule module;

    public TabSwitchEventHandler3_DaggerModule_ProvideLocalCartServiceFactory(TabSwitchEventHandler3_DaggerModule module) {
        if (!$assertionsOff) {
            if (module != null) {
                this.module = module;
                return;
            }
            throw new AssertionError();
        } else {
            this.module = module;
            return;
        }
    }

    @Override
    public LocalCartService get() {
        IpChange ipchange = $ipChange;
        if (ipchange instanceof IpChange)
            return (LocalCartService) ipchange.ipc$dispatch("get.()Lme/ele/service/cart/e;", new Object[] {
                this
            });
        else
            return module.provideLocalCartService();
    }

    public static Factory<LocalCartService> create(TabSwitchEventHandler3_DaggerModule module) {
        IpChange ipchange = $ipChange;
        if (ipchange instanceof IpChange)
            return (Factory) ipchange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[] {
                module
            });
        else
            return new TabSwitchEventHandler3_DaggerModule_ProvideLocalCartServiceFactory(module);
    }

    static 
    {
        ReportUtil.addClassCallTime(-1545070655);
        ReportUtil.addClassCallTime(-1220739);
        boolean flag;
        if (!(TabSwitchEventHandler3_DaggerModule_ProvideLocalCartServiceFactory.class.desiredAssertionStatus()))
            flag = true;
        else
            flag = false;
        $assertionsOff = flag;
    }
}
