/*
 * Dagger module for the cart feature, built like BookingModule: a ServiceLocator from the
 * Application backs every provider. provideCartApi wraps PrismHelper.createApi in a Factory for
 * graph().provide, and provideLocator fetches UserService2 with getService. provideRetrofit
 * registers a Factory under the shared key "retrofit2.Prism", the key the booking and address
 * modules also use.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.booking.biz.api.CartApi;

@Module
public class CartModule {

    protected final ServiceLocator prism;

    public CartModule(Application application) {
        prism = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return prism.graph().application();
    }

    @Provides
    public CartApi provideCartApi(retrofit2.aa retrofit) {
        // The MethodLookup is made from this module and the retrofit2.aa parameter type, and the
        // anonymous Factory captures both it and retrofit.
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        return prism.graph().provide(new Factory<CartApi>() {
            @Override
            public CartApi get() {
                return create();
            }

            public CartApi create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserService2 provideLocator() {
        // Uses getService here, where BookingModule uses findService; the result becomes
        // CartServiceImpl.locator.
        return prism.graph().getService(UserService2.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        return prism.graph().provideShared("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return create();
            }

            public retrofit2.aa create() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }

}
