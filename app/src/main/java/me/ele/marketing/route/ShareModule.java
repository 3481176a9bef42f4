/*
 * Supplies Dagger with an AvatarProvider, fetched as an application-scope singleton from an
 * OKProvider registry bound to the Application.
 */
package me.ele.marketing.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AvatarProvider;

@Module
public class ShareModule {
    final protected OKProvider registry;

    /**
     * Because it needs an Application, Dagger cannot create this module itself, so an instance
     * must be handed to the component builder.
     */
    public ShareModule(Application application) {
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AvatarProvider provideAccountService() {
        return registry.toApplicationScope().getSingleton(AvatarProvider.class);
    }
}
