/*
 * Supplies UserService by delegating to a PayMethodViewHolder2_DaggerModule it holds. Every get
 * calls provideUserService afresh, so any sharing of instances comes from the module. create wraps
 * the constructor.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * A {@link Factory} for the {@link me.ele.UserService} provided by the
 * parameterized {@link PayMethodViewHolder2_DaggerModule}.
 */
public final class PayMethodViewHolder2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1057346921);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static final boolean $assertionsOff;

    /**
     * The module is held for the factory's lifetime, and get reads nothing else.
     */
    private final PayMethodViewHolder2_DaggerModule module;

    public PayMethodViewHolder2_DaggerModule_ProvideUserServiceFactory(PayMethodViewHolder2_DaggerModule module) {
        // The assertion guard depends on desiredAssertionStatus; with assertions off, a null
        // module is accepted here.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes over: ipc$dispatch gets the descriptor and this factory, and
        // its result is returned as the UserService.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }

        return module.provideUserService();
    }

    public static Factory<UserService> create(PayMethodViewHolder2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Because create is static, the hook gets only the module argument and no receiver.
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/dialog/PayMethodViewHolder2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }

        return new PayMethodViewHolder2_DaggerModule_ProvideUserServiceFactory(module);
    }

    static {
        $assertionsOff = !PayMethodViewHolder2_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }
}
