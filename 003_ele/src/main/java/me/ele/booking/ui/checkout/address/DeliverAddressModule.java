/*
 * Supplies the checkout address services from a ServiceLocator tied to the application. The
 * application, CheckoutManager and both user services come straight from the locator's container.
 * The aa and the AddressApi are built through PrismHelper inside factories handed to that
 * container.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Application;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;

import retrofit2.aa;

@dagger.Module
public class DeliverAddressModule {

    protected final ServiceLocator serviceContainer;

    public DeliverAddressModule(Application application) {
        // Every provider reads from this one locator, so the whole module depends on the
        // Application passed here.
        serviceContainer = ServiceLocator.from(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) serviceContainer.getContainer().getApplication();
    }

    @Provides
    public CheckoutManager provideCheckoutManager() {
        return serviceContainer.getContainer().get(CheckoutManager.class);
    }

    @Provides
    public AddressApi provideCheckoutApi(final aa retrofit) {
        // The lookup pairs this module with the aa parameter type and is captured by the factory,
        // which creates the API from the lookup and the given aa.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{aa.class});
        return serviceContainer.getContainer().create(new Factory<AddressApi>() {
            @Override
            public AddressApi get() {
                return (AddressApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserService provideAccountService() {
        return serviceContainer.getContainer().get(UserService.class);
    }

    @Provides
    public UserService2 provideAddressService() {
        return serviceContainer.getContainer().find(UserService2.class);
    }

    @Provides
    public aa provideRetrofit(final Application application) {
        // getOrCreate receives a fixed key and a factory that builds an aa from the application
        // with PrismHelper.
        return (aa) serviceContainer.getContainer().getOrCreate("retrofit2.Prism", new Factory<aa>() {
            @Override
            public aa get() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
