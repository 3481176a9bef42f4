/*
 * Produces the code String for injection: every get() fetches the Activity from its provider and
 * passes it to TakeMealModule2.provideCode. Nothing is cached, so each call repeats both the
 * activity lookup and the extra resolution. The static create method pairs a module with an
 * activity provider.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeMealModuleCodeFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    private final TakeMealModule2 module;

    static {
        ReportUtil.addClassCallTime(-627859717);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TakeMealModuleCodeFactory(TakeMealModule2 module2, Provider<Activity> provider) {
        assert module2 != null;
        this.module = module2;
        assert provider != null;
        this.activityProvider = provider;
    }

    @Override
    public String get() {
        return provideCode();
    }

    public String provideCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39654")) {
            return (String) change.ipc$dispatch("39654", new Object[]{this});
        }
        // Order matters: the activity provider is queried first, because its result is the
        // argument the module needs to resolve the extra.
        return this.module.provideCode(this.activityProvider.get());
    }

    public static Factory<String> create(TakeMealModule2 module2, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39648")) {
            return (Factory) change.ipc$dispatch("39648", new Object[]{module2, provider});
        }
        return new TakeMealModuleCodeFactory(module2, provider);
    }
}
