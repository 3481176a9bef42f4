/*
 * Resolves LoginBiz and UserStore from the application's ServiceLocator, looking each one up by
 * class and casting it on every provide call.
 */
package me.ele.login.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserStore;

@Module
public class UserModule {

    protected final ServiceLocator serviceLocator;

    public UserModule(Application application) {
        // The locator is fixed at construction, so one module always serves one application's
        // services.
        this.serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public LoginBiz provideAccountService() {
        return (LoginBiz) serviceLocator.getServices().get(LoginBiz.class);
    }

    @Provides
    public UserStore provideUserStore() {
        return (UserStore) serviceLocator.getServices().get(UserStore.class);
    }
}
