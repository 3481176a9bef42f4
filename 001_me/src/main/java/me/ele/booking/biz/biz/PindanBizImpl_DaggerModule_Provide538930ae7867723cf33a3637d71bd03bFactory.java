/*
 * Dagger factory that yields a PindanApi by taking a Prism from its provider and handing it to the
 * module's PindanApi method on each get call. The module and the Prism provider are fixed at
 * construction, and create is a static shortcut for the constructor. When the static $ipChange is
 * set, get and create return its dispatch result instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.PindanApi;

import retrofit2.Prism;

/**
 * A {@link Factory} implementation for
 * {@link PindanBizImpl_DaggerModule#provide538930ae7867723cf33a3637d71bd03b}.
 */
public final class PindanBizImpl_DaggerModule_Provide538930ae7867723cf33a3637d71bd03bFactory implements Factory<PindanApi> {

    static {
        ReportUtil.addClassCallTime(-1147281786);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    private final PindanBizImpl_DaggerModule module;
    /**
     * Supplies the Prism argument; asked again on every get.
     */
    private final Provider<Prism> prismProvider;

    public PindanBizImpl_DaggerModule_Provide538930ae7867723cf33a3637d71bd03bFactory(
            PindanBizImpl_DaggerModule module, Provider<Prism> prismProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null is stored and
        // get throws NullPointerException when it dereferences it.
        assert module != null;
        this.module = module;
        assert prismProvider != null;
        this.prismProvider = prismProvider;
    }

    @Override
    public PindanApi get() {
        IpChange change = $ipChange;
        if (change != null) {
            return (PindanApi) change.ipc$dispatch("get.()Lme/ele/booking/biz/api/l;", new Object[]{this});
        }
        // Each call goes back through the module, so any reuse of a PindanApi depends on the
        // module's scope lookup.
        return module.provide538930ae7867723cf33a3637d71bd03b(prismProvider.get());
    }

    public static Factory<PindanApi> create(PindanBizImpl_DaggerModule module, Provider<Prism> prismProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, prismProvider});
        }
        // Each call makes a new factory instance.
        return new PindanBizImpl_DaggerModule_Provide538930ae7867723cf33a3637d71bd03bFactory(module, prismProvider);
    }
}
