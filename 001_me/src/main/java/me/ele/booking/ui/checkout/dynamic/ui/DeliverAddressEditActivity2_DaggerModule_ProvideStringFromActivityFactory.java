/*
 * Yields a String for Dagger by passing the Activity from activityProvider into the module's
 * provideStringFromActivity(). The module and the Activity provider are both stored at
 * construction. The Activity itself is fetched only inside get(), so each call sees whatever the
 * provider returns at that moment. As in the sibling factories, a non-null static $ipChange makes
 * get() and create() return the result of ipc$dispatch instead.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideStringFromActivityFactory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Source of the Activity argument, read once per get() call.
     */
    private final Provider<Activity> activityProvider;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-52561446);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideStringFromActivityFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideStringFromActivityFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule, Provider<Activity> provider) {
        // Checks run module first, then provider, so with assertions on, a null module fails
        // before the provider is examined.
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            if ($assertionsOff || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public String get() {
        String provideStringFromActivity;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Whatever activityProvider returns, null included, is passed on to the module
            // unchanged.
            provideStringFromActivity = this.module.provideStringFromActivity(this.activityProvider.get());
        } else {
            provideStringFromActivity = (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
        }
        return provideStringFromActivity;
    }

    /**
     * Argument order matches the constructor: module first, then the Activity provider.
     */
    public static Factory<String> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideStringFromActivityFactory(deliverAddressEditActivity2_DaggerModule, provider) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule, provider});
    }
}
