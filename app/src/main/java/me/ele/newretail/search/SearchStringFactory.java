/*
 * Builds an injected String by asking a SearchActivityModule for a URL derived from an Activity.
 * The Activity comes from a Provider that is asked again on every createValue call rather than
 * once at construction, so that provider must be able to deliver an Activity whenever get runs. As
 * in the Activity factory, create and createValue hand off to the IpChange hook whenever it
 * supports their key.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final SearchActivityModule searchModule;

    static {
        ReportUtil.addClassCallTime(1185479014);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !SearchStringFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return createValue();
    }

    public SearchStringFactory(SearchActivityModule searchModule, Provider<Activity> activityProvider) {
        // Each argument is null-checked in turn, module first, and only when assertions are
        // enabled.
        if ($assertionsDisabled || searchModule != null) {
            this.searchModule = searchModule;
            if ($assertionsDisabled || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String createValue() {
        IpChange ipChange = $ipChange;
        // The provider's result goes straight to provideUrl with no null check here, so a null
        // Activity reaches the module unchanged.
        return (String) (AndroidInstantRuntime.support(ipChange, "19497") ? ipChange.ipc$dispatch("19497", new Object[]{this}) : this.searchModule.provideUrl(this.activityProvider.get()));
    }

    public static Factory<String> create(SearchActivityModule searchModule, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19487") ? (Factory) ipChange.ipc$dispatch("19487", new Object[]{searchModule, activityProvider}) : new SearchStringFactory(searchModule, activityProvider);
    }
}
