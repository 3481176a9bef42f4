/*
 * Dagger members injector for BonusUpgradeAction that writes one field, userService, from a
 * provider of AccountService. The provider is fixed at construction through create. injectMembers
 * reads from it anew on every call, so injecting the same action twice asks the provider twice.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountService;

public final class BonusUpgradeAction_MembersInjector implements MembersInjector<BonusUpgradeAction> {
    public static transient volatile IpChange $ipChange;

    /**
     * Supplies AccountService values for the action's userService field.
     */
    private final Provider<AccountService> userServiceProvider;

    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(245934102);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !BonusUpgradeAction_MembersInjector.class.desiredAssertionStatus();
    }

    public BonusUpgradeAction_MembersInjector(Provider<AccountService> userServiceProvider) {
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(BonusUpgradeAction instance) {
        IpChange ipChange = $ipChange;
        // When the hook is set, the whole injection is handed to it and no field is written here.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction;)V", new Object[]{this, instance});
            return;
        }
        // A null action is rejected before any provider call, so the provider is not touched for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userService = userServiceProvider.get();
    }

    public static MembersInjector<BonusUpgradeAction> create(Provider<AccountService> userServiceProvider) {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (MembersInjector) ipChange.ipc$dispatch("create.(Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{userServiceProvider}) : new BonusUpgradeAction_MembersInjector(userServiceProvider);
    }
}
