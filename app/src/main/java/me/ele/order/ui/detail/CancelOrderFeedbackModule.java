/*
 * Supplies the cancel-feedback screen's Activity, order API and two ID strings, all read through
 * one ServiceLocator built from the constructor's activity. The Activity comes from the locator's
 * host and the API from the injector's service lookup. Each ID goes through the injector's provide
 * call.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.order.biz.OrderBizApi;

@dagger.Module
public class CancelOrderFeedbackModule {
    protected final ServiceLocator componentHolder;

    public CancelOrderFeedbackModule(Activity activity) {
        // Resolved once here, and every provider method reads through this shared holder.
        this.componentHolder = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey("order_id")
    public String provideOrderId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        // The injector receives a factory rather than a value. The lookup is built from this
        // module and the Activity parameter type, and it is invoked with the activity inside that
        // factory's get, so the injector controls when that happens.
        return (String) this.componentHolder.getInjector().provide(new Factory<String>() {
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) this.componentHolder.getInjector().provide(new Factory<String>() {
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) this.componentHolder.getHost().getActivity();
    }

    @Provides
    public OrderBizApi provideOrderBizApi() {
        return (OrderBizApi) this.componentHolder.getInjector().getService(OrderBizApi.class);
    }
}
