/*
 * Dagger module for the phone modification screen, resolving everything through a ServiceLocator
 * bound to the Activity given at construction. The three @ExtraKey methods look up a method taking
 * an Activity, then hand getOrCreate a Factory that invokes it, so the locator's provider decides
 * whether that Factory runs. The remaining methods fetch the scoped Activity and the UserService
 * and OrderBizApi services from the same locator.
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
public class ModifyPhoneModule {

    /**
     * Set once in the constructor and shared by every provide method, so all values come from the
     * locator of the construction Activity.
     */
    protected final ServiceLocator container;

    public ModifyPhoneModule(Activity activity) {
        this.container = ServiceLocator.of(activity);
    }

    @Provides
    @ExtraKey(name = "fromOrderDetail")
    public boolean provideFromOrderDetail(final Activity activity) {
        // The lookup is resolved on each call, before the Factory is built, and captured as final
        // for use inside get().
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (Boolean) container.getProvider().getOrCreate(new Factory<Boolean>() {

            @Override
            public Boolean get() {
                Boolean value = (Boolean) MethodInvoker.invoke(lookup, activity);
                // Maps a null from the invoked method to false, so this Factory never hands back
                // null for the caller's cast and unboxing to boolean.
                return value == null ? false : value;
            }

        });
    }

    @Provides
    @ExtraKey(name = "order_id")
    public String provideOrderId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) container.getProvider().getOrCreate(new Factory<String>() {

            @Override
            public String get() {
                // Unlike the flag, a null result passes through unchanged, so the order id may be
                // null.
                return (String) MethodInvoker.invoke(lookup, activity);
            }

        });
    }

    @Provides
    @ExtraKey(name = "phone_number")
    public String providePhoneNumber(final Activity activity) {
        final MethodLookup lookup = MethodLookup.find(this, new Class[]{Activity.class});
        return (String) container.getProvider().getOrCreate(new Factory<String>() {

            @Override
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }

        });
    }

    @Provides
    public Activity provideActivity() {
        // Uses the locator's activity scope rather than the constructor argument, which is not
        // kept.
        return (Activity) container.getActivityScope().getActivity();
    }

    @Provides
    public UserService provideService() {
        return (UserService) container.getProvider().findService(UserService.class);
    }
    
    @Provides
    public OrderBizApi provideBiz(){
    	return (OrderBizApi) container.getProvider().getService(OrderBizApi.class);
    }

}
