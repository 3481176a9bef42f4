/*
 * Dagger module for the order-detail screen, backed by a ServiceLocator found from the
 * constructor's activity. The four @ExtraKey values are is_old, order_id, pay_result_code and
 * shop_id. Each one hands the locator's injector a factory that invokes a MethodLookup on this
 * module with the activity and casts the result. is_old and pay_result_code replace a null with
 * false and 0; the two ids pass null through. The activity comes from the locator host. The
 * services come from getService or getInstance depending on the type.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.ui.detail.adapter.OrderActionAdapter;
import me.ele.order.utils.PendingCallbackHolder;

@dagger.Module
public class OrderDetailModule {
    /**
     * Resolved once in the constructor and shared by every provider method.
     */
    protected final ServiceLocator componentHolder;

    public OrderDetailModule(Activity activity) {
        this.componentHolder = ServiceLocator.from(activity);
    }

    @Provides
    @ExtraKey("is_old")
    public boolean provideIsOld(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (Boolean) this.componentHolder.getInjector().provide(new Factory<Boolean>() {
            @Override
            public Boolean get() {
                // Example: if the invoked method yields null, get() returns false and provideIsOld
                // returns false; if it yields true, true passes through.
                Boolean isOld = (Boolean) MethodInvoker.invoke(lookup, activity);
                return isOld == null ? false : isOld;
            }
        });
    }

    @Provides
    @ExtraKey("order_id")
    public String provideOrderId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        // No default here: a null from the invoked method reaches the activity as a null order id.
        return (String) this.componentHolder.getInjector().provide(new Factory<String>() {
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }

    @Provides
    @ExtraKey("pay_result_code")
    public int providePayResultCode(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (Integer) this.componentHolder.getInjector().provide(new Factory<Integer>() {
            public Integer get() {
                // Example: a null result becomes 0, while a result of 3 is returned as 3 and
                // unboxed to the int return type.
                Integer result = (Integer) MethodInvoker.invoke(lookup, activity);
                return result == null ? 0 : result;
            }
        });
    }

    @Provides
    @ExtraKey("shop_id")
    public String provideShopId(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        // Like the order id, a null shop id is not replaced.
        return (String) this.componentHolder.getInjector().provide(new Factory<String>() {
            public String get() {
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }


    @Provides
    public Activity provideActivity() {
        // The activity comes from the locator host, not from the constructor argument.
        return (Activity) this.componentHolder.getHost().getActivity();
    }


    @Provides
    public OrderBizApi provideOrderBizApi() {
        return (OrderBizApi) this.componentHolder.getInjector().getService(OrderBizApi.class);
    }

    @Provides
    public OrderActionAdapter provideOrderActionAdapter() {
        return (OrderActionAdapter) componentHolder.getInjector().getService(OrderActionAdapter.class);
    }

    @Provides
    public PendingCallbackHolder providePendingCallbackHolder() {
        // PendingCallbackHolder and UserService go through getInstance, while the other services
        // here use getService; the two locator calls are kept distinct per type.
        return (PendingCallbackHolder) this.componentHolder.getInjector().getInstance(PendingCallbackHolder.class);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) this.componentHolder.getInjector().getInstance(UserService.class);
    }

    @Provides
    public UserService2 provideUserService2() {
        return (UserService2) this.componentHolder.getInjector().getService(UserService2.class);
    }
}
