/*
 * Wraps the module's provideActivity method as a Factory<Activity>. It holds only the module; each
 * get() asks the module for the activity from its OKProvider's activity scope. create builds an
 * instance, and $ipChange can redirect get and create. Other factories in this package take a
 * Provider<Activity>, which this kind of factory can fill.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public static transient volatile IpChange $ipChange;
    /**
     * The only state; no Provider is needed because provideActivity takes no arguments.
     */
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1902645265);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideActivityFactory(DeliverAddressEditActivity2_DaggerModule module) {
        // Enforced only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public Activity get() {
        IpChange androidChange = $ipChange;
        // Each call reads the activity scope again through the module.
        return androidChange instanceof IpChange ? (Activity) androidChange.ipc$dispatch("get.()Landroid/app/Activity;", new Object[]{this}) : this.module.provideActivity();
    }

    public static Factory<Activity> create(DeliverAddressEditActivity2_DaggerModule module) {
        IpChange androidChange = $ipChange;
        // A non-null $ipChange returns its own Factory instead of a new one.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module}) : new DeliverAddressEditActivity2_DaggerModule_ProvideActivityFactory(module);
    }
}
