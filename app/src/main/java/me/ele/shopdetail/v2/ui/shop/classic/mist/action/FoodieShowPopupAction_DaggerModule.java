/*
 * Dagger module that turns the given Application into an OKProvider once, in the constructor. It
 * serves UserService and AccountService as application-scope singletons looked up by class on that
 * provider. Only provideUserService checks the $ipChange hook; provideAccountService goes straight
 * to the lookup.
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
public class FoodieShowPopupAction_DaggerModule {
    public static transient volatile IpChange $ipChange;

    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1400936321);
    }

    public FoodieShowPopupAction_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public UserService provideUserService() {
        IpChange ipChange = $ipChange;
        // With the hook set, the hook's return value is cast to UserService and returned, and no
        // lookup happens.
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
