/*
 * Fills the two injected fields of a DetailPageLoader from a pair of providers given at creation.
 * DaggerDetailPageInjector builds one from its AddressManager and AccountProxy factories.
 * injectMembers forwards to injectFields, which calls each provider once per loader and writes the
 * results into the protected fields.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountProxy;
import me.ele.service.address.AddressManager;

public final class LoaderMembersInjector implements MembersInjector<DetailPageLoader> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    /**
     * Asked once per injected loader, so each loader gets whatever the provider returns at that
     * moment.
     */
    private final Provider<AccountProxy> accountProvider;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-172016213);
        ReportUtil.addClassCallTime(9544392);
        boolean z;
        if (!LoaderMembersInjector.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    /**
     * The service provider comes first and the account provider second, matching the constructor.
     */
    public static MembersInjector<DetailPageLoader> create(Provider<AddressManager> serviceProvider2, Provider<AccountProxy> accountProvider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15934")) {
            return (MembersInjector) ipChange.ipc$dispatch("15934", new Object[]{serviceProvider2, accountProvider2});
        }
        return new LoaderMembersInjector(serviceProvider2, accountProvider2);
    }

    @Override
    public void injectMembers(DetailPageLoader instance) {
        injectFields(instance);
    }

    public LoaderMembersInjector(Provider<AddressManager> serviceProvider2, Provider<AccountProxy> accountProvider2) {
        // Both checks throw AssertionError only when assertions are enabled. Otherwise a null
        // provider is stored and fails at the first injection.
        if (!$assertionsOff && serviceProvider2 == null) {
            throw new AssertionError();
        }
        this.serviceProvider = serviceProvider2;
        if (!$assertionsOff && accountProvider2 == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider2;
    }

    public void injectFields(DetailPageLoader instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15941")) {
            ipChange.ipc$dispatch("15941", new Object[]{this, instance});
        } else if (instance != null) {
            // The service field is set before the account field; if serviceProvider.get() throws,
            // the account field is left untouched.
            instance.service = this.serviceProvider.get();
            instance.accountService = this.accountProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

}
