/*
 * Produces an Integer for injection by resolving the Activity from activityProvider and passing it
 * to PageModule.getThemeType. Nothing is cached: each get() runs provideValue and queries the
 * provider again, so the value follows whatever Activity the provider returns at that moment.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityCodeFactory implements Factory<Integer> {
    private static transient IpChange $ipChange;
    private final PageModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(772555364);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Integer get() {
        return this.provideValue();
    }

    public ActivityCodeFactory(PageModule pageModule, Provider<Activity> provider) {
        // Both asserts run only with assertions enabled; with them off, a null argument is kept
        // and only fails inside provideValue.
        assert pageModule != null;
        this.module = pageModule;
        assert provider != null;
        this.activityProvider = provider;
    }

    public Integer provideValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4341")) {
            return (Integer) change.ipc$dispatch("4341", new Object[]{this});
        }
        // The Activity is resolved here at call time, not in the constructor, so building the
        // factory never touches it.
        return this.module.getThemeType(this.activityProvider.get());
    }

    public static Factory<Integer> create(PageModule pageModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4340")) {
            return (Factory<Integer>) change.ipc$dispatch("4340", new Object[]{pageModule, provider});
        }
        return new ActivityCodeFactory(pageModule, provider);
    }
}
