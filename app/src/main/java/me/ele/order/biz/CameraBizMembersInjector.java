/*
 * Fills the two service fields of an ImageUploaderImpl from providers given at construction.
 * DaggerCameraBizComponent builds one through create with its account and location providers and
 * calls injectMembers from its inject method. Each injection calls get on both providers, so the
 * instance receives whatever those providers return at that moment. Each of injectCamera and
 * create first checks AndroidInstantRuntime with its own key and, when that is supported, hands
 * the call to $ipChange instead of running the local body.
 */
package me.ele.order.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class CameraBizMembersInjector implements MembersInjector<ImageUploaderImpl> {
    private static transient IpChange $ipChange;
    private final Provider<AccountFacade> accountProvider;
    private final Provider<AddressManager> locationProvider;

    static {
        ReportUtil.addClassCallTime(168492791);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * True when assertions are disabled for this class. The constructor's null checks run only
     * when this is false, so with assertions off a null provider is stored and fails later, when
     * injection calls get on it.
     */
    private static final boolean $assertionsOff;

    static {
        $assertionsOff = !CameraBizMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(ImageUploaderImpl instance) {
        injectCamera(instance);
    }

    public CameraBizMembersInjector(Provider<AccountFacade> accountProvider, Provider<AddressManager> locationProvider) {
        if (!$assertionsOff && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
        if (!$assertionsOff && locationProvider == null) {
            throw new AssertionError();
        }
        this.locationProvider = locationProvider;
    }

    public void injectCamera(ImageUploaderImpl instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39056")) {
            ipChange.ipc$dispatch("39056", new Object[]{this, instance});
            return;
        }
        // A null target is rejected before either provider is touched, so no get call is made for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The account field is filled before the location field, so the account provider's get
            // always runs first.
            instance.accountService = accountProvider.get();
            instance.locationService = locationProvider.get();
        }
    }

    public static MembersInjector<ImageUploaderImpl> create(Provider<AccountFacade> accountProvider, Provider<AddressManager> locationProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39051")) {
            return (MembersInjector<ImageUploaderImpl>)ipChange.ipc$dispatch("39051", new Object[]{accountProvider, locationProvider});
        } else {
            return new CameraBizMembersInjector(accountProvider, locationProvider);
        }
    }
}
