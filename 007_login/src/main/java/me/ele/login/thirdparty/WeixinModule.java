/*
 * Provides the Application and the LoginBiz for WeixinApi injection, reading both through an
 * AppHolder built from the Application passed in.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.AppHolder;
import me.ele.login.biz.LoginBiz;

@Module
public class WeixinModule {
    protected final AppHolder appHolder;

    public WeixinModule(Application application) {
        this.appHolder = AppHolder.from(application);
    }

    @Provides
    public Application provideApplication() {
        // The Application comes from the holder's registry and is cast from whatever type
        // getApplication returns.
        return (Application) this.appHolder.getRegistry().getApplication();
    }

    /**
     * Use AppHolder to provide the LoginBiz instance
     *
     * @return the instance of LoginBiz
     */
    @Provides
    public LoginBiz provideLoginManager() {
        return (LoginBiz) this.appHolder.getRegistry().getInstance(LoginBiz.class);
    }
}
