/*
 * A Dagger module that supplies route handlers with services. They are resolved from an
 * application-wide OKProvider that the constructor obtains once per module.
 */
package me.ele.order.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.order.biz.OrderBizApi;

@Module
public class RouteModule {

    protected final OKProvider appComponent;

    public RouteModule(Application application) {
        this.appComponent = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        // The account service comes from application scope as a singleton, so every provision
        // returns that shared instance.
        return this.appComponent.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public OrderBizApi provideBiz() {
        // Unlike the account service, the biz API is requested through createInstance rather than
        // getSingleton.
        return appComponent.toApplicationScope().createInstance(OrderBizApi.class);
    }
}
