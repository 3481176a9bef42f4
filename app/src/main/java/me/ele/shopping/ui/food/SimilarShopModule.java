/*
 * Dagger module for the similar-shop screen that provides the host Activity, ShopDataService, and
 * two String values qualified as order_id and restaurant_id. For each String it builds a
 * MethodLookup from this module and the Activity class, then gives the scope a Factory that
 * invokes that lookup against the activity and casts the result to String. The Activity itself is
 * read from the locator's owner.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class SimilarShopModule {

    protected final ServiceLocator componentHolder;

    public SimilarShopModule(Activity activity) {
        componentHolder = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey("order_id")
    public String provideOrderId(final Activity activity) {
        // The lookup is built before the Factory, so the anonymous class captures it and the
        // activity as final locals.
        final MethodLookup lookup = MethodLookup.find(this, Activity.class);
        return componentHolder.getScope().provide(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, Activity.class);
        return componentHolder.getScope().provide(new Factory<String>() {
            @Override
            public String get() {
                // The cast throws ClassCastException if the invoked method returns a non-String.
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The owner must be an Activity; any other owner type fails here with ClassCastException.
        return (Activity) componentHolder.getOwner().get();
    }

    @Provides
    public ShopDataService provideShopService() {
        return componentHolder.getScope().getService(ShopDataService.class);
    }

}
