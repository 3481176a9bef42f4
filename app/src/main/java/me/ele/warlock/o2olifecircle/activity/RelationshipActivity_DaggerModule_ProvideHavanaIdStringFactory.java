/*
 * Supplies the String that RelationshipActivity_DaggerModule.provideHavanaIdString returns. Its
 * input is the Activity taken from an injected Provider<Activity> each time get runs. This factory
 * holds only the module and the provider and stores no result. Both get and create defer to
 * $ipChange.ipc$dispatch whenever AndroidInstantRuntime.support reports their string id.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipActivity_DaggerModule_ProvideHavanaIdStringFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1843842759);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final RelationshipActivity_DaggerModule module;
    private final Provider<Activity> activityProvider;

    public RelationshipActivity_DaggerModule_ProvideHavanaIdStringFactory(RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        if (AndroidInstantRuntime.support($ipChange, "40798")) {
            return (String) $ipChange.ipc$dispatch("40798", new Object[]{this});
        }
        // The Activity is fetched first, then handed to the module, with no caching here.
        // RelationshipActivity_MembersInjector calls this once per injected instance.
        return this.module.provideHavanaIdString(this.activityProvider.get());
    }

    public static Factory<String> create(RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "40791")) {
            return (Factory) $ipChange.ipc$dispatch("40791", new Object[]{module, activityProvider});
        }
        return new RelationshipActivity_DaggerModule_ProvideHavanaIdStringFactory(module, activityProvider);
    }
}
