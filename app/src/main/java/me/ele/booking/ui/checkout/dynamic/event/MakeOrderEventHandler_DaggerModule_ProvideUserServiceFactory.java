/*
 * Supplies UserService instances to Dagger: each get() calls
 * MakeOrderEventHandler_DaggerModule.provideUserService, so any reuse of instances depends on that
 * module method, and create() builds the factory around a module. When the static $ipChange is
 * non-null, both methods route through its ipc$dispatch, passing a signature string and arguments,
 * and cast its result to the expected type.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class MakeOrderEventHandler_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(830876824);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final MakeOrderEventHandler_DaggerModule module;


    public MakeOrderEventHandler_DaggerModule_ProvideUserServiceFactory(MakeOrderEventHandler_DaggerModule module) {
        // Null is rejected here only when assertions are enabled; without them the check is
        // skipped.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (UserService) change.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this})
                : module.provideUserService();
    }

    public static Factory<UserService> create(MakeOrderEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (Factory<UserService>) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/MakeOrderEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                new Object[]{module}) : new MakeOrderEventHandler_DaggerModule_ProvideUserServiceFactory(module);
    }
}
