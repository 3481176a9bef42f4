/*
 * Dagger module that turns the given Application into an OKProvider once, in the constructor. Both
 * provide methods then ask that provider's application scope for a singleton by class, UserService
 * or AccountService. provideUserService can be redirected through $ipChange, while
 * provideAccountService has no such check and always goes straight to the lookup.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.UserService;
import me.ele.service.account.AccountService;

@dagger.Module
public class BonusUpgradeAction_DaggerModule {
    /**
     * When set, provideUserService hands its call to this hook and skips the lookup.
     */
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-161708403);
    }

    public BonusUpgradeAction_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public UserService provideUserService() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (UserService) ipChange.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;", new Object[]{this}) : oKProvider.toApplicationScope().getSingleton(UserService.class);
    }

    /**
     * The account service the action's userService field holds; looked up in the registry on each
     * call and not stored here.
     */
    @Provides
    public AccountService provideAccountService() {
        return oKProvider.toApplicationScope().getSingleton(AccountService.class);
    }
}
