/*
 * Adapts a PageModule and an Activity provider to Factory<String>: get() runs provideTitle(),
 * which pulls the current Activity from the provider and returns module.provideActivityId for it,
 * unless the IpChange hook answers first. Both collaborators are fixed at construction.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the String that module.provideActivityId returns for the current activity, recomputed on
 * each get().
 */
public final class TitleFactory implements Factory<String> {
    static {
        ReportUtil.addClassCallTime(1056868901);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;
    /**
     * Resolved lazily: nothing asks it for an Activity until provideTitle() runs.
     */
    private final Provider<Activity> activityProvider;

    static {
        $assertionsOff = !TitleFactory.class.desiredAssertionStatus();
    }

    public TitleFactory(PageModule module, Provider<Activity> activityProvider) {
        // Both asserts are active only with assertions enabled; module is checked and stored
        // before activityProvider is checked.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideTitle();
    }

    public String provideTitle() {
        IpChange change = $ipChange;
        // When the hook supports the key its result is cast to String, and neither
        // activityProvider.get() nor the module is called.
        return AndroidInstantRuntime.support(change, "4363")
                ? (String) change.ipc$dispatch("4363", new Object[]{this})
                : module.provideActivityId(activityProvider.get());
    }

    public static Factory<String> create(PageModule module, Provider<Activity> activityProvider) {
        // A new factory per call; the same module and provider may back several factories.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4357")
                ? (Factory) change.ipc$dispatch("4357", new Object[]{module, activityProvider})
                : new TitleFactory(module, activityProvider);
    }
}
