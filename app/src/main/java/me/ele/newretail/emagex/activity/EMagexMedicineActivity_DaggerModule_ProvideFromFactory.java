/*
 * Supplies a String for dependency injection by passing the Activity from an injected provider to
 * a method on the module each time get is called. Both get and create first check the patch
 * dispatcher and, when it supports their key, return its result instead of taking the normal path.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexMedicineActivity_DaggerModule_ProvideFromFactory
implements Factory<String> {
    // Hot-patch dispatcher, set at runtime
    private static transient IpChange $ipChange;
    private final EMagexMedicineActivity_DaggerModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(689776997);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public String get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18779")) {
            return (String) change.ipc$dispatch("18779", new Object[]{this});
        }
        // The activity is fetched again on every call and nothing is cached here, so the module's
        // method alone decides the returned string.
        return this.module.providef3f7030527b29ffe6a060f7c71867b23(this.activityProvider.get());
    }

    /**
     * Returns a new factory on each call unless the dispatcher intercepts key 18769.
     */
    public static Factory<String> create(EMagexMedicineActivity_DaggerModule eMagexMedicineActivity_DaggerModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18769")) {
            return (Factory) change.ipc$dispatch("18769", new Object[]{eMagexMedicineActivity_DaggerModule, provider});
        }
        return new EMagexMedicineActivity_DaggerModule_ProvideFromFactory(eMagexMedicineActivity_DaggerModule, provider);
    }

    public EMagexMedicineActivity_DaggerModule_ProvideFromFactory(EMagexMedicineActivity_DaggerModule eMagexMedicineActivity_DaggerModule, Provider<Activity> provider) {
        super();
        this.module = eMagexMedicineActivity_DaggerModule;
        this.activityProvider = provider;
    }
}
