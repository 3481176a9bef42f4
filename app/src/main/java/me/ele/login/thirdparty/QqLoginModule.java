/*
 * Supplies QqLoginComponent's two bindings, doing a new registry lookup on each provide call
 * instead of keeping the results.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.biz.LoginBiz;

/**
 * Both dependencies come from a ServiceLocator built from the application passed in.
 */
@Module
public class QqLoginModule {

    /**
     * Built once per module from the constructor's Application and shared by both provider
     * methods.
     */
    protected final ServiceLocator registry;

    public QqLoginModule(Application application) {
        registry = ServiceLocator.create(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) registry.getRegistry().getApplication();
    }

    @Provides
    public LoginBiz provideLoginBiz() {
        return registry.getRegistry().get(LoginBiz.class);
    }
}
