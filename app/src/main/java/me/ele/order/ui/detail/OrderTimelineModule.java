/*
 * Dagger module for an activity-bound screen. It wraps the given Activity in an OKProvider,
 * exposes that activity, resolves the values declared under the @ActivityExtra keys "order_id" and
 * "restaurant_id", and creates an OrderBizApi from the application scope. Each ID provider builds
 * a MethodInfo for itself and hands a one-off Factory to createAndInject, whose get resolves the
 * value through ExtraInjector. Providers with a dispatch check forward to $ipChange first when
 * AndroidInstantRuntime.support accepts the key.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;
import me.ele.order.biz.OrderBizApi;

@dagger.Module
public class OrderTimelineModule {
    static transient private IpChange $ipChange;
    protected final me.ele.component2.OKProvider contextHolder;

    static {
        ReportUtil.addClassCallTime(-1785826077);
    }

    public OrderTimelineModule(Activity activity) {
        // Activity-bound holder: provideActivity reads the activity back from its activity scope,
        // while the other providers use its application scope.
        contextHolder = me.ele.component2.OKProvider.ofActivity(activity);
    }

    @ActivityExtra(key = "order_id")
    @Provides
    public String provideOrderId(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41013")) {
            return (java.lang.String) ipChange.ipc$dispatch("41013", new Object[]{this, activity});
        } else {
            // Describes this provider method with its single Activity parameter. The anonymous
            // factory captures it and the activity, so resolution happens only when the factory's
            // get runs.
            final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
            return contextHolder.toApplicationScope().<String>createAndInject(new Factory<String>() {
                static transient private IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1808059568);
                    ReportUtil.addClassCallTime(-1220739);
                }

                @Override // dagger.internal.Factory, javax.inject.Provider
                public String get() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41317")) {
                        return (String) ipChange.ipc$dispatch("41317", new Object[]{this});
                    } else {
                        // The resolved value is cast to String, so a value of another type throws
                        // ClassCastException here.
                        return (String) ExtraInjector.resolveActivityExtra(method, activity);
                    }
                }
            });
        }
    }

    @ActivityExtra(key = "restaurant_id")
    @Provides
    public String provideRestaurantId(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41031")) {
            return (java.lang.String) ipChange.ipc$dispatch("41031", new Object[]{this, activity});
        } else {
            // Same pattern as provideOrderId, differing only in the annotation key and the
            // dispatch keys.
            final MethodInfo method = MethodInfo.ofCaller(this, new Class[]{Activity.class});
            return contextHolder.toApplicationScope().<String>createAndInject(new Factory<String>() {
                static transient private IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1808059569);
                    ReportUtil.addClassCallTime(-1220739);
                }

                @Override // dagger.internal.Factory, javax.inject.Provider
                public String get() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40435")) {
                        return (String) ipChange.ipc$dispatch("40435", new Object[]{this});
                    } else {
                        return (String) ExtraInjector.resolveActivityExtra(method, activity);
                    }
                }
            });
        }
    }

    @Provides
    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41022")) {
            return (Activity) ipChange.ipc$dispatch("41022", new Object[]{this});
        } else {
            // getScope is cast to Activity, which relies on the holder having been built with
            // ofActivity in the constructor.
            return (Activity) contextHolder.toActivityScope().getScope();
        }
    }

    @Provides
    public OrderBizApi provideOrderService() {
        // Has no dispatch check, so this body always runs, and the application scope is asked
        // through createInstance on every call.
        return contextHolder.toApplicationScope().createInstance(OrderBizApi.class);
    }
}
