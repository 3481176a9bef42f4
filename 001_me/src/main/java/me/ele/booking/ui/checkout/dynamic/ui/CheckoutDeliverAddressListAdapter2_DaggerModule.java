/*
 * A Dagger module that supplies an address list's dependencies from the application scope of one
 * OKProvider, which the constructor builds from the given Application. Most providers look up a
 * scope singleton by class. The v provider gives the scope a factory that calls PrismFactory under
 * the key "retrofit2.Prism". The AddressApi provider takes that v and builds the service through
 * PrismHelper, so Dagger must resolve Application, then v, then AddressApi.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import me.ele.UserService;
import me.ele.booking.ui.pindan.PindanServer;
import me.ele.booking.biz.OrderCache;
import me.ele.service.address.AddressService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.base.prism.PrismFactory;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.component2.OKProvider;

import retrofit2.v;

@dagger.Module
public class CheckoutDeliverAddressListAdapter2_DaggerModule {
    /**
     * When this holds an IpChange, the first four provider methods forward their receiver and
     * arguments to ipc$dispatch and return its result, skipping their own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1549637824);
    }

    public final OKProvider oKProvider;

    public CheckoutDeliverAddressListAdapter2_DaggerModule(Application application) {
        // The Application is not stored, so every later provider goes through this OKProvider's
        // application scope.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (Application) ipChange.ipc$dispatch("ef4256c5", objArr);
        }
        // This returns the scope's Application, not the constructor argument.
        return (Application) this.oKProvider.toApplicationScope().getScope();
    }

    @Provides
    public AddressBiz provideAddressBiz() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this};
            return (AddressBiz) ipChange.ipc$dispatch("e64c09a3", objArr);
        }
        return this.oKProvider.toApplicationScope().getSingleton(AddressBiz.class);
    }

    @Provides
    public v provide83048987136e3636f30af088f7bc65ef(final Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, application};
            return (v) ipChange.ipc$dispatch("af96d612", objArr);
        }
        // The factory is only handed over here, and it makes the v from the Application injected
        // into this method.
        return this.oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<v>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public v get() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    Object[] objArr = {this};
                    return (v) ipChange.ipc$dispatch("2319b908", objArr);
                }
                return PrismFactory.createPrism(application);
            }
        });
    }

    @Provides
    public AddressApi provideb0297265ddab04028415d2356d95010e(final v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            Object[] objArr = {this, prism};
            return (AddressApi) ipChange.ipc$dispatch("c9118fc5", objArr);
        }
        // The lookup is built from this module and the parameter types {v.class}, and the factory
        // below captures it together with prism.
        final MethodLookup field = MethodLookup.of(this, new Class[]{v.class});

        // Unlike the other providers, this one builds through createAndInject with a factory
        // rather than asking for a singleton by class.
        return this.oKProvider.toApplicationScope().createAndInject(new Factory<AddressApi>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public AddressApi get() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    Object[] objArr = {this};
                    return (AddressApi) ipChange.ipc$dispatch("5a8b4215", objArr);
                }
                return (AddressApi) PrismHelper.createService(field, prism);
            }
        });
    }

    @Provides
    public AddressService provideAddressService() {
        // The last four providers have no $ipChange check and return the scope singleton for their
        // class directly.
        return oKProvider.toApplicationScope().getSingleton(AddressService.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return oKProvider.toApplicationScope().getSingleton(OrderCache.class);
    }

    @Provides
    public PindanServer providePindanServer() {
        return oKProvider.toApplicationScope().getSingleton(PindanServer.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
