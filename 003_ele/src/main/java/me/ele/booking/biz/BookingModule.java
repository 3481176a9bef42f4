/*
 * Supplies the Application, a TransactionApi, a UserService and a retrofit2 aa instance to Dagger,
 * each obtained from a container that is created from the Application in the constructor. Dagger
 * resolves the chain itself: provideRetrofit takes the Application from provideApplication, and
 * provideBookingApi takes the aa from provideRetrofit. Creation of the aa and of the
 * TransactionApi is handed to the container as Factory objects, whose get methods only delegate to
 * PrismHelper.
 */
package me.ele.booking.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.api.TransactionApi;

import retrofit2.aa;

/**
 * Every object this module provides is fetched from the ServiceLocator's container, by type, by
 * name or through a factory.
 */
@Module
public class BookingModule {

    /**
     * Created once per module instance and shared by every provider method; protected, so
     * subclasses read the same container.
     */
    protected final ServiceLocator serviceContainer;

    public BookingModule(Application application) {
        serviceContainer = ServiceLocator.create(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) serviceContainer.getContainer().getInstance();
    }

    @Provides
    public TransactionApi provideBookingApi(final aa retrofit) {
        // The lookup is resolved when the provider method runs, from this module and the parameter
        // type list {aa.class}, and is captured by the factory below together with the injected
        // retrofit.
        final MethodLookup lookup = MethodLookup.find(BookingModule.this, new Class[]{aa.class});
        return (TransactionApi) serviceContainer.getContainer().get(new Factory() {
            @Override
            public Object get() {
                return createApi();
            }

            public TransactionApi createApi() {
                return (TransactionApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserService provideService() {
        return (UserService) serviceContainer.getContainer().get(UserService.class);
    }

    @Provides
    public aa provideRetrofit(final Application application) {
        // Registered under the fixed name "retrofit2.Prism"; the factory captures the injected
        // Application and passes it to PrismHelper.createRetrofit.
        return (aa) serviceContainer.getContainer().get("retrofit2.Prism", new Factory<aa>() {
            @Override
            public aa get() {
                return createRetrofit();
            }

            public aa createRetrofit() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
