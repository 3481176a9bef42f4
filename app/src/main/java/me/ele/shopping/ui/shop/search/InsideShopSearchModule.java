/*
 * Dagger module that resolves the search screen's dependencies through a ServiceLocator built from
 * the Activity passed to its constructor. Each provider reads either the locator's scope or its
 * registry. The factory classes call these methods from their get, so every request goes back to
 * the locator.
 */
package me.ele.shopping.ui.shop.search;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.CartConfig;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class InsideShopSearchModule {
    protected final ServiceLocator injectionProvider;

    public InsideShopSearchModule(Activity activity) {
        this.injectionProvider = ServiceLocator.from(activity);
    }

    @ExtraKey(value = "restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        // The lookup finds a method on this module that takes an Activity and runs on every call,
        // while the invocation waits until the registry calls the Factory's get.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) injectionProvider.getRegistry().getOrCreate(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) injectionProvider.getScope().getActivity();
    }

    @Provides
    public UserService provideFoodService() {
        return (UserService) injectionProvider.getRegistry().getService(UserService.class);
    }

    @Provides
    public CartConfig provideOrderService() {
        return (CartConfig) injectionProvider.getRegistry().getService(CartConfig.class);
    }
}
