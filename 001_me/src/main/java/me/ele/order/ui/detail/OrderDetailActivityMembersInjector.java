/*
 * Fills the dependency fields of an OrderDetailActivity from thirteen sources given at
 * construction: one members injector for the ContentLoadingActivity part and twelve providers, one
 * for each field. create builds the injector, the constructor stores each source after an optional
 * null check, and inject runs the superclass injector first and then assigns each field from a
 * fresh get() call. The sources are kept for the injector's lifetime and queried again on every
 * inject call. Whether two activities share an instance therefore depends on each provider.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;
import me.ele.order.ui.OrderDetailMenuContainerSwitcher;
import me.ele.order.ui.detail.adapter.OrderActionHandler;
import me.ele.order.utils.OrderSessionManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingApi;

public final class OrderDetailActivityMembersInjector implements MembersInjector {
    /**
     * Replacement hook read at the start of inject and create. When AndroidInstantRuntime.support
     * reports a handler for the method's id, the call is forwarded to ipc$dispatch and the normal
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are off for this class. In that case the constructor's null checks pass
     * without testing, and a null source is stored as is, so it fails only later, when inject
     * calls get() on it.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<OrderActionHandler> adapterProvider;
    private final Provider<AccountFacade> accountProvider;
    private final Provider<BookingApi> bookingProvider;
    /**
     * Unboxed in inject into the primitive booleanValue field, so a provider that returns null
     * makes inject throw NullPointerException.
     */
    private final Provider<Boolean> booleanProvider;
    /**
     * Run first in inject, so the fields declared for ContentLoadingActivity are filled before the
     * order-detail fields.
     */
    private final MembersInjector<ContentLoadingActivity> contentLoadingInjector;
    private final Provider<AdEntranceView> extraProvider;
    /**
     * Unboxed into the primitive intValue field in the same way as booleanProvider, with the same
     * NullPointerException on a null value.
     */
    private final Provider<Integer> intProvider;
    private final Provider<String> orderBizProvider;
    private final Provider<OrderApi> orderDetailProvider;
    private final Provider<String> orderIdProvider;
    /**
     * Supplies the activity's addressManager field, as inject shows. The provider names do not
     * match the fields they fill, so follow inject for the mapping.
     */
    private final Provider<AddressManager> orderProvider;
    private final Provider<OrderSessionManager> orderUtilsProvider;
    private final Provider<OrderDetailMenuContainerSwitcher> switcherProvider;

    static {
        // Registers the class load with ReportUtil under two fixed ids before the assertion flag
        // is computed.
        ReportUtil.addClassCallTime(1449582224);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !OrderDetailActivityMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object orderDetailActivity) {
        inject((OrderDetailActivity) orderDetailActivity);
    }

    /**
     * Checks and stores the sources in parameter order, which differs from the field declaration
     * order. With assertions on, the first null argument ends construction with an AssertionError.
     * With assertions off, every check passes and nulls are kept.
     */
    public OrderDetailActivityMembersInjector(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderSessionManager> orderUtilsProvider, Provider<OrderApi> orderDetailProvider, Provider<AccountFacade> accountProvider, Provider<AddressManager> orderProvider, Provider<OrderActionHandler> adapterProvider, Provider<BookingApi> bookingProvider, Provider<String> orderBizProvider, Provider<String> orderIdProvider, Provider<Boolean> booleanProvider, Provider<Integer> intProvider, Provider<OrderDetailMenuContainerSwitcher> switcherProvider, Provider<AdEntranceView> extraProvider) {
        if ($assertionsDisabled || contentLoadingInjector != null) {
            this.contentLoadingInjector = contentLoadingInjector;
            if ($assertionsDisabled || orderUtilsProvider != null) {
                this.orderUtilsProvider = orderUtilsProvider;
                if ($assertionsDisabled || orderDetailProvider != null) {
                    this.orderDetailProvider = orderDetailProvider;
                    if ($assertionsDisabled || accountProvider != null) {
                        this.accountProvider = accountProvider;
                        if ($assertionsDisabled || orderProvider != null) {
                            this.orderProvider = orderProvider;
                            if ($assertionsDisabled || adapterProvider != null) {
                                this.adapterProvider = adapterProvider;
                                if ($assertionsDisabled || bookingProvider != null) {
                                    this.bookingProvider = bookingProvider;
                                    if ($assertionsDisabled || orderBizProvider != null) {
                                        this.orderBizProvider = orderBizProvider;
                                        if ($assertionsDisabled || orderIdProvider != null) {
                                            this.orderIdProvider = orderIdProvider;
                                            if ($assertionsDisabled || booleanProvider != null) {
                                                this.booleanProvider = booleanProvider;
                                                if ($assertionsDisabled || intProvider != null) {
                                                    this.intProvider = intProvider;
                                                    if ($assertionsDisabled || switcherProvider != null) {
                                                        this.switcherProvider = switcherProvider;
                                                        if ($assertionsDisabled || extraProvider != null) {
                                                            this.extraProvider = extraProvider;
                                                            // This is the only path that completes construction;
                                                            // every other branch below throws.
                                                            return;
                                                        }
                                                        throw new AssertionError();
                                                    }
                                                    throw new AssertionError();
                                                }
                                                throw new AssertionError();
                                            }
                                            throw new AssertionError();
                                        }
                                        throw new AssertionError();
                                    }
                                    throw new AssertionError();
                                }
                                throw new AssertionError();
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Injects one activity. A null instance throws NullPointerException with a fixed message
     * before any injector or provider is touched.
     */
    public void inject(OrderDetailActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41073")) {
            ipChange.ipc$dispatch("41073", new Object[]{this, instance});
        } else if (instance != null) {
            // The superclass injection comes first, so if it throws, no order-detail field has
            // been assigned yet.
            this.contentLoadingInjector.injectMembers(instance);
            // Each provider is queried again on every inject, so fields receive whatever the
            // provider returns at that moment.
            instance.orderSessionManager = this.orderUtilsProvider.get();
            instance.orderApi = this.orderDetailProvider.get();
            instance.accountFacade = this.accountProvider.get();
            instance.addressManager = this.orderProvider.get();
            instance.orderActionHandler = this.adapterProvider.get();
            instance.bookingApi = this.bookingProvider.get();
            instance.orderBiz = this.orderBizProvider.get();
            instance.orderId = this.orderIdProvider.get();
            // If this unboxing throws, the fields above have already been assigned, and the
            // activity is left partly injected.
            instance.booleanValue = this.booleanProvider.get().booleanValue();
            instance.intValue = this.intProvider.get().intValue();
            instance.menuContainerSwitcher = this.switcherProvider.get();
            instance.adEntranceView = this.extraProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static entry that builds the injector. The arguments go to the constructor in the same
     * order, so the same null rules apply, and each call returns a new injector unless the hook
     * dispatches.
     */
    public static MembersInjector<OrderDetailActivity> create(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderSessionManager> orderUtilsProvider, Provider<OrderApi> orderDetailProvider, Provider<AccountFacade> accountProvider, Provider<AddressManager> orderProvider, Provider<OrderActionHandler> adapterProvider, Provider<BookingApi> bookingProvider, Provider<String> orderBizProvider, Provider<String> orderIdProvider, Provider<Boolean> booleanProvider, Provider<Integer> intProvider, Provider<OrderDetailMenuContainerSwitcher> switcherProvider, Provider<AdEntranceView> extraProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41058")) {
            return (MembersInjector) ipChange.ipc$dispatch("41058", new Object[]{contentLoadingInjector, orderUtilsProvider, orderDetailProvider, accountProvider, orderProvider, adapterProvider, bookingProvider, orderBizProvider, orderIdProvider, booleanProvider, intProvider, switcherProvider, extraProvider});
        }
        return new OrderDetailActivityMembersInjector(contentLoadingInjector, orderUtilsProvider, orderDetailProvider, accountProvider, orderProvider, adapterProvider, bookingProvider, orderBizProvider, orderIdProvider, booleanProvider, intProvider, switcherProvider, extraProvider);
    }
}
