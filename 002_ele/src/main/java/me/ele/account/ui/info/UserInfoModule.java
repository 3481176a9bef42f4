/*
 * Supplies the collaborators of the user-info screen by resolving them through the ServiceLocator
 * of the given activity. AccountService comes from the biz registry. QqLoginManager,
 * TaobaoLoginManager, WeiboLoginManager, WeixinApi and UserService come from the service registry.
 * Every provider method does a new lookup and cast on each call, while the locator itself is fixed
 * at construction.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.TaobaoLoginManager;
import me.ele.account.thirdparty.WeiboLoginManager;
import me.ele.account.thirdparty.WeixinApi;

@Module
public class UserInfoModule {

    /**
     * Resolved once from the activity and shared by all six provider methods.
     */
    protected final ServiceLocator scope;

    public UserInfoModule(Activity activity) {
        this.scope = ServiceLocator.of(activity);
    }

    @Provides
    public AccountService provideAccountService() {
        // If the registry returns an object of another type, the cast throws ClassCastException. A
        // null result passes through the cast unchanged.
        return (AccountService) scope.getServices().getBiz(AccountService.class);
    }

    @Provides
    public QqLoginManager provideThirdPartyAccount() {
        return (QqLoginManager) scope.getServices().getService(QqLoginManager.class);
    }

    @Provides
    public TaobaoLoginManager provideThirdPartyLogin() {
        return (TaobaoLoginManager) scope.getServices().getService(TaobaoLoginManager.class);
    }

    @Provides
    public WeiboLoginManager provideWeiboService() {
        return (WeiboLoginManager) scope.getServices().getService(WeiboLoginManager.class);
    }

    @Provides
    public WeixinApi provideTaobaoService() {
        // Looks up WeixinApi in the service registry, using the same getService path as the other
        // third-party providers.
        return (WeixinApi) scope.getServices().getService(WeixinApi.class);
    }

    @Provides
    public UserService provideUsernameService() {
        return (UserService) scope.getServices().getService(UserService.class);
    }

}
