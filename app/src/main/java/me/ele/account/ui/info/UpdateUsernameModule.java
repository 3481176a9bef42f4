/*
 * Supplies the account and user services to the username-update screen by looking them up in the
 * service locator tied to the hosting activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.account.biz.AccountService;

@Module
public class UpdateUsernameModule {

    protected final ServiceLocator scope;

    public UpdateUsernameModule(Activity activity) {
        // Resolved once here, so both provider methods query the same locator.
        this.scope = ServiceLocator.of(activity);
    }

    @Provides
    public AccountService provideAccountService() {
        return (AccountService) scope.getServices().getBiz(AccountService.class);
    }

    @Provides
    public UserService provideUsernameService() {
        return (UserService) scope.getServices().getService(UserService.class);
    }

}
