/*
 * Supplies a String to the Dagger graph by taking an Activity from activityProvider and passing it
 * to the module's providefc30ec08ce30a5add42aa529464d18e3 method, with create as the factory entry
 * point. Each public method first asks AndroidInstantRuntime.support whether $ipChange handles its
 * key, and if so forwards its arguments to $ipChange.ipc$dispatch and returns that result instead
 * of running the body.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonZoneTransformActivity_DaggerModule_Providefc30ec08ce30a5add42aa529464d18e3Factory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final PersonZoneTransformActivity_DaggerModule module;

    static {
        // Runs once when the class loads and registers it with ReportUtil.
        ReportUtil.addClassCallTime(1797200967);
        ReportUtil.addClassCallTime(-1220739);
    }

    public PersonZoneTransformActivity_DaggerModule_Providefc30ec08ce30a5add42aa529464d18e3Factory(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override // javax.inject.Provider
    public String get() {
        if (AndroidInstantRuntime.support($ipChange, "39183")) {
            return (String) $ipChange.ipc$dispatch("39183", new Object[]{this});
        }
        // Nothing is cached here, so every get() asks the Activity provider again and reruns the
        // module method.
        return this.module.providefc30ec08ce30a5add42aa529464d18e3(this.activityProvider.get());
    }

    public static Factory<String> create(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "39176")) {
            return (Factory) $ipChange.ipc$dispatch("39176", new Object[]{module, activityProvider});
        }
        return new PersonZoneTransformActivity_DaggerModule_Providefc30ec08ce30a5add42aa529464d18e3Factory(module, activityProvider);
    }
}
