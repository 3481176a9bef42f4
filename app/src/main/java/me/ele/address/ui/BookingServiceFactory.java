/*
 * Dagger Factory that supplies BookingSession by delegating to
 * HomeAddressDialogModule.provideBookingService. get() and provideBookingService() both go to the
 * module on each call, and the factory keeps no instance of its own, so callers receive whatever
 * the module returns. create is a static shortcut for the constructor.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.booking.BookingSession;

public final class BookingServiceFactory implements Factory {
    private static transient IpChange $ipChange = null;
    private final HomeAddressDialogModule module;

    @Override
    public Object get() {
        return provideBookingService();
    }

    public BookingServiceFactory(HomeAddressDialogModule module) {
        // The assert runs only with assertions enabled; otherwise a null module is accepted and
        // the failure surfaces at the first get().
        assert module != null;
        this.module = module;
    }

    public BookingSession provideBookingService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90095")) {
            return (BookingSession) ipChange.ipc$dispatch("90095", new Object[]{this});
        }
        return this.module.provideBookingService();
    }

    public static Factory<BookingSession> create(HomeAddressDialogModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90090")) {
            return (Factory) ipChange.ipc$dispatch("90090", new Object[]{module});
        }
        return new BookingServiceFactory(module);
    }
}
