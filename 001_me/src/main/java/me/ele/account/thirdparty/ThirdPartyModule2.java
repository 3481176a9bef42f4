package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OkProvider;

@Module
public class ThirdPartyModule2 {
    protected final OkProvider host;


    public ThirdPartyModule2(Application app) {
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
}
