/*
 * Supplies a Prism by reading an Application from its provider and passing it to the module's
 * provide83048987136e3636f30af088f7bc65ef method. The OtherApi factory's create() takes a Provider
 * of Prism, and this factory has exactly that type, so it can feed that one. get() asks the
 * application provider again on every call. A non-null $ipChange routes get() and create() to
 * ipc$dispatch.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Prism;

public final class OtherBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory implements Factory<Prism> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Application> applicationProvider;
    private final OtherBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1193701508);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OtherBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory.class.desiredAssertionStatus();
    }

    public OtherBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(OtherBizImpl_DaggerModule module, Provider<Application> applicationProvider) {
        // Both arguments are checked only when assertions are enabled. A null module throws first,
        // and a null applicationProvider then throws from the last branch.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else if ($assertionsOff || applicationProvider != null) {
            this.module = module;
            this.applicationProvider = applicationProvider;
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public Prism get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No caching happens here: two get() calls mean two application lookups and two module
            // calls.
            return this.module.provide83048987136e3636f30af088f7bc65ef(this.applicationProvider.get());
        }
        return (Prism) ipChange.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this});
    }

    public static Factory<Prism> create(OtherBizImpl_DaggerModule module, Provider<Application> applicationProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new OtherBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(module, applicationProvider);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/biz/biz/OtherBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, applicationProvider});
    }
}
