/*
 * Supplies UserService to Dagger by passing each get() on to the module's provideUserService. Both
 * get() and create() first check a shared static IpChange hook, and when it is set they route the
 * call through it and return its result.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class DirectPayHelper2_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    /**
     * Shared by all instances; when non-null it takes over both get() and create().
     */
    public static transient volatile IpChange $ipChange;
    private final DirectPayHelper2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-976960702);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DirectPayHelper2_DaggerModule_ProvideUserServiceFactory(DirectPayHelper2_DaggerModule module) {
        // Only checked with assertions enabled; otherwise a null module fails later in get() with
        // a NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        // The factory caches nothing, so every get() asks the module again.
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(DirectPayHelper2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/helper/DirectPayHelper2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new DirectPayHelper2_DaggerModule_ProvideUserServiceFactory(module);
    }
}
