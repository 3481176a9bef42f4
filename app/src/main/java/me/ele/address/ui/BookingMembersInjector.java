/*
 * Fills the three service fields of an AddressSelectPopup from Dagger providers: create builds the
 * injector around the providers, and injectMembers casts its argument and hands it to
 * injectServices, which reads each provider once per injection, in booking, checkout and address
 * order.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingSession;
import me.ele.service.echeckout.BatchOrderStore;

public final class BookingMembersInjector implements MembersInjector {

    /**
     * When set and supporting a method's key, this handler receives that call and the method body
     * below it is skipped.
     */
    private static transient IpChange $ipChange;
    private final Provider<BookingSession> bookingProvider;
    private final Provider<BatchOrderStore> echeckoutProvider;
    private final Provider<AddressService> serviceProvider;

    @Override // dagger.MembersInjector
    public void injectMembers(Object x0) {
        // An argument that is not an AddressSelectPopup fails here with ClassCastException before
        // any field is set.
        injectServices((AddressSelectPopup) x0);
    }

    public BookingMembersInjector(Provider<BookingSession> bookingProvider2, Provider<BatchOrderStore> echeckoutProvider2, Provider<AddressService> serviceProvider2) {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later at get.
        assert bookingProvider2 != null;
        this.bookingProvider = bookingProvider2;
        assert echeckoutProvider2 != null;
        this.echeckoutProvider = echeckoutProvider2;
        assert serviceProvider2 != null;
        this.serviceProvider = serviceProvider2;
    }

    public void injectServices(AddressSelectPopup instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89862")) {
            change.ipc$dispatch("89862", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Values are fetched at injection time, not when the injector is built.
        instance.bookingService = this.bookingProvider.get();
        instance.echeckoutService = this.echeckoutProvider.get();
        instance.addressService = this.serviceProvider.get();
    }

    public static MembersInjector<AddressSelectPopup> create(Provider<BookingSession> bookingProvider2, Provider<BatchOrderStore> echeckoutProvider2, Provider<AddressService> serviceProvider2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89859")) {
            return (MembersInjector) change.ipc$dispatch("89859", new Object[]{bookingProvider2, echeckoutProvider2, serviceProvider2});
        }
        // With no patch handling the call, returns a new injector holding the given providers.
        return new BookingMembersInjector(bookingProvider2, echeckoutProvider2, serviceProvider2);
    }
}
