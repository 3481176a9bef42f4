/*
 * Dagger module that supplies the checkout screen's Activity, managers, controller and launch
 * extras, all resolved through a ServiceLocator built from the Activity given to the constructor.
 * Shared services come from the locator's registry, while the Activity and TyingController come
 * from its scope. Each extra-keyed provider takes the Activity, builds a MethodLookup on this
 * module for an Activity parameter, and returns whatever the registry's get yields for a Factory
 * that invokes that lookup.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import java.util.List;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.service.booking.model.CartFood;

@Module
public class CheckoutActivityModule {

    @Provides
    public Activity provideActivity() {
        // The constructor's Activity is not kept, so this always asks the scope for its current
        // one.
        return locator.getScope().getCurrentActivity();
    }

    @Provides
    public CheckoutManager provideBiz() {
        return locator.getRegistry().get(CheckoutManager.class);
    }

    @Provides
    public TyingController provideTyingController() {
        return locator.getScope().get(TyingController.class);
    }

    @Provides
    public UserService provideSettings() {
        return locator.getRegistry().get(UserService.class);
    }

    /**
     * The ExtraKey names the extra this value is bound to; the four providers below repeat this
     * pattern and differ only in key and cast type.
     */
    @ExtraKey("rank_id")
    @Provides
    public String provideRankId(final Activity activity) {
        // The lookup gets this module and the single parameter type Activity; no method name is
        // passed.
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return locator.getRegistry().get(new Factory<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public String get() {
                // The cast is checked at runtime, so a non-String result fails here with a
                // ClassCastException when the factory's get runs.
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @ExtraKey("restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return locator.getRegistry().get(new Factory<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @ExtraKey("tying_ids")
    @Provides
    public List<Integer> provideTyingIds(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return locator.getRegistry().get(new Factory<List<Integer>>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<Integer> get() {
                // Only the List type is checked at runtime because element types are erased; a
                // wrong element type shows up later, where an item is read.
                return (List<Integer>) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @ExtraKey("checkout_foods")
    @Provides
    public List<CartFood> provideCheckoutFoods(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return locator.getRegistry().get(new Factory<List<CartFood>>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<CartFood> get() {
                return (List<CartFood>) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    @ExtraKey("tying_foods")
    @Provides
    public List<CartFood> provideTyingFoods(final Activity activity) {
        final MethodLookup finder = MethodLookup.find(this, new Class[]{Activity.class});
        return locator.getRegistry().get(new Factory<List<CartFood>>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<CartFood> get() {
                return (List<CartFood>) MethodInvoker.invoke(finder, activity);
            }
        });
    }

    /**
     * Built once in the constructor and shared by every provider in this module.
     */
    protected final ServiceLocator locator;

    public CheckoutActivityModule(Activity activity) {
        this.locator = ServiceLocator.of(activity);
    }

}
