package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;

/**
 * Supplies the Application and the AccountBizApi injected into WeiboAuthManager. Both come from
 * the application scope of one OKProvider.
 */
@Module
public class WeiboAuthModule {


    protected final OKProvider helper;

    public WeiboAuthModule(Application application) {
        helper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) helper.toApplicationScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccountService() {
        // getNewInstance is asked again on every provision.
        return helper.toApplicationScope().createInstance(AccountBizApi.class);
    }

}
