/*
 * Registered as the component builder for PayPresenter, it returns a ComponentBuilder whose
 * build() makes a BookingModule from the weakly held Application and passes it to
 * DaggerPayPresenterComponent.
 */
package me.ele.booking.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PayPresenter.class)
public class PayPresenterComponentBuilder implements ComponentBuilderFactory<Application, PayPresenterComponent,
        BookingModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<PayPresenterComponent, BookingModule>() {
            @Override
            public PayPresenterComponent build() {
                return DaggerPayPresenterComponent
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public BookingModule createModule() {
                // The Application is read from the weak reference only at this point; once it has
                // been collected, BookingModule is constructed with null and hands that to
                // AppServiceLocator.create.
                return new BookingModule(appRef.get());
            }
        };
    }
}
