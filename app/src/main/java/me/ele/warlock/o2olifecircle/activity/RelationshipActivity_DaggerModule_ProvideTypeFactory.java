/*
 * Supplies the String from RelationshipActivity_DaggerModule.provideType. The module is given the
 * Activity that the injected Provider<Activity> returns at the time get is called. create builds a
 * factory around a module and that provider. Neither method keeps a result, and both hand off to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime.support reports their id.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipActivity_DaggerModule_ProvideTypeFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(26129878);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final RelationshipActivity_DaggerModule module;
    private final Provider<Activity> activityProvider;

    public RelationshipActivity_DaggerModule_ProvideTypeFactory(RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        if (AndroidInstantRuntime.support($ipChange, "40942")) {
            return (String) $ipChange.ipc$dispatch("40942", new Object[]{this});
        }
        // Each call fetches a fresh Activity from the provider and asks the module again. No value
        // is cached here.
        return this.module.provideType(this.activityProvider.get());
    }

    public static Factory<String> create(RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "40934")) {
            return (Factory) $ipChange.ipc$dispatch("40934", new Object[]{module, activityProvider});
        }
        return new RelationshipActivity_DaggerModule_ProvideTypeFactory(module, activityProvider);
    }
}
