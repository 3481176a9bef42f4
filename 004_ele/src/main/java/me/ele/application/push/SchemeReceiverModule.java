package me.ele.application.push;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.AccountService;
import me.ele.ServiceManager;

/**
 * Looks AccountService up in the application's ServiceManager on each provide call.
 */
@Module
public class SchemeReceiverModule {

    protected final ServiceManager holder;

    public SchemeReceiverModule(Application application) {
        this.holder = ServiceManager.from(application);
    }

    @Provides
    public AccountService provideAccountService() {
        return (AccountService) holder.services().getService(AccountService.class);
    }

}
