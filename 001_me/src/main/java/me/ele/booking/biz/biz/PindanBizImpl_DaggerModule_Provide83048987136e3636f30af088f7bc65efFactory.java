/*
 * Dagger factory that yields a Prism by taking an Application from its provider and passing it to
 * the module's Prism method each time get is called. Its two dependencies are set once in the
 * constructor, and create builds a new instance the same way. A set $ipChange replaces both get
 * and create with its dispatch result.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Prism;

/**
 * A {@link Factory} implementation for
 * {@link PindanBizImpl_DaggerModule#provide83048987136e3636f30af088f7bc65ef}.
 */
public final class PindanBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory implements Factory<Prism> {

    static {
        ReportUtil.addClassCallTime(-13500156);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    private final PindanBizImpl_DaggerModule module;
    /**
     * Read on every get; its Application becomes the argument captured by the module's Prism
     * factory.
     */
    private final Provider<Application> applicationProvider;

    public PindanBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(
            PindanBizImpl_DaggerModule module, Provider<Application> applicationProvider) {
        // Only enforced when assertions are enabled; with them off, a null dependency shows up as
        // a NullPointerException inside get.
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Prism get() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Prism) change.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this});
        }
        // Resolves the Application first, then calls the module, so the Application provider runs
        // before any Prism lookup.
        return module.provide83048987136e3636f30af088f7bc65ef(applicationProvider.get());
    }

    public static Factory<Prism> create(PindanBizImpl_DaggerModule module, Provider<Application> applicationProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;",
                    new Object[]{module, applicationProvider});
        }
        // Returns a fresh factory that shares the given module and provider.
        return new PindanBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(module, applicationProvider);
    }
}
