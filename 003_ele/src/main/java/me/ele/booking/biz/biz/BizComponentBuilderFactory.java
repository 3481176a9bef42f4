/*
 * Registered under the name "ok_component_builders" for BookingServiceImpl, it hands out
 * ComponentBuilders that assemble a BookingBizComponent from a BookingModule made around the
 * Application.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = BookingServiceImpl.class)
public class BizComponentBuilderFactory implements ComponentBuilderFactory<Application, BookingComponent, BookingModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<BookingComponent, BookingModule>() {
            @Override
            public BookingComponent build() {
                return BookingBizComponent.builder()
                        .module(createModule())
                        .build();
            }

            @Override
            public BookingModule createModule() {
                // The weak reference is read on each call, so the module receives null once the
                // Application has been collected, and each build() call makes a fresh module.
                return new BookingModule(application.get());
            }
        };
    }
}
