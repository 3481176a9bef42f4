/*
 * Supplies the values the delivery-address edit screen needs, all through one ServiceLocator
 * created from the activity. The plain services come straight from holder.manager() or
 * holder.activityScope(). The delivery address, shop id, from-add-address flag and both APIs are
 * instead wrapped in a Factory handed to holder.manager().resolve. That Factory's get() invokes a
 * method found by MethodLookup.find for this module and the given parameter types. The aa is
 * resolved the same way under a string key, using PrismHelper.createRetrofit.
 */
package me.ele.booking.ui.address;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ExtraKey;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.AddressApi;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.aa;

@Module
public class DeliverAddressEditModule {

    /**
     * Built once in the constructor from the activity and shared by every provide method; it is
     * protected, so subclasses can reach it.
     */
    protected final ServiceLocator holder;

    public DeliverAddressEditModule(Activity activity) {
        holder = ServiceLocator.of(activity);
    }

    @Provides
    @Nullable
    @ExtraKey(name = "deliver_address")
    public DeliverAddress provideDeliverAddress(final Activity activity) {
        // The lookup is made eagerly, while the found method runs only if resolve calls get(); the
        // result may be null, as @Nullable allows.
        final MethodLookup methodLookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (DeliverAddress) holder.manager().resolve(new Factory<DeliverAddress>() {
            @Override
            public DeliverAddress get() {
                return (DeliverAddress) MethodInvoker.invoke(methodLookup, activity);
            }
        });
    }

    @Provides
    @Nullable
    @ExtraKey(name = "shop_id")
    public String provideShopId(final Activity activity) {
        final MethodLookup methodLookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) holder.manager().resolve(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(methodLookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "from_add_address")
    public boolean provideFromAddAddress(final Activity activity) {
        final MethodLookup methodLookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Boolean) holder.manager().resolve(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                Boolean result = (Boolean) MethodInvoker.invoke(methodLookup, activity);
                // A null result becomes false, so this factory's get() does not return null.
                return result == null ? false : result;
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // Read from the locator on every call instead of being stored in the module.
        return (Activity) holder.activityScope().activity();
    }

    @Provides
    public Application provideApplication() {
        return (Application) holder.manager().application();
    }

    @Provides
    public AddressApi provideAddressApi(final aa retrofit) {
        final MethodLookup methodLookup = MethodLookup.find(this, new Class[]{aa.class});
        return (AddressApi) holder.manager().resolve(new Factory<AddressApi>() {
            @Override
            public AddressApi get() {
                // Unlike the extra values, the APIs are produced through PrismHelper.invoke, with
                // the aa as argument.
                return (AddressApi) PrismHelper.invoke(methodLookup, retrofit);
            }
        });
    }

    @Provides
    public AbTestApi provideAbTestApi(final aa retrofit) {
        final MethodLookup methodLookup = MethodLookup.find(this, new Class[]{aa.class});
        return (AbTestApi) holder.manager().resolve(new Factory<AbTestApi>() {
            @Override
            public AbTestApi get() {
                return (AbTestApi) PrismHelper.invoke(methodLookup, retrofit);
            }
        });
    }

    @Provides
    public CheckoutManager provideBizService() {
        return (CheckoutManager) holder.manager().get(CheckoutManager.class);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) holder.manager().get(UserService.class);
    }

    @Provides
    public UserService2 provideUserService2() {
        // UserService2 is looked up with find, whereas CheckoutManager and UserService use get.
        return (UserService2) holder.manager().find(UserService2.class);
    }

    @Provides
    public aa provideRetrofit(final Application app) {
        // Resolved under a fixed string key rather than a type; createRetrofit runs with the
        // Application only if resolve calls get().
        return (aa) holder.manager().resolve("retrofit2.Prism", new Factory<aa>() {
            @Override
            public aa get() {
                return PrismHelper.createRetrofit(app);
            }
        });
    }
}
