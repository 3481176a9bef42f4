/*
 * Serves ServerCartService instances to Dagger by calling the module's provideServerCartService
 * each time get is invoked; create is the static entry that pairs a module with a new factory.
 * While $ipChange is non-null, get and create defer to its ipc$dispatch, passing this or the
 * module as the only argument.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.ServerCartService;

@SuppressWarnings("unchecked")
public final class MakeOrderEventHandler3_DaggerModule_ProvideServerCartServiceFactory implements Factory<ServerCartService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MakeOrderEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1802733454);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !MakeOrderEventHandler3_DaggerModule_ProvideServerCartServiceFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler3_DaggerModule_ProvideServerCartServiceFactory(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        // The module must be non-null when assertions are enabled, else AssertionError; with
        // assertions disabled a null passes through until get dereferences it.
        if ($assertionsOff || makeOrderEventHandler3_DaggerModule != null) {
            this.module = makeOrderEventHandler3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public ServerCartService get() {
        IpChange change = $ipChange;
        // No result is kept, so whether repeated get calls return the same ServerCartService
        // depends on the module's provider alone.
        return (ServerCartService) (!(change instanceof IpChange) ? this.module.provideServerCartService() : change.ipc$dispatch("get.()Lme/ele/service/cart/g;", new Object[]{this}));
    }

    public static Factory<ServerCartService> create(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        IpChange change = $ipChange;
        // Each call returns a fresh factory, so two factories for one module share nothing but
        // that module.
        return (Factory) (!(change instanceof IpChange) ? new MakeOrderEventHandler3_DaggerModule_ProvideServerCartServiceFactory(makeOrderEventHandler3_DaggerModule) : change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/MakeOrderEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler3_DaggerModule}));
    }
}
