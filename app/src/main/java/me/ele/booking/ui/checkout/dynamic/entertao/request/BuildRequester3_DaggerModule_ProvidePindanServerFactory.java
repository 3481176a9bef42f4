/*
 * Dagger factory supplying PindanServer from BuildRequester3_DaggerModule: create builds the
 * factory around a module, and get forwards each request to providePindanServer on it, returning
 * whatever the module returns.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanServer;

public final class BuildRequester3_DaggerModule_ProvidePindanServerFactory implements Factory<PindanServer> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set once in the constructor and never replaced; every get call reads it.
     */
    private final BuildRequester3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(579422960);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = (!BuildRequester3_DaggerModule_ProvidePindanServerFactory.class.desiredAssertionStatus());
    }

    public BuildRequester3_DaggerModule_ProvidePindanServerFactory(BuildRequester3_DaggerModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public PindanServer get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When $ipChange is set, the call and this instance go to ipc$dispatch, and its
            // result, cast to PindanServer, is returned in place of the module's.
            return (PindanServer) change.ipc$dispatch("get.()Lme/ele/booking/ui/pindan/bd;", new Object[]{this});
        }
        return this.module.providePindanServer();
    }

    public static Factory<PindanServer> create(BuildRequester3_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // create uses the same dispatch check; the module travels in the argument array and
            // the result comes back as a raw Factory.
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new BuildRequester3_DaggerModule_ProvidePindanServerFactory(module);
    }
}
