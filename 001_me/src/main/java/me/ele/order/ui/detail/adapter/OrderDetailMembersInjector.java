/*
 * Fills the three service fields of an OrderActionHandler from providers supplied at construction.
 * create and the constructor store the order, address and account providers. injectMembers then
 * asks each provider for a value and assigns it directly to the handler's fields. With assertions
 * enabled, the constructor requires every provider to be non-null.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class OrderDetailMembersInjector implements MembersInjector<OrderActionHandler> {

    /**
     * When AndroidInstantRuntime.support accepts it for a method's key, that method forwards to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, which turns off the constructor's null checks on the
     * providers.
     */
    private static final boolean assertionsOff;
    private final Provider<OrderApi> orderBizProvider;
    private final Provider<AddressManager> serviceHubProvider;
    private final Provider<AccountFacade> accountProvider;

    static {
        ReportUtil.addClassCallTime(-1500355392);
        ReportUtil.addClassCallTime(9544392);
        assertionsOff = !OrderDetailMembersInjector.class.desiredAssertionStatus();
    }

    public OrderDetailMembersInjector(Provider<OrderApi> orderBizProvider, Provider<AddressManager> serviceHubProvider, Provider<AccountFacade> accountProvider) {
        // The providers are checked and stored one at a time. A null accountProvider therefore
        // fails only after the first two fields are set, though the object is never returned.
        if (!assertionsOff && orderBizProvider == null) {
            throw new AssertionError();
        } else {
            this.orderBizProvider = orderBizProvider;
            if (!assertionsOff && serviceHubProvider == null) {
                throw new AssertionError();
            } else {
                this.serviceHubProvider = serviceHubProvider;
                if (!assertionsOff && accountProvider == null) {
                    throw new AssertionError();
                } else {
                    this.accountProvider = accountProvider;
                }
            }
        }
    }

    @Override
    public void injectMembers(OrderActionHandler instance) {
        IpChange $ipChange = OrderDetailMembersInjector.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "39881")) {
            $ipChange.ipc$dispatch("39881", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls get on every provider, so any caching depends entirely on the
            // providers. The fields are assigned in the order orderApi, serviceApi,
            // accountService, and serviceApi receives the AddressManager.
            instance.orderApi = this.orderBizProvider.get();
            instance.serviceApi = this.serviceHubProvider.get();
            instance.accountService = this.accountProvider.get();
        }
    }

    /**
     * Static factory that returns a new injector unless the call is forwarded to $ipChange.
     */
    public static MembersInjector<OrderActionHandler> create(Provider<OrderApi> orderBizProvider, Provider<AddressManager> serviceHubProvider, Provider<AccountFacade> accountProvider) {
        IpChange $ipChange = OrderDetailMembersInjector.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39874") ? (MembersInjector) $ipChange.ipc$dispatch("39874", new Object[]{orderBizProvider, serviceHubProvider, accountProvider}) : new OrderDetailMembersInjector(orderBizProvider, serviceHubProvider, accountProvider);
    }
}
