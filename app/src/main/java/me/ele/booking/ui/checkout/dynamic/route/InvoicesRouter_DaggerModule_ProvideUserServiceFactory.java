/*
 * Dagger factory that returns a UserService by forwarding every get() call to the module's
 * provideUserService. It holds no value between calls. The static create() builds a new instance
 * for a given module, and the constructor's null check on that module only fires when assertions
 * are on for this class.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class InvoicesRouter_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;

    private final InvoicesRouter_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1694261190);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled. In that case a null module passes the constructor and
        // the failure moves to the first get(), which dereferences it.
        $assertionsOff = !InvoicesRouter_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public InvoicesRouter_DaggerModule_ProvideUserServiceFactory(InvoicesRouter_DaggerModule invoicesRouter_DaggerModule) {
        if (!$assertionsOff && invoicesRouter_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = invoicesRouter_DaggerModule;
    }

    @Override
    public UserService get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (UserService) change.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        // Delegates each time, so the result is whatever the module's application-scope lookup
        // yields at that moment.
        return module.provideUserService();
    }

    public static Factory<UserService> create(InvoicesRouter_DaggerModule invoicesRouter_DaggerModule) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/route/InvoicesRouter_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{invoicesRouter_DaggerModule});
        }
        // Returns a new factory per call. The module is shared, not copied.
        return new InvoicesRouter_DaggerModule_ProvideUserServiceFactory(invoicesRouter_DaggerModule);
    }

}
