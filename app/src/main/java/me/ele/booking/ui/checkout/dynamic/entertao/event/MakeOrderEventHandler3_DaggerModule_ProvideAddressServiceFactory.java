/*
 * Adapts a module's provideAddressService method to Dagger's Factory interface: create binds a new
 * factory to the given module, and every get call asks that module again, since nothing is cached
 * here. Each method first routes the call to the static $ipChange hook's ipc$dispatch when one is
 * set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

@SuppressWarnings("unchecked")
public final class MakeOrderEventHandler3_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    /**
     * Shared by all instances; while it is null the instanceof tests fail and the normal bodies
     * run.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MakeOrderEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-735201709);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !MakeOrderEventHandler3_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler3_DaggerModule_ProvideAddressServiceFactory(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        // A null module raises AssertionError only when assertions are enabled; otherwise it is
        // stored and get later throws NullPointerException when it calls the module.
        if ($assertionsOff || makeOrderEventHandler3_DaggerModule != null) {
            this.module = makeOrderEventHandler3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AddressService get() {
        // Reading the volatile field once keeps the instanceof test and the dispatch on the same
        // hook value.
        IpChange change = $ipChange;
        return (AddressService) (!(change instanceof IpChange) ? this.module.provideAddressService() : change.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this}));
    }

    public static Factory<AddressService> create(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        IpChange change = $ipChange;
        return (Factory) (!(change instanceof IpChange) ? new MakeOrderEventHandler3_DaggerModule_ProvideAddressServiceFactory(makeOrderEventHandler3_DaggerModule) : change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/MakeOrderEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler3_DaggerModule}));
    }
}
