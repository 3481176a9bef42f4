/*
 * Dagger members injector for ShopListAgent: it first runs the given super injector on the agent,
 * then sets its accountService field from the AccountFacade provider, asking the provider again on
 * each injection. create and the constructor both take the two dependencies, and injectMembers
 * only delegates to injectFragment.
 */
package me.ele.newretail.gate.marketshoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class GateFragmentMembersInjector implements MembersInjector<ShopListAgent> {

    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case null constructor arguments
     * are stored without error.
     */
    private static final boolean $assertionsDisabled;
    private final MembersInjector<AbstractCellListSection> superInjector;
    private final Provider<AccountFacade> accountProvider;

    static {
        ReportUtil.addClassCallTime(-1026057527);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !GateFragmentMembersInjector.class.desiredAssertionStatus();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ShopListAgent shopListAgent) {
        injectFragment(shopListAgent);
    }

    public GateFragmentMembersInjector(MembersInjector<AbstractCellListSection> membersInjector, Provider<AccountFacade> provider) {
        // With assertions enabled, a null membersInjector or a null provider throws
        // AssertionError, and the injector is checked first.
        if ($assertionsDisabled || membersInjector != null) {
            this.superInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.accountProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFragment(ShopListAgent shopListAgent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18606")) {
            ipChange.ipc$dispatch("18606", new Object[]{this, shopListAgent});
        } else if (shopListAgent != null) {
            this.superInjector.injectMembers(shopListAgent);
            shopListAgent.accountService = this.accountProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<ShopListAgent> create(MembersInjector<AbstractCellListSection> membersInjector, Provider<AccountFacade> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18595")) {
            return (MembersInjector) ipChange.ipc$dispatch("18595", new Object[]{membersInjector, provider});
        }
        return new GateFragmentMembersInjector(membersInjector, provider);
    }
}
