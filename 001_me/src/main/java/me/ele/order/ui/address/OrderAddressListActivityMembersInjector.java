/*
 * Fills the dependency field of an OrderAddressListActivity. injectMembers runs the
 * ContentLoadingActivity supertype injector, then stores an OrderApi from its provider in
 * orderRepository. DaggerOrderAddressListComponent creates it through create, passing a no-op
 * supertype injector. Both collaborators are fixed at construction, so one instance can inject
 * many activities.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;

public final class OrderAddressListActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<OrderApi> bizProvider;
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-1967497714);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !OrderAddressListActivityMembersInjector.class.desiredAssertionStatus();
    }

    public OrderAddressListActivityMembersInjector(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> provider) {
        // The supertype injector is checked before the provider; both checks throw AssertionError
        // only when assertions are enabled.
        if ($assertionsOff || membersInjector != null) {
            this.supertypeInjector = membersInjector;
            if ($assertionsOff || provider != null) {
                this.bizProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    // Raw entry point; delegates to the typed overload.
    @Override
    public void injectMembers(Object instance) {
        // A non-OrderAddressListActivity argument fails here with ClassCastException.
        injectMembers((OrderAddressListActivity) instance);
    }

    public void injectMembers(OrderAddressListActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39516")) {
            ipChange.ipc$dispatch("39516", new Object[]{this, activity});
        } else if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class members go first so the activity's own field is set on top of an injected
            // base.
            this.supertypeInjector.injectMembers(activity);
            // Fetched on every injection; with the component's unscoped factory this reaches
            // OrderAddressListModule.provideBiz each time.
            activity.orderRepository = this.bizProvider.get();
        }
    }

    public static MembersInjector<OrderAddressListActivity> create(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39511")) {
            return (MembersInjector) ipChange.ipc$dispatch("39511", new Object[]{membersInjector, provider});
        }
        return new OrderAddressListActivityMembersInjector(membersInjector, provider);
    }
}
