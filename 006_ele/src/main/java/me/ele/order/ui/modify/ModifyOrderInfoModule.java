/*
 * Dagger module for the order-info screen that resolves its bindings through a ServiceLocator
 * built from the activity. The activity, user service and order biz come from the locator. The
 * order id is produced by a Factory passed to the locator's getOrCreate, which invokes a looked-up
 * method on the activity.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

@Module
public class ModifyOrderInfoModule {

    /**
     * Created once in the constructor from the activity, and every provides method reads from it.
     */
    protected final ServiceLocator container;

    public ModifyOrderInfoModule(Activity activity) {
        this.container = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(name = "order_id")
    public String provideOrderId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) container.getProvider().getOrCreate(new Factory<String>() {

            @Override
            public String get() {
                // The invocation result is cast to String, so a non-String result throws
                // ClassCastException, while null passes through as null.
                return (String) MethodInvoker.invoke(lookup, activity);
            }

        });
    }

    @Provides
    public Activity provideActivity() {
        return (Activity) container.getActivityScope().getActivity();
    }

    @Provides
    public UserService provideService() {
        // The user service uses findService, while provideBiz below uses getService; the two go
        // through different locator calls.
        return (UserService) container.getProvider().findService(UserService.class);
    }
    
    @Provides
    public OrderBizApi provideBiz(){
    	return (OrderBizApi) container.getProvider().getService(OrderBizApi.class);
    }

}
