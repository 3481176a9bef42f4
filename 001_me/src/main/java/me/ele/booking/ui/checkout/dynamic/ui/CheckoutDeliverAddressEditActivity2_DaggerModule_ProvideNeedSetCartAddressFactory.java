/*
 * Supplies the Boolean needSetCartAddress value to the injection graph: get passes the Activity
 * from activityProvider to the module's provideNeedSetCartAddress and boxes the result. Each get
 * call runs the module method again, so nothing is cached here. create and the constructor both
 * build a new factory that holds the module and the provider. When the static $ipChange is set,
 * each public method hands its call and arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutDeliverAddressEditActivity2_DaggerModule_ProvideNeedSetCartAddressFactory implements Factory<Boolean> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final CheckoutDeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(874940655);
        ReportUtil.addClassCallTime(-1220739);
        // The flag is false when assertions are enabled for this class, so the constructor's null
        // checks only run under that setting; otherwise null arguments are stored without
        // complaint.
        $assertionsDisabled = !CheckoutDeliverAddressEditActivity2_DaggerModule_ProvideNeedSetCartAddressFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressEditActivity2_DaggerModule_ProvideNeedSetCartAddressFactory(CheckoutDeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        boolean notNull = true;
        if (!$assertionsDisabled) {
            if (module == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.module = module;
        if (!$assertionsDisabled) {
            if (activityProvider == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.activityProvider = activityProvider;
    }

    @Override
    public Boolean get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("get.()Ljava/lang/Boolean;", new Object[]{this});
        }
        // The Activity is fetched on every call rather than once at construction. For example, if
        // provideNeedSetCartAddress returns true for that Activity, get returns Boolean.TRUE.
        return Boolean.valueOf(this.module.provideNeedSetCartAddress(this.activityProvider.get()));
    }

    public static Factory<Boolean> create(CheckoutDeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider});
        }
        return new CheckoutDeliverAddressEditActivity2_DaggerModule_ProvideNeedSetCartAddressFactory(module, activityProvider);
    }
}
