/*
 * Dagger module that supplies web-screen dependencies from an OKProvider bound to the given
 * Activity. The Activity comes from the activity scope, while SnsLauncher and AccountFacade come
 * from application-scope singletons.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;

@Module
public class WebModule {

    protected final OKProvider locator;

    public WebModule(Activity activity) {
        locator = OKProvider.ofActivity(activity);
    }

    @Provides
    public Activity getActivity() {
        return (Activity) locator.toActivityScope().getScope();
    }

    @Provides
    public SnsLauncher getAccountService() {
        return locator.toApplicationScope().getSingleton(SnsLauncher.class);
    }

    @Provides
    public AccountFacade getAccountSession() {
        return locator.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressService getBusinessService() {
        // Unlike the other providers, this calls createInstance rather than getSingleton on the
        // application scope.
        return locator.toApplicationScope().createInstance(AddressService.class);
    }

}
