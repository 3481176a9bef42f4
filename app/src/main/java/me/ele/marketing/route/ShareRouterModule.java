/*
 * Dagger module that resolves the application's OKProvider once, at construction. It serves
 * AvatarProvider as that provider's application-scope singleton on each request.
 */
package me.ele.marketing.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AvatarProvider;

@Module
public class ShareRouterModule {
    protected final OKProvider component;

    public ShareRouterModule(Application app) {
        this.component = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public AvatarProvider provideAccountService() {
        return this.component.toApplicationScope().getSingleton(AvatarProvider.class);
    }
}
