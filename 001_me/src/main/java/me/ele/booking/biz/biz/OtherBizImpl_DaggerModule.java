/*
 * Dagger module whose provider methods all draw on one OKProvider, obtained for the constructor's
 * Application and used through its application scope. providePrism asks that scope for the object
 * stored under the key retrofit2.Prism, and supplies a factory that calls
 * PrismFactory.createPrism. Each API method hands the scope a factory that builds its API from the
 * v object and a FieldReflector over this module. The remaining methods return the scope's
 * Application or look up ConfigProvider2, AddressService and UserService as scope singletons.
 */
package me.ele.booking.biz.biz;

import me.ele.UserService;
import me.ele.service.address.AddressService;
import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.base.prism.PrismFactory;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.OtherApi;
import me.ele.component2.OKProvider;
import me.ele.ok.annotation.FieldReflector;
import me.ele.service.address.ConfigProvider2;

import retrofit2.v;

@Module
public class OtherBizImpl_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the constructor, so every provider method on this module uses the same
     * OKProvider.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1466415588);
    }

    /**
     * The Application may be null when it comes from a cleared WeakReference in
     * OtherBizImpl_OKComponentBuilder; it is passed straight to OKProvider.getOrCreate.
     */
    public OtherBizImpl_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        // Returns the application scope's own scope object, cast to Application, not the
        // Application given to the constructor.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (Application) this.oKProvider.toApplicationScope().getScope() : (Application) ipChange.ipc$dispatch("ef4256c5", new Object[]{this});
    }

    @Provides
    public v providePrism(final Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The anonymous factory captures the application parameter, which is why it is
            // declared final; it is invoked by the scope, not by this method.
            return this.oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<v>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public v get() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? PrismFactory.createPrism(application) : (v) ipChange.ipc$dispatch("2319b908", new Object[]{this});
                }
            });
        }
        return (v) ipChange.ipc$dispatch("af96d612", new Object[]{this, application});
    }

    @Provides
    public OtherApi provideOtherApi(final v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The reflector is built from this module and the v class before the factory exists,
            // and the factory captures it along with prism.
            final FieldReflector field = FieldReflector.create(this, new Class[]{v.class});
            // The scope, not this method, decides when get() runs; the method returns whatever
            // createAndInject returns.
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<OtherApi>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public OtherApi get() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? (OtherApi) PrismFactory.createApi(field, prism) : (OtherApi) ipChange.ipc$dispatch("5a8b42cf", new Object[]{this});
                }
            });
        }
        return (OtherApi) ipChange.ipc$dispatch("9f100a94", new Object[]{this, prism});
    }

    @Provides
    public AbTestApi provideAbTestApi(final v prism) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same construction as provideOtherApi; only the cast to AbTestApi differs.
            final FieldReflector field = FieldReflector.create(this, new Class[]{v.class});
            return this.oKProvider.toApplicationScope().createAndInject(new Factory<AbTestApi>() {
                public static transient volatile IpChange $ipChange;

                @Override
                public AbTestApi get() {
                    IpChange ipChange = $ipChange;
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? (AbTestApi) PrismFactory.createApi(field, prism) : (AbTestApi) ipChange.ipc$dispatch("5a8b41f6", new Object[]{this});
                }
            });
        }
        return (AbTestApi) ipChange.ipc$dispatch("1c2370e0", new Object[]{this, prism});
    }

    @Provides
    public ConfigProvider2 provideOrangeService() {
        IpChange ipChange = $ipChange;
        // ConfigProvider2 comes from the container as a service rather than being built here.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.oKProvider.toApplicationScope().getSingleton(ConfigProvider2.class) : (ConfigProvider2) ipChange.ipc$dispatch("4e518820", new Object[]{this});
    }

    @Provides
    public AddressService provideAddressService() {
        // This method, provideUserService and the last method have no $ipChange check, so they
        // always run their body.
        return oKProvider.toApplicationScope().getSingleton(AddressService.class);
    }

    @Provides
    public UserService provideUserService() {
        return oKProvider.toApplicationScope().getSingleton(UserService.class);
    }

    /** The same prism as providePrism, under the name its factory calls. */
    @Provides
    public v provide83048987136e3636f30af088f7bc65ef(Application application) {
        // Any $ipChange routing happens inside providePrism, since this method has no check of its
        // own.
        return providePrism(application);
    }
}
