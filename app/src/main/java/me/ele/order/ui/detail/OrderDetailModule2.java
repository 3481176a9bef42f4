/*
 * Provides activity-bound values through one OKProvider, built in the constructor from the given
 * activity. The two String providers read activity extras. Each captures a MethodInfo, then passes
 * a one-off Factory to the application scope's createAndInject. That factory's get() calls
 * ExtraInjector.resolveActivityExtra with the captured MethodInfo and activity. provideActivity
 * returns the object held by the activity scope, and provideOrderBiz has the application scope
 * create an OrderApi. Every provider first yields to a supported $ipChange handler.
 */
package me.ele.order.ui.detail;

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

/**
 * Dagger module for CancelOrderFeedbackActivity. Every binding is resolved through the OKProvider
 * built from the activity given to the constructor, so one module serves one activity.
 */
@Module
public class OrderDetailModule2 {
    private static transient IpChange $ipChange;

    /**
     * Created once per module and shared by all four providers. It is protected so subclasses can
     * use the same scopes.
     */
    protected final OKProvider okProvider;

    static {
        ReportUtil.addClassCallTime(-2065425607);
    }

    public OrderDetailModule2(Activity activity) {
        okProvider = OKProvider.ofActivity(activity);
    }

    @Provides
    @ActivityExtra(key = "order_id")
    public String provideOrderId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39728")) {
            return (String) change.ipc$dispatch("39728", new Object[]{this, activity});
        }
        // Built in the provider and captured as final, since the anonymous factory's get() must
        // reach it and the activity later.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The result of createAndInject is cast to String, so anything else reaching this point
        // throws ClassCastException.
        return (String) okProvider.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-599116410);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolveOrderId();
            }

            public String resolveOrderId() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39692")) {
                    return (String) change1.ipc$dispatch("39692", new Object[]{this});
                }
                // A non-String extra throws ClassCastException at this cast, while a null result
                // passes through as null.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }


    @Provides
    @ActivityExtra(key = "restaurant_id")
    public String provideRestaurantId(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39749")) {
            return (String) change.ipc$dispatch("39749", new Object[]{this, activity});
        }
        // This follows the same steps as provideOrderId; only the @ActivityExtra key and the hook
        // keys differ. A change to how one extra is looked up usually belongs in both.
        final MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return (String) okProvider.toApplicationScope().createAndInject(new Factory() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-599116409);
                ReportUtil.addClassCallTime(-1220739);
            }

            @Override
            public Object get() {
                return resolveRestaurantId();
            }

            public String resolveRestaurantId() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "39673")) {
                    return (String) change1.ipc$dispatch("39673", new Object[]{this});
                }
                // The lookup is handed the MethodInfo captured in provideRestaurantId, not
                // anything from this anonymous class.
                return (String) ExtraInjector.resolveActivityExtra(methodInfo, activity);
            }
        });
    }

    @Provides
    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39738")) {
            return (Activity) change.ipc$dispatch("39738", new Object[]{this});
        }
        // Whatever the activity scope holds is cast to Activity; any other type throws
        // ClassCastException.
        return (Activity) okProvider.toActivityScope().getScope();
    }

    @Provides
    public OrderApi provideOrderBiz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39742")) {
            return (OrderApi) change.ipc$dispatch("39742", new Object[]{this});
        }
        // The instance comes from the application scope, unlike provideActivity, which reads the
        // activity scope.
        return okProvider.toApplicationScope().createInstance(OrderApi.class);
    }
}
