/*
 * Fills an OrderPindanViewHolder's injected fields in a fixed order. It first runs the
 * BaseViewHolder injector, then sets orderService, bookingService and accountService from their
 * providers. injectMembers forwards to injectHolder, which refuses null before touching anything.
 * The four collaborators are set once, through create() or the constructor, and are shared by
 * every holder this injector fills.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class OrderPindanViewHolder_MembersInjector implements MembersInjector<OrderPindanViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Handles the fields declared for BaseViewHolder. It is applied to the instance before the
     * three service fields are set.
     */
    private final MembersInjector<BaseViewHolder> baseMembersInjector;
    private final Provider<OrderApi> orderBizProvider;
    private final Provider<BookingApi> bookingServiceProvider;
    private final Provider<AccountFacade> accountServiceProvider;

    static {
        ReportUtil.addClassCallTime(2031969917);
        ReportUtil.addClassCallTime(9544392);
    }

    public OrderPindanViewHolder_MembersInjector(MembersInjector<BaseViewHolder> baseMembersInjector, Provider<OrderApi> orderBizProvider, Provider<BookingApi> bookingServiceProvider, Provider<AccountFacade> accountServiceProvider) {
        // These asserts run only when assertions are enabled; otherwise nulls are stored and fail
        // when a holder is injected.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    public void injectHolder(OrderPindanViewHolder instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40400")) {
            change.ipc$dispatch("40400", new Object[]{this, instance});
            return;
        }
        // A null holder is refused with a NullPointerException before the base injector or any
        // provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are filled first. The three fields below are then assigned on the same
        // instance.
        this.baseMembersInjector.injectMembers(instance);
        // Each provider is queried once per injection, in the order order, booking, account. For
        // example, if the booking provider throws, orderService is already set and accountService
        // is left unchanged.
        instance.orderService = this.orderBizProvider.get();
        instance.bookingService = this.bookingServiceProvider.get();
        instance.accountService = this.accountServiceProvider.get();
    }

    /**
     * Static entry used when wiring components; returns a new injector on every call.
     */
    public static MembersInjector<OrderPindanViewHolder> create(MembersInjector<BaseViewHolder> baseMembersInjector, Provider<OrderApi> orderBizProvider, Provider<BookingApi> bookingServiceProvider, Provider<AccountFacade> accountServiceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40399")) {
            return (MembersInjector) change.ipc$dispatch("40399", new Object[]{baseMembersInjector, orderBizProvider, bookingServiceProvider, accountServiceProvider});
        }
        return new OrderPindanViewHolder_MembersInjector(baseMembersInjector, orderBizProvider, bookingServiceProvider, accountServiceProvider);
    }

    @Override
    public void injectMembers(OrderPindanViewHolder instance) {
        injectHolder(instance);
    }
}
