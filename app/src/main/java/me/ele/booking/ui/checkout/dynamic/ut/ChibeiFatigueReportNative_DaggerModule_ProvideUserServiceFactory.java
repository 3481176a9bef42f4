/*
 * Dagger factory for UserService that passes each get() call to provideUserService on the
 * ChibeiFatigueReportNative_DaggerModule it holds, so the value returned is the module's
 * application-scoped singleton. The factory is built through create or the constructor and stores
 * nothing but the module. Every method lets the static $ipChange hook handle the call first, when
 * that hook is set.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ChibeiFatigueReportNative_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * The only state of this factory; get() reads it on every call and never replaces it.
     */
    private final ChibeiFatigueReportNative_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(223965531);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = (!ChibeiFatigueReportNative_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus());
    }

    public ChibeiFatigueReportNative_DaggerModule_ProvideUserServiceFactory(ChibeiFatigueReportNative_DaggerModule module) {
        // A null module fails here only while assertions are enabled; otherwise the null is stored
        // and the first get() throws NullPointerException.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public UserService get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (UserService) change.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        // No caching happens in this factory; repeated calls return the same object only because
        // the module fetches a singleton from its scope.
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(ChibeiFatigueReportNative_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ut/ChibeiFatigueReportNative_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        // A new factory is made on each call, and two factories built from one module share that
        // module's OKProvider.
        return new ChibeiFatigueReportNative_DaggerModule_ProvideUserServiceFactory(module);
    }
}
