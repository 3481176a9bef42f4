/*
 * Fills the dependency fields of a RebuyButton: the inherited OrderActionButton members are
 * injected first by a delegate injector, then orderBiz and addressService are set from their
 * providers. The constructor or the static create factory captures the three collaborators once,
 * after which injectMembers or injectRebuyButton can be called for any number of buttons. When the
 * instant-patch runtime reports support for a method id, that method hands its arguments to the
 * patch and skips its own body.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.service.address.AddressManager;

public final class RebuyButtonMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * True when Java assertions are disabled for this class, so the constructor's null checks only
     * run with assertions enabled.
     */
    private static final boolean assertionsOff;
    private final MembersInjector<OrderActionButton> orderActionButtonInjector;
    private final Provider<AddressManager> addressServiceProvider;
    private final Provider<OrderApi> orderBizProvider;

    static {
        ReportUtil.addClassCallTime(1052132386);
        ReportUtil.addClassCallTime(9544392);

        assertionsOff = !RebuyButtonMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        injectRebuyButton((RebuyButton) obj);
    }

    public RebuyButtonMembersInjector(
            MembersInjector<OrderActionButton> orderActionButtonInjector,
            Provider<OrderApi> orderBizProvider,
            Provider<AddressManager> addressServiceProvider) {
        if (!assertionsOff && orderActionButtonInjector == null) {
            throw new AssertionError();
        }
        this.orderActionButtonInjector = orderActionButtonInjector;
        if (!assertionsOff && orderBizProvider == null) {
            throw new AssertionError();
        }
        this.orderBizProvider = orderBizProvider;
        if (!assertionsOff && addressServiceProvider == null) {
            throw new AssertionError();
        }
        this.addressServiceProvider = addressServiceProvider;
    }

    public void injectRebuyButton(RebuyButton instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40927")) {
            ipChange.ipc$dispatch("40927", new Object[] {this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the button's own fields are assigned.
        orderActionButtonInjector.injectMembers(instance);
        // Each injection calls get() on both providers, so whether buttons share one instance
        // depends on how the providers were built.
        instance.orderBiz = orderBizProvider.get();
        instance.addressService = addressServiceProvider.get();
    }

    public static MembersInjector<RebuyButton> create(
            MembersInjector<OrderActionButton> orderActionButtonInjector,
            Provider<OrderApi> orderBizProvider,
            Provider<AddressManager> addressServiceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40918")) {
            return (MembersInjector) ipChange.ipc$dispatch("40918",
                    new Object[] {orderActionButtonInjector, orderBizProvider, addressServiceProvider});
        }
        return new RebuyButtonMembersInjector(orderActionButtonInjector, orderBizProvider, addressServiceProvider);
    }
}
