/*
 * Dagger module whose providers all read from a ServiceLocator obtained from the activity at
 * construction. The checkout manager and order cache come from the container's get, the booking
 * service from getService, and the activity from the activity holder.
 */
package me.ele.booking.ui.checkout.note;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;

@dagger.Module
public class RemarksModule {
    protected final ServiceLocator serviceLocator;

    public RemarksModule(Activity activity) {
        serviceLocator = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey(RemarksActivity.RESTAURANT_ID_KEY)
    public String provideRestaurantId(final Activity activity) {
        // Looks up a method on this module that takes an Activity, then has the container resolve
        // the id through a factory that invokes that method with the given activity.
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});

        return (String) serviceLocator.getContainer().resolve(new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) serviceLocator.getActivityHolder().getActivity();
    }

    @Provides
    public CheckoutManager provideCheckoutManager() {
        return (CheckoutManager) serviceLocator.getContainer().get(CheckoutManager.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return (OrderCache) serviceLocator.getContainer().get(OrderCache.class);
    }

    @Provides
    public BookingService provideCheckoutService() {
        return (BookingService) serviceLocator.getContainer().getService(BookingService.class);
    }

}
