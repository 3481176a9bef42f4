/*
 * Dagger module that resolves the Application, an AccountBizApi through createInstance and the
 * AccountFacade through getSingleton, all from one application-scoped OKProvider created in the
 * constructor; each provider method asks that host's application scope at call time.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class AccountModule2 {

    /**
     * Shared by all three provider methods, so they all resolve against the same application.
     */
    protected final OKProvider host;


    public AccountModule2(Application app) {
        this.host = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public Application provideApplication() {
        // The cast throws ClassCastException if the scope object is not an Application.
        return (Application) host.toApplicationScope().getScope();
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        return host.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return host.toApplicationScope().getSingleton(AccountFacade.class);
    }

}
