/*
 * Dagger module for the order timeline screen that supplies the order id, the restaurant id, the
 * current Activity and OrderBizApi. Each value is read through a ServiceLocator built once from
 * the constructor's activity. The two id providers follow the same steps and differ only in their
 * @ExtraKey.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ServiceLocator;
import me.ele.MethodLookup;
import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.order.biz.OrderBizApi;

@Module
public class OrderTimelineModule {

    protected final ServiceLocator serviceLocator;

    public OrderTimelineModule(final Activity activity) {
        this.serviceLocator = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey("order_id")
    public String provideOrderId(final Activity activity) {
        // Builds a lookup on this module for a method that takes an Activity, wraps its invocation
        // in a Factory and lets the container resolve that factory; the result is cast to String.
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        String param = (String) serviceLocator.getContainer().resolve(factory);
        return param;
    }

    @Provides
    @ExtraKey("restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{Activity.class});
        Factory<String> factory = new Factory<String>() {
            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        };
        String param = (String) serviceLocator.getContainer().resolve(factory);
        return param;
    }

    @Provides
    public Activity provideActivity() {
        // The Activity comes from the locator's activity holder at call time, not from the
        // constructor argument.
        return (Activity) this.serviceLocator.getActivityHolder().getCurrent();
    }

    @Provides
    public OrderBizApi provideOrderService() {
        OrderBizApi act = (OrderBizApi) this.serviceLocator.getContainer().getInstance(OrderBizApi.class);
        return act;
    }
}
