/*
 * Sets the injected OrderApi field of an OrderMapController. injectMembers pulls one value from
 * the provider per call and stores it in orderService. The provider can be an
 * OrderBizProviderFactory, which hands back what OrderBizModule supplies. create and the
 * constructor just keep the provider.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class OrderBizMembersInjector implements MembersInjector<OrderMapController> {
    private static transient IpChange $ipChange;

    /**
     * True when assertions are off. A null provider is then accepted and fails only when
     * injectMembers calls get.
     */
    private static final boolean $assertionsOff;
    private final Provider<OrderApi> bizProvider;

    public OrderBizMembersInjector(Provider<OrderApi> bizProvider) {
        if (!$assertionsOff && bizProvider == null) {
            throw new AssertionError();
        } else {
            this.bizProvider = bizProvider;
        }
    }

    @Override
    public void injectMembers(OrderMapController mapViewController) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40767")) {
            change.ipc$dispatch("40767", new Object[]{this, mapViewController});
            return;
        }
        // Runs regardless of assertions, so a null controller is always rejected.
        if (mapViewController == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get again, so the controller receives whatever the provider
            // returns at that moment.
            mapViewController.orderService = bizProvider.get();
        }
    }

    public static MembersInjector<OrderMapController> create(Provider<OrderApi> bizProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40755")) {
            return (MembersInjector) change.ipc$dispatch("40755", new Object[]{bizProvider});
        }
        return new OrderBizMembersInjector(bizProvider);
    }

    static {
        ReportUtil.addClassCallTime(-1439941940);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !OrderBizMembersInjector.class.desiredAssertionStatus();
    }
}
