/*
 * Fills CheckoutDeliverAddressListActivity2 after it is created. The supertype injector first
 * fills the fields declared for DeliverAddressListActivity, and then addressService and orderCache
 * are assigned from their providers, in that order. The three collaborators are fixed at
 * construction and reused for every injectMembers call, so each call asks the providers for new
 * values. When $ipChange is set, every method forwards to ipc$dispatch and skips its own body,
 * including the null-instance check.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.address.DeliverAddressListActivity;
import me.ele.service.address.AddressService;

public final class CheckoutDeliverAddressListActivity2_MembersInjector implements MembersInjector<CheckoutDeliverAddressListActivity2> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<AddressService> addressServiceProvider;
    private final Provider<OrderCache> orderCacheProvider;
    private final MembersInjector<DeliverAddressListActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(-145023713);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !CheckoutDeliverAddressListActivity2_MembersInjector.class.desiredAssertionStatus();
    }

    /**
     * The arguments are checked in order, and only when assertions are enabled. The shared notNull
     * flag stays false after the first null, so that check throws before any later field is set.
     */
    public CheckoutDeliverAddressListActivity2_MembersInjector(MembersInjector<DeliverAddressListActivity> supertypeInjector, Provider<AddressService> addressServiceProvider, Provider<OrderCache> orderCacheProvider) {
        boolean notNull = true;
        if (!$assertionsDisabled) {
            if (supertypeInjector == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsDisabled) {
            if (addressServiceProvider == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.addressServiceProvider = addressServiceProvider;
        if (!$assertionsDisabled) {
            if (orderCacheProvider == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.orderCacheProvider = orderCacheProvider;
    }

    @Override
    public void injectMembers(CheckoutDeliverAddressListActivity2 instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2;)V", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Running the supertype injector first means the base-class fields are filled before
            // the two fields below are written.
            this.supertypeInjector.injectMembers(instance);
            instance.addressService = this.addressServiceProvider.get();
            // If orderCacheProvider.get() throws, addressService has already been assigned, so a
            // failed injection can leave the activity partly filled.
            instance.orderCache = this.orderCacheProvider.get();
        }
    }

    public static MembersInjector<CheckoutDeliverAddressListActivity2> create(MembersInjector<DeliverAddressListActivity> supertypeInjector, Provider<AddressService> addressServiceProvider, Provider<OrderCache> orderCacheProvider) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, addressServiceProvider, orderCacheProvider});
        }
        return new CheckoutDeliverAddressListActivity2_MembersInjector(supertypeInjector, addressServiceProvider, orderCacheProvider);
    }
}
