/*
 * Dagger module supplying AccountService: the constructor takes an OKProvider for the Application,
 * and the provider method fetches the application-scope singleton from it.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountService;

@Module
public class FatigueReportEventHandler_DaggerModule {

    public final OKProvider oKProvider;

    public FatigueReportEventHandler_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public AccountService provideUserService() {
        // The service is looked up again on each call; this module keeps no copy.
        return oKProvider.toApplicationScope().getSingleton(AccountService.class);
    }

}
