/*
 * Dagger members injector that fills the activity field of a StatusBarHelper from the
 * Provider<Activity> given at construction. create builds an injector, and injectMembers passes
 * straight to injectActivity, which calls the provider again on every injection. Both methods
 * first check the static $ipChange hook; when it supports their key, the call goes to ipc$dispatch
 * instead and the usual body is skipped.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<StatusBarHelper> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(289544683);
        ReportUtil.addClassCallTime(9544392);
    }

    public ActivityMembersInjector(Provider<Activity> activityProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails later, when get() is called during injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public void injectMembers(StatusBarHelper instance) {
        injectActivity(instance);
    }

    public void injectActivity(StatusBarHelper instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7770")) {
            change.ipc$dispatch("7770", new Object[]{this, instance});
            return;
        }
        // A null target is rejected before the provider is asked, so get() is never called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activity = this.activityProvider.get();
        }
    }

    public static MembersInjector<StatusBarHelper> create(Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7763")) {
            return (MembersInjector) change.ipc$dispatch("7763", new Object[]{activityProvider});
        }
        return new ActivityMembersInjector(activityProvider);
    }
}
