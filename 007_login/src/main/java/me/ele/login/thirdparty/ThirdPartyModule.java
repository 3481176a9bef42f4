package me.ele.login.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.AppComponents;
import me.ele.login.biz.LoginBiz;

@Module
public class ThirdPartyModule {
    protected final AppComponents app;

    public ThirdPartyModule(Application application) {
        app = AppComponents.of(application);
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
