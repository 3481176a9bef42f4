package me.ele.order.ui.detail.map;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;

/**
 * Provider method is unscoped, so AccountFacade is looked up in the registry on every request.
 */
@Module
public class MapServiceModule {
    protected final OkProvider serviceRegistry;

    public MapServiceModule(Application application) {
        this.serviceRegistry = OkProvider.from(application);
    }

    @Provides
    public AccountFacade getAccountService() {
        return serviceRegistry.getServices().getService(AccountFacade.class);
    }
}
