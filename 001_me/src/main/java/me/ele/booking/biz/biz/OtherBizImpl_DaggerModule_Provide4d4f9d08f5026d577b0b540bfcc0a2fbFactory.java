/*
 * Supplies an OtherApi by pulling a Prism from the given provider and handing it to the module's
 * provide4d4f9d08f5026d577b0b540bfcc0a2fb method. create() builds the factory from the module and
 * the Prism provider. Each get() call runs that chain again and asks the provider anew each time.
 * A non-null $ipChange diverts get() and create() to ipc$dispatch.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.OtherApi;

import retrofit2.Prism;

public final class OtherBizImpl_DaggerModule_Provide4d4f9d08f5026d577b0b540bfcc0a2fbFactory implements Factory<OtherApi> {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once at class load; it is true when assertions are off, which turns the constructor's
     * null checks into no-ops.
     */
    private static final boolean $assertionsOff;
    private final OtherBizImpl_DaggerModule module;
    private final Provider<Prism> prismProvider;

    static {
        ReportUtil.addClassCallTime(1704049905);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OtherBizImpl_DaggerModule_Provide4d4f9d08f5026d577b0b540bfcc0a2fbFactory.class.desiredAssertionStatus();
    }

    public OtherBizImpl_DaggerModule_Provide4d4f9d08f5026d577b0b540bfcc0a2fbFactory(OtherBizImpl_DaggerModule module, Provider<Prism> prismProvider) {
        // With assertions on, a non-null module but a null prismProvider skips this branch, fails
        // the next test and throws at the final else. With assertions off, both fields are stored
        // even if they are null.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else if ($assertionsOff || prismProvider != null) {
            this.module = module;
            this.prismProvider = prismProvider;
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public OtherApi get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provide4d4f9d08f5026d577b0b540bfcc0a2fb(this.prismProvider.get());
        }
        return (OtherApi) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/api/h;", new Object[]{this});
    }

    public static Factory<OtherApi> create(OtherBizImpl_DaggerModule module, Provider<Prism> prismProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new OtherBizImpl_DaggerModule_Provide4d4f9d08f5026d577b0b540bfcc0a2fbFactory(module, prismProvider);
        }
        return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/biz/biz/OtherBizImpl_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, prismProvider});
    }
}
