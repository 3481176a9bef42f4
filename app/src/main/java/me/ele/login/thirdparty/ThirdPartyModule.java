/*
 * Dagger module that resolves the Application and the LoginBiz from a ServiceLocator built from
 * the constructor's Application. Both providers read the locator's registry on each call and cast
 * the result.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.biz.LoginBiz;

@Module
public class ThirdPartyModule {
    protected final ServiceLocator app;

    public ThirdPartyModule(Application application) {
        app = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) app.getRegistry().getApplication();
    }

    @Provides
    public LoginBiz provideLoginService() {
        return (LoginBiz) app.getRegistry().getService(LoginBiz.class);
    }
}
