/*
 * Fills the application field of WeixinShareApi from an Application provider. injectMembers
 * forwards to injectTarget, which defers to a patch hook when one supports the call; otherwise it
 * rejects a null instance and assigns applicationProvider.get(). The provider is fixed at
 * construction, and create() is the static way to obtain an injector.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareTargetMembersInjector implements MembersInjector<WeixinShareApi> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, which turns off the constructor's null check.
     */
    private static final boolean assertionsOff;
    private final Provider<Application> applicationProvider;

    static {
        ReportUtil.addClassCallTime(-1972198715);
        ReportUtil.addClassCallTime(9544392);
        assertionsOff = !ShareTargetMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(WeixinShareApi instance) {
        injectTarget(instance);
    }

    public ShareTargetMembersInjector(Provider<Application> applicationProvider) {
        if (!assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    public void injectTarget(WeixinShareApi instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24547")) {
            change.ipc$dispatch("24547", new Object[]{this, instance});
            return;
        }
        // This check runs only when no hook took the call, and a null instance throws before the
        // provider is ever queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked once per injection, so each instance gets whatever Application it
        // returns at that moment.
        instance.application = applicationProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static MembersInjector<WeixinShareApi> create(Provider<Application> applicationProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24542")) {
            return (MembersInjector<WeixinShareApi>) change.ipc$dispatch("24542", new Object[]{applicationProvider});
        }
        return new ShareTargetMembersInjector(applicationProvider);
    }
}
