/*
 * Dagger module that keeps the Application inside an OKProvider; provideApplication reads it back
 * through the provider's application scope and casts the result to Application.
 */
package me.ele.booking.biz.api;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class WeixinApiModule {
    /**
     * The application is held through OKProvider, not as a direct reference.
     */
    protected final OKProvider applicationHolder;


    public WeixinApiModule(Application application) {
        this.applicationHolder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) applicationHolder.toApplicationScope().getScope();
    }
}
