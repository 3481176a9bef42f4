/*
 * Dagger module that supplies the booking graph from the application scope of an OKProvider
 * obtained for the given Application. One prism (retrofit2.v), kept in that scope under
 * "retrofit2.Prism", feeds six API providers: BookingApiD, BookingApiF, BookingApiG, BookingApiI,
 * PayApi and CheckoutApi. Each of them builds its API through PrismFactory with a fresh
 * FieldReflector over this module and passes the resulting factory to createAndInject.
 * provideApplication, the prism provider and the four BookingApi providers defer to ipc$dispatch
 * when $ipChange is set. provideUserService, providePrism, providePayApi and provideCheckoutApi
 * have no such check and always run their own bodies.
 */
package me.ele.booking.biz.biz;

import me.ele.UserService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.base.network.PrismFactory;
import me.ele.booking.biz.api.BookingApiD;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.PayApi;
import me.ele.booking.biz.api.BookingApiF;
import me.ele.booking.biz.api.BookingApiG;
import me.ele.booking.biz.api.BookingApiI;
import me.ele.component2.OKProvider;
import me.ele.component.reflect.FieldReflector;

import retrofit2.v;

@dagger.Module
public class BookingBizImpl_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Set only in the constructor from OKProvider.getOrCreate, and read by every provider through
     * toApplicationScope().
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(370157157);
    }

    public BookingBizImpl_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the application scope's own object cast to Application; any other type
            // throws ClassCastException.
            return (Application) this.oKProvider.toApplicationScope().getScope();
        }
        return (Application) ipChange.ipc$dispatch("ef4256c5", new Object[]{this});
    }

    @Provides
    public BookingApiD providec226d50616fae0058d256795a3297dc8(v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call makes a new reflector from this module and the class v; the factory below
            // captures it with prism, so both must stay effectively final.
            final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
            // The API itself is built in the factory's get() by PrismFactory.create(create,
            // prism), and createAndInject's result is returned as is.
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<BookingApiD>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public BookingApiD get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (BookingApiD) ipChange.ipc$dispatch("5a8b4253", new Object[]{this});
                    }
                    return (BookingApiD) PrismFactory.create(create, prism);
                }
            });
        }
        return (BookingApiD) ipChange.ipc$dispatch("b403707e", new Object[]{this, prism});
    }

    /**
     * This provider and the next two repeat providec226d50616fae0058d256795a3297dc8's steps for
     * BookingApiF, BookingApiG and BookingApiI: a new reflector, a factory that captures it and
     * the prism, and the createAndInject result.
     */
    @Provides
    public BookingApiF provide408f06c2f3a0e86f5d162a88bcbc98a1(v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<BookingApiF>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public BookingApiF get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (BookingApiF) ipChange.ipc$dispatch("5a8b4291", new Object[]{this});
                    }
                    return (BookingApiF) PrismFactory.create(create, prism);
                }
            });
        }
        return (BookingApiF) ipChange.ipc$dispatch("2408fccd", new Object[]{this, prism});
    }

    @Provides
    public BookingApiG provide8b61347a01f7e81f010979fce4c0368c(v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<BookingApiG>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public BookingApiG get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (BookingApiG) ipChange.ipc$dispatch("5a8b42b0", new Object[]{this});
                    }
                    return (BookingApiG) PrismFactory.create(create, prism);
                }
            });
        }
        return (BookingApiG) ipChange.ipc$dispatch("a2ad6777", new Object[]{this, prism});
    }

    @Provides
    public BookingApiI providea7ecd2adbb052e9e0e763754d027dd51(v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<BookingApiI>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public BookingApiI get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (BookingApiI) ipChange.ipc$dispatch("5a8b42ee", new Object[]{this});
                    }
                    return (BookingApiI) PrismFactory.create(create, prism);
                }
            });
        }
        return (BookingApiI) ipChange.ipc$dispatch("53471a85", new Object[]{this, prism});
    }

    @Provides
    public v provide83048987136e3636f30af088f7bc65ef(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The key and factory body match AddressBizImpl_DaggerModule's prism provider, so both
            // modules read and fill one scope entry.
            return this.oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<v>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public v get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (v) ipChange.ipc$dispatch("2319b908", new Object[]{this});
                    }
                    // application is captured from this method's parameter, not taken from the
                    // scope.
                    return PrismFactory.create(application);
                }
            });
        }
        return (v) ipChange.ipc$dispatch("af96d612", new Object[]{this, application});
    }

    @Provides
    public UserService provideUserService() {
        // This is a class-keyed singleton from the application scope; unlike the providers above,
        // it never consults $ipChange.
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }

    /** The same prism as provide83048987136e3636f30af088f7bc65ef, under the name its factory calls. */
    @Provides
    public v providePrism(Application application) {
        // Delegating keeps this prism on the same "retrofit2.Prism" entry, and the $ipChange check
        // inside the delegate still applies.
        return provide83048987136e3636f30af088f7bc65ef(application);
    }

    /**
     * PayApi and CheckoutApi are built the same way as the BookingApi providers, but here prism is
     * declared final and neither the provider nor its factory reads $ipChange.
     */
    @Provides
    public PayApi providePayApi(final v prism) {
        final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<PayApi>() {
            @Override
            public PayApi get() {
                return (PayApi) PrismFactory.create(create, prism);
            }
        });
    }

    @Provides
    public CheckoutApi provideCheckoutApi(final v prism) {
        final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
        // Each call creates a new reflector and a new factory, so repeated requests repeat
        // createAndInject.
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<CheckoutApi>() {
            @Override
            public CheckoutApi get() {
                return (CheckoutApi) PrismFactory.create(create, prism);
            }
        });
    }
}
