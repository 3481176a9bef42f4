/*
 * Dagger module that supplies the two account services EleTapEventHandler injects, fetching both
 * as application-scope singletons from an OKProvider.
 */
package me.ele.component.dinamic;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountService;
import me.ele.service.account.TaobaoAccountServer;

@dagger.Module
public class EleTapEventHandler_DaggerModule {

    public final OKProvider oKProvider;

    public EleTapEventHandler_DaggerModule(Application application) {
        // The provider is obtained once, at construction, so both provide methods read through the
        // same instance.
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public TaobaoAccountServer provideTaobaoServer() {
        return oKProvider.toApplicationScope().getSingleton(TaobaoAccountServer.class);
    }

    @Provides
    public AccountService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(AccountService.class);
    }
}
