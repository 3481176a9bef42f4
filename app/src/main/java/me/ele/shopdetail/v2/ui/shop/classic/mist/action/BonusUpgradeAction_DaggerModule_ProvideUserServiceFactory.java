/*
 * Dagger factory that yields a UserService by delegating each get to the module's
 * provideUserService, so nothing is cached here and every call repeats the module's lookup. create
 * is the static way to build one around a module. Both get and create first check the $ipChange
 * hook and, when it is set, return whatever its ipc$dispatch returns instead.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.UserService;

public final class BonusUpgradeAction_DaggerModule_ProvideUserServiceFactory implements Factory<UserService> {
    public static transient volatile IpChange $ipChange;

    private final BonusUpgradeAction_DaggerModule module;

    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(926593647);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !BonusUpgradeAction_DaggerModule_ProvideUserServiceFactory.class.desiredAssertionStatus();
    }

    public BonusUpgradeAction_DaggerModule_ProvideUserServiceFactory(BonusUpgradeAction_DaggerModule module) {
        // Checked only when assertions are enabled; otherwise a null module is stored and get
        // fails later when it calls provideUserService on it.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (UserService) ipChange.ipc$dispatch("get.()Lme/ele/service/account/o;", new Object[]{this}) : module.provideUserService();
    }

    public static Factory<UserService> create(BonusUpgradeAction_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Factory) ipChange.ipc$dispatch("create.(Lme/ele/shopdetail/v2/ui/shop/classic/mist/action/BonusUpgradeAction_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module}) : new BonusUpgradeAction_DaggerModule_ProvideUserServiceFactory(module);
    }
}
