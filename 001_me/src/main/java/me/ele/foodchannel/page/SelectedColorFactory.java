/*
 * Supplies the selected colour to Dagger as a Factory<String>. Each get() takes an Activity from
 * the provider and passes it to PageModule.provideSelectedColor, which reads the selected_color
 * extra. create() and the constructor both just bind the module and the provider.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectedColorFactory implements Factory<String> {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(419251658);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final Provider<Activity> activityProvider;
    private final PageModule module;

    /**
     * These null checks are assert statements, so they take effect only when assertions are
     * enabled; callers should pass non-null arguments.
     */
    public SelectedColorFactory(PageModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideSelectedColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4347")) {
            return (String) ipChange.ipc$dispatch("4347", new Object[]{this});
        }
        // The Activity is fetched on each call rather than stored. The module returns the resolved
        // String as is, so the result can be null.
        return this.module.provideSelectedColor(this.activityProvider.get());
    }

    public static Factory<String> create(PageModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4345")) {
            return (Factory) ipChange.ipc$dispatch("4345", new Object[]{module, activityProvider});
        }
        return new SelectedColorFactory(module, activityProvider);
    }

    @Override
    public String get() {
        return provideSelectedColor();
    }
}
