package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;

@Module
public class AccountModule2 {

    protected final OkProvider host;


    public AccountModule2(Application app) {
        this.host = OkProvider.ofApplicationLocked(app);
    }

    @Provides
    public Application provideApplication() {
        return (Application) host.toApplicationScope().getTarget();
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        return host.toApplicationScope().getNewInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return host.toApplicationScope().getInstance(AccountFacade.class);
    }

}
