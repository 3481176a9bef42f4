/*
 * Dagger module that supplies the AddressBizImpl graph from the application scope of an OKProvider
 * obtained for the given Application. The prism (retrofit2.v) is requested from that scope under
 * the fixed key "retrofit2.Prism". The AddressApi provider turns that prism into an AddressApi
 * through PrismFactory, using a FieldReflector over this module, and passes the resulting factory
 * to createAndInject. AddressService and ConfigProvider2 are fetched as class-keyed singletons
 * from the same scope. Each provider method defers to ipc$dispatch when the static $ipChange is
 * set.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.base.network.PrismFactory;
import me.ele.booking.biz.api.AddressApi;
import me.ele.component2.OKProvider;
import me.ele.component.reflect.FieldReflector;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

import retrofit2.v;

@dagger.Module
public class AddressBizImpl_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Set only in the constructor, and read by every provider through toApplicationScope() rather
     * than through a cached scope.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(224517760);
    }

    public AddressBizImpl_DaggerModule(Application application) {
        // The Application is used only to obtain the provider; provideApplication later reads the
        // Application back from the scope instead of from this argument.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The cast assumes that the scope's getScope() object is an Application; any other
            // object makes this method throw ClassCastException.
            return (Application) this.oKProvider.toApplicationScope().getScope();
        }
        return (Application) ipChange.ipc$dispatch("ef4256c5", new Object[]{this});
    }

    @Provides
    public AddressApi provideb0297265ddab04028415d2356d95010e(v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call makes a new reflector from this module and the single class v; the factory
            // below captures it together with prism.
            final FieldReflector create = FieldReflector.create(this, new Class[]{v.class});
            // The AddressApi is built inside the factory's get() from the captured reflector and
            // prism, and createAndInject's return value is passed back unchanged.
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<AddressApi>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public AddressApi get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (AddressApi) ipChange.ipc$dispatch("5a8b4215", new Object[]{this});
                    }
                    return (AddressApi) PrismFactory.create(create, prism);
                }
            });
        }
        return (AddressApi) ipChange.ipc$dispatch("c9118fc5", new Object[]{this, prism});
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // AddressService is looked up with getService, while ConfigProvider2 below uses get. The
            // two lookups are not interchangeable here.
            return this.oKProvider.toApplicationScope().getSingleton(AddressService.class);
        }
        return (AddressService) ipChange.ipc$dispatch("797c5a4a", new Object[]{this});
    }

    @Provides
    public ConfigProvider2 provideOrangeService() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This uses the same class-keyed getSingleton call as the AddressService lookup above,
            // not a named key like the prism.
            return this.oKProvider.toApplicationScope().getSingleton(ConfigProvider2.class);
        }
        return (ConfigProvider2) ipChange.ipc$dispatch("4e518820", new Object[]{this});
    }

    @Provides
    public v provide83048987136e3636f30af088f7bc65ef(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The key string and the factory body are identical to the prism provider in
            // BookingBizImpl_DaggerModule, so both modules ask the scope for the same entry.
            return this.oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<v>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public v get() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (v) ipChange.ipc$dispatch("2319b908", new Object[]{this});
                    }
                    // application is this provider method's parameter, which the anonymous factory
                    // captures as an effectively final variable.
                    return PrismFactory.create(application);
                }
            });
        }
        return (v) ipChange.ipc$dispatch("af96d612", new Object[]{this, application});
    }
}
