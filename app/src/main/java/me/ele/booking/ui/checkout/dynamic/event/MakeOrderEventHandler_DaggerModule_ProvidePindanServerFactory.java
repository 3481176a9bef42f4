/*
 * Gives Dagger a PindanServer by forwarding each get call to providePindanServer on the module
 * stored at construction. No result is cached here. The static create method builds one factory
 * per module. get and create both check the shared static $ipChange first. When it is set, they
 * hand the call and its arguments to ipc$dispatch and return its cast result instead of running
 * the normal code.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanServer;

public final class MakeOrderEventHandler_DaggerModule_ProvidePindanServerFactory implements Factory<PindanServer> {
    private static final boolean $assertionsOff;
    /**
     * One value for the whole class. Any non-null IpChange here reroutes every get and create call
     * on all instances.
     */
    public static transient volatile IpChange $ipChange;
    private final MakeOrderEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-487877773);
        ReportUtil.addClassCallTime(-1220739);
        // Read once at class initialisation. It decides whether the constructor rejects a null
        // module.
        $assertionsOff = !MakeOrderEventHandler_DaggerModule_ProvidePindanServerFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler_DaggerModule_ProvidePindanServerFactory(MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule) {
        if (!$assertionsOff) {
            // A null module is caught here only with assertions enabled. Otherwise it is kept, and
            // get throws NullPointerException.
            if (!(makeOrderEventHandler_DaggerModule == null)) {
                this.module = makeOrderEventHandler_DaggerModule;
                return;
            }
            AssertionError assertionError = new AssertionError();
            throw assertionError;
        }
        this.module = makeOrderEventHandler_DaggerModule;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public PindanServer get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A fresh call to the module on every get. Whether the same PindanServer comes back
            // depends on providePindanServer.
            PindanServer pindanServer = this.module.providePindanServer();
            return pindanServer;
        }
        PindanServer pindanServer2 = (PindanServer) ipChange.ipc$dispatch("get.()Lme/ele/booking/ui/pindan/bd;", new Object[]{this});
        return pindanServer2;
    }

    public static Factory<PindanServer> create(MakeOrderEventHandler_DaggerModule makeOrderEventHandler_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MakeOrderEventHandler_DaggerModule_ProvidePindanServerFactory makeOrderEventHandler_DaggerModule_ProvidePindanServerFactory = new MakeOrderEventHandler_DaggerModule_ProvidePindanServerFactory(makeOrderEventHandler_DaggerModule);
            return makeOrderEventHandler_DaggerModule_ProvidePindanServerFactory;
        }
        // The handler receives only the module argument, since create is static and has no
        // instance to pass.
        Factory<PindanServer> factory = (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/MakeOrderEventHandler_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler_DaggerModule});
        return factory;
    }
}
