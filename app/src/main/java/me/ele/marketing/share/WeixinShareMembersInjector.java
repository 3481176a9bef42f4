/*
 * Sets the application field of a WeixinShareApi from a Provider<Application> given at
 * construction. injectMembers is the untyped entry point and casts to WeixinShareApi, so any other
 * object type throws ClassCastException. create is a static shortcut for the constructor.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeixinShareMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<Application> applicationProvider;

    @Override
    public void injectMembers(Object obj) {
        inject((WeixinShareApi) obj);
    }

    public WeixinShareMembersInjector(Provider<Application> provider) {
        assert provider != null;
        this.applicationProvider = provider;
    }

    public void inject(WeixinShareApi weixinShareApi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43071")) {
            ipChange.ipc$dispatch("43071", new Object[]{this, weixinShareApi});
        } else if (weixinShareApi != null) {
            // The provider is asked again on each inject call; no value is cached in this
            // injector.
            weixinShareApi.application = this.applicationProvider.get();
        } else {
            // A null target is rejected with an exception rather than silently skipped.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<WeixinShareApi> create(Provider<Application> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43060")) {
            return (MembersInjector) ipChange.ipc$dispatch("43060", new Object[]{provider});
        }
        return new WeixinShareMembersInjector(provider);
    }
}
