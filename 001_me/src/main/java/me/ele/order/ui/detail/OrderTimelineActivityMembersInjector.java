/*
 * Dagger members injector for OrderTimelineActivity. It first runs the ContentLoadingActivity
 * injector on the same instance, then fills orderId and restaurantId from two String providers.
 * The three collaborators are fixed when create or the constructor runs, and both providers are
 * queried again on each injection, so nothing is cached between activities.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;

public final class OrderTimelineActivityMembersInjector implements MembersInjector<OrderTimelineActivity> {
    static transient private IpChange $ipChange;
    /**
     * Holds the JVM assertion setting for this class. Only when assertions are on does the
     * constructor reject null arguments.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<String> orderIdProvider;
    private final Provider<String> restaurantIdProvider;
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1037102592);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !OrderTimelineActivityMembersInjector.class.desiredAssertionStatus();
    }

    public OrderTimelineActivityMembersInjector(MembersInjector<ContentLoadingActivity> supertypeInjector, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
        // With assertions disabled, every argument is stored as given, nulls included, and a null
        // one only fails when injectFields uses it. With assertions enabled, the first null
        // argument raises AssertionError.
        if ($assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if ($assertionsDisabled || orderIdProvider != null) {
                this.orderIdProvider = orderIdProvider;
                if ($assertionsDisabled || restaurantIdProvider != null) {
                    this.restaurantIdProvider = restaurantIdProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(OrderTimelineActivity instance) {
        injectFields(instance);
    }

    public void injectFields(OrderTimelineActivity instance) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, the whole injection goes to ipc$dispatch and
        // none of the steps below run, including the null check.
        if (AndroidInstantRuntime.support(ipChange, "41048")) {
            ipChange.ipc$dispatch("41048", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members are injected before this class's own fields, so
            // ContentLoadingActivity's state is in place first.
            this.supertypeInjector.injectMembers(instance);
            // Each get() call here fetches a fresh value from the provider rather than reusing an
            // earlier result.
            instance.orderId = this.orderIdProvider.get();
            instance.restaurantId = this.restaurantIdProvider.get();
        }
    }

    public static MembersInjector<OrderTimelineActivity> create(MembersInjector<ContentLoadingActivity> supertypeInjector, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41039")) {
            return (MembersInjector) ipChange.ipc$dispatch("41039", new Object[]{supertypeInjector, orderIdProvider, restaurantIdProvider});
        } else {
            return new OrderTimelineActivityMembersInjector(supertypeInjector, orderIdProvider, restaurantIdProvider);
        }
    }
}
