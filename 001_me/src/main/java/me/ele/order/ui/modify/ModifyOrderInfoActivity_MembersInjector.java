/*
 * Fills the injectable fields of a ModifyOrderInfoActivity. injectMembers rejects a null activity,
 * runs the ContentLoadingActivity injector on it first, then assigns orderId, restaurantId,
 * orderBiz, bookingService and accountService from their providers in that order. Each injection
 * calls get() on every provider again, so the activity receives whatever each provider returns at
 * that moment. create() is the static entry point, and both methods yield to the IpChange in
 * $ipChange when AndroidInstantRuntime.support accepts their key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class ModifyOrderInfoActivity_MembersInjector
        implements MembersInjector<ModifyOrderInfoActivity> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(35678012);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Injects the fields that ModifyOrderInfoActivity inherits from ContentLoadingActivity. It
     * runs before any field of this class is set.
     */
    private final MembersInjector<ContentLoadingActivity> contentLoadingActivityInjector;
    private final Provider<String> orderIdProvider;
    private final Provider<String> restaurantIdProvider;
    private final Provider<OrderApi> orderBizProvider;
    private final Provider<BookingApi> bookingProvider;
    private final Provider<AccountFacade> accountProvider;

    public ModifyOrderInfoActivity_MembersInjector(
            MembersInjector<ContentLoadingActivity> contentLoadingActivityInjector,
            Provider<String> orderIdProvider,
            Provider<String> restaurantIdProvider,
            Provider<OrderApi> orderBizProvider,
            Provider<BookingApi> bookingProvider,
            Provider<AccountFacade> accountProvider) {
        // These asserts check only when assertions are enabled; otherwise a null provider is
        // stored and fails with a NullPointerException during injectMembers.
        assert contentLoadingActivityInjector != null;
        this.contentLoadingActivityInjector = contentLoadingActivityInjector;
        assert orderIdProvider != null;
        this.orderIdProvider = orderIdProvider;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
        assert bookingProvider != null;
        this.bookingProvider = bookingProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    @Override
    public void injectMembers(ModifyOrderInfoActivity instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41494")) {
            change.ipc$dispatch("41494", new Object[]{this, instance});
            return;
        }
        // The null check comes before any injector runs, so a null activity leaves nothing
        // half-injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        contentLoadingActivityInjector.injectMembers(instance);
        // These fields are written directly from this class, so they must stay visible within the
        // package; making them private would break this injector.
        instance.orderId = orderIdProvider.get();
        instance.restaurantId = restaurantIdProvider.get();
        instance.orderBiz = orderBizProvider.get();
        instance.bookingService = bookingProvider.get();
        instance.accountService = accountProvider.get();
    }

    /**
     * Takes the same six arguments as the constructor, in the same order. Swapping the two String
     * providers would still compile but would exchange the order id and the restaurant id.
     */
    public static MembersInjector<ModifyOrderInfoActivity> create(
            MembersInjector<ContentLoadingActivity> contentLoadingActivityInjector,
            Provider<String> orderIdProvider,
            Provider<String> restaurantIdProvider,
            Provider<OrderApi> orderBizProvider,
            Provider<BookingApi> bookingProvider,
            Provider<AccountFacade> accountProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41483")) {
            return (MembersInjector<ModifyOrderInfoActivity>) change.ipc$dispatch("41483", new Object[]{contentLoadingActivityInjector, orderIdProvider, restaurantIdProvider, orderBizProvider, bookingProvider, accountProvider});
        }
        return new ModifyOrderInfoActivity_MembersInjector(
                contentLoadingActivityInjector,
                orderIdProvider,
                restaurantIdProvider,
                orderBizProvider,
                bookingProvider,
                accountProvider);
    }
}
