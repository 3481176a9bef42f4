/*
 * Fills the dependency fields of an OrderAddressEditActivity. injectMembers first runs the
 * supertype injector for ContentLoadingActivity, then stores an OrderApi and an AccountFacade from
 * their providers into orderService and accountService. The three collaborators are fixed at
 * construction and only read afterwards, so one injector can serve many activities. create is the
 * factory entry point.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

public final class OrderAddressEditActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled; the constructor's three null checks only throw when it is
     * false.
     */
    private static final boolean $assertionsOff;
    private final Provider<AccountFacade> accountProvider;
    private final Provider<OrderApi> bizProvider;
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1007642758);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !OrderAddressEditActivityMembersInjector.class.desiredAssertionStatus();
    }

    public OrderAddressEditActivityMembersInjector(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> provider, Provider<AccountFacade> provider2) {
        // Arguments are checked in parameter order, so the first null one raises the
        // AssertionError; with assertions off all three are stored without checks.
        if ($assertionsOff || membersInjector != null) {
            this.supertypeInjector = membersInjector;
            if ($assertionsOff || provider != null) {
                this.bizProvider = provider;
                if ($assertionsOff || provider2 != null) {
                    this.accountProvider = provider2;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    // Raw entry point; delegates to the typed overload.
    @Override
    public void injectMembers(Object instance) {
        // An argument that is not an OrderAddressEditActivity fails here with ClassCastException
        // before any field is touched.
        injectMembers((OrderAddressEditActivity) instance);
    }

    public void injectMembers(OrderAddressEditActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39484")) {
            ipChange.ipc$dispatch("39484", new Object[]{this, activity});
        } else if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class members are injected before this class's own fields, following the class
            // hierarchy from top to bottom.
            this.supertypeInjector.injectMembers(activity);
            // Each provider is asked once per injection; whether repeated calls return the same
            // object is up to the provider.
            activity.orderService = this.bizProvider.get();
            activity.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<OrderAddressEditActivity> create(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> provider, Provider<AccountFacade> provider2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39472")) {
            return (MembersInjector) ipChange.ipc$dispatch("39472", new Object[]{membersInjector, provider, provider2});
        }
        return new OrderAddressEditActivityMembersInjector(membersInjector, provider, provider2);
    }
}
