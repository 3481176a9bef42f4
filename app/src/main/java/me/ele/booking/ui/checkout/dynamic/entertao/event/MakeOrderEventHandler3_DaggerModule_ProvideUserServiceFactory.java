/*
 * Turns the module's provideUserService method into a Dagger Factory of UserService: create
 * constructs a factory around the module passed in, and get returns whatever that module provides
 * at the moment of the call. Both methods check the static $ipChange field first and, when it
 * holds an IpChange, return the result of its ipc$dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

@SuppressWarnings("unchecked")
public final class MakeOrderEventHandler3_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MakeOrderEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-2036352810);
        ReportUtil.addClassCallTime(-1220739);
        // Fixed at class load from the JVM's assertion setting for this class; the constructor
        // uses it to decide whether a null module is rejected.
        $assertionsOff = !MakeOrderEventHandler3_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler3_DaggerModule_ProvideUserServiceFactory(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        if ($assertionsOff || makeOrderEventHandler3_DaggerModule != null) {
            this.module = makeOrderEventHandler3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public UserService get() {
        IpChange change = $ipChange;
        // The local copy of the volatile hook is tested and used together; the dispatch result is
        // cast to UserService without further checks.
        return (UserService) (!(change instanceof IpChange) ? this.module.provideUserService() : change.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this}));
    }

    public static Factory<UserService> create(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        IpChange change = $ipChange;
        // The (Factory) cast is raw, which is why the class suppresses unchecked warnings.
        return (Factory) (!(change instanceof IpChange) ? new MakeOrderEventHandler3_DaggerModule_ProvideUserServiceFactory(makeOrderEventHandler3_DaggerModule) : change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/MakeOrderEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler3_DaggerModule}));
    }
}
