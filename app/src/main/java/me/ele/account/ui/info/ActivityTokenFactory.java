/*
 * Produces a String token by resolving an Activity from its provider and passing it to the
 * UpdateSignModule's provideSign. Both dependencies come in through the constructor or create, and
 * each get() repeats the whole lookup.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityTokenFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-749662427);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UpdateSignModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public Object get() {
        return provideToken();
    }

    public ActivityTokenFactory(UpdateSignModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // Both null checks depend on Java assertions being enabled; with them off, nulls are
        // stored unchecked.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideToken() {
        IpChange ipChange = $ipChange;
        // The activity is fetched from the provider on every call, so a provider that yields a
        // different Activity each time changes the value handed to provideSign.
        return AndroidInstantRuntime.support(ipChange, "26224") ? (String) ipChange.ipc$dispatch("26224", new Object[]{this}) : module.provideSign(activityProvider.get());
    }

    public static Factory<String> create(UpdateSignModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26219") ? (Factory) ipChange.ipc$dispatch("26219", new Object[]{module, activityProvider}) : new ActivityTokenFactory(module, activityProvider);
    }
}
