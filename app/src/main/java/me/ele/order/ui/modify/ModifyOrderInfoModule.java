/*
 * Supplies the modify-order screen's dependencies through a single OKProvider kept in host, using
 * different scopes per value. The two String providers read activity extras through a factory
 * passed to the application scope. The activity comes from host's activity scope, and the service
 * objects come from host's application scope. Each method first offers its call to the patch hook
 * in $ipChange. The Factory classes in this package call these methods from their get().
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

/**
 * Providers for ModifyOrderInfoActivity. Every value is obtained through the OKProvider built from
 * the constructor's activity.
 */
@Module
public class ModifyOrderInfoModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1353943335);
    }

    /**
     * Created once from the constructor's activity; all providers below go through it, so the
     * module needs no other state.
     */
    protected final OKProvider host;

    public ModifyOrderInfoModule(Activity activity) {
        host = OKProvider.ofActivity(activity);
    }

    @ActivityExtra(key = "order_id")
    @Provides
    public String provideOrderId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41738")) {
            return (String) change.ipc$dispatch("41738", new Object[]{this, activity});
        }
        // Describes this provider method by its single Activity parameter; the factory below
        // captures it so resolution can happen later, inside get().
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // createAndInject on the application scope receives the factory and returns the String;
        // the value itself comes from the activity passed in, not from host.
        return host.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-235544588);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            // Kept separate from get() so it has its own patch key; it casts whatever
            // ExtraInjector returns to String.
            public String resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41623")) {
                    return (String) change1.ipc$dispatch("41623", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @ActivityExtra(key = "restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41778")) {
            return (String) change.ipc$dispatch("41778", new Object[]{this, activity});
        }
        // Same pattern as provideOrderId; only the ActivityExtra key and the patch keys differ.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return host.toApplicationScope().createAndInject(new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-235544587);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public String get() {
                return resolve();
            }

            public String resolve() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "41802")) {
                    return (String) change1.ipc$dispatch("41802", new Object[]{this});
                }
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41754")) {
            return (Activity) change.ipc$dispatch("41754", new Object[]{this});
        }
        // Reads the scope object of host's activity scope and casts it; this is what
        // ActivityFactory hands out.
        return (Activity) host.toActivityScope().getScope();
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41763")) {
            return (OrderApi) change.ipc$dispatch("41763", new Object[]{this});
        }
        return host.toApplicationScope().createInstance(OrderApi.class);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41773")) {
            return (AccountFacade) change.ipc$dispatch("41773", new Object[]{this});
        }
        // Unlike provideOrderBiz and provideBooking, which call createInstance, this asks the
        // application scope for a singleton of AccountFacade.
        return host.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public BookingApi provideBooking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41766")) {
            return (BookingApi) change.ipc$dispatch("41766", new Object[]{this});
        }
        return host.toApplicationScope().createInstance(BookingApi.class);
    }
}
