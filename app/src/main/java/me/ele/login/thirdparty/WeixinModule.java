package me.ele.login.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.biz.LoginBiz;

@Module
public class WeixinModule {
    protected final ServiceLocator appHolder;

    /**
     * Only the ServiceLocator is kept. The application and LoginBiz are looked up from its registry on
     * each call.
     */
    public WeixinModule(Application application) {
        this.appHolder = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        // The registry's value is cast, so anything other than an Application throws
        // ClassCastException.
        return (Application) this.appHolder.getRegistry().getApplication();
    }

    /**
     * Use the ServiceLocator to provide the LoginBiz instance
     *
     * @return the instance of LoginBiz
     */
    @Provides
    public LoginBiz provideLoginManager() {
        return (LoginBiz) this.appHolder.getRegistry().getInstance(LoginBiz.class);
    }
}
