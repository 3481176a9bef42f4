/*
 * Adapts the from_changeaddressactivity provider method to Dagger's Factory<String>. It keeps the
 * module and a Provider<Activity>, and each get() asks that provider for an activity and passes it
 * to the module method, so the returned String, which may be null, comes from the activity's
 * extra. The static create method is the usual way to build one, and $ipChange can redirect either
 * get or create.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliverAddressEditActivity2_DaggerModule_Provide493316e902315f99f0f45e86a9c18db7Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    /**
     * Asked again on every get(), so the activity is not cached here.
     */
    private final Provider<Activity> activityProvider;
    private final DeliverAddressEditActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1022255266);
        ReportUtil.addClassCallTime(-1220739);
    }

    public DeliverAddressEditActivity2_DaggerModule_Provide493316e902315f99f0f45e86a9c18db7Factory(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        // Java asserts run only when assertions are enabled; without them a null module or
        // provider is stored and fails later in get().
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public String get() {
        IpChange androidChange = $ipChange;
        // The module method does the extra lookup; this class only supplies the activity argument.
        return androidChange instanceof IpChange ? (String) androidChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : this.module.provide493316e902315f99f0f45e86a9c18db7(this.activityProvider.get());
    }

    public static Factory<String> create(DeliverAddressEditActivity2_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange androidChange = $ipChange;
        // Returns the factory as the raw Factory type; a non-null $ipChange replaces construction
        // with its own result.
        return androidChange instanceof IpChange ? (Factory) androidChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider}) : new DeliverAddressEditActivity2_DaggerModule_Provide493316e902315f99f0f45e86a9c18db7Factory(module, activityProvider);
    }
}
