/*
 * Fills the application field of a QqShare from an Application provider, as the member injector
 * that create() returns. injectMembers casts its argument to QqShare, so any other type fails with
 * ClassCastException. A null target makes injectApplication throw NullPointerException.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    @Override
    public void injectMembers(final Object obj) {
        injectApplication((QqShare) obj);
    }

    public AppMembersInjector(Provider<Application> applicationProvider) {
        // Checked only when Java assertions are enabled. Otherwise a null provider is stored and
        // fails on the first injection.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public void injectApplication(QqShare instance) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43100");
        if (hasAndroidInstantRuntimeSupport) {
            ipChange.ipc$dispatch("43100", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so each QqShare gets whatever the provider
        // returns at that moment.
        instance.application = applicationProvider.get();
    }

    public static MembersInjector<QqShare> create(Provider<Application> applicationProvider) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43095");
        if (hasAndroidInstantRuntimeSupport) {
            return (MembersInjector) ipChange.ipc$dispatch("43095", new Object[]{applicationProvider});
        }
        return new AppMembersInjector(applicationProvider);
    }
}
