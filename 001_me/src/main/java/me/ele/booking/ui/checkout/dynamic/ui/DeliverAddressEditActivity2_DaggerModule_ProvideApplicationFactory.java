/*
 * Hands Dagger the Android Application by calling provideApplication() on the
 * DeliverAddressEditActivity2_DaggerModule it was built with. The module must be non-null only
 * when assertions are enabled; with them off, a null module is stored and get() fails with a
 * NullPointerException on first use. get() and create() pass their work to ipc$dispatch whenever
 * the static $ipChange hook is non-null.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory implements Factory<Application> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(929578022);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once at class load; the constructor reads it to decide whether to check the
        // module for null.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Application get() {
        Application provideApplication;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing is cached here, so each get() asks the module again.
            provideApplication = this.module.provideApplication();
        } else {
            provideApplication = (Application) ipChange.ipc$dispatch("get.()Landroid/app/Application;", new Object[]{this});
        }
        return provideApplication;
    }

    public static Factory<Application> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule) {
        IpChange ipChange = $ipChange;
        // Without a hook this is just the constructor, so the module's null check happens there.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideApplicationFactory(deliverAddressEditActivity2_DaggerModule) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule});
    }
}
