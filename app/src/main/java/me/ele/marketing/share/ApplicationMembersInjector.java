/*
 * Injects the Application into WeiboShare. injectMembers delegates to injectTarget. Unless a patch
 * hook takes the call, injectTarget checks the target for null and writes the provider's current
 * value into its application field. create() is the static entry point that builds the injector
 * around a provider.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets WeiboShare.application from the provider, with one provider lookup for each injected
 * instance.
 */
public final class ApplicationMembersInjector implements MembersInjector<WeiboShare> {
    private static transient IpChange $ipChange;
    /**
     * Set once in the static block, and true means the constructor skips its null check on the
     * provider.
     */
    private static final boolean assertionsOff;
    private final Provider<Application> applicationProvider;

    static {
        ReportUtil.addClassCallTime(221596641);
        ReportUtil.addClassCallTime(9544392);
        assertionsOff = !ApplicationMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(WeiboShare instance) {
        injectTarget(instance);
    }

    public ApplicationMembersInjector(Provider<Application> applicationProvider) {
        // A null provider only throws here when assertions are enabled; otherwise it surfaces as a
        // NullPointerException on the first injectTarget() call with a non-null target.
        if (!assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    public void injectTarget(WeiboShare target) {
        IpChange change = $ipChange;
        // A supported hook replaces the whole injection, including the null-target check below.
        if (AndroidInstantRuntime.support(change, "24533")) {
            change.ipc$dispatch("24533", new Object[]{this, target});
            return;
        }
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        target.application = applicationProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static MembersInjector<WeiboShare> create(Provider<Application> applicationProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24528")) {
            return (MembersInjector<WeiboShare>) change.ipc$dispatch("24528", new Object[]{applicationProvider});
        }
        return new ApplicationMembersInjector(applicationProvider);
    }
}
