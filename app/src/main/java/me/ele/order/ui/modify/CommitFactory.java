/*
 * Produces the boolean commit value for dagger from an OrderModifyModule and a Provider of the
 * Activity. get delegates to provideCommit, which pulls the activity from the provider and passes
 * it to the module's provideCommit. When AndroidInstantRuntime supports the relevant key, both
 * create and provideCommit return ipc$dispatch's result instead.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommitFactory implements Factory<Boolean> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public Boolean get() {
        return provideCommit();
    }

    static {
        ReportUtil.addClassCallTime(-1051203152);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CommitFactory.class.desiredAssertionStatus();
    }

    public CommitFactory(OrderModifyModule module, Provider<Activity> provider) {
        // The module is null-checked before the provider, and each check runs only when assertions
        // are enabled. That is when $assertionsOff, the negated desiredAssertionStatus, is false.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if ($assertionsOff || provider != null) {
            this.activityProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public Boolean provideCommit() {
        IpChange ipChange = $ipChange;
        // The dispatch array holds only this. The fallback path needs a non-null activityProvider,
        // because it calls get on it before the module is reached.
        return AndroidInstantRuntime.support(ipChange, "41438") ? (Boolean) ipChange.ipc$dispatch("41438", new Object[]{this}) : this.module.provideCommit(this.activityProvider.get());
    }

    public static Factory<Boolean> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41430") ? (Factory) ipChange.ipc$dispatch("41430", new Object[]{module, provider}) : new CommitFactory(module, provider);
    }
}
