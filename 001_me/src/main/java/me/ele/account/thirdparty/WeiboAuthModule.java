package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OkProvider;

/**
 * Supplies the Application and the AccountBizApi injected into WeiboAuthManager. Both come from
 * the application scope of one OkProvider.
 */
@Module
public class WeiboAuthModule {


    protected final OkProvider helper;

    public WeiboAuthModule(Application application) {
        helper = OkProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) helper.toApplicationScope().getTarget();
    }

    @Provides
    public AccountBizApi provideAccountService() {
        // getNewInstance is asked again on every provision.
        return helper.toApplicationScope().getNewInstance(AccountBizApi.class);
    }

}
