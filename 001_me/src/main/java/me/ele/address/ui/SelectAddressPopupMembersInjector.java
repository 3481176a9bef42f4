/*
 * Fills the three @Inject fields of a SelectAddressPopup from providers fixed at construction:
 * BookingService, OrderCache2 and AddressService. injectMembers only forwards to injectFields,
 * which asks each provider for a value on every call. The fields are set in that order: booking,
 * checkout, address. Whether instances are shared between popups therefore depends entirely on the
 * providers passed in.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingService;
import me.ele.service.echeckout.OrderCache2;

public final class SelectAddressPopupMembersInjector implements MembersInjector<SelectAddressPopup> {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Feeds SelectAddressPopup.bookingService.
     */
    private final Provider<BookingService> bookingServiceProvider;
    /**
     * Feeds SelectAddressPopup.checkoutService.
     */
    private final Provider<OrderCache2> checkoutServiceProvider;
    /**
     * Feeds SelectAddressPopup.addressService.
     */
    private final Provider<AddressService> serviceBProvider;

    public void injectMembers(SelectAddressPopup instance) {
        injectFields(instance);
    }

    /**
     * All three providers must be non-null; the asserts enforce this only when assertions are
     * enabled, otherwise a null provider fails at the first injection.
     */
    public SelectAddressPopupMembersInjector(Provider<BookingService> bookingServiceProvider2, Provider<OrderCache2> checkoutServiceProvider2, Provider<AddressService> serviceBProvider2) {
        assert bookingServiceProvider2 != null;
        this.bookingServiceProvider = bookingServiceProvider2;
        assert checkoutServiceProvider2 != null;
        this.checkoutServiceProvider = checkoutServiceProvider2;
        assert serviceBProvider2 != null;
        this.serviceBProvider = serviceBProvider2;
    }

    public void injectFields(SelectAddressPopup instance) {
        IpChange ipChange = $ipChange;
        // When support accepts this id, ipc$dispatch handles the injection and none of the fields
        // below are written here.
        if (AndroidInstantRuntime.support(ipChange, "118110")) {
            ipChange.ipc$dispatch("118110", new Object[]{this, instance});
        } else if (instance != null) {
            instance.bookingService = this.bookingServiceProvider.get();
            instance.checkoutService = this.checkoutServiceProvider.get();
            // The fields are assigned directly, which works because they are protected and this
            // class shares their package.
            instance.addressService = this.serviceBProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static alternative to the constructor, routed through ipc$dispatch when support accepts its
     * id.
     */
    public static MembersInjector<SelectAddressPopup> create(Provider<BookingService> bookingServiceProvider2, Provider<OrderCache2> checkoutServiceProvider2, Provider<AddressService> serviceBProvider2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118109") ? (MembersInjector) ipChange.ipc$dispatch("118109", new Object[]{bookingServiceProvider2, checkoutServiceProvider2, serviceBProvider2}) : new SelectAddressPopupMembersInjector(bookingServiceProvider2, checkoutServiceProvider2, serviceBProvider2);
    }
}
