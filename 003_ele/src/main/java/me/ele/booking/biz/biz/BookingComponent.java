/*
 * Dagger component built from BookingModule that fills the injected fields of BookingServiceImpl,
 * registered for that class in group ok_components.
 */
package me.ele.booking.biz.biz;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = {BookingModule.class})
@ComponentRegistration(
        target = BookingServiceImpl.class,
        group = "ok_components")
public interface BookingComponent {

    void injectBookingService(BookingServiceImpl bookingService);
}
