/*
 * Sets the application field of an AlipayShareManager from a Provider<Application> given at
 * construction. injectMembers is the untyped entry point and casts to AlipayShareManager, so any
 * other object type throws ClassCastException. create is a static shortcut for the constructor.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareLauncherMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    @Override
    public void injectMembers(Object obj) {
        inject((AlipayShareManager) obj);
    }

    public ShareLauncherMembersInjector(Provider<Application> provider) {
        assert provider != null;
        this.applicationProvider = provider;
    }

    public void inject(AlipayShareManager alipayShareManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42866")) {
            ipChange.ipc$dispatch("42866", new Object[]{this, alipayShareManager});
        } else if (alipayShareManager != null) {
            // The provider is asked again on each inject call; whether it returns the same
            // Application each time depends on that provider.
            alipayShareManager.application = this.applicationProvider.get();
        } else {
            // A null target is rejected with an exception rather than ignored.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<AlipayShareManager> create(Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42859")) {
            return (MembersInjector) ipChange.ipc$dispatch("42859", new Object[]{provider});
        }
        return new ShareLauncherMembersInjector(provider);
    }
}
