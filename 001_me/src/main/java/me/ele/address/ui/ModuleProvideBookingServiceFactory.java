/*
 * Supplies BookingService to Dagger by forwarding every get() to provideBookingService on the
 * HomeAddressDialogModule fixed at construction. Nothing is cached, so each request asks the
 * module again.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.booking.BookingService;

public final class ModuleProvideBookingServiceFactory implements Factory<BookingService> {
    private static transient /* synthetic */ IpChange $ipChange;
    private final HomeAddressDialogModule module;

    public BookingService get() {
        return provide();
    }

    /**
     * The module must be non-null; the assert checks this only when assertions are enabled,
     * otherwise a null module surfaces as a NullPointerException in provide().
     */
    public ModuleProvideBookingServiceFactory(HomeAddressDialogModule module2) {
        assert module2 != null;
        this.module = module2;
    }

    public BookingService provide() {
        IpChange ipChange = $ipChange;
        // If support accepts this id, ipc$dispatch returns the service instead of the module.
        return AndroidInstantRuntime.support(ipChange, "118159") ? (BookingService) ipChange.ipc$dispatch("118159", new Object[]{this}) : this.module.provideBookingService();
    }

    /**
     * Static alternative to the constructor, likewise routed through ipc$dispatch when support
     * accepts its id.
     */
    public static Factory<BookingService> create(HomeAddressDialogModule module2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118157") ? (Factory) ipChange.ipc$dispatch("118157", new Object[]{module2}) : new ModuleProvideBookingServiceFactory(module2);
    }
}
