/*
 * Adapts the module method that builds the retrofit2.v value into a Factory<v>. It holds the
 * module and a Provider<Application>; each get() takes an application from that provider and
 * passes it to the module, which looks the value up under the name "retrofit2.Prism" and builds it
 * through PrismSupport.createPrism if needed. create is the static entry point, and $ipChange can
 * redirect get and create.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.v;

public final class DeliverAddressEditActivity2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory implements Factory<v> {
    public static transient volatile IpChange $ipChange;
    /**
     * Used as the argument of every module call made by get().
     */
    private final Provider<Application> applicationProvider;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        // Runs once, on class initialization; both numbers go to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1163552338);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(DeliverAddressEditActivity2_DaggerModule module, Provider<Application> applicationProvider) {
        // Checked only when Java assertions are enabled; otherwise a null is stored and the
        // failure shows up on the first get().
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public v get() {
        IpChange androidChange = $ipChange;
        // The application is requested on every call before the module method runs, even if the
        // module returns an existing value for that name.
        return androidChange instanceof IpChange ? (v) androidChange.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this}) : this.module.provide83048987136e3636f30af088f7bc65ef(this.applicationProvider.get());
    }

    public static Factory<v> create(DeliverAddressEditActivity2_DaggerModule module, Provider<Application> applicationProvider) {
        IpChange androidChange = $ipChange;
        // A non-null $ipChange returns its own Factory instead of a new instance.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, applicationProvider}) : new DeliverAddressEditActivity2_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory(module, applicationProvider);
    }
}
