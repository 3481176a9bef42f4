/*
 * Supplies the host Activity and two String values, qualified as "order_id" and "restaurant_id".
 * The Activity is read from the ServiceLocator's owner. Each String comes from passing the
 * locator's registry a Factory that invokes a MethodLookup with the given activity. The lookup is
 * built from this module and the single parameter type Activity.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;

@Module
public class OrderRateModule {
    protected final ServiceLocator host;

    public OrderRateModule(Activity activity) {
        this.host = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(name = "order_id")
    public String provideOrderId(final Activity activity) {

        // The lookup is built eagerly. The invocation waits inside the Factory and runs only when
        // the registry calls its get().
        final MethodLookup finder = MethodLookup.find(this, new Class<?>[]{Activity.class});
        return (String) host.registry().resolve(new Factory<String>() {
            @Override
            public String get() {
                // A non-String result throws ClassCastException here. A null result passes through
                // the cast.
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    @ExtraKey(name = "restaurant_id")
    public String provideRestaurantId(final Activity activity) {

        final MethodLookup finder = MethodLookup.find(this, new Class<?>[]{Activity.class});
        return (String) host.registry().resolve(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        // The owner's value is cast unchecked. A non-Activity throws ClassCastException, while
        // null is returned as is.
        return (Activity) host.owner().get();
    }
}
