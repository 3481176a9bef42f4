/*
 * Supplies UserService to Dagger by delegating to a MakeOrderValidateDialog2_DaggerModule. create
 * wraps a module in a new factory, and each get call asks the module's provideUserService again.
 * Whether callers share one instance therefore depends on the module, not on this factory.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class MakeOrderValidateDialog2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which turns off the constructor's null
     * check.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-1432963717);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !MakeOrderValidateDialog2_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    private final MakeOrderValidateDialog2_DaggerModule module;

    public MakeOrderValidateDialog2_DaggerModule_ProvideUserServiceFactory(MakeOrderValidateDialog2_DaggerModule module) {
        // With assertions enabled, a null module fails here at construction rather than later
        // inside get.
        if ((!$assertionsOff) && (module == null)) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && (ipChange instanceof IpChange)) {
            // A set handler receives the call, and its result is returned in place of the
            // module's.
            return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        } else {
            return module.provideUserService();
        }
    }

    /**
     * Static entry point; each call builds a new factory around the given module.
     */
    public static Factory<UserService> create(MakeOrderValidateDialog2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && (ipChange instanceof IpChange)) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/MakeOrderValidateDialog2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        } else {
            return new MakeOrderValidateDialog2_DaggerModule_ProvideUserServiceFactory(module);
        }
    }
}
