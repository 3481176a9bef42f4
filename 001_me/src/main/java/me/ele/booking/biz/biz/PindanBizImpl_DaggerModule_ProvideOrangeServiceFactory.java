/*
 * Dagger factory that returns a ConfigProvider2 by calling the module's provideOrangeService on
 * each get. Only the module is held, since that method takes no arguments; create is a static
 * wrapper for the constructor, and a set $ipChange overrides both.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

/**
 * A {@link Factory} implementation for
 * {@link PindanBizImpl_DaggerModule#provideOrangeService}.
 */
public final class PindanBizImpl_DaggerModule_ProvideOrangeServiceFactory implements Factory<ConfigProvider2> {

    static {
        ReportUtil.addClassCallTime(-1226702247);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    /**
     * Module whose scope supplies the ConfigProvider2.
     */
    private final PindanBizImpl_DaggerModule module;

    public PindanBizImpl_DaggerModule_ProvideOrangeServiceFactory(
            PindanBizImpl_DaggerModule module) {
        // Null is rejected here only when assertions are enabled; otherwise get throws
        // NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public ConfigProvider2 get() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ConfigProvider2) change.ipc$dispatch("get.()Lme/ele/service/b/f;", new Object[]{this});
        }
        // Every call goes to the scope's getSingleton through the module.
        return module.provideOrangeService();
    }

    public static Factory<ConfigProvider2> create(PindanBizImpl_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        // Builds a new factory for the given module each call.
        return new PindanBizImpl_DaggerModule_ProvideOrangeServiceFactory(module);
    }
}
