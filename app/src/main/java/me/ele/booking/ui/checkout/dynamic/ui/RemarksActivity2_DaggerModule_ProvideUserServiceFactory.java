/*
 * Supplies a UserService to Dagger through the bound module's provideUserService, called afresh on
 * each get(), so this factory holds no instance itself. When the static IpChange hook is set,
 * get() and create() hand their arguments and signature string to ipc$dispatch and return its
 * result cast to the declared type.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class RemarksActivity2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {

    public static transient volatile IpChange $ipChange;

    private final RemarksActivity2_DaggerModule module;

    private static final boolean $assertionsOff;

    static {
        // Fixed at class load, and decides whether the constructor rejects a null module.
        $assertionsOff = (!RemarksActivity2_DaggerModule_ProvideUserServiceFactory.class
                .desiredAssertionStatus());
        ReportUtil.addClassCallTime(776921256);
        ReportUtil.addClassCallTime(-1220739);
    }

    public RemarksActivity2_DaggerModule_ProvideUserServiceFactory(RemarksActivity2_DaggerModule module) {
        // With assertions off, a null module is accepted and get() then throws a
        // NullPointerException.
        if (!$assertionsOff && module == null) {
            throw new java.lang.AssertionError();
        }
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;",
                    new Object[]{this});
        }
        return module.provideUserService();
    }

    public static Factory<UserService> create(RemarksActivity2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/RemarksActivity2_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        // Each call builds a new factory around the given module.
        return new RemarksActivity2_DaggerModule_ProvideUserServiceFactory(module);
    }
}
