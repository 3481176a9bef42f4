/*
 * Supplies the account service to the password-update screen by resolving it through the
 * ServiceLocator tied to the given activity.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.account.biz.AccountService;

@Module
public class UpdatePasswordByPasswordModule {

    /**
     * The locator is resolved once, in the constructor, and reused by every provide call.
     */
    protected final ServiceLocator scope;

    public UpdatePasswordByPasswordModule(Activity activity) {
        this.scope = ServiceLocator.of(activity);
    }

    @Provides
    public AccountService provideAccountService() {
        // Each call repeats the lookup in the biz registry and casts the result. A result of
        // another type throws ClassCastException, and null passes through unchanged.
        return (AccountService) scope.getServices().getBiz(AccountService.class);
    }

}
