/*
 * Fills the accountService field of an InvoiceInformationActivity. injectMembers first lets the
 * ContentLoadingActivity injector fill inherited members, then stores a value taken from the
 * AccountFacade provider. Both collaborators are fixed at construction, through create or the
 * constructor, and are never replaced. Each injection asks the provider again, so whether
 * activities share one facade depends on that provider.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;

public final class InvoiceInformationActivityMembersInjector implements MembersInjector<InvoiceInformationActivity> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final Provider<AccountFacade> accountProvider;
    private final MembersInjector<ContentLoadingActivity> superInjector;

    static {
        ReportUtil.addClassCallTime(-1723198826);
        ReportUtil.addClassCallTime(9544392);
        boolean z;
        if (InvoiceInformationActivityMembersInjector.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        assertionsOff = z;
    }

    /**
     * With assertions enabled, a null superInjector or accountProvider raises AssertionError; with
     * them disabled, nulls are stored and only fail later, when injection runs.
     */
    public InvoiceInformationActivityMembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<AccountFacade> accountProvider) {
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
    public void injectMembers(InvoiceInformationActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(InvoiceInformationActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24162")) {
            ipChange.ipc$dispatch("24162", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Runs before the local field assignment, so inherited members are already in place
            // when accountService is set.
            this.superInjector.injectMembers(instance);
            instance.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<InvoiceInformationActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<AccountFacade> accountProvider) {
        IpChange ipChange = $ipChange;
        // A supporting patch handler replaces construction entirely, and its result is returned as
        // is.
        if (AndroidInstantRuntime.support(ipChange, "24150")) {
            return (MembersInjector) ipChange.ipc$dispatch("24150", new Object[]{superInjector, accountProvider});
        }
        return new InvoiceInformationActivityMembersInjector(superInjector, accountProvider);
    }
}
