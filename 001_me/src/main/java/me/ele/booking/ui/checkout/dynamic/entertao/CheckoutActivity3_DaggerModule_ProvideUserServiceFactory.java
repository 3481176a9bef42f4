/*
 * Supplies a UserService for dependency injection by calling provideUserService on the stored
 * module on each get. The static create method is the way to build the factory from a module.
 * While the static $ipChange hook holds an IpChange, both methods pass their work to that hook.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CheckoutActivity3_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    static {
        ReportUtil.addClassCallTime(1887376258);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    private final CheckoutActivity3_DaggerModule module;

    public CheckoutActivity3_DaggerModule_ProvideUserServiceFactory(CheckoutActivity3_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        // Passes this as the only argument, so the hook can act for this instance; its result is
        // cast to UserService.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideUserService() : (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
    }

    public static Factory<UserService> create(CheckoutActivity3_DaggerModule module) {
        IpChange ipChange = $ipChange;
        // With the hook set, the module goes into the argument array, and whatever Factory the
        // hook returns is passed on without a check.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideUserServiceFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
