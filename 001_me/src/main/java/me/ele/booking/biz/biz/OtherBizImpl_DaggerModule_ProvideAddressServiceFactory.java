/*
 * Supplies an AddressService straight from the module's provideAddressService(), with no other
 * provider inputs, so create() needs only the module. Each get() call asks the module again, and a
 * non-null $ipChange sends get() and create() to ipc$dispatch.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class OtherBizImpl_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OtherBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-420599573);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OtherBizImpl_DaggerModule_ProvideAddressServiceFactory.class.desiredAssertionStatus();
    }

    public OtherBizImpl_DaggerModule_ProvideAddressServiceFactory(OtherBizImpl_DaggerModule module) {
        // This check runs only with assertions enabled. With them off, a null module is stored,
        // and get() would then fail with a NullPointerException.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AddressService get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the Prism and OtherApi factories, nothing is fetched from another provider
            // before calling the module.
            return this.module.provideAddressService();
        }
        return (AddressService) ipChange.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
    }

    public static Factory<AddressService> create(OtherBizImpl_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new OtherBizImpl_DaggerModule_ProvideAddressServiceFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/biz/biz/OtherBizImpl_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
