/*
 * A Dagger module that serves activity-level objects by delegating to a ServiceLocator built from
 * the Activity passed to the constructor. Each provider method reads the locator's registry or
 * activity scope when Dagger calls it, and the matching factory classes call these methods.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopInfoActivityModule {

    protected final ServiceLocator wrapper;

    public ShopInfoActivityModule(Activity activity) {
        wrapper = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(name = "restaurant_id")
    public String provideRestaurantId(final Activity relative) {
        // Resolves a method on this module that takes an Activity. The registry is handed a
        // Factory whose get() invokes that method with the given activity, and whatever the
        // registry returns is cast to String.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) wrapper.getRegistry().get(new Factory<String>() {
            public String create() {
                return (String) MethodInvoker.invoke(lookup, relative);
            }

            @Override
            public String get() {
                return create();
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) wrapper.getActivityScope().getActivity();
    }

    @Provides
    public UserService provideAccountService() {
        return (UserService) wrapper.getRegistry().get(UserService.class);
    }

    @Provides
    public UserService2 provideCartService() {
        // Uses the registry's find rather than the get used for UserService, and casts the result
        // to UserService2.
        return (UserService2) wrapper.getRegistry().find(UserService2.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) wrapper.getRegistry().find(ShopDataService.class);
    }
}
