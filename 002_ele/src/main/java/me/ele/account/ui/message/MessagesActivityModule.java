/*
 * Provides the message screen's dependencies from a ServiceLocator scoped to the given activity.
 * It supplies the owning activity, an account service from the registry's create, the user service
 * from its get, and the start-from-notification flag. The flag comes from looking up a method that
 * takes an Activity and invoking it.
 */
package me.ele.account.ui.message;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.account.biz.AccountService;

@Module
public class MessagesActivityModule {

    protected final ServiceLocator scope;

    public MessagesActivityModule(Activity activity) {
        this.scope = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(MessagesActivity.EXTRA_START_FROM_NOTIFICATION)
    public boolean provideStartFromNotification(final Activity activity) {
        final MethodLookup methodLookup = MethodLookup.find(MessagesActivityModule.this,
                new Class[]{Activity.class});
        return (Boolean) scope.registry().provide(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean result = (Boolean) MethodInvoker.invoke(methodLookup, activity);
                // A null result from the invoked method becomes false, so the unboxing caller
                // never gets null from this factory.
                return result != null ? result : false;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) scope.owner().get();
    }

    @Provides
    public AccountService provideAccountService() {
        return (AccountService) scope.registry().create(AccountService.class);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) scope.registry().get(UserService.class);
    }
}
