/*
 * Wraps the from_add_address provider method as a Factory<Boolean>. Each get() takes an activity
 * from its Provider, calls the module method, which returns a primitive boolean with a missing
 * extra treated as false, and boxes the result with Boolean.valueOf. A caller therefore always
 * receives a non-null Boolean unless $ipChange redirects the call. create builds the factory from
 * a module and an activity provider.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The type parameter is Boolean because Factory needs an object type, while the module method
 * returns a primitive boolean.
 */
public final class DeliverAddressEditActivity2_DaggerModule_Provide87c4e877ad21eb0f4257206167ff275cFactory implements Factory<Boolean> {
    public static transient volatile IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1731876473);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_Provide87c4e877ad21eb0f4257206167ff275cFactory(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        // Active only when Java assertions are enabled; with them off, nulls are kept and fail on
        // get().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public Boolean get() {
        IpChange androidChange = $ipChange;
        // Boolean.valueOf boxes the module's primitive result; the redirected path returns the
        // Boolean from ipc$dispatch directly, so that value may be null.
        return androidChange instanceof IpChange ? (Boolean) androidChange.ipc$dispatch("get.()Ljava/lang/Boolean;", new Object[]{this}) : Boolean.valueOf(this.module.provide87c4e877ad21eb0f4257206167ff275c(this.activityProvider.get()));
    }

    public static Factory<Boolean> create(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange androidChange = $ipChange;
        // Builds a new factory each call unless $ipChange supplies one.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider}) : new DeliverAddressEditActivity2_DaggerModule_Provide87c4e877ad21eb0f4257206167ff275cFactory(module, activityProvider);
    }
}
