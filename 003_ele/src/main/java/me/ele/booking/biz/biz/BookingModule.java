/*
 * Dagger module that supplies the booking API interfaces, the Application, a UserService and a
 * retrofit2.aa, all drawn from the ServiceLocator built from the Application passed in. The four
 * API methods share one pattern: build a MethodLookup from this module and the retrofit2.aa
 * parameter type, then give prism.graph().provide a Factory whose get() calls
 * PrismHelper.createApi with that lookup and the injected retrofit2.aa. provideRetrofit supplies
 * that parameter and registers its Factory with provideShared under the key "retrofit2.Prism", the
 * same key CartModule and DeliverAddressModule pass.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.CheckoutApi2;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.PayApi;

@Module
public class BookingModule {

    /**
     * Set once in the constructor, and every provider method reaches the graph through it. The
     * module therefore depends on the Application it was given at construction.
     */
    protected final ServiceLocator prism;

    public BookingModule(Application application) {
        prism = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return prism.graph().application();
    }

    @Provides
    public CheckoutApi provideCheckoutApi(final retrofit2.aa retrofit) {
        // The Class array lists retrofit2.aa, the one parameter type of this method; the same
        // array appears in each API provider in this module.
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        // createApi runs only when this Factory's get() is called, and the retrofit argument is
        // captured for that call. Whether graph().provide calls it at once or later is up to the
        // graph.
        return prism.graph().provide(new Factory<CheckoutApi>() {
            @Override
            public CheckoutApi get() {
                return create();
            }

            public CheckoutApi create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public InvoiceApi provideInvoiceApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        return prism.graph().provide(new Factory<InvoiceApi>() {
            @Override
            public InvoiceApi get() {
                return create();
            }

            public InvoiceApi create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public CheckoutApi2 provideCheckoutApi2(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        return prism.graph().provide(new Factory<CheckoutApi2>() {
            @Override
            public CheckoutApi2 get() {
                return create();
            }

            public CheckoutApi2 create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public PayApi providePayApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        return prism.graph().provide(new Factory<PayApi>() {
            @Override
            public PayApi get() {
                return create();
            }

            public PayApi create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserService provideLocator() {
        // Uses findService on the graph, while CartModule's provideLocator uses getService.
        return prism.graph().findService(UserService.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // provideShared takes a string key as well as the Factory. The Application captured here
        // is only read inside create().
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
