/*
 * Turns the deliver_address provider method into a Factory<DeliverAddress>. It keeps the module
 * and a Provider<Activity>; every get() requests an activity and passes it to the module method,
 * which reads the deliver_address extra through ReflectCall, so the DeliverAddress returned may be
 * null. The static create method builds an instance, and $ipChange can redirect both get and
 * create.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressEditActivity2_DaggerModule_Provide94eed95f1ef8cb1f51a46066a24c42f1Factory implements Factory<DeliverAddress> {
    public static transient volatile IpChange $ipChange;
    /**
     * Queried on each get(), so each call reads the extra from the activity the provider returns
     * at that time.
     */
    private final Provider<Activity> activityProvider;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1030954703);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_Provide94eed95f1ef8cb1f51a46066a24c42f1Factory(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        // These asserts only take effect when assertions are enabled, so they are not a null check
        // in a normal run.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public DeliverAddress get() {
        IpChange androidChange = $ipChange;
        // No caching here: two get() calls make two module calls and two extra lookups.
        return androidChange instanceof IpChange ? (DeliverAddress) androidChange.ipc$dispatch("get.()Lme/ele/service/booking/model/DeliverAddress;", new Object[]{this}) : this.module.provide94eed95f1ef8cb1f51a46066a24c42f1(this.activityProvider.get());
    }

    public static Factory<DeliverAddress> create(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange androidChange = $ipChange;
        // The new factory is returned as the raw Factory type.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider}) : new DeliverAddressEditActivity2_DaggerModule_Provide94eed95f1ef8cb1f51a46066a24c42f1Factory(module, activityProvider);
    }
}
