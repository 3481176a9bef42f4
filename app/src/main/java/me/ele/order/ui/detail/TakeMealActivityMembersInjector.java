/*
 * Fills a TakeMealActivity's injected fields. injectMembers hands off to injectFields, which first
 * runs the BaseActivity injector for inherited members and then sets phone and code from their two
 * String providers. The providers are kept as given and queried on every injection, so each call
 * reads both values again. The static create method builds an injector from the same three inputs.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class TakeMealActivityMembersInjector implements MembersInjector<TakeMealActivity> {
    private static transient IpChange $ipChange;
    private final Provider<String> codeProvider;
    private final MembersInjector<BaseActivity> membersInjector;
    private final Provider<String> phoneProvider;

    static {
        ReportUtil.addClassCallTime(-1026585197);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Argument order matters: provider fills phone and provider2 fills code, so swapping them
     * would swap the two fields.
     */
    public TakeMealActivityMembersInjector(MembersInjector<BaseActivity> membersInjector2, Provider<String> provider, Provider<String> provider2) {
        assert membersInjector2 != null;
        this.membersInjector = membersInjector2;
        assert provider != null;
        this.phoneProvider = provider;
        assert provider2 != null;
        this.codeProvider = provider2;
    }

    @Override
    public void injectMembers(TakeMealActivity takeMealActivity) {
        injectFields(takeMealActivity);
    }

    public void injectFields(TakeMealActivity takeMealActivity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41238")) {
            change.ipc$dispatch("41238", new Object[]{this, takeMealActivity});
            return;
        }
        // A null activity fails here with a clear message rather than somewhere inside the base
        // injector.
        if (takeMealActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(takeMealActivity);
        takeMealActivity.phone = this.phoneProvider.get();
        takeMealActivity.code = this.codeProvider.get();
    }

    public static MembersInjector<TakeMealActivity> create(MembersInjector<BaseActivity> membersInjector2, Provider<String> provider, Provider<String> provider2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41229")) {
            return (MembersInjector) change.ipc$dispatch("41229", new Object[]{membersInjector2, provider, provider2});
        }
        return new TakeMealActivityMembersInjector(membersInjector2, provider, provider2);
    }
}
