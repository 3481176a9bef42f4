/*
 * Dagger module used by AccountComponent that resolves the Application and an AccountBizApi from
 * an application-scoped OKProvider built once per module instance.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;

@Module
public class ThirdPartyModule2 {
    /**
     * Every provider reads from this one host, so a module instance stays tied to the Application
     * given to its constructor.
     */
    protected final OKProvider host;


    public ThirdPartyModule2(Application app) {
        this.host = OKProvider.ofApplicationLocked(app);
    }


    @Provides
    public Application provideApplication() {
        return (Application) host.toApplicationScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        return host.toApplicationScope().createInstance(AccountBizApi.class);
    }
}
