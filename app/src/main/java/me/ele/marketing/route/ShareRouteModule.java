/*
 * Dagger module that supplies AvatarManager from an application scope resolved once in the
 * constructor.
 */
package me.ele.marketing.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.ProviderScope;
import me.ele.service.account.AvatarManager;

@Module
public class ShareRouteModule {
    protected final ProviderScope host;

    public ShareRouteModule(Application application) {
        this.host = ProviderScope.forApplicationSync(application);
    }

    /**
     * Has no scope annotation, so Dagger calls this for each injection.
     */
    @Provides
    public AvatarManager provideAccountService() {
        return host.applicationScope().get2(AvatarManager.class);
    }
}
