/*
 * Sets the application field of a WeiboShare from a Provider<Application> given at construction.
 * injectMembers is the untyped entry point and casts to WeiboShare, so any other object type
 * throws ClassCastException. create is a static shortcut for the constructor.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboShareMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    @Override
    public void injectMembers(Object obj) {
        inject((WeiboShare) obj);
    }

    public WeiboShareMembersInjector(Provider<Application> provider) {
        assert provider != null;
        this.applicationProvider = provider;
    }

    public void inject(WeiboShare weiboShare) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43122")) {
            ipChange.ipc$dispatch("43122", new Object[]{this, weiboShare});
        } else if (weiboShare != null) {
            // The provider is asked again on each inject call; no value is cached in this
            // injector.
            weiboShare.application = this.applicationProvider.get();
        } else {
            // A null target is rejected with an exception rather than ignored.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<WeiboShare> create(Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43116")) {
            return (MembersInjector) ipChange.ipc$dispatch("43116", new Object[]{provider});
        }
        return new WeiboShareMembersInjector(provider);
    }
}
