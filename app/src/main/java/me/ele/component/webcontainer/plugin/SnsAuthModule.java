package me.ele.component.webcontainer.plugin;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.ThirdPartyLoginApi;

@Module
public class SnsAuthModule {
    protected final OKProvider registry;

    public SnsAuthModule(Application application) {
        // The OKProvider is resolved once per module instance and reused by every provideAccount
        // call.
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public ThirdPartyLoginApi provideAccount() {
        // Not scoped here. Each call asks the application scope again for ThirdPartyLoginApi.
        return registry.toApplicationScope().getSingleton(ThirdPartyLoginApi.class);
    }
}
