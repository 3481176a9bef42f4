/*
 * Yields a String for a Dagger graph by resolving the Activity through the injected Provider and
 * handing it to PageModule.provideMarshBizId. get simply forwards to provideValue, and create
 * wraps the constructor. Each method first defers to the $ipChange hook when AndroidInstantRuntime
 * supports that method's key.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityIdFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final PageModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(1655259608);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public String get() {
        return this.provideValue();
    }

    public ActivityIdFactory(PageModule pageModule, Provider<Activity> provider) {
        // These checks hold only with assertions enabled, so a null module or provider otherwise
        // surfaces as an exception on first use.
        assert pageModule != null;
        this.module = pageModule;
        assert provider != null;
        this.activityProvider = provider;
    }

    public String provideValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4433")) {
            return (String) change.ipc$dispatch("4433", new Object[]{this});
        }
        // Each call fetches a fresh activity and recomputes the value.
        return this.module.provideMarshBizId(this.activityProvider.get());
    }

    public static Factory<String> create(PageModule pageModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4426")) {
            return (Factory<String>) change.ipc$dispatch("4426", new Object[]{pageModule, provider});
        }
        return new ActivityIdFactory(pageModule, provider);
    }
}
