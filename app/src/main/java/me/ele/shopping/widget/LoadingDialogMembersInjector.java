/*
 * Dagger members injector for LoadingDialogController. create wraps an Activity provider, and
 * injectMembers fills the controller's activity field from it, so it must run before the
 * controller's showLoading. The constructor rejects a null provider only when assertions are
 * enabled.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingDialogMembersInjector implements MembersInjector<LoadingDialogController> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-176255462);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !LoadingDialogMembersInjector.class.desiredAssertionStatus();
    }

    public LoadingDialogMembersInjector(Provider<Activity> activityProvider) {
        if ($assertionsOff || activityProvider != null) {
            this.activityProvider = activityProvider;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(LoadingDialogController instance) {
        IpChange ipChange = LoadingDialogMembersInjector.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8013")) {
            // On this patched path the method returns without the null check or the injection
            // below.
            ipChange.ipc$dispatch("8013", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried once per injectMembers call, and its result is written
            // straight into the protected field. Access to that field works because the injector
            // is in the same package.
            instance.activity = this.activityProvider.get();
        }
    }

    public static MembersInjector<LoadingDialogController> create(Provider<Activity> activityProvider) {
        IpChange ipChange = LoadingDialogMembersInjector.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8001")) {
            return (MembersInjector) ipChange.ipc$dispatch("8001", new Object[]{activityProvider});
        }
        return new LoadingDialogMembersInjector(activityProvider);
    }
}
