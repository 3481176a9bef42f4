/*
 * Fills the accountService field of an InvoiceProviderFragment. The BaseFragment injector handles
 * inherited members first, then the AccountFacade provider supplies the value stored on the
 * fragment. Both collaborators come in through create or the constructor and stay fixed. If the
 * provider is an AccountServiceFactory, each injection goes through
 * InvoiceProviderFragmentModule.provideAccount.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.service.account.AccountFacade;

public final class InvoiceProviderFragmentMembersInjector implements MembersInjector<InvoiceProviderFragment> {
    private static transient IpChange $ipChange;
    /**
     * Set once in the static block; true means assertions are disabled, so the constructor accepts
     * null arguments without complaint.
     */
    private static final boolean assertionsOff;
    private final Provider<AccountFacade> accountProvider;
    private final MembersInjector<BaseFragment> superInjector;

    static {
        ReportUtil.addClassCallTime(1427180130);
        ReportUtil.addClassCallTime(9544392);
        boolean z;
        if (InvoiceProviderFragmentMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        assertionsOff = z;
    }

    /**
     * Checks superInjector before accountProvider, so with assertions on, a null superInjector is
     * the one reported even when both arguments are null.
     */
    public InvoiceProviderFragmentMembersInjector(MembersInjector<BaseFragment> superInjector, Provider<AccountFacade> accountProvider) {
        if (assertionsOff || superInjector != null) {
            this.superInjector = superInjector;
            if (assertionsOff || accountProvider != null) {
                this.accountProvider = accountProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(InvoiceProviderFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(InvoiceProviderFragment instance) {
        IpChange ipChange = $ipChange;
        // An installed patch handler that supports this key performs the injection instead, and
        // the null check below is bypassed.
        if (AndroidInstantRuntime.support(ipChange, "24055")) {
            ipChange.ipc$dispatch("24055", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.superInjector.injectMembers(instance);
            instance.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<InvoiceProviderFragment> create(MembersInjector<BaseFragment> superInjector, Provider<AccountFacade> accountProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24049")) {
            return (MembersInjector) ipChange.ipc$dispatch("24049", new Object[]{superInjector, accountProvider});
        }
        return new InvoiceProviderFragmentMembersInjector(superInjector, accountProvider);
    }
}
