/*
 * Supplies UserService instances for Dagger by passing each get() on to the module's
 * provideUserService, and create() wraps a given module in a new factory. Both methods first check
 * the static $ipChange hook and, when it is set, return whatever the hook's dispatch gives
 * instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OtherBizImpl_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {

    /**
     * True when assertions are disabled for this class; the constructor then skips its null check
     * and stores even a null module, which would only fail later when get() calls
     * provideUserService on it.
     */
    private static final boolean $assertionsDisabled = (!OtherBizImpl_DaggerModule_ProvideUserServiceFactory.class
            .desiredAssertionStatus());
    private final OtherBizImpl_DaggerModule module;
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-981594818);
        ReportUtil.addClassCallTime(-1220739);
    }

    public OtherBizImpl_DaggerModule_ProvideUserServiceFactory(OtherBizImpl_DaggerModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this});
        }
        // Nothing is cached, so each get() yields whatever provideUserService returns for that
        // particular call.
        return module.provideUserService();
    }

    public static Factory<UserService> create(OtherBizImpl_DaggerModule module) {
        IpChange ipChange = $ipChange;
        Factory apply;
        if (ipChange != null && ipChange instanceof IpChange) {
            apply = (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/biz/biz/OtherBizImpl_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
            return apply;
        }
        apply = new OtherBizImpl_DaggerModule_ProvideUserServiceFactory(module);
        return apply;
    }
}
