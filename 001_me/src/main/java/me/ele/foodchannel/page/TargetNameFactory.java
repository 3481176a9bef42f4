/*
 * Supplies the target name to Dagger as a Factory<String>. Each get() takes an Activity from the
 * provider and passes it to PageModule.getTargetName, which reads the target_name extra. create()
 * and the constructor both just bind the module and the provider.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TargetNameFactory implements Factory<String> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2087661474);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final Provider<Activity> activityProvider;
    private final PageModule module;

    /**
     * These null checks are assert statements, so they take effect only when assertions are
     * enabled; callers should pass non-null arguments.
     */
    public TargetNameFactory(PageModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideTargetName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4376")) {
            return (String) ipChange.ipc$dispatch("4376", new Object[]{this});
        }
        // The Activity is fetched on each call rather than stored, and the result can be null
        // because getTargetName is @Nullable.
        return this.module.getTargetName(this.activityProvider.get());
    }

    public static Factory<String> create(PageModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4370")) {
            return (Factory) ipChange.ipc$dispatch("4370", new Object[]{module, activityProvider});
        }
        return new TargetNameFactory(module, activityProvider);
    }

    @Override
    public String get() {
        return provideTargetName();
    }
}
