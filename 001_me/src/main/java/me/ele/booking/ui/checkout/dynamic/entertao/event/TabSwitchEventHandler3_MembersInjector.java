/*
 * Fills a TabSwitchEventHandler3 in two steps: first the supertype injector handles members
 * inherited from a_2, then localCartService is set from the Provider<e>. The static create builds
 * a new instance from both collaborators. Both create and injectMembers hand the call to
 * ipc$dispatch when $ipChange holds an IpChange.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex2.c.a_2;
import me.ele.service.cart.e;

public final class TabSwitchEventHandler3_MembersInjector implements MembersInjector<TabSwitchEventHandler3> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<e> localCartServiceProvider;
    /**
     * Runs before this class sets its own field, so inherited members are in place first; the
     * component in this package passes a no-op here.
     */
    private final MembersInjector<a_2> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(1015258374);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !TabSwitchEventHandler3_MembersInjector.class.desiredAssertionStatus();
    }

    public static MembersInjector<TabSwitchEventHandler3> create(MembersInjector<a_2> membersInjector, Provider<e> provider) {
        IpChange change = $ipChange;
        return (change == null || !(change instanceof IpChange)) ? new TabSwitchEventHandler3_MembersInjector(membersInjector, provider) : (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, provider});
    }

    public TabSwitchEventHandler3_MembersInjector(MembersInjector<a_2> membersInjector, Provider<e> provider) {
        // Both arguments are checked for null only when assertions are enabled; with assertions
        // off, null values are stored and fail on the first injectMembers call.
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        } else if ($assertionsOff || provider != null) {
            this.supertypeInjector = membersInjector;
            this.localCartServiceProvider = provider;
        } else {
            throw new AssertionError();
        }
    }

    @Override
    public void injectMembers(TabSwitchEventHandler3 tabSwitchEventHandler3) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3;)V", new Object[]{this, tabSwitchEventHandler3});
        } else if (tabSwitchEventHandler3 == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.supertypeInjector.injectMembers(tabSwitchEventHandler3);
            // Calls get() on every injection, so whether two handlers share one e depends on the
            // provider, not on this class.
            tabSwitchEventHandler3.localCartService = this.localCartServiceProvider.get();
        }
    }
}
