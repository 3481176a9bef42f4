/*
 * Dagger factory that returns an AddressService by calling the module's provideAddressService on
 * each get. It holds only the module because that method takes no arguments; create wraps the
 * constructor, and a set $ipChange takes over both methods.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

/**
 * A {@link Factory} implementation for
 * {@link PindanBizImpl_DaggerModule#provideAddressService}.
 */
public final class PindanBizImpl_DaggerModule_ProvideAddressServiceFactory implements Factory<AddressService> {

    static {
        ReportUtil.addClassCallTime(887975027);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    /**
     * Shared module whose OKProvider scope supplies the service.
     */
    private final PindanBizImpl_DaggerModule module;

    public PindanBizImpl_DaggerModule_ProvideAddressServiceFactory(
            PindanBizImpl_DaggerModule module) {
        // A null module passes silently unless assertions are enabled, and get then throws
        // NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressService get() {
        IpChange change = $ipChange;
        if (change != null) {
            return (AddressService) change.ipc$dispatch("get.()Lme/ele/service/b/a;", new Object[]{this});
        }
        // No caching here; every call reaches the scope's createInstance through the module.
        return module.provideAddressService();
    }

    public static Factory<AddressService> create(PindanBizImpl_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        // Builds a new factory each call.
        return new PindanBizImpl_DaggerModule_ProvideAddressServiceFactory(module);
    }
}
